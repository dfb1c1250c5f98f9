/*
 * Shows a dialog asking the user to turn on storage permission and reports the outcome to a
 * caller's callback. showPermissionDialog adds the dialog under the tag "sharePermission".
 * onViewCreated draws the rounded card and both buttons, and sends their clicks through a wrapper
 * that also logs a click event. Later, onResume checks storage-write permission while
 * pendingPermissionCheck is set, then calls open or close, dismisses the dialog and clears the
 * flag.
 */
package com.sankuai.android.share.common;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.common.util.ShapeBuilder;
import com.sankuai.android.share.util.StatisticsBuilder;
import com.sankuai.common.utils.ColorUtils;

import java.util.HashMap;
import java.util.Map;

public class PermissionDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Receives the permission result in onResume; while it is null, onResume does nothing.
     */
    public PermissonSwitchCallBack callBack;
    // 点击开启后置为 true，回到页面时再检查存储权限
    public boolean pendingPermissionCheck;

    public static void showPermissionDialog(FragmentManager fragmentManager, PermissonSwitchCallBack callBack) {
        if (fragmentManager == null) {
            return;
        }
        final String tag = "sharePermission";
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A DialogFragment already registered under the tag is reused as is, so the callback
        // passed here is not attached to it.
        if (!(fragment instanceof DialogFragment)) {
            fragment = new PermissionDialogFragment();
            ((PermissionDialogFragment) fragment).callBack = callBack;
        }
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so only the rounded white card drawn in onViewCreated
        // shows.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.share_permission_dialog, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs only while pendingPermissionCheck is set, so a plain resume, such as the first one
        // after the dialog appears, does nothing.
        if (callBack != null && pendingPermissionCheck) {
            int permissionGuard = Privacy.createPermissionGuard().checkPermission(getActivity(), "Storage.write", "pt-7abfd4f3cb8dd167");
            // A positive result from the guard counts as granted and triggers open; zero or a
            // negative result triggers close.
            if (permissionGuard > 0) {
                callBack.open();
            } else {
                callBack.close();
            }
            // The dialog dismisses itself by looking up its own tag, then clears the flag so a
            // later resume does not report again.
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            if (fragmentManager != null) {
                String tag = "sharePermission";
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment instanceof DialogFragment && fragment.isAdded()) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
            pendingPermissionCheck = false;
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View notOpenView = view.findViewById(R.id.notOpenView);
        View openView = view.findViewById(R.id.openView);

        // The root view gets a white fill with 12dp corners, notOpenView a faint translucent fill,
        // and openView a left-to-right yellow gradient, both buttons with 22.5dp corners.
        ShapeBuilder contentShapeBuilder = new ShapeBuilder();
        contentShapeBuilder.drawable.setColor(Color.WHITE);
        contentShapeBuilder.drawable.setCornerRadius(ImageUtil.dpToPx(getActivity(), 12.0f));
        contentShapeBuilder.applyTo(view);

        ShapeBuilder notOpenShapeBuilder = new ShapeBuilder();
        notOpenShapeBuilder.drawable.setColor(ColorUtils.parseColorOrDefault("#0A000000", Color.WHITE));
        notOpenShapeBuilder.drawable.setCornerRadius(ImageUtil.dpToPx(getActivity(), 22.5f));
        notOpenShapeBuilder.applyTo(notOpenView);

        ShapeBuilder openShapeBuilder = new ShapeBuilder();
        int startColor = ColorUtils.parseColorOrDefault("#FFE74D", Color.YELLOW);
        int endColor = ColorUtils.parseColorOrDefault("#FFD70F", Color.YELLOW);
        openShapeBuilder.drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        openShapeBuilder.drawable.setColors(new int[]{startColor, endColor});
        openShapeBuilder.drawable.setCornerRadius(ImageUtil.dpToPx(getActivity(), 22.5f));
        openShapeBuilder.applyTo(openView);
        // Each button's listener gets this fragment and a mode, 0 for notOpenView and 1 for
        // openView, and is wrapped so the click is also logged.
        notOpenView.setOnClickListener(new OnClickListenerWrapper(new PermissionButtonListener(this, 0)));
        openView.setOnClickListener(new OnClickListenerWrapper(new PermissionButtonListener(this, 1)));
        if (Statistics.isInitialized()) {
            StatisticsBuilder.EventInfoBuilder eventInfoBuilder = StatisticsBuilder.createModelViewEvent("b_group_qtfcjs75_mv", null);
            eventInfoBuilder.category = null;
            eventInfoBuilder.val_cid = "c_sxr976a";
            eventInfoBuilder.report();
        }
    }

    public static class OnClickListenerWrapper implements View.OnClickListener {
        public final View.OnClickListener delegate;

        public OnClickListenerWrapper(View.OnClickListener listener) {
            delegate = listener;
        }

        @Override
        public final void onClick(View v) {
            // The delegate runs before logging, so a null delegate still logs, and a view that is
            // not a TextView runs the delegate without logging.
            if (delegate != null) {
                delegate.onClick(v);
            }
            if (v instanceof TextView && Statistics.isInitialized()) {
                HashMap<String, Object> val_lab = new HashMap<>();
                val_lab.put("button_name", ((TextView) v).getText());
                StatisticsBuilder.EventInfoBuilder eventInfoBuilder = StatisticsBuilder.createClickEvent("b_group_qtfcjs75_mc", val_lab);
                eventInfoBuilder.category = null;
                eventInfoBuilder.val_cid = "c_sxr976a";
                eventInfoBuilder.report();
            }
        }
    }

    /**
     * onResume calls open when storage-write permission is found granted after the user returns,
     * and close otherwise.
     */
    public interface PermissonSwitchCallBack {

        void open();

        void close();
    }
}
