/*
 * Connects the IM client for a logged-in user at launch and declares the IM init and passport
 * tasks as its dependencies. It reads the user id and token from LoginManager, sets the UI
 * manager's token type, and connects only if IMUIManager reports it is initialised. It then
 * reports a connect-start metric and stamps IMManager's lastPullTime. When no user is logged in,
 * it only logs the tag.
 */
package com.meituan.longcat.android.init;

import android.app.Application;
import android.util.Log;

import com.meituan.longcat.android.common.monitor.BabelReporter;
import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.mark.ability.passport.PassportMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.util.IMUILog;

import java.util.ArrayList;
import java.util.List;

/** IM 连接 MarkTask */
@MarkLaunchTask
public class IMConnectMarkTask extends MarkTask {
  private static final String TAG = "IMConnectMartTask";

  @Override
  public int getPriority() {
    return -1;
  }

  @Override
  public boolean isAnchor() {
    return true;
  }

  @Override
  public List<Class<? extends MarkTask>> getDependencies() {
    List<Class<? extends MarkTask>> dependencies = new ArrayList<>(2);
    dependencies.add(IMInitMarkTask.class);
    dependencies.add(PassportMarkTask.class);
    return dependencies;
  }

  @Override
  public void execute(Application application) {
    LogUtil.logWithTag(TAG, "IMConnectMartTask ");
    LoginManager loginManager = LoginManager.INSTANCE;
    if (loginManager.isLoggedIn()) {
      String userID = loginManager.getUserId();
      String token = loginManager.getToken();
      Log.e("yylog", "userID:" + userID);
      IMUIManager.getInstance().tokenType = androidx.constraintlayout.core.state.a_2.C;
      // When IMUIManager is not initialised, the connect call is skipped and only an error is
      // logged, but the metric and lastPullTime below still run.
      if (!IMUIManager.getInstance().isInit()) {
        IMUILog.e(null, "IMUIManager::connect, not init. ");
      } else {
        IMClient.getInstance().connect(userID, token);
      }
      BabelReporter.reportLongValue("longcat.im.connect.start", 1L, null);
      // lastPullTime is set in wall-clock milliseconds whenever a logged-in user reaches this
      // point, whether or not connect was called.
      IMManager.getInstance().lastPullTime = System.currentTimeMillis();
    }
  }
}
