/*
 * Reports a React Native container's touch stream to JS and decides when the container takes a
 * gesture from its children. dispatchTouchEvent records the down point, blocks ancestor
 * interception and sends events as "onTouchEvent" to the view's JS id. Then super calls
 * onInterceptTouchEvent, which takes a downward drag once enableIntercept is on, with a stricter
 * test on phone models listed by ComponentHornDelegate's config. The intercepted flag links the
 * two methods: move events reach JS only after an interception in the current gesture.
 */
package com.meituan.android.mrn.component.pullslidepage;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.android.mrn.horn.ComponentHornDelegate;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class PullSlidePageContainerView extends FrameLayout {

    public static final String TAG = PullSlidePageContainerView.class.getCanonicalName();

    /**
     * Down point of the current gesture. dispatchTouchEvent writes it on ACTION_DOWN before super
     * runs onInterceptTouchEvent, so both methods measure from the same point.
     */
    public float downX;
    public float downY;

    public boolean enableIntercept = false;
    //此标记用于识别有没有拦截成功
    public boolean intercepted = false;

    public PullSlidePageContainerView(Context context) {
        super(context);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset at each new gesture. Once set, it stays true until the next ACTION_DOWN,
            // because a ViewGroup that has intercepted no longer calls this method for the rest of
            // that gesture.
            intercepted = false;
        }

        boolean intercept = false;
        float yDiff = ev.getY() - downY;
        float xDiff = ev.getX() - downX;

        //仅在向下拖动且纵向偏移大于横向偏移两倍时拦截
        if (enableIntercept && action == MotionEvent.ACTION_MOVE
                && yDiff > 0 && yDiff > 2 * Math.abs(xDiff)) {
            // Example: yDiff 30 and xDiff 10 give 30 > 20, so the drag is taken; an upward or
            // mostly sideways drag never is.
            intercept = true;
        }

        //单独匹配的机型，需要更严苛的手势匹配
        List<String> models = ComponentHornDelegate.configInterface.getPullSlidePageSpecialPhoneModel();
        if (!CollectionUtils.a(models)) {
            String model = Build.MODEL;
            if (models.contains(model)) {
                // This test can only veto. With yDiff 4 and xDiff 1 the doubled-offset test passes
                // (4 > 2) but this one fails (4 > 6 is false), so the gesture stays with the
                // children.
                boolean score = Math.abs(yDiff) > Math.abs(xDiff) + 5;
                //同步拦截成功标志
                intercept = intercept && score;

                FLog.a(TAG, "special phone model " + model + " ： " + score);
            }
        }

        FLog.a(TAG, "yDiff： " + yDiff + "   xDiff： " + xDiff);

        //intercept判断:
        // 1. 放入容器中的viewGroup触摸手势的判断。
        // 2. 下拉滑动关闭高灵敏度的特殊机型判断。
        if (intercept) {
            intercepted = true;
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        String event = "";
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                event = "ACTION_DOWN";
                downX = ev.getX();
                downY = ev.getY();
                if (getParent() != null) {
                    //禁止父view拦截后续触摸事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                event = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                event = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                event = "ACTION_CANCEL";
                break;
            // Other actions, such as pointer down and up, are still sent below with an empty
            // eventName and their masked action code.
            default:
                break;
        }
        //ACTION_MOVE 只在拦截成功后发送给JS层，其他事件始终发送
        if (intercepted || action != MotionEvent.ACTION_MOVE) {
            // The check reads intercepted before super runs onInterceptTouchEvent, so the move
            // that first triggers interception is not sent, only later ones. Down at (100, 200)
            // and now at (110, 260) gives dx 10 and dy 60.
            float currentX = ev.getX();
            float currentY = ev.getY();
            float x, y, dX, dY;
            x = downX;
            y = downY;
            dX = currentX - downX;
            dY = currentY - downY;
            WritableMap paramsMap = Arguments.createMap();
            paramsMap.putDouble("x0", x);
            paramsMap.putDouble("y0", y);
            paramsMap.putDouble("dx", dX);
            paramsMap.putDouble("dy", dY);
            paramsMap.putDouble("moveX", currentX);
            paramsMap.putDouble("moveY", currentY);
            paramsMap.putString("eventName", event);
            paramsMap.putInt("eventType", action);
            Context ctx = getContext();
            ReactContext reactCtx = ctx instanceof ReactContext ? (ReactContext) ctx : null;
            if (reactCtx != null) {
                reactCtx.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onTouchEvent", paramsMap);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set from the enableIntercept prop; it starts false, so nothing is taken over until JS turns
     * it on.
     */
    public void setEnableInterceptTouchEvent(boolean enable) {
        this.enableIntercept = enable;
    }
}
