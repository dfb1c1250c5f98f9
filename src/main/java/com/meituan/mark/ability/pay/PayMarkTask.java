/*
 * Sets up the payment library at launch. MTPayConfig.init receives an MTPayProvider that supplies
 * app, device, location and user data from Mark, UserCenter and FingerprintMarkTask. The provider
 * also returns a LoginInterface that opens the login screen, answers login queries and forwards
 * login changes through LoginStateForwarder. A user-lock handler is then registered that passes
 * locked-account errors to passport's UserLockHandler and finishes the activity when that
 * succeeds. The task reports isAsync as false and declares FingerprintMarkTask as its only
 * dependency.
 */
package com.meituan.mark.ability.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.imageloader.PayBaseImageLoaderInterface;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.config.MTPayUserLockExceptionHandler;
import com.meituan.android.payimage.mtpicasso.PayMTPicassoImageLoader;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.android.singleton.ApiMonitorService;
import com.meituan.mark.ability.fingerprint.FingerprintMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLockHandler;
import com.meituan.passport.pojo.LogoutInfo;
import com.sankuai.eh.component.service.login.LoginInterface;
import com.sankuai.eh.component.service.login.LoginStateListener;
import com.sankuai.meituan.kernel.net.IMonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@MarkLaunchTask
public class PayMarkTask extends MarkTask {
    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        // The list is wrapped read-only, so callers cannot change the dependency set;
        // getFingerprint below reads from FingerprintMarkTask.
        List<Class<? extends MarkTask>> dependencies = new ArrayList<>(1);
        dependencies.add(FingerprintMarkTask.class);
        return Collections.unmodifiableList(dependencies);
    }

    @Override
    public void execute(Application application) {
        MTPayConfig.init(application.getApplicationContext(), new MTPayProvider() {
            @Override
            public void reportApiMonitor(long timestamp, String command, int tunnel, int code, int requestBytes,
                    int responseBytes, int responseTime, String ip) {
                // getInstance must return non-null, otherwise this throws NullPointerException.
                // The monitor itself is then read from the static monitorService field.
                Objects.requireNonNull(ApiMonitorService.getInstance());
                IMonitorService monitorService = ApiMonitorService.monitorService;
                // If the static field is still null, the report is dropped without any error.
                if (monitorService != null) {
                    // The caller's values are forwarded in order, with the fixed values 0, null
                    // and 100 inserted by this call.
                    monitorService.pv(timestamp, command, 0, tunnel, code, requestBytes, responseBytes, responseTime,
                            ip, null, 100);
                }
            }

            @Override
            public String getAppName() {
                return Mark.props.payAppName();
            }

            @Override
            public int getAppVersionCode() {
                return Mark.build.versionCode();
            }

            @Override
            public String getAppVersionName() {
                return Mark.build.versionName();
            }

            @Override
            public void prepare() {
            }

            @Override
            public String getChannel() {
                return Mark.environment.buildChannel();
            }

            @Override
            public String getCityId() {
                // The long city id is rendered in decimal, so 110 becomes "110".
                return String.valueOf(Mark.environment.cityId());
            }

            @Override
            public String getDeviceId() {
                return Mark.environment.deviceId();
            }

            @Override
            public String getFingerprint() {
                return FingerprintMarkTask.getFingerprint();
            }

            @Override
            public PayBaseImageLoaderInterface getImageLoader() {
                return new PayMTPicassoImageLoader(application.getApplicationContext());
            }

            @Override
            public MtLocation getLocation() {
                return MtLocationCache.getInstance().getLocation("PayMarkTask");
            }

            @Override
            public void readOsVersion() {
                String versionRelease = Build.VERSION.RELEASE;
            }

            @Override
            public void finishSetup() {
            }

            @Override
            public String getUserId() {
                UserCenter userCenter = UserCenter.getInstance(application);
                // Returns "-1" when no user is logged in, otherwise the id in decimal (12345
                // becomes "12345"). getPayUserID below returns "" instead when there is no user.
                return String.valueOf(userCenter.isLogin() ? userCenter.getUser().id : -1);
            }

            @Override
            public String getUserToken() {
                // PassportMarkTask writes this token into Mark's environment on login and update
                // events.
                return Mark.environment.userLoginToken();
            }

            @Override
            public String getUuid() {
                return Mark.environment.uuid();
            }

            @Override
            public String getWechatAppId() {
                return Mark.props.wxAppId();
            }

            @Override
            public LoginInterface getLoginInterface() {
                return new LoginInterface() {
                    @Override
                    public void login(Context context) {
                        // A null context does nothing. Setting the package keeps the login action
                        // inside this app, so only its own activity can receive it.
                        if (context != null) {
                            Intent intent = new Intent("com.meituan.android.intent.action.login");
                            intent.setPackage(context.getPackageName());
                            intent.setFlags(603979776);
                            // Any exception from starting the activity is caught, for example when
                            // no activity handles the action.
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                // The dialog needs an Activity, so for any other context type the
                                // failure is only logged.
                                if (context instanceof Activity) {
                                    BasePayDialog.Builder builder = new BasePayDialog.Builder((Activity) context);
                                    builder.content = "该功能暂不可用，请稍后重试。";
                                    BasePayDialog basePayDialog = (BasePayDialog) builder.create();
                                    basePayDialog.show();
                                }
                                // Logging happens in every failure case and records the
                                // exception's message and its full toString.
                                Map<String, Object> cstMap = new HashMap<>();
                                cstMap.put("alertMsg", "login 该功能暂不可用，请稍后重试。");
                                cstMap.put("errorMsg", e.getMessage());
                                cstMap.put("errorDetail", e.toString());
                                LoganUtils.logWithParams("兼容techMge", cstMap, null);
                            }
                        }
                    }

                    @Override
                    public boolean isLogin(Context context) {
                        // This method uses the caller's context, whereas the two methods below get
                        // the context from PayBaseConfig's provider.
                        UserCenter center = UserCenter.getInstance(context);
                        return center.isLogin();
                    }

                    @Override
                    public String getPayUserID() {
                        // getUser is checked for null first, and with no user the method returns
                        // an empty string.
                        if (UserCenter.getInstance(PayBaseConfig.getProvider().getAppContext()).getUser() != null) {
                            long userId = UserCenter.getInstance(PayBaseConfig.getProvider().getAppContext()).getUser().id;
                            return String.valueOf(userId);
                        }
                        return "";
                    }

                    @Override
                    public void setLoginStateChangedListener(LoginStateListener loginStateListener) {
                        // Each call adds a new subscription wrapping the given listener; nothing
                        // here removes earlier ones.
                        UserCenter.getInstance(PayBaseConfig.getProvider().getAppContext()).loginEventObservable().subscribe(new LoginStateForwarder(loginStateListener));
                    }

                };
            }
        });
        MTPayConfig.setUserLockExceptionHandler(new MTPayUserLockExceptionHandler() {
            @Override
            public void handleUserLockException(final Activity activity, int code, String message) {
                // A fresh LogoutInfo is built for each lock event and carries the code received
                // here.
                LogoutInfo.NativeUrlData nativeUrlData = new LogoutInfo.NativeUrlData("url unknown", code);
                LogoutInfo logoutInfo = new LogoutInfo("com.meituan.android.library", nativeUrlData, null);
                UserLockHandler.getInstance().handleUserLock(activity, code, message, new UserLockHandler.Callback() {
                    @Override
                    public void callback(boolean success, Throwable throwable) {
                        // The activity is finished only when passport reports success; on failure
                        // it stays open and the throwable is not inspected.
                        if (success) {
                            activity.finish();
                        }
                    }
                }, logoutInfo);
            }
        });
    }
}
