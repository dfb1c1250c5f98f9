/*
 * Builds IM init parameters and the shared EnvContext, then runs init on the IMKit singleton,
 * which acts as the BaseInit. IMKit is created lazily and prepared before use. EnvContext receives
 * the application, app and channel ids, a cleared cache and the environment type taken from the
 * InitParam, and the InitParam is also stored in envContext.params. The init result is only
 * logged. Storage and passport are the declared dependencies, and IMConnectMarkTask lists this
 * task among its own dependencies.
 */
package com.meituan.longcat.android.init;

import android.app.Application;
import android.util.Log;

import com.meituan.longcat.android.utils.EnvUtils;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.mark.ability.passport.PassportMarkTask;
import com.meituan.mark.ability.storage.StorageMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.init.BaseInit;
import com.sankuai.xm.im.InitParam;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.IMKit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@MarkLaunchTask
public class IMInitMarkTask extends MarkTask {
  private static final String TAG = "IMInitMarkTask";

  @Override
  public void execute(Application application) {
    InitParam initParam = new InitParam();
    HashSet<Short> hashSet = new HashSet<>();
    hashSet.add((short) 1176);
    boolean isDebug = com.meituan.mark.baseline.Mark.isDebug();
    android.util.Log.e("yylog", "IM init:" + isDebug);
    EnvType envType =
        isDebug ? com.sankuai.xm.network.setting.EnvType.ENV_RELEASE : EnvType.ENV_RELEASE;
    initParam.envType = envType;
    initParam.extraDb = hashSet;
    // 懒加载 IMKit 单例
    if (IMKit.instance == null) {
      // The second null check inside the lock keeps two threads from each creating an IMKit when
      // both saw null outside it.
      synchronized (IMKit.class) {
        if (IMKit.instance == null) {
          IMKit.instance = new IMKit();
        }
      }
    }
    IMKit.instance.prepare();
    BaseInit baseInit = IMKit.instance;
    EnvContext envContext = EnvContext.INSTANCE;
    envContext.setContext(application);
    envContext.appId = 141;
    envContext.channelId = 678;
    // 仅作内存同步
    synchronized (initParam) {
    }
    synchronized (envContext) {
      envContext.cache = null;
    }
    if (initParam.envType == null) {
      initParam.envType = envType;
    }
    EnvType paramEnvType = initParam.envType;
    if (envContext.envType != paramEnvType) {
      envContext.envType = paramEnvType;
    }
    // The InitParam is stored in params under its fully qualified class name before init is called
    // with the same context.
    envContext.params.put(InitParam.class.getName(), initParam);
    LogUtil.logWithTag(TAG, TAG + " | INIT RESULT = " + baseInit.init(envContext));
  }

  @Override
  public List<Class<? extends MarkTask>> getDependencies() {
    List<Class<? extends MarkTask>> dependencies = new ArrayList<>(2);
    dependencies.add(StorageMarkTask.class);
    dependencies.add(PassportMarkTask.class);
    return dependencies;
  }

  @Override
  public boolean isAnchor() {
    return true;
  }

  @Override
  public int getPriority() {
    return -1;
  }
}
