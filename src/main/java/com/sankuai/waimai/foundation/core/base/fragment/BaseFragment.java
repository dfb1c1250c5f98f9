/*
 * Base fragment that mirrors each lifecycle callback into lifecycleSubject as a FragmentEvent,
 * tracks whether it is really visible, and owns a progress dialog and a weak handler for
 * lifecycle-bound runnables. onAttach(Activity) stores hostActivity and creates speedMeterTask,
 * which onCreate, onResume and onDetach then use, so that attach must run first. Start and stop,
 * hidden changes, the user-visible hint and window attach or detach all feed dispatchVisibility.
 * Toasts go to a snackbar or to PageInfoReportHelperHolder.helper, always with hostActivity.
 */
package com.sankuai.waimai.foundation.core.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;
import com.sankuai.waimai.foundation.core.base.activity.DialogController;
import com.sankuai.waimai.foundation.core.base.activity.ToastController;
import com.sankuai.waimai.foundation.core.base.activity.WeakHandlerImpl;
import com.sankuai.waimai.foundation.core.base.activity.WeakHandlerInterface;
import com.sankuai.waimai.foundation.core.base.permission.PermissionCallback;
import com.sankuai.waimai.foundation.core.base.permission.PermissionContract;
import com.sankuai.waimai.foundation.core.pageinfo.PageInfoReportHelperHolder;
import com.sankuai.waimai.foundation.core.utils.DialogUtils;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.SnackbarUtil;
import com.sankuai.waimai.foundation.utils.log.L;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.reflect.Field;

import rx.subjects.BehaviorSubject;

