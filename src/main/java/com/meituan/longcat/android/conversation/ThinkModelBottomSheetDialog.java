/*
 * Bottom sheet that lets the user pick one of three thinking modes (0 auto, 1 flash, 2 deep) and
 * marks the current one with a check image. onCreateView binds the three rows, their check marks
 * and the close button. onViewCreated then reads the mode stored under "thinkingMode", defaulting
 * to auto, applies it through selectMode, and gives the rows and close button a
 * ThinkModelClickListener with indices 0 to 3. onStart makes the sheet fill the window, draw under
 * the system bars, and open fully expanded without dragging.
 */
package com.meituan.longcat.android.conversation;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.utils.CIPStorageUtil;

public class ThinkModelBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Used when no thinking mode has been stored yet.
     */
    public static final int MODE_AUTO = 0;

    /**
     * Notified from selectMode. It is null when the no-argument constructor is used, and then a
     * selection only updates the check marks.
     */
    public ThinkModelChangedListener changedListener;

    public ConstraintLayout autoContainer;
    public ConstraintLayout flashContainer;
    public ConstraintLayout deepContainer;

    public ImageView autoChecked;
    public ImageView flashChecked;
    public ImageView deepChecked;

    public ImageView closeButton;

    public ThinkModelBottomSheetDialog() {
    }

    public ThinkModelBottomSheetDialog(ThinkModelChangedListener listener) {
        this.changedListener = listener;
    }

    /**
     * The listener is told before any view changes, so it also fires when the dialog opens with
     * the stored mode. The check-mark fields are set only by onCreateView, so calling this earlier
     * throws NullPointerException. A mode outside 0 to 2 still reaches the listener but leaves all
     * three check marks as they were.
     */
    public final void selectMode(int mode) {
        if (changedListener != null) {
            changedListener.onChange(mode);
        }
        switch (mode) {
            case 0:
                autoChecked.setVisibility(View.VISIBLE);
                flashChecked.setVisibility(View.GONE);
                deepChecked.setVisibility(View.GONE);
                break;
            case 1:
                autoChecked.setVisibility(View.GONE);
                flashChecked.setVisibility(View.VISIBLE);
                deepChecked.setVisibility(View.GONE);
                break;
            case 2:
                autoChecked.setVisibility(View.GONE);
                flashChecked.setVisibility(View.GONE);
                deepChecked.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_think_model_dialog, container, false);

        autoContainer = root.findViewById(R.id.think_auto_container);
        flashContainer = root.findViewById(R.id.think_flash_container);
        deepContainer = root.findViewById(R.id.think_deep_container);

        autoChecked = root.findViewById(R.id.img_auto_checked);
        flashChecked = root.findViewById(R.id.img_flash_checked);
        deepChecked = root.findViewById(R.id.img_deep_checked);

        closeButton = root.findViewById(R.id.img_close);

        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (getDialog() != null) {
            final Window window = getDialog().getWindow();
            if (window != null) {
                // Keeps the keyboard hidden on open and lets the window resize if the keyboard
                // appears.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // With decor fitting turned off and a transparent status bar, the window draws
                // behind the system bars instead of being inset.
                WindowCompat.setDecorFitsSystemWindows(window, false);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            if (getDialog() instanceof BottomSheetDialog) {
                final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                final View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // Skipping the collapsed state and disabling drag keeps the sheet either fully
                    // expanded or dismissed, never half open.
                    final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setDraggable(false);
                }
            }
        }
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int activeMode = CIPStorageUtil.getInstance().getInt("thinkingMode", MODE_AUTO);

        selectMode(activeMode);

        autoContainer.setOnClickListener(new ThinkModelClickListener(this, 0));
        flashContainer.setOnClickListener(new ThinkModelClickListener(this, 1));
        deepContainer.setOnClickListener(new ThinkModelClickListener(this, 2));

        closeButton.setOnClickListener(new ThinkModelClickListener(this, 3));
    }

    @Override
    public final int getTheme() {
        // Supplies the style that BottomSheetDialogFragment uses when it builds the dialog.
        return R.style.RoundedBottomSheetDialogTheme;
    }

    public interface ThinkModelChangedListener {
        void onChange(int mode);
    }
}
