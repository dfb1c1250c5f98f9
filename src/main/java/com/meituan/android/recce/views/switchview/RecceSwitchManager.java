/*
 * Connects the RECSwitch component to a native RecceSwitchButton. It creates the view and its
 * shadow node, and applies each incoming prop through a visit callback. When the onValueChange
 * event is registered, it reports toggles back to JS through the view's event dispatcher.
 */
package com.meituan.android.recce.views.switchview;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.ViewRecceEvent;
import com.meituan.android.recce.utils.PixelUtil;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceBaseViewManager;

public class RecceSwitchManager extends AbstractRecceBaseViewManager<RecceSwitchButton, RecceShadowNodeImpl> {

  public static final String RECCE_CLASS = "RECSwitch";
  private static final String TAG = "RecceSwitchManager";

  @Override
  public String getName() {
    return RECCE_CLASS;
  }

    @Override
    public Class getShadowNodeClass() {
        return RecceShadowNodeImpl.class;
    }

    @Override
  public RecceShadowNodeImpl createShadowNodeInstance() {
      return new RecceShadowNodeImpl();
  }

  @Override
  public RecceSwitchButton createViewInstance(RecceContext reactContext) {
        return new RecceSwitchButton(reactContext);
  }

    /**
     * Forwards the Recce post-update hook to the base class's onAfterUpdateTransaction.
     */
    @Override
    public void recceOnAfterUpdateTransaction(RecceSwitchButton view) {
        onAfterUpdateTransaction(view);
    }

    /**
     * visitEnable and visitDisabled both write the same enabled flag, so whichever runs last
     * decides it. disabled=true has the same effect as enable=false.
     */
    @Override
    public void visitEnable(RecceSwitchButton view, boolean enable) {
        view.setEnabled(enable);
    }

    @Override
    public void visitDisabled(RecceSwitchButton view, boolean disabled) {
        view.setEnabled(!disabled);
    }

    @Override
    public void visitValue(RecceSwitchButton view, boolean value) {
        view.setCheckedImmediatelyNoEvent(value);
    }

    @Override
    public void visitTrackColorOn(RecceSwitchButton view, int trackColorOn) {
        view.setBackColorOnRes(trackColorOn);
    }

    @Override
    public void visitTrackColorOff(RecceSwitchButton view, int trackColorOff) {
        view.setBackColorOffRes(trackColorOff);
    }

    @Override
    public void visitThumbColor(RecceSwitchButton view, int thumbColor) {
        view.setThumbColorRes(thumbColor);
    }

    @Override
    public void visitThumbSize(RecceSwitchButton view, float thumbSize) {
        // The dp size is converted to pixels and truncated by the int cast, so a result of 20.6 px
        // becomes 20. The same value is used for both width and height, which keeps the thumb
        // square.
        int width = (int) PixelUtil.dpToPx(thumbSize);
        view.setThumbSize(width, width);
    }

    @Override
    public void updateExtraData(@NonNull RecceSwitchButton root, Object extraData) {
        // do nothing
    }

    @Override
    public void visitCustomEvent(RecceSwitchButton view, String eventName) {
        // Only onValueChange installs a listener, and any other event name is ignored. A second
        // call replaces the earlier listener, because a CompoundButton holds a single
        // OnCheckedChangeListener.
        if (eventName.equals("onValueChange")) {
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 调用JS
                    RecceUIManagerUtils.getRecceEventDispatcher(view)
                            .dispatchEvent(ViewRecceEvent.createCustom(
                                    view.getId(),
                                    "onValueChange",
                                    String.valueOf(isChecked)));
                }
            });
        }

    }
}
