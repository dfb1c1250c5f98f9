/*
 * Full-screen white container that, on its first attach to a FragmentActivity, gives itself a view
 * id and adds an MRN nested fragment for the operate-view component into itself. The id comes from
 * a counter shared through MRNNestedViewUtils and must be set before the fragment transaction
 * targets it. Touches reaching this view run UiUtils.g and then the optional hide-keyboard
 * callback.
 */
package com.meituan.longcat.android.common.mrn;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.container.MRNNestedFragment;
import com.meituan.android.mrn.container.MRNNestedViewUtils;
import com.meituan.android.mrn.container.MRNViewStateProvider;
import com.meituan.android.mrn.utils.IntentUtil;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.HandleTouchEventRecyclerView;
import com.sankuai.xm.imui.common.util.UiUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class HomeMRNView extends FrameLayout{
    /**
     * Optional; it is set through setOnHideKeyboardCallback and called from onTouchEvent.
     */
    public HandleTouchEventRecyclerView.HideKeyboardCallback hideKeyboardCallback;
    /**
     * Makes sure the fragment is added only once, even if the view is detached and attached again.
     */
    public boolean fragmentAdded = false;
    public HomeMRNView(Context context) {
        super(context, null, 0);
        setBackgroundResource(R.color.white);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // An id that is already set, for example from a layout, is kept.
        if (getId() == NO_ID) {
            // 从共享计数器中取一个未被占用的 View id
            AtomicInteger nextId;
            int current;
            int next;
            // Compare-and-set retries if another caller moved the counter between get and set, so
            // no two callers take the same value. Ids step by 2 and wrap to 2 past 16777215; with
            // current at 16777214, next becomes 2 and this view gets 16777214.
            do {
                nextId = MRNNestedViewUtils.nextId;
                current = nextId.get();
                next = current + 2;
                if (next > 16777215) {
                    next = 2;
                }
            } while (!nextId.compareAndSet(current, next));
            setId(current);
        }
        // 通过add fragment的方式，实现Fragment与Activity的桥接
        if (!fragmentAdded && getContext() instanceof FragmentActivity) {
            fragmentAdded = true;

            // Only FragmentActivity contexts get a fragment; with any other context the container
            // stays empty.
            FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();

            Bundle args = new Bundle();
            // Both wrap flags go into the args so the fragment can size to its content.
            args.putBoolean("mrn_width_wrap", true);
            args.putBoolean("mrn_height_wrap", true);
            int id = getId();

            MRNNestedFragment fragment = new MRNNestedFragment();
            Bundle fragmentArgs = new Bundle(args);
            // This is the same URI form that MRNRouteHelper.buildMrnUri produces for
            // "longcat-operate-view".
            Uri uri = Uri.parse("longcat://www.meituan.com/mrn?mrn_biz=lc&mrn_entry=longcat-common&mrn_component=longcat-operate-view");
            fragmentArgs.putParcelable("mrn_arg", uri);
            fragment.setArguments(fragmentArgs);
            fragment.viewCallback = null;

            // 设置属性
            MRNViewStateProvider mrnViewStateProvider = fragment.viewStateProvider;
            // Each flag is resolved by IntentUtil.getBooleanParam from both the args and the URI.
            mrnViewStateProvider.showLoadingView = IntentUtil.getBooleanParam(args, uri, "mrn_loading_enable");
            mrnViewStateProvider.showErrorView = IntentUtil.getBooleanParam(args, uri, "mrn_error_enable");
            mrnViewStateProvider.wrapContentWidth = IntentUtil.getBooleanParam(args, uri, "mrn_width_wrap");
            mrnViewStateProvider.wrapContentHeight = IntentUtil.getBooleanParam(args, uri, "mrn_height_wrap");
            // 宽或高自适应时关闭加载和错误视图
            if (mrnViewStateProvider.wrapContentWidth || mrnViewStateProvider.wrapContentHeight) {
                mrnViewStateProvider.showLoadingView = false;
                mrnViewStateProvider.showErrorView = false;
            }
            FLog.i("MRNViewStateProvider",
                    new StringBuilder("init mLoadingEnable:").append(mrnViewStateProvider.showLoadingView)
                    .append(", mErrorEnable:").append(mrnViewStateProvider.showErrorView)
                    .append(", mWidthWrap:").append(mrnViewStateProvider.wrapContentWidth)
                    .append(", mHeightWrap:").append(mrnViewStateProvider.wrapContentHeight).toString());
            
            // The fragment's container is this view's own id, which is why the id is assigned
            // first.
            transaction.add(id,fragment);
            // Allowing state loss lets the commit go through even after the activity has saved its
            // state, but then the fragment is not part of that saved state.
            transaction.commitAllowingStateLoss();

        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // UiUtils.g runs before the callback, and the event is still passed on to the frame
        // layout's own handling.
        UiUtils.g(this);
        if(hideKeyboardCallback !=null){
            hideKeyboardCallback.keyboardOnHide();
        }
        return super.onTouchEvent(event);
    }
    /**
     * 设置隐藏键盘监听
     */
    public void setOnHideKeyboardCallback(HandleTouchEventRecyclerView.HideKeyboardCallback keyboardCallback) {
        hideKeyboardCallback = keyboardCallback;
    }

}
