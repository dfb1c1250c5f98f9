// Stand-in for yoda's face-verification start page (agreement and start button): the verification it starts checks no face here.
package com.meituan.android.yoda.fragment.face;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.monitor.report.IYodaRaptor;
import com.meituan.android.yoda.monitor.report.YodaRaptor;

public class FaceDetectionSubFragment1 extends Fragment {
    public static int sFlag;

    public BaseFragment hostFragment;
    public String requestCode;
    public Button startButton;
    public View bubbleTipView;
    public View uncheckedTipView;
    /** Whether the start button's look follows the agreement checkbox. */
    public boolean dynamicButtonStyle;

    /** The start button looks enabled only when the agreement is ticked. */
    public void updateButtonStyle(Button button, boolean enabled) {
        if (button != null) {
            button.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public IYodaRaptor getReporter() {
        return new YodaRaptor(requestCode);
    }
}
