/*
 * Dialog that shows the tip and up to two real-name entries from a DisplayDialog, sized to 83.3%
 * of the display width. The divider and left button are hidden, and the right button only
 * dismisses. functionButtonListener starts as null. The First and Second listeners call it when
 * the matching ActionButton has an action, but the constructor attaches only the right-button
 * listener.
 */
package com.meituan.android.pay.hellodialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.ActionButton;
import com.meituan.android.pay.model.bean.DisplayDialog;
import com.meituan.android.pay.model.bean.RealNameInfo;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.List;

public class RealNameInfoDialog extends Dialog {
    public static final int defaultCode = 0;
    public DisplayDialog displayDialog;
    public OnClickFunctionButtonListener functionButtonListener;

    public interface OnClickFunctionButtonListener {
        void onClickFunctionButton(RealNameInfoDialog realNameInfoDialog);
    }

    public RealNameInfoDialog(@NonNull Context context, @NonNull DisplayDialog displayDialog) {
        super(context, R.style.paycommon__transparent_dialog);
        this.displayDialog = displayDialog;
        this.functionButtonListener = null;
        View inflate = LayoutInflater.from(context).inflate(R.layout.mpay__real_name_dialog, null);
        // The window service is cast and used directly, e.g. a 720px display gives
        // (int)(720*0.833) = 599px. Height -2 is WRAP_CONTENT.
        int width = (int) (((double) ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth()) * 0.833d);
        setContentView(inflate, new ViewGroup.LayoutParams(width, -2));
        DisplayDialog displayDialog2 = this.displayDialog;
        ((TextView) findViewById(R.id.title)).setText(null);
        ((TextView) findViewById(R.id.tip)).setText(displayDialog2.getTip());
        List<RealNameInfo> realNameInfos = displayDialog2.getRealNameInfo();
        // The info block is hidden (8 = GONE) for a null list or one with fewer than two entries,
        // so a single entry shows nothing. With more than two, only the first two are read.
        if (realNameInfos == null || realNameInfos.size() <= 1) {
            findViewById(R.id.real_name_infos).setVisibility(8);
        } else {
            ((TextView) findViewById(R.id.info_name1)).setText(null);
            ((TextView) findViewById(R.id.info_content1)).setText(null);
            // A mark view is made visible (0) only when its entry's mark is non-empty; otherwise
            // it keeps its layout visibility.
            if (!TextUtils.isEmpty(realNameInfos.get(0).getMark())) {
                findViewById(R.id.mark1).setVisibility(0);
                ((TextView) findViewById(R.id.mark1)).setText(realNameInfos.get(0).getMark());
            }
            ((TextView) findViewById(R.id.info_name2)).setText(null);
            ((TextView) findViewById(R.id.info_content2)).setText(null);
            if (!TextUtils.isEmpty(realNameInfos.get(1).getMark())) {
                findViewById(R.id.mark2).setVisibility(0);
                ((TextView) findViewById(R.id.mark2)).setText(realNameInfos.get(1).getMark());
            }
        }
        CollectionUtils.isNotEmpty(null);
        // Hiding the divider and left button leaves the right button as the only action.
        findViewById(R.id.alert_divider).setVisibility(8);
        findViewById(R.id.left_btn).setVisibility(8);
        findViewById(R.id.right_btn).setOnClickListener(new RightButtonClickListener(this));
    }

    /**
     * Calls the function listener only when one is set and the first button's action is non-empty,
     * then always dismisses. dialog and a buttons list with at least one element must be set
     * before a click.
     */
    static final class FirstButtonClickListener implements View.OnClickListener {
        public RealNameInfoDialog dialog;
        public List buttons;

        @Override
        public final void onClick(View view) {
            RealNameInfoDialog realNameInfoDialog = this.dialog;
            if (!(realNameInfoDialog.functionButtonListener == null || TextUtils.isEmpty(((ActionButton) this.buttons.get(0)).getAction()))) {
                realNameInfoDialog.functionButtonListener.onClickFunctionButton(realNameInfoDialog);
            }
            realNameInfoDialog.dismiss();
        }
    }

    /**
     * Same rule as the first listener but reads index 1, so buttons needs at least two elements.
     */
    static final class SecondButtonClickListener implements View.OnClickListener {
        public RealNameInfoDialog dialog;
        public List buttons;

        @Override
        public final void onClick(View view) {
            RealNameInfoDialog realNameInfoDialog = this.dialog;
            if (!(realNameInfoDialog.functionButtonListener == null || TextUtils.isEmpty(((ActionButton) this.buttons.get(1)).getAction()))) {
                realNameInfoDialog.functionButtonListener.onClickFunctionButton(realNameInfoDialog);
            }
            realNameInfoDialog.dismiss();
        }
    }

    /**
     * Dismisses without calling functionButtonListener.
     */
    static final class RightButtonClickListener implements View.OnClickListener {
        public final RealNameInfoDialog dialog;

        public RightButtonClickListener(RealNameInfoDialog realNameInfoDialog) {
            this.dialog = realNameInfoDialog;
        }

        @Override
        public final void onClick(View view) {
            Dialog dialog = this.dialog;
            int i = RealNameInfoDialog.defaultCode;
            dialog.dismiss();
        }
    }
}
