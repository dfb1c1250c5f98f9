/*
 * Ties a location request's lifetime to Loader start and stop and to app foreground and background
 * changes. onStartLoading either registers at once, or, when background closing applies and the
 * process is not in the foreground, marks the loader closed-in-background and leaves registering
 * and the ON_START_LOADING event to onAppForeground. register and unregister change shared counts,
 * id sets and strategy types on the LocateController2 singleton under its lock, so each register
 * needs a matching unregister. onAppBackground unregisters but keeps the process-state listener,
 * so the loader can come back when the app returns to the foreground.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

import com.veltefen.reader.o;
import com.meituan.android.common.locate.GearsLocationState;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.controller.LocateController2;
import com.meituan.android.common.locate.lifecycle.AppStateListener;
import com.meituan.android.common.locate.lifecycle.FooterRefresher;
import com.meituan.android.common.locate.lifecycle.LocateBus;
import com.meituan.android.common.locate.lifecycle.LocateLifecycle;
import com.meituan.android.common.locate.lifecycle.WeakLocateLifecycle;
import com.meituan.android.common.locate.loader.strategy.Instant;
import com.meituan.android.common.locate.loader.strategy.Normal;
import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.DeviceInfo2;
import com.meituan.android.common.locate.reporter.ReportSwitchConfig;
import com.meituan.android.common.locate.reporter.TokenReporter;
import com.meituan.android.common.locate.strategy.StrategyDbChecker;
import com.meituan.android.common.locate.strategy.StrategyDbManager;
import com.meituan.android.common.locate.util.LocateConfig;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class BaseLoader<T> extends Loader<T> implements AppStateListener, LocateConfig.ProcessStateListener, FooterRefresher {
  public volatile long lastLoadTime = 0;
  public volatile long lastReportTime = 0;
  public volatile long lastResultTime = 0;
  public volatile long lastDeliverTime = 0;
  /**
   * True while the loader is unregistered because of the background, or while its start is
   * deferred. It decides whether unregister keeps the process-state listener and whether
   * onAppForeground registers again.
   */
  public boolean closedInBackground;
  public LocationStrategy strategy;
  public boolean resultReceived = false;
  public boolean resultDelivered = false;
  public String bizKey = "unKnown";
  public final WeakLocateLifecycle lifecycle = new WeakLocateLifecycle(this);
  public String privacyToken;
  /**
   * Shared by all instances: any loader sets it once it dispatches ON_START_LOADING, and nothing
   * in this class clears it.
   */
  public static boolean sStarted;
  /**
   * Guards onStartLoading and onStopLoading against repeated calls; only onStopLoading resets it.
   */
  public boolean started;
  /**
   * Set when onStartLoading was deferred, so that onAppForeground dispatches the start event that
   * was skipped.
   */
  private boolean startPending;

  public BaseLoader( @NonNull Context context) {
    super(context);
  }

  @CallSuper
  public void register() {
    LocateConfig.getInstance().addProcessStateListener(this);
    // DB mode is keyed by this loader's toString(). unregister turns it off with the same key and
    // the same test, so the on and off calls pair up only if both tests give the same answer.
    if (strategy!=null&&("no_use_db_mode".equals(strategy.getLocationMode())||shouldSkipDb())){
      StrategyDbManager.getInstance(getContext()).setDbMode(toString(),true);
    }
    LocateController2 controller = LocateController2.getInstance();
    // The field is copied to a local so that the whole locked block works on one strategy, even if
    // the field is reassigned meanwhile.
    LocationStrategy current = strategy;
    // Locking the controller makes the count, set and map updates atomic with respect to other
    // loaders' register and unregister, which lock the same object.
    synchronized (controller) {
      if (current != null) {
        boolean instant = current instanceof Instant;
        String token = current.getPrivacyToken();
        String businessId = current.getBusinessId();
        // The id enters businessIds, and instantBusinesses for an Instant strategy, only when
        // retain returns true for it. unregister removes it only when release returns true.
        if (controller.retain(businessId, controller.businessCounts)) {
          controller.businessIds.add(businessId);
          if (instant) {
            controller.instantBusinesses.put(businessId, instant);
          }
        }
        // The token is always counted, but an empty token never enters privacyTokens.
        if (controller.retain(token, controller.tokenCounts) && !TextUtils.isEmpty(token)) {
          controller.privacyTokens.add(token);
        }
        // TokenReporter receives the token, or the business id when the token is empty. unregister
        // removes the entry by the same rule.
        TokenReporter.getInstance(AppContextProvider.getContext())
                .addToken(TextUtils.isEmpty(token) ? businessId : token);
        // 1: Instant, 0: Normal, -1: 其他策略
        controller.strategyTypes.put(current, instant ? 1 : current instanceof Normal ? 0 : -1);
      }
    }
  }

  /**
   * Any Throwable from the checker is logged and counts as false, so a failing check leaves DB
   * mode untouched.
   */
  public final boolean shouldSkipDb() {
    try {
      return StrategyDbChecker.getInstance().shouldSkip(getContext(),bizKey);
    } catch (Throwable e) {
      LogUtils.logError(getClass(),e);
    }
    return false;
  }

  @CallSuper
  public void unregister() {
    // close-in-background注销的时候，不需要注销监听器
    if (!closedInBackground) {
      // While closed in background the listener must stay; otherwise onAppForeground would never
      // arrive to register again.
      LocateConfig.getInstance().removeProcessStateListener(this);
    }
    if (strategy!=null&&("no_use_db_mode".equals(strategy.getLocationMode())||shouldSkipDb())){
      StrategyDbManager.getInstance(getContext()).setDbMode(toString(),false);
    }

    // 当没有业务需要使用实时能力时，上报状态码
    LocateController2 controller = LocateController2.getInstance();
    boolean hasInstantBusiness;
    synchronized (controller) {
      // The size is read before this loader's own entry is removed below. So if this loader is
      // still the only Instant one, the state report is skipped.
      hasInstantBusiness = controller.instantBusinesses.size() > 0;
    }
    if (!hasInstantBusiness
            && ReportSwitchConfig.getInstance(this.getContext()).enabled) {
      boolean needReportState;
      // The flag is read under the class lock and cleared afterwards, whether or not the report
      // threw, because the exception is caught.
      synchronized (GearsLocationState.class) {
        needReportState = GearsLocationState.needReportState;
      }
      if (needReportState) {
        ConcurrentHashMap<String, String> reportMap = new ConcurrentHashMap<>();
        reportMap.put("state", String.valueOf(GearsLocationState.state.code));
        Objects.requireNonNull(LocateBus.getInstance());
        // "1" is sent for foreground and "2" for background.
        reportMap.put("foreground",LocateBus.inForeground?"1":"2");
        try {
          BabelReporter2.report(reportMap);
        } catch (Exception e) {
          o.s(e, new StringBuilder("BaseLoader::report BabelReporter.reportCategory(): "), 3);
        }
        synchronized (GearsLocationState.class) {
          GearsLocationState.needReportState = false;
        }
      }
    }
    LocateController2 controller2 = LocateController2.getInstance();
    LocationStrategy current = strategy;
    synchronized (controller2) {
      if (current != null) {
        boolean instant = current instanceof Instant;
        String token = current.getPrivacyToken();
        String businessId = current.getBusinessId();
        if (controller2.release(businessId, controller2.businessCounts)) {
          controller2.businessIds.remove(businessId);
          if (instant && controller2.instantBusinesses.containsKey(businessId)) {
            controller2.instantBusinesses.remove(businessId);
          }
        }
        if (controller2.release(token, controller2.tokenCounts) && !TextUtils.isEmpty(token)) {
          controller2.privacyTokens.remove(token);
        }
        TokenReporter.getInstance(AppContextProvider.getContext())
                .removeToken(TextUtils.isEmpty(token) ? businessId : token);
        controller2.strategyTypes.remove(current);
      }
    }
  }

  @NonNull
  @Override
  public final LocateLifecycle getLifecycle() {
    return lifecycle;
  }

 /**
  * Returns false only when the strategy is a BaseLocationStrategy whose loadConfig has
  * "is_allow_background_location" equal to exactly "TRUE". The comparison is case-sensitive, so
  * "true" gives true. A missing config, an empty value or any other strategy type also gives true.
  * A true result means the loader closes in the background.
  */
 public final boolean isBackgroundCloseForbidden(){
   if (strategy instanceof BaseLocationStrategy){
     LoadConfig loadConfig = ((BaseLocationStrategy) strategy).loadConfig;
     if (loadConfig!=null&&!TextUtils.isEmpty(loadConfig.get("is_allow_background_location"))){
       return !TextUtils.equals("TRUE",loadConfig.get("is_allow_background_location"));
     }
   }
   return true;
 }
  @Override
  public void onAppBackground() {
    // Background location is allowed, so the loader keeps running and only logs.
    if (!isBackgroundCloseForbidden()){
      LocateLogger.log("Loader-ProcessState-Background:bizKey="+bizKey, 1);
      return;
    }
    LogUtils.log("BaseLoader onAppBackground isAllowBackgroundCloseLoader true");
    // This early return avoids a second unregister, which would release the controller counts
    // twice.
    if (closedInBackground) {
      return;
    }
    closedInBackground = true;
    unregister();
  }
  @Override
  public void onAppForeground() {
    if (closedInBackground){
      register();
      LogUtils.log("BaseLoader onAppForeground isBackgroundCloseLoader true");
      closedInBackground = false;
      // The start event is dispatched here only for a deferred start. A loader that started
      // normally and was then backgrounded already dispatched it.
      if (startPending) {
        startPending = false;
        sStarted = true;
        lifecycle.dispatchEvent(LocateLifecycle.Event.ON_START_LOADING);
      }
    }
  }

  @Override
  public void onStartLoading() {
    if (started){
      return;
    }
    // The token is taken from the strategy only when it is still empty; a token that is already
    // set is kept.
    if (TextUtils.isEmpty(privacyToken)&&strategy instanceof BaseLocationStrategy){
      privacyToken  = ((BaseLocationStrategy) strategy).getPrivacyToken();
    }
    started = true;
    if (isBackgroundCloseForbidden()){
      LocateConfig config = LocateConfig.getInstance();
      Context context = getContext();
      boolean foreground;
      synchronized (config) {
        foreground = false;
        // firstCheck is consumed once per LocateConfig, under its lock. On that first check, a
        // null context or a package name in the fixed host set means the process counts as
        // background, and config.foreground is also forced to false. An empty package name, or one
        // outside the set, uses config.foreground.
        if (config.firstCheck) {
          // 首次检查时，指定的宿主应用按非前台处理
          config.firstCheck = false;
          if (context != null) {
            Objects.requireNonNull(DeviceInfo2.getInstance(context));
            if (TextUtils.isEmpty(DeviceInfo2.getPackageName())) {
              DeviceInfo2.getInstance(context);
            }
            Objects.requireNonNull(DeviceInfo2.getInstance(context));
            String packageName = DeviceInfo2.getPackageName();
            if (TextUtils.isEmpty(packageName) || !packageName.equals("com.sankuai.meituan")
                    && (!packageName.equals("com.sankuai.youxuan") && !LocateConfig.sHostPackages.contains(packageName))) {
              foreground = config.foreground;
            } else {
              config.foreground = false;
            }
          } else {
            config.foreground = false;
          }
        } else {
          foreground = config.foreground;
        }
      }
      // Deferred start: no register happens here, so no controller counts are taken. The listener
      // is added so that onAppForeground can later register and dispatch the start.
      if (!foreground) {
        closedInBackground = true;
        startPending = true;
        LocateLogger.log("BaseLoader onStartLoading registerProcessStateListener", 3);
        LocateConfig.getInstance().addProcessStateListener(this);
        return;
      }
    }
    LocateLogger.log("BaseLoader onStartLoading",3);
    register();
    sStarted = true;
    lifecycle.dispatchEvent(LocateLifecycle.Event.ON_START_LOADING);
  }

  /**
   * onStopLoading do not allow subClass override
   */
  @Override
  public final void onStopLoading() {
    if (!started){
      return;
    }
    resultReceived = false;
    resultDelivered = false;
    lifecycle.dispatchEvent(LocateLifecycle.Event.ON_STOP_LOADING);
    started = false;
    startPending = false;
    closedInBackground = false;
    unregister();
  }
}
