/*
 * Exposes desktop shortcut and widget operations (add, pinned add, query, update, delete) as MSI
 * API methods. addShortcut, queryShortcut and updateShortcut validate their parameters, and every
 * entry point except deleteShortcut builds a launch intent before calling prepareShortcut with an
 * operation code. prepareShortcut checks platform support and assembles a ShortcutInfoCompat
 * through buildShortcutInfo. It then either dispatches at once or first loads the icon image
 * through Picasso and dispatches from the image callback. dispatchShortcutAction runs the
 * ShortcutUtils call that matches the code and answers the caller through the MsiContext.
 */
package com.meituan.msi.api.shortcut;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.common.utils.shortcut.HybridAppWidgetProvider;
import com.sankuai.common.utils.shortcut.ShortcutInfoCompat;
import com.sankuai.common.utils.shortcut.ShortcutResult;
import com.sankuai.common.utils.shortcut.ShortcutUtils;
import com.sankuai.common.utils.shortcut.SupportUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 快捷方案调用合集:支持查询、添加、更新、删除
 * 添加、更新，会直接通过picasso获取图标
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ShortcutApi implements IMsiApi {
    // Holds image targets until their callback fires, since the loader references them weakly.
    private static final Set<Target> PENDING_ICON_TARGETS = new HashSet<>();

    /**
     * 校验当前系统是否支持该快捷方式类型及操作
     */
    public static void checkShortcutSupport(int shortcutType, @OperationType int operationType) throws ApiException {
        // This runtime check works alongside the RequiresApi annotation, which by itself does not
        // stop a call on an older device; such a call fails with 10006.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new ApiException("not support lower O", 1, 10006);
        }
        // SupportUtils decides per shortcut type and operation code. For example, addPinShortcut
        // asks about type 2 with operation 1 before any intent is built.
        if (!SupportUtils.isShortcutSupported(ApiPortalGlobalEnv.getContext(), shortcutType, operationType)) {
            throw new ApiException(shortcutType + "not support" + operationType, 1, 10007);
        }
    }

    /**
     * Maps PinShortcutParams onto a ShortcutParams: key becomes id, name becomes label, picUrl
     * becomes icon, and the type is fixed at 2. Unlike addShortcut, it skips
     * validateShortcutParams and lets the caller's useCustomDialog decide whether the reminder
     * dialog appears.
     */
    @MsiApiMethod(name = "addPinShortcut", onUiThread = true, request = PinShortcutParams.class)
    public void addPinShortcut(final PinShortcutParams params, final MsiContext context) throws ApiException {
        // The same type 2 and operation 1 are checked again inside prepareShortcut.
        checkShortcutSupport(2, 1);
        ShortcutParams shortcutParams = new ShortcutParams();
        shortcutParams.id = params.key;
        shortcutParams.label = params.name;
        shortcutParams.shortcutType = 2;
        shortcutParams.icon = params.picUrl;
        // The intent comes from action, customSchemeActivity and protocol rather than from a
        // target field, so shortcutParams.target stays unset.
        Intent launchIntent = buildLaunchIntent(params.action, params.customSchemeActivity, params.protocol);
        prepareShortcut(1, shortcutParams, context, params.useCustomDialog, launchIntent);
    }

    /**
     * useCustomDialog is passed as true, so dispatchShortcutAction never shows its reminder dialog
     * on this path.
     */
    @MsiApiMethod(name = "addShortcut", onUiThread = true, request = ShortcutParams.class)
    public void addShortcut(final ShortcutParams params, final MsiContext context) throws ApiException {
        validateShortcutParams(params, 1);
        Intent targetIntent = createTargetIntent(params.target, params.shortcutType);
        prepareShortcut(1, params, context, true, targetIntent);
    }

    /**
     * Only types 1, 2 and 3 are checked; any other shortcutType passes without error. Types 1 and
     * 2 need label and target, and also icon when the operation is add (1) or update (17). Type 3
     * needs widgetProviderId and label. For example, a type 1 query (16) with label and target but
     * no icon passes.
     */
    public final void validateShortcutParams(ShortcutParams params, @OperationType int shortcutOperation) throws ApiException {
        if (params.shortcutType == 2 || params.shortcutType == 1) {
            if (TextUtils.isEmpty(params.label) || TextUtils.isEmpty(params.target)) {
                throw new ApiException(
                        "label、target must not null when add shortCut on shortcutType:" + params.shortcutType,
                        2, 29999);
            }
            if ((shortcutOperation == 1 || shortcutOperation == 17) && TextUtils.isEmpty(params.icon)) {
                throw new ApiException("icon must not null when add shortCut on shortcutType:" + params.shortcutType, 2, 29999);
            }
        }
        // 类型3为桌面小组件
        if (params.shortcutType == 3) {
            if (TextUtils.isEmpty(params.widgetProviderId) || TextUtils.isEmpty(params.label)) {
                throw new ApiException(
                        "widgetProviderId or label must not null on shortcutType :" + params.shortcutType,
                        2, 29999);
            }
        }
    }

    /**
     * 统一处理方法
     * 在图标的时候，图片直接去拿
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void prepareShortcut(@OperationType final int shortcutOperation, @NonNull ShortcutParams params, @NonNull final MsiContext context, final boolean useCustomDialog, @Nullable Intent launchIntent) throws ApiException {
        // Support is checked against the request's own shortcutType here, so a delete, whose
        // params are never validated, is still rejected for an unsupported type.
        checkShortcutSupport(params.shortcutType, shortcutOperation);
        // The image is fetched only when it is needed. Widgets (type 3), requests with no icon,
        // deletes (256) and queries (16) dispatch synchronously with no icon set. An update (17)
        // of type 1 with an icon URL goes on to the asynchronous load below.
        if (params.shortcutType == 3 || TextUtils.isEmpty(params.icon) || shortcutOperation == 256 || shortcutOperation == 16) {
            dispatchShortcutAction(shortcutOperation, buildShortcutInfo(launchIntent, params).info, context, useCustomDialog, params.shortcutType);
            return;
        }
        ActivityManager activityManager = (ActivityManager) ApiPortalGlobalEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The launcher's large icon size in pixels is used as both width and height of the
        // requested bitmap.
        int largeIconSize = activityManager.getLauncherLargeIconSize();
        // The builder is made before the load starts and is captured by the callback, which later
        // fills in info.icon.
        final ShortcutInfoCompat.Builder shortcutInfoBuilder = buildShortcutInfo(launchIntent, params);
        RequestCreator requestCreator = Picasso.u(ApiPortalGlobalEnv.getContext()).p(params.icon);
        // 按启动器图标尺寸加载
        requestCreator.b.b(largeIconSize, largeIconSize);
        final Target iconTarget =
                new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap iconRawBitmap, Picasso.LoadedFrom from) {
                        // Each callback path first removes this target from PENDING_ICON_TARGETS,
                        // so finished loads do not pile up in the static set.
                        PENDING_ICON_TARGETS.remove(this);
                        int iconId = ApiPortalGlobalEnv.getContext().getApplicationInfo().icon;
                        // A null bitmap falls back to the application icon resource, and 21002 is
                        // reported only when both are missing. A null bitmap with app icon id 0
                        // gives the error; a null bitmap with a nonzero id gives a resource icon.
                        if (iconId == 0 && iconRawBitmap == null) {
                            context.onError(500, "Get desktop widget icon failed", MSIError.createLevel1Error(21002));
                            return;
                        }
                        shortcutInfoBuilder.info.icon = iconRawBitmap != null ?
                                Icon.createWithBitmap(iconRawBitmap) : Icon.createWithResource(ApiPortalGlobalEnv.getContext(), iconId);
                        dispatchShortcutAction(shortcutOperation, shortcutInfoBuilder.info, context, useCustomDialog, params.shortcutType);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        PENDING_ICON_TARGETS.remove(this);
                        // A failed download ends the request with 20003 instead of falling back to
                        // the application icon the way a null bitmap does.
                        context.onError(500, "Failed to load image", MSIError.createLevel2Error(20003));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
        // This must come before the request starts: if the callback fires synchronously, adding
        // afterwards would leave the finished target in the set for good.
        PENDING_ICON_TARGETS.add(iconTarget);
        requestCreator.t(iconTarget);
    }

    /**
     * Every branch answers the caller once: an error, notifyResult, or onSuccess with the
     * existence flag.
     */
    public final void dispatchShortcutAction(final @OperationType int shortcutOperation, @NonNull ShortcutInfoCompat shortcut, @NonNull final MsiContext context, final boolean useCustomDialog, int shortcutType) {
        final Context appContext = ApiPortalGlobalEnv.getContext();
        ShortcutResult shortcutResult;
        boolean isExit;
        // 1: 添加, 256: 删除, 17: 更新, 其余: 查询
        switch (shortcutOperation) {

            //添加快捷方式
            case 1:
                // A repeated add fails with 10005 and never reaches ShortcutUtils.addShortcut.
                if (ShortcutUtils.isShortcutExist(appContext, shortcut, shortcutType)) {
                    context.onError(500, "The shortcut already exists", MSIError.createLevel1Error(10005));
                    return;
                }
                // The reminder dialog appears only when the caller did not ask for its own dialog
                // and an Activity is available. It is shown just before the add call, and the add
                // does not wait for the user.
                if (!useCustomDialog && context.getActivity() != null) {
                    ShortCutMessageDialog.Builder builder = new ShortCutMessageDialog.Builder();
                    builder.context = context.getActivity();
                    builder.title = "已尝试添加到桌面";
                    builder.message = "若添加失败，请前往系统设置，为当前应用打开"+"\"创建桌面快捷方式\""+"权限";
                    builder.rightText = "知道了";
                    builder.listener = new ShortcutDismissListener();
                    // The builder only carries values that the following lines copy onto the
                    // dialog's views.
                    final ShortCutMessageDialog dialog = new ShortCutMessageDialog(builder.context);
                    String title = builder.title;
                    // An empty title or message hides its view instead of leaving a blank row.
                    if (TextUtils.isEmpty(title)) {
                        dialog.titleView.setVisibility(View.GONE);
                    } else {
                        dialog.titleView.setVisibility(View.VISIBLE);
                        dialog.titleView.setText(title);
                    }
                    String message = builder.message;
                    if (TextUtils.isEmpty(message)) {
                        dialog.messageView.setVisibility(View.GONE);
                    } else {
                        dialog.messageView.setVisibility(View.VISIBLE);
                        dialog.messageView.setText(message);
                    }
                    // 不设置左侧按钮文案
                    String leftText = null;
                    // The listener is captured in a final local so the anonymous click handlers
                    // can use it.
                    final ShortCutMessageDialog.OnButtonClickListener listener = builder.listener;
                    if (TextUtils.isEmpty(leftText)) {
                        dialog.leftButton.setVisibility(View.GONE);
                    } else {
                        dialog.leftButton.setVisibility(View.VISIBLE);
                        dialog.leftButton.setText(leftText);
                        dialog.leftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onLeftClickListener(dialog);
                                }
                            }
                        });
                    }
                    // The right button shows the acknowledgement text, and its click goes to
                    // ShortcutDismissListener, which closes the dialog.
                    String rightText = builder.rightText;
                    if (TextUtils.isEmpty(rightText)) {
                        dialog.rightButton.setVisibility(View.GONE);
                    } else {
                        dialog.rightButton.setVisibility(View.VISIBLE);
                        dialog.rightButton.setText(rightText);
                        dialog.rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onRightClickListener(dialog);
                                }
                            }
                        });
                    }
                    // The button row is hidden only when both button texts are empty; here the
                    // right text is set, so the row stays visible.
                    dialog.buttonLayout.setVisibility(TextUtils.isEmpty(leftText) && TextUtils.isEmpty(builder.rightText) ? View.GONE : View.VISIBLE);
                    dialog.show();
                }
                // The add result, success or failure, goes through notifyResult.
                shortcutResult = ShortcutUtils.addShortcut(appContext, shortcut, shortcutType);
                notifyResult(shortcutResult, context);
                return;
            case 256:
                // On a delete, the shortcut info carries null intents because deleteShortcut
                // passes no launch intent.
                shortcutResult = ShortcutUtils.deleteShortcut(appContext, shortcut, shortcutType);
                notifyResult(shortcutResult, context);
                return;
            case 17:
                shortcutResult = ShortcutUtils.updateShortcut(appContext, shortcut, shortcutType);
                notifyResult(shortcutResult, context);
                break;
            // Every other code, including query (16), answers with the existence flag rather than
            // an error, so a missing shortcut reports false.
            default:
                isExit = ShortcutUtils.isShortcutExist(appContext, shortcut, shortcutType);
                context.onSuccess(new QueryShortcutResponse(isExit));
                break;

        }
    }


    @NonNull
    public final Intent buildLaunchIntent(@Nullable final String action, @Nullable final String customSchemeActivity, @NonNull final String protocol) {
        // Starts from an ACTION_VIEW intent limited to this app's package and chooses a shape by
        // action. The two app-id actions target a container activity, either the given one or a
        // fixed default, with appId set to protocol and scene set to 1023. Any other action with a
        // custom activity gets protocol as both the data URI and redirectUrl. Without a custom
        // activity, protocol becomes the data URI, and redirectUrl is added only for scope.scheme.
        Intent launchGuideIntent;
        Context appContext = ApiPortalGlobalEnv.getContext();
        launchGuideIntent = new Intent().setAction(Intent.ACTION_VIEW).setPackage(appContext.getPackageName());
        // For example, action scope.mscAppId with an empty customSchemeActivity and protocol X
        // yields the MSCActivity component with appId=X and scene=1023, and no data URI.
        if (TextUtils.equals(action, "scope.mmpAppId")) {
            launchGuideIntent.setComponent(
                            new ComponentName(appContext, TextUtils.isEmpty(customSchemeActivity) ? "com.meituan.mmp.lib.RouterCenterActivity" : customSchemeActivity))
                    .putExtra("appId", protocol)
                    .putExtra("scene", 1023);
        } else if (TextUtils.equals(action, "scope.mscAppId")) {
            launchGuideIntent.setComponent(
                            new ComponentName(appContext, TextUtils.isEmpty(customSchemeActivity) ? "com.meituan.msc.modules.container.MSCActivity" : customSchemeActivity))
                    .putExtra("appId", protocol)
                    .putExtra("scene", 1023);
        } else {
            if (!TextUtils.isEmpty(customSchemeActivity)) {
                // This branch builds the component from the package name string, while the app-id
                // branches pass the Context; both resolve inside this app's package.
                launchGuideIntent.setComponent(new ComponentName(appContext.getPackageName(), customSchemeActivity));
                launchGuideIntent.setData(Uri.parse(protocol));
                launchGuideIntent.putExtra("redirectUrl", protocol);
            } else {
                // createTargetIntent reaches this branch with a null action, so shortcut targets
                // become a plain VIEW data intent with no redirectUrl.
                launchGuideIntent.setData(Uri.parse(protocol));
                if (TextUtils.equals(action, "scope.scheme")) {
                    launchGuideIntent.putExtra("redirectUrl", protocol);
                }
            }
        }
        return launchGuideIntent;
    }

    @NonNull
    public final ShortcutInfoCompat.Builder buildShortcutInfo(@Nullable Intent launchIntent, @NonNull ShortcutParams params) {
        final Context appContext = ApiPortalGlobalEnv.getContext();
        // Only the first provider registered under widgetProviderId is used. When none is found,
        // the widget class and remote views stay null.
        List<HybridAppWidgetProvider> hybridAppWidgetProviders = ServiceLoader.getServiceInstances(HybridAppWidgetProvider.class, params.widgetProviderId, null);
        HybridAppWidgetProvider hybridAppWidgetProvider = hybridAppWidgetProviders.isEmpty() ? null :hybridAppWidgetProviders.get(0);
        Class widgetProviderClass = hybridAppWidgetProvider == null ? null : hybridAppWidgetProvider.getProviderClass();
        RemoteViews remoteViews = hybridAppWidgetProvider == null ? null : hybridAppWidgetProvider.getRemoteViews();
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder();
        ShortcutInfoCompat shortcutInfo = builder.info;
        shortcutInfo.shortcutId = params.id;
        shortcutInfo.enabled = false;
        shortcutInfo.shortLabel = params.label;
        shortcutInfo.title = params.label;
        shortcutInfo.longLabel = params.label;
        // The same launch intent fills intents, intent and secondaryIntent. A null launchIntent
        // gives a one-element array holding null.
        shortcutInfo.intents = new Intent[]{launchIntent};
        shortcutInfo.intent = launchIntent;
        shortcutInfo.secondaryIntent = launchIntent;
        shortcutInfo.widgetProvider = widgetProviderClass;
        shortcutInfo.remoteViews = remoteViews;
        // The label also serves as widgetId, so two widgets with the same label get the same id.
        shortcutInfo.widgetId = params.label;
        return builder;
    }


    public final void notifyResult(@NonNull ShortcutResult shortcutResult, @NonNull MsiContext context) {
        // Only code 200 counts as success and is answered with an empty string. Any other code
        // becomes a 21002 error carrying the code and message; code 403 with message x gives
        // "operation error:403 msg:x".
        boolean isSuccess = shortcutResult.code == 200;
        if (isSuccess) {
            context.onSuccess("");
        } else {
            context.onError("operation error:" + shortcutResult.code + " msg:" + shortcutResult.message,
                    MSIError.createLevel1Error(21002));
        }
    }

    /**
     * Operation 16 skips the image load, and the default branch of dispatchShortcutAction answers
     * with QueryShortcutResponse.
     */
    @MsiApiMethod(name = "queryShortcut", onUiThread = true, request = ShortcutParams.class, response = QueryShortcutResponse.class)
    public void queryShortcut(final ShortcutParams params, final MsiContext context) throws ApiException {
        validateShortcutParams(params, 16);
        Intent targetIntent = createTargetIntent(params.target, params.shortcutType);
        prepareShortcut(16, params, context, true, targetIntent);
    }

    /**
     * Validation with 17 requires an icon for types 1 and 2, so those updates always go through
     * the image load before ShortcutUtils.updateShortcut.
     */
    @MsiApiMethod(name = "updateShortcut", onUiThread = true, request = ShortcutParams.class)
    public void updateShortcut(final ShortcutParams params, final MsiContext context) throws ApiException {
        validateShortcutParams(params, 17);
        Intent targetIntent = createTargetIntent(params.target, params.shortcutType);
        prepareShortcut(17, params, context, true, targetIntent);

    }

    /**
     * Runs without validation and without a launch intent. prepareShortcut still checks support
     * and dispatches at once, because code 256 bypasses the image load.
     */
    @MsiApiMethod(name = "deleteShortcut", onUiThread = true, request = ShortcutParams.class)
    public void deleteShortcut(final ShortcutParams params, final MsiContext context) throws ApiException {
        prepareShortcut(256, params, context, true, null);
    }

    @Nullable
    public final Intent createTargetIntent(String target, int shortcutType) {
        // Widgets (type 3) get no intent. Every other type turns target into a VIEW intent through
        // buildLaunchIntent, with no action and no custom activity.
        return shortcutType == 3 ? null : buildLaunchIntent(null, null, target);
    }


    /**
     * The annotation is source-only and declares no members, so it marks the int operation
     * parameters without checking their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType{

    }
}
