/*
 * Initialises the badge engine with a producer that answers identity and device queries on demand,
 * such as UUID, union id, city, user, bound phone, one id, push token and an APK hash read from
 * assets. Several lookups return an empty string when a singleton or user is missing, and a few
 * return null. The one id is returned from cachedOneId once that field is non-empty; otherwise a
 * fetch starts through BadgeIdCallback, which receives this task.
 */
package com.meituan.longcat.android.init;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.Push;
import com.meituan.android.common.badge.BadgeEngine;
import com.meituan.android.common.badge.BadgeProducer;
import com.meituan.android.common.badge.CustomizedProvider;
import com.meituan.android.common.badge.Strategy;
import com.meituan.android.common.kitefly.utils.RobustApkHashUtils;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.android.singleton.UserCenterSingleton;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.city.CityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class BadgeMarkTask extends MarkTask {
  /**
   * Stays null until it is filled, so an early oneId() call can return null and starts another
   * fetch on every call while the field is empty.
   */
  String cachedOneId;

  @Override
  public void execute(Application application) {
    BadgeProducer producer =
        new BadgeProducer() {
          @Override
          public String uuId() {
            return GetUUID.getInstance().getSyncUUID(application, null);
          }

          @Override
          public String unionId() {
            return OneIdHandler.getInstance(application).getOneIdFromLocal();
          }

          @Override
          public String cityId() {
            try {
              CityController controller = CityControllerSingleton.getCityController();
              if (controller == null) return "";
              long cityId = controller.getCityId();
              // A city id of -1 becomes an empty string, and any other value, for example 10,
              // becomes "10".
              return cityId != -1 ? String.valueOf(cityId) : "";
            } catch (Throwable e) {
              LogUtil.d("Unexpected error in cityId: " + e.getMessage());
              return "";
            }
          }

          @Override
          public String userId() {
            UserCenter userCenter = UserCenterSingleton.getUserCenter();
            if (userCenter == null) return "";
            User user = userCenter.getUser();
            long userId = (user == null) ? -1 : user.id;
            return userId != -1 ? String.valueOf(userId) : "";
          }

          @Override
          public String accountPhone() {
            UserCenter userCenter = UserCenterSingleton.getUserCenter();
            if (userCenter == null) return "";
            User user = userCenter.getUser();
            if (user == null) return "";
            // The mobile number is returned only when isBindedMobile is exactly 1, and any other
            // flag value gives "".
            return user.isBindedMobile == 1 ? user.mobile : "";
          }

          @Override
          public String oneId() {
            if (!TextUtils.isEmpty(cachedOneId)) return cachedOneId;
            try {
              OneIdHandler handler = OneIdHandler.getInstance(application);
              // Because the id arrives through a callback, the value returned below is whatever
              // was cached before this call and may still be null.
              handler.init();
              handler.getOneId(new BadgeIdCallback(BadgeMarkTask.this));
            } catch (Throwable e) {
              LogUtil.d("Unexpected error in OneId: " + e.getMessage());
            }
            return cachedOneId;
          }

          @Override
          public String dpId() {
            return null;
          }

          @Override
          public String channel() {
            return null;
          }

          @Override
          public String dxId() {
            return null;
          }

          @Override
          public String pushToken() {
            return Push.getToken(application);
          }

          @Override
          public String posSN() {
            return null;
          }

          @Override
          public List<CustomizedProvider> customizedInfo() {
            return null;
          }

          @Override
          public String appHash() {
            Context context = application;
            // The hash is kept in the static RobustApkHashUtils.apkHash, so the asset is read
            // again only while that value is empty or null, which includes after a failed read.
            if (TextUtils.isEmpty(RobustApkHashUtils.apkHash)) {
              String apkHash = "";
              if (context != null) {
                BufferedReader bufferedReader = null;
                try {
                  bufferedReader =
                      new BufferedReader(
                          new InputStreamReader(context.getAssets().open("robust.apkhash")));
                  // Only the first line of the asset is used, and for an empty file readLine
                  // returns null, which is then stored and returned.
                  apkHash = bufferedReader.readLine();
                } catch (Throwable ignored) {
                } finally {
                  // The reader is closed in finally whether or not the read succeeded, and any
                  // failure to close is ignored.
                  try {
                    if (bufferedReader != null) {
                      bufferedReader.close();
                    }
                  } catch (IOException io) {
                  }
                }
              }
              RobustApkHashUtils.apkHash = apkHash;
            }
            return RobustApkHashUtils.apkHash;
          }
        };
    Strategy.Builder builder = new Strategy.Builder();
    // The level and debug settings are written to the builder's own strategy object before build()
    // is called.
    Strategy strategy = builder.strategy;
    strategy.level = 3;
    strategy.debug = false;
    BadgeEngine.init(application, producer, builder.build());
  }

  @Override
  public int getPriority() {
    return 2;
  }
}