public class BaseFragment extends com.sankuai.android.spawn.base.BaseFragment
implements View.OnAttachStateChangeListener, PermissionContract, WeakHandlerInterface, DialogController, ToastController {

    /**
     * A BehaviorSubject keeps the latest event, so a late subscriber first receives the current
     * lifecycle stage and then every later one.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * The three delegating methods below post through this handler, and onDestroy clears whatever
     * is still pending.
     */
    public WeakHandlerImpl weakHandler = new WeakHandlerImpl();

    @Override
    public final void postLifeCircleBoundRunnable(Runnable runnable) {
        weakHandler.postLifeCircleBoundRunnable(runnable);
    }

    @Override
    public final void postLifeCircleBoundRunnableDelayed(Runnable runnable, long delayMillis) {
        weakHandler.postLifeCircleBoundRunnableDelayed(runnable, delayMillis);
    }

    @Override
    public final void clearAllRunnable() {
        weakHandler.clearAllRunnable();
    }

    /**
     * Set in onAttach(Activity) and refreshed in onCreate from getActivity(); nothing here clears
     * it on detach.
     */
    public Activity hostActivity;

    @Override
    public final void checkPermissions(int requestCode, String[] permissions, PermissionCallback callback, boolean toSettingIfNotAllow) {
        // do nothing
    }

    @Override
    public final void checkPermissions(int requestCode, String permissionName, String[] permissions, PermissionCallback callback, boolean toSettingIfNotAllow) {
        // do nothing
    }

    @Override
    public final void checkPermissions(int requestCode, String[] permissions, PermissionCallback callback) {
        // do nothing
    }

    @Override
    public final void checkPermissions(int requestCode, String permissionName, String[] permissions, PermissionCallback callback) {
        // do nothing
    }

    /**
     * Holds at most the latest progress dialog, because showProcessDialog dismisses any earlier
     * one before replacing it.
     */
    public AlertDialog processDialog = null;

    @Override
    public final boolean dismissProcessDialog() {
        // When the activity is gone, this returns false and leaves processDialog as it is. When
        // the activity is finishing, the dialog is still dismissed but this returns false.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        DialogUtils.dismissDialog(processDialog);
        processDialog = null;
        return !activity.isFinishing();
    }

    @Override
    public final Dialog getProcessDialog() {
        return processDialog;
    }

    public MetricsSpeedMeterTask speedMeterTask;
    /**
     * started is true only between onStart and onStop; visibleToUser is the cached result and only
     * dispatchVisibility changes it.
     */
    public boolean started = false;
    public boolean visibleToUser = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // dispatchVisibility needs started to be true, which only onStart sets, so before the
        // first onStart this leaves visibleToUser false.
        dispatchVisibility(true);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;

        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
        speedMeterTask = MetricsSpeedMeterTask.d(activity); // 在attach时初始化阶段耗时数据
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
        hostActivity = getActivity();
        // 在create时记录阶段耗时数据
        speedMeterTask.e("activity_create");
        long currentTimeMillis = System.currentTimeMillis();
    }

    @Override
    public final boolean showProcessDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        // Dismissing first keeps a single tracked dialog; with no live activity the method returns
        // false before reaching here and shows nothing.
        DialogUtils.dismissDialog(processDialog);
        processDialog = (AlertDialog) DialogUtils.showProgressDialog(getActivity());
        return true;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        super.onViewCreated(view, savedInstanceState);

        // The listener is added once per created view and removes itself on window detach, so a
        // later re-attach is not seen until a new view is created.
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
        started = true;
        dispatchVisibility(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
        speedMeterTask.e("activity_resume");
    }

    @Override
    public final void onPause() {
        // Teardown events are emitted before super, while start and resume emit after it, so
        // subscribers get PAUSE, STOP, DESTROY_VIEW and DESTROY before the base class handles
        // them.
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public final void onStop() {
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
        started = false;
        dispatchVisibility(false);
    }

    @Override
    public final void onDetach() {
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
        dispatchVisibility(false);
        speedMeterTask.e("activity_interactive"); // 在detach时结算阶段耗时数据
        // Clears the androidx Fragment's private child fragment manager field by reflection; any
        // failure, such as the field not existing, is caught so detach still finishes.
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception e) {
            SerialExecutor executor = L.executor;
        }
    }

    @Override
    public final void onDestroyView() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // The dialog is dropped only if getActivity() is non-null at this point, and the
        // clearAllRunnable call after super discards runnables still queued on weakHandler.
        dismissProcessDialog();
        super.onDestroy();
        clearAllRunnable();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility(!hidden);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility(isVisibleToUser);
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        dispatchVisibility(true);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        dispatchVisibility(false);
    }

    /**
     * 根据启动状态、用户可见提示和 fragment 可见性更新可见标记
     **/
    public final void dispatchVisibility(final boolean visible) {
        // The argument only decides whether to recompute: a call equal to the cached flag returns
        // at once, even if the real state has since changed.
        if (visible == visibleToUser) {
            return;
        }
        final boolean userVisible = getUserVisibleHint();
        final boolean visibleByUser = super.isVisible();
        // The result ignores the argument. Example: started true, hint true, isVisible true and
        // cache false gives true, which is stored; if the fragment is hidden, isVisible is false,
        // so the result equals the cache and nothing changes.
        final boolean realVisible = started && visibleByUser && userVisible;
        if (realVisible == visibleToUser) {
            return;
        }
        visibleToUser = realVisible;
    }

    @Override
    public final void showToast(String str) {
        SnackbarUtil.showSnackbar(hostActivity, str, true);
    }

    @Override
    public final void showToast(int i) {
        // The resource lookup needs hostActivity, so nothing is shown while it is null.
        if (hostActivity != null) {
            SnackbarUtil.showSnackbar(hostActivity, hostActivity.getResources().getString(i), true);
        }
    }

    @Override
    public final void showToastOnCenter(String str) {
        SnackbarUtil.showSnackbar(hostActivity, str, true);
    }

    @Override
    public final void showToast(String str, Throwable t) {
        // Error toasts go to the shared page-info helper instead of the snackbar, with the
        // throwable passed along.
        PageInfoReportHelperHolder.helper.showToast(hostActivity, str, t);
    }

    @Override
    public final void showToast(int i, Throwable t) {
        PageInfoReportHelperHolder.helper.showToast(hostActivity, i, t);
    }

    @Override
    public final void showToastOnCenter(String str, Throwable t) {
        PageInfoReportHelperHolder.helper.showToast(hostActivity, str, t);
    }
}
