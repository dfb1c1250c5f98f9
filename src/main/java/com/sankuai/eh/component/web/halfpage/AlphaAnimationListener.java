/*
 * Runs when the half page's animation ends and sets up how the page can be dismissed. If the web
 * fragment is already being removed, it finishes the activity instead. Otherwise it either adds a
 * close button just above the web content or makes taps on the fill area hide the page. The page
 * field has no constructor and must be assigned before the animation ends.
 */
package com.sankuai.eh.component.web.halfpage;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sankuai.eh.component.service.utils.DeviceUtils;
import com.sankuai.eh.component.web.R;

class AlphaAnimationListener implements Animation.AnimationListener {
    public EHHalfPage page;

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Checked first so a page that is being torn down closes its activity rather than getting
        // new dismiss controls.
        if (this.page.webFragment.isRemoving() && this.page.activity != null) {
            this.page.activity.finish();
            return;
        }
        if (this.page.config != null && this.page.config.showCloseButton != 0) {
            this.page.closeButton = new Button(this.page.activity);
            this.page.closeButton.setBackgroundResource(R.drawable.close);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(30.0f), DeviceUtils.dpToPx(30.0f));
            // Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT, which pins the button to the right
            // edge.
            layoutParams.addRule(11);
            int[] iArr = new int[2];
            this.page.contentView.getLocationOnScreen(iArr);
            int statusBarHeight = DeviceUtils.getStatusBarHeight();
            // The top margin is the content's top on screen minus 42dp minus the status bar, which
            // places the 30dp button 12dp above the content. For example, at density 3 with the
            // content top at 1000px and a 72px status bar, the margin is 1000-126-72 = 802px.
            layoutParams.setMargins(0, (iArr[1] - DeviceUtils.dpToPx(42.0f)) - statusBarHeight, DeviceUtils.dpToPx(16.0f), 0);
            this.page.closeButton.setLayoutParams(layoutParams);
            ((RelativeLayout) this.page.container.findViewById(R.id.eh_component_half_page_fill)).addView(this.page.closeButton);
            this.page.closeButton.setOnClickListener(new HalfPageClickListener(this.page, 1));
            // Any nonzero value other than 1 adds the button but keeps it hidden.
            this.page.closeButton.setVisibility(this.page.config.showCloseButton == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            // With no close button, tapping the dimmed fill area outside the content hides the
            // page.
            this.page.fillView.setOnClickListener(new HalfPageClickListener(this.page, 0));
        }
        // The button is forced visible only for value 1 and a clamped height of at most 95
        // percent.
        if (this.page.config.showCloseButton == 1 && this.page.config.getHeightPercentage() <= 95) {
            this.page.closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
