/*
 * Implements the combined delegate contract for a TransferActivity. The lifecycle callbacks and
 * service error handlers are empty. Permission checks, lifecycle-bound runnables, action bar
 * setters, the progress dialog and toasts each pass their arguments unchanged to the same-named
 * method on the activity field and return its result where there is one. Every method is final, so
 * a subclass cannot change this routing.
 */
package com.sankuai.waimai.foundation.core.base.activity.transfer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.core.base.permission.PermissionCallback;

import org.json.JSONObject;

public class BaseActivityDelegate extends AbsBaseActivityDelegate {

    /**
     * Target of every forwarding method and never assigned inside this class. It must be set
     * before any forwarding call, or that call throws NullPointerException. The lifecycle
     * callbacks receive an activity argument but do not store it here.
     */
    public TransferActivity activity;

    /**
     * This and the lifecycle hooks below, including the BeforeSuperMethod variants, are empty, so
     * the delegate adds nothing at any lifecycle stage.
     */
    @Override
    public final void onCreate(TransferActivity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void onCreateBeforeSuperMethod(TransferActivity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void onStart(TransferActivity activity) {

    }

    @Override
    public final void onResume(TransferActivity activity) {

    }

    @Override
    public final void onResumeBeforeSuperMethod(TransferActivity activity) {

    }

    @Override
    public final void onPause(TransferActivity activity) {

    }

    @Override
    public final void onStop(TransferActivity activity) {

    }

    @Override
    public final void onDestroy(TransferActivity activity) {

    }

    @Override
    public final void onNewIntent(TransferActivity activity, Intent intent) {

    }

    @Override
    public final void onSaveInstanceState(TransferActivity activity, Bundle outState) {

    }

    @Override
    public final void onRestoreInstanceState(TransferActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityResult(TransferActivity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Empty, like the lifecycle hooks.
     */
    @Override
    public final void onFinish() {

    }

    /**
     * Service errors reported to this delegate are dropped; the activity is not told.
     */
    @Override
    public final void handleError(int code, String message) {
        // do nothing
    }

    @Override
    public final void handleUserLockedError(int code, String message) {
        // do nothing
    }

    /**
     * The four checkPermissions overloads keep their exact argument lists, including showInQuery,
     * so each reaches the matching overload on the activity, and results come back through that
     * activity's callback handling.
     */
    @Override
    public final void checkPermissions(int requestCode, String message, String[] permissions, PermissionCallback callback) {
        activity.checkPermissions(requestCode, message, permissions, callback);
    }

    @Override
    public final void checkPermissions(int requestCode, String message, String[] permissions, PermissionCallback callback, boolean showInQuery) {
        activity.checkPermissions(requestCode, message, permissions, callback, showInQuery);
    }

    @Override
    public final void checkPermissions(int requestCode, String[] permissions, PermissionCallback callback) {
        activity.checkPermissions(requestCode, permissions, callback);
    }

    @Override
    public final void checkPermissions(int requestCode, String[] permissions, PermissionCallback callback, boolean showInQuery) {
        activity.checkPermissions(requestCode, permissions, callback, showInQuery);
    }

    /**
     * Posting and clearing go through the activity, so runnables share its handler and are cleared
     * by its clearAllRunnable, not tracked by this delegate.
     */
    @Override
    public final void postLifeCircleBoundRunnable(Runnable runnable) {
        activity.postLifeCircleBoundRunnable(runnable);
    }

    @Override
    public final void postLifeCircleBoundRunnableDelayed(Runnable runnable, long delayMillis) {
        activity.postLifeCircleBoundRunnableDelayed(runnable, delayMillis);
    }

    @Override
    public final void clearAllRunnable() {
        activity.clearAllRunnable();
    }

    /**
     * Crawler and chameleon errors are ignored in the same way as service errors.
     */
    @Override
    public final void handleCrawlerError(int code, String message) {
        // do nothing
    }

    @Override
    public final void handlerChameleonError(JSONObject data) {
        // do nothing
    }

    /**
     * Reports the action bar as disabled without asking the activity, even though the setters
     * below still forward to the activity. Callers that check this flag first will skip them.
     */
    @Override
    public final boolean isActionbarEnabled() {
        return false;
    }

    /**
     * The four background setters forward directly, so the activity decides how a resource,
     * drawable, colour or alpha value is applied.
     */
    @Override
    public final void setActionbarBackgroundResource(int resId) {
        activity.setActionbarBackgroundResource(resId);
    }

    @Override
    public final void setActionbarBackground(Drawable background) {
        activity.setActionbarBackground(background);
    }

    @Override
    public final void setActionbarBackgroundColor(int color) {
        activity.setActionbarBackgroundColor(color);
    }

    @Override
    public final void setActionbarBackgroundAlpha(float alpha) {
        activity.setActionbarBackgroundAlpha(alpha);
    }

    /**
     * Each back-click overload returns the TextView the activity produces, giving callers the same
     * view the activity configured.
     */
    @Override
    public final TextView setBackClickListener(View.OnClickListener listener) {
        return activity.setBackClickListener(listener);
    }

    @Override
    public final TextView setBackClickListener(int iconRes, View.OnClickListener listener) {
        return activity.setBackClickListener(iconRes, listener);
    }

    @Override
    public final TextView setBackClickListener(Drawable drawable, View.OnClickListener listener) {
        return activity.setBackClickListener(drawable, listener);
    }

    @Override
    public final TextView setActionbarTitle(CharSequence title) {
        return activity.setActionbarTitle(title);
    }

    @Override
    public final TextView setActionbarTitle(int titleRes) {
        return activity.setActionbarTitle(titleRes);
    }

    /**
     * Text and drawable action-view setters forward by overload, so the resource-ID and
     * CharSequence forms reach the activity's matching methods.
     */
    @Override
    public final TextView setRightActionViewText(CharSequence title, View.OnClickListener listener) {
        return activity.setRightActionViewText(title, listener);
    }

    @Override
    public final TextView setRightActionViewText(CharSequence text, int textColorId, View.OnClickListener listener) {
        return activity.setRightActionViewText(text, textColorId, listener);
    }

    @Override
    public final TextView setRightActionViewText(int textID, View.OnClickListener listener) {
        return activity.setRightActionViewText(textID, listener);
    }

    @Override
    public final TextView setRightActionViewText(int textID, int textColorId, View.OnClickListener listener) {
        return activity.setRightActionViewText(textID, textColorId, listener);
    }

    @Override
    public final TextView setLeftActionViewDrawable(int drawableId, boolean summon) {
        return activity.setLeftActionViewDrawable(drawableId, summon);
    }

    @Override
    public final TextView setRightActionViewDrawable(int drawableId, View.OnClickListener listener) {
        return activity.setRightActionViewDrawable(drawableId, listener);
    }

    /**
     * The progress dialog belongs to the activity. The booleans and the Dialog returned here are
     * the activity's own results.
     */
    @Override
    public final boolean showProcessDialog() {
        return activity.showProcessDialog();
    }

    @Override
    public final boolean dismissProcessDialog() {
        return activity.dismissProcessDialog();
    }

    @Override
    public final Dialog getProcessDialog() {
        return activity.getProcessDialog();
    }

    /**
     * Each toast overload, including the Throwable and centred forms, is routed to the activity's
     * matching overload.
     */
    @Override
    public final void showToast(String message) {
        activity.showToast(message);
    }

    @Override
    public final void showToast(int resId) {
        activity.showToast(resId);
    }

    @Override
    public final void showToast(final int resId, final Throwable throwable) {
        activity.showToast(resId, throwable);
    }

    @Override
    public final void showToast(final String message, final Throwable throwable) {
        activity.showToast(message, throwable);
    }

    @Override
    public final void showToastOnCenter(String tips) {
        activity.showToastOnCenter(tips);
    }

    @Override
    public final void showToastOnCenter(String tips, Throwable exception) {
        activity.showToastOnCenter(tips,exception);
    }

}
