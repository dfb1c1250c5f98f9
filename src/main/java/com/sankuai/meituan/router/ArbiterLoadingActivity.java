/*
 * Fullscreen activity with a transparent background that checks an incoming routing intent before
 * handing it on. A launch marked componentChanged, or one carrying a route key extra, must present
 * the stored key from IntentKeyUtils. On a mismatch it reports a security error and finishes.
 * Otherwise it looks up a PageRouteHandler for the route key and reports error type 3 when none
 * exists. Errors go to both ArbiterHook and ReportEventManager.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.router.event.LogEvent;
import com.sankuai.meituan.router.event.ReportEventManager;

public class ArbiterLoadingActivity extends Activity {

    public Intent routeIntent;
    public PageRouteHandler pageRouteHandler;

    // 上报路由错误并记录事件
    public final void reportError(Intent intent, String routeKey, int errorType, String message) {
        // A null message becomes empty before it is used for the exception and the event report.
        if (message == null) {
            message = "";
        }
        Bundle extra = new Bundle();
        extra.putParcelable("err_info_intent", intent);
        String from = intent.getStringExtra("router_page_from");
        if (!TextUtils.isEmpty(from)) {
            extra.putString("router_page_from", from);
        }
        RuntimeException exception = new RuntimeException(message);
        // The error tag is "NORMAL-" plus the route key, or "NORMAL-default" when the key is null
        // or empty. The 0 passed below contrasts with the 1 used on the success paths in onCreate.
        ArbiterHook.reportError("NORMAL-" + (TextUtils.isEmpty(routeKey) ? "default" : routeKey), exception, extra);
        ReportEventManager.getInstance().reportActivityResult(intent, 0, errorType, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The launched activity's result code and data are passed through unchanged as this
        // activity's result before it finishes.
        ActivityResultAOP.beforeActivityResult();
        if (pageRouteHandler != null) {
            setResult(resultCode, data);
        } else {
            setResult(resultCode, data);
        }
        finish();
        ActivityResultAOP.afterActivityResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature must run before setContentView below, or the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // Extras are unmarshalled with the class loader that loaded LogEvent. This lets the
        // getParcelableExtra calls below read parcelables from that loader.
        intent.setExtrasClassLoader(LogEvent.class.getClassLoader());
        if (intent.getBooleanExtra("componentChanged", false)) {
            // A componentChanged launch is honoured only when its intentKey extra equals the
            // stored key. The wrapped originIntent is then started, and the startActivity override
            // also finishes this activity.
            if (!TextUtils.equals(IntentKeyUtils.getOrCreateKey(this), intent.getStringExtra("intentKey"))) {
                rejectIllegalParams(intent, null);
                finish();
                return;
            }
            Intent originIntent = intent.getParcelableExtra("originIntent");
            startActivity(originIntent);
            ReportEventManager.getInstance().reportActivityResult(intent, 1, 0, null);
            return;
        } else {
            String routeKey = intent.getStringExtra(":k:i:r:");
            if (TextUtils.isEmpty(routeKey)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    routeKey = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
                }
                RouteInstrumentation.preloadPageRouteHandlers();
                routeIntent = new Intent(intent);
            } else {
                // A route key extra requires the same intentKey match as the componentChanged
                // path. The intent to route is then the parcelable stored under ":k:i:e:o:i:".
                if (!TextUtils.equals(IntentKeyUtils.getOrCreateKey(this), intent.getStringExtra("intentKey"))) {
                    rejectIllegalParams(intent, routeKey);
                    finish();
                    return;
                }
                routeIntent = intent.getParcelableExtra(":k:i:e:o:i:");
            }
            pageRouteHandler = RouteInstrumentation.pageRouteHandlers.get(routeKey);
            if (pageRouteHandler == null) {
                String msg = "No page router found:" + intent;
                reportError(intent, routeKey, 3, msg);
                finish();
                return;
            }

            LinearLayout layoutMask = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            layoutMask.setOrientation(0x1);
            layoutMask.setLayoutParams(lp);
            // 子View垂直居中
            layoutMask.setVerticalGravity(Gravity.CENTER);
            // 子View水平居中
            layoutMask.setHorizontalGravity(Gravity.CENTER);
            layoutMask.setBackgroundColor(0x00000000);// 透明背景
            ProgressBar progressBar = new ProgressBar(this);
            layoutMask.addView(progressBar, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, this.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, this.getResources().getDisplayMetrics()));
            setContentView(layoutMask);

            if (routeIntent == null) {
                routeIntent = new Intent();
            }
            finish();
            ReportEventManager.getInstance().reportActivityResult(intent, 1, 0, null);
        }
    }

    /**
     * Reports error type 4 with the whole intent in the message. A null routerKey gives the
     * default error tag.
     */
    public final void rejectIllegalParams(Intent intent, String routerKey) {
        String msg = "Security error illegal params:" + intent;
        reportError(intent, routerKey, 4, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        super.startActivity(intent, bundle);
        finish();
    }
}
