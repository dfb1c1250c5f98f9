/*
 * Initializes the old KNB web container at launch and registers a Titans service manager.
 * KNBWebManager.init receives a JS bridge performer, the UA and CAT app id from Mark.props, and an
 * IEnvironment whose getters query Mark.environment and Mark.props when they are called, not once
 * at init. Debug mode and the service manager are set up after init, both keyed on Mark.isDebug().
 * The task is an anchor with priority -1 and lists HornMarkTask as its only dependency.
 */
package com.meituan.mark.ability.knb_old;

import android.app.Application;

import androidx.annotation.NonNull;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.dianping.titansmodel.apimodel.GetFingerprintTitans;
import com.dianping.titansmodel.apimodel.PayTitans;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.mark.ability.horn.HornMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.impl.DefaultSettingImpl;
import com.sankuai.meituan.android.knb.impl.DefaultWhiteSetImpl;
import com.sankuai.titans.adapter.base.ThreadPoolService;
import com.sankuai.titans.adapter.base.TitansServiceManager;
import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.protocol.services.IThreadPoolService;
import com.sankuai.titans.protocol.utils.ServiceManagerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@MarkLaunchTask
public class KNBOldMarkTask extends MarkTask {

  @Override
  public final boolean isAnchor() {
    return true;
  }

  @Override
  public final int getPriority() {
    return -1;
  }

  @Override
  public final List<Class<? extends MarkTask>> getDependencies() {
    // A new unmodifiable one-element list is built on each call, so callers cannot add
    // dependencies to it.
    return Collections.unmodifiableList(Arrays.asList(HornMarkTask.class));
  }

  @Override
  public final void execute(Application application) {
    //KNB
    KNBWebManager.init(application, new DefaultWhiteSetImpl(), new DefaultSettingImpl(),
        new AbstractJSBPerformer() {
          @Override
          public void getFingerprint(GetFingerprintTitans getFingerprintTitans,
              IJSHandlerDelegate<TTFingerprint> ttFingerprintIJSHandlerDelegate) {

          }

          @Override
          public void getUserInfo(IJSHandlerDelegate<TTUserInfo> ttUserInfoIJSHandlerDelegate) {

          }

          @Override
          public void uploadPhoto(UploadPhotoTitans uploadPhotoTitans,
              IJSHandlerDelegate<TTUploadPhoto> ttUploadPhotoIJSHandlerDelegate) {

          }

          @Override
          public void logout(IJSHandlerDelegate<TTResult> ttResultIJSHandlerDelegate) {

          }

          @Override
          public void share(ShareTitans shareTitans,
              IJSHandlerDelegate<TTShare> ttShareIJSHandlerDelegate) {

          }

          @Override
          public void bind(BindTitans bindTitans,
              IJSHandlerDelegate<TTBind> ttBindIJSHandlerDelegate) {

          }

          @Override
          public void getCityInfo(IJSHandlerDelegate<TTCityInfo> ttCityInfoIJSHandlerDelegate) {

          }

          @Override
          public void login(IJSHandlerDelegate<TTResult> ttResultIJSHandlerDelegate) {

          }

          @Override
          public void pay(PayTitans payTitans,
              IJSHandlerDelegate<TTPay> ttPayIJSHandlerDelegate) {

          }
        }, Mark.props.knbAppUA(), Mark.props.catAppId(), new KNBWebManager.IEnvironment() {
          // Each getter in this environment does its lookup when KNB calls it, so values such as
          // uuid, token or city reflect Mark's state at that moment rather than at task execution.
          @Override
          public String getUUID() {
            return Mark.environment.uuid();
          }

          @Override
          public String getWebviewUri() {
            return Mark.props.knbHostScheme();
          }

          @Override
          public String getUserToken() {
            return Mark.environment.userLoginToken();
          }

          @Override
          public String getUserId() {
            return Mark.environment.userId();
          }

          @Override
          public String getMac() {
            return "";
          }

          @Override
          public String getLocateCityName() {
            return Mark.environment.locationCityName();
          }

          @Override
          public String getLocateCityId() {
            // The numeric city id is turned into text with String.valueOf; for example, an id of
            // 10 gives "10".
            return String.valueOf(Mark.environment.locationCityId());
          }

          @Override
          public String getLng() {
            // The location lookup uses the tag "KNBOldMarkTask", the same tag getLat passes, and
            // its result may be null.
            MtLocation location = MtLocationCache.a().b("KNBOldMarkTask");
            // When no location comes back, the longitude is reported as an empty string rather
            // than null.
            if (location != null) {
              return String.valueOf(location.getLongitude());
            }
            return "";
          }

          @Override
          public String getLat() {
            // This mirrors getLng with the same tag and the same empty-string fallback, so both
            // coordinates come from separate lookups and may be read at slightly different times.
            MtLocation location = MtLocationCache.a().b("KNBOldMarkTask");
            if (location != null) {
              return String.valueOf(location.getLatitude());
            }
            return "";
          }

          @Override
          public String getKNBAppId() {
            return Mark.props.appId();
          }

          @Override
          public boolean geolocationEnable() {
            return Mark.props.knbGeoLocationEnable();
          }

          @Override
          public String getIMEI() {
            // The application comes from execute's parameter, captured by this anonymous class
            // because it is effectively final.
            return AppUtil.getIMEI1(application);
          }

          @Override
          public String getFingerprint() {
            return "";
          }

          @Override
          public String getDeviceLevel() {
            // The device level from DeviceUtil may be null and is handled on the next line.
            DeviceUtil.LEVEL level = DeviceUtil.f(application);
            // A null level falls back to UN_KNOW, so this returns an enum constant's name and
            // never null.
            return (level == null ? DeviceUtil.LEVEL.UN_KNOW : level).name();
          }

          @Override
          public String getDeviceId() {
            return Mark.environment.deviceId();
          }

          @Override
          public String getCityName() {
            return Mark.environment.cityName();
          }

          @Override
          public String getCityId() {
            return String.valueOf(Mark.environment.cityId());
          }

          @Override
          public String getChannel() {
            return Mark.environment.buildChannel();
          }

          @Override
          public Map<String, String> getAppInfoExtras() {
            // Returns the shared immutable empty map, so no extra app info entries are supplied
            // and callers cannot add any.
            return Collections.emptyMap();
          }
        });
    // This runs after init, so the debug flag is applied to a manager that has already been
    // configured.
    KNBWebManager.enableDebugMode(Mark.isDebug());

    // The anonymous TitansServiceManager subclass is installed globally through
    // ServiceManagerUtil, and it overrides the cookie and thread pool service getters.
    ServiceManagerUtil.setTitansService(new TitansServiceManager(application, Mark.isDebug()) {
      @Override
      public ICookieService getCookieService() {
        return null;
      }

      @NonNull
      @Override
      public IThreadPoolService getThreadPoolService() {
        // A new ThreadPoolService is created on every call rather than one instance being shared
        // between callers.
        return new ThreadPoolService();
      }
    });
  }
}
