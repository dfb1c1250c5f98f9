/*
 * Does nothing on every animation callback, and all three are final, so subclasses cannot override
 * any of them.
 */
package com.sankuai.eh.component.service.utils;

import android.view.animation.Animation;

class EmptyAnimationListener implements Animation.AnimationListener {

	@Override
	public final void onAnimationEnd(Animation animation) { /* must override */ }

	@Override
	public final void onAnimationRepeat(Animation animation) { /* must override */ }

	@Override
	public final void onAnimationStart(Animation animation) { /* must override */ }
}
