/*
 * Exposes MRNTextInputView under the name MRNTextInputView while registered as the
 * AndroidTextInput module. It adds three view commands, callable by name or by numeric id; ids are
 * forwarded to the name handler, and anything else goes to the base manager. New views start
 * single-line with a done return key. A custom editor action listener decides whether an action
 * submits, blurs, or is left to TextView, and three props forward to setters on the view.
 */
package com.facebook.react.views.textinput;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = "AndroidTextInput")
public class MRNTextInputViewManager extends ReactTextInputManager {

    private static final String REACT_TEXT_CLASS = "MRNTextInputView";

    private static final String COMMAND_INSERT_ATTRIBUTED_VALUE = "insertAttributedValue";
    private static final String COMMAND_DELETE_TEXT = "deleteText";
    private static final String COMMAND_UPDATE_ATTRIBUTED_VALUE = "updateAttributedValue";

    private static final int COMMAND_ID_INSERT_ATTRIBUTED_VALUE = 101;
    private static final int COMMAND_ID_DELETE_TEXT = 102;
    private static final int COMMAND_ID_UPDATE_ATTRIBUTED_VALUE = 103;

    /**
     * Extends the base command map, or a new map if the base returns null, with the three names
     * mapped to ids 101 to 103.
     */
    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = super.getCommandsMap();
        if (map == null) {
            map = new HashMap<>();
        }

        //暴露MRNT特有方法
        map.put(COMMAND_INSERT_ATTRIBUTED_VALUE, COMMAND_ID_INSERT_ATTRIBUTED_VALUE);
        map.put(COMMAND_DELETE_TEXT, COMMAND_ID_DELETE_TEXT);
        map.put(COMMAND_UPDATE_ATTRIBUTED_VALUE, COMMAND_ID_UPDATE_ATTRIBUTED_VALUE);

        return map;
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, final ReactEditText editText) {
        super.addEventEmitters(reactContext, editText);

        if (editText instanceof MRNTextInputView) {
            final MRNTextInputView v = (MRNTextInputView) editText;
            // Set after super.addEventEmitters, so it takes the place of any editor action
            // listener the base installed.
            v.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    boolean isInputActionNext =
                        actionId == EditorInfo.IME_ACTION_NEXT
                            || actionId == EditorInfo.IME_ACTION_PREVIOUS;
                    // An action is consumed with no submit event only when its id has no bits
                    // inside IME_MASK_ACTION and is not IME_NULL (0), for example 256. Every other
                    // action, including IME_NULL from a hardware enter key, is submitted.
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == 0 &&
                        actionId != EditorInfo.IME_NULL) {
                        return true;
                    }
                    boolean blur = v.getBlurOnSubmit();
                    boolean isMultiline = v.isMultiline();

                    EventDispatcher eventDispatcher = getEventDispatcher(reactContext, v);
                    eventDispatcher.dispatchEvent(
                        new ReactTextInputSubmitEditingEvent(
                            v.getId(), v.getText().toString()));

                    if (blur) {
                        v.clearFocus();
                    }
                    // Returning true consumes the action. False, which hands the action back to
                    // TextView's default handling, happens only when the field is multiline, does
                    // not blur on submit, has line breaks enabled, and the action is neither next
                    // nor previous.
                    return
                        blur ||
                            !(
                                isMultiline &&
                                    !v.disableLineBreakOnFocus &&
                                    !isInputActionNext
                            );
                }
            });
        }
    }

    @Override
    public String getName() {
        return REACT_TEXT_CLASS;
    }

    @Override
    public ReactEditText createViewInstance(ThemedReactContext context) {
        // Every new view starts with requestFocusOptEnable set, the multi-line input type flag
        // cleared and a done return key.
        MRNTextInputView v = new MRNTextInputView(context);

        v.setRequestFocusOptEnable(true);
        v.setInputType(v.getInputType() & (~InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        v.setReturnKeyType("done");

        return v;
    }

    @Override
    public void receiveCommand(@NotNull ReactEditText root, int commandId, @Nullable ReadableArray args) {
        if (root instanceof MRNTextInputView) {
            switch (commandId) {
                case COMMAND_ID_INSERT_ATTRIBUTED_VALUE:
                    receiveCommand(root, COMMAND_INSERT_ATTRIBUTED_VALUE, args);
                    return;

                case COMMAND_ID_DELETE_TEXT:
                    receiveCommand(root, COMMAND_DELETE_TEXT, args);
                    return;

                case COMMAND_ID_UPDATE_ATTRIBUTED_VALUE:
                    receiveCommand(root, COMMAND_UPDATE_ATTRIBUTED_VALUE, args);
                    return;
            }
        }
        super.receiveCommand(root, commandId, args);
    }

    @Override
    public void receiveCommand(@NotNull ReactEditText root, String commandId, @Nullable final ReadableArray args) {
        if (root instanceof MRNTextInputView) {
            MRNTextInputView editText = (MRNTextInputView) root;
            // A name not listed here falls out of the switch to the base manager.
            switch (commandId) {
                case COMMAND_INSERT_ATTRIBUTED_VALUE:
                    // Insert and delete are ignored while the view is disabled, but update is
                    // applied regardless.
                    if (args != null && !args.isNull(0)) {
                        if (!root.isEnabled()) {
                            return;
                        }
                        editText.insertAttributedValue(args.getMap(0));
                    }
                    return;

                case COMMAND_DELETE_TEXT:
                    if (!root.isEnabled()) {
                        return;
                    }
                    // Only a key-down is sent, so the view handles it as a single delete key
                    // press.
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;

                case COMMAND_UPDATE_ATTRIBUTED_VALUE:
                    // A null args array or a null first entry makes the update do nothing; the
                    // first entry must be the segment array.
                    if (args != null && !args.isNull(0)) {
                        editText.setAttributedValue(args.getArray(0));
                    }
                    return;
            }
        }
        super.receiveCommand(root, commandId, args);
    }

    /**
     * Resolves the dispatcher from the view's React tag, which is also the target id of the submit
     * event.
     */
    static EventDispatcher getEventDispatcher(
        ReactContext reactContext,
        ReactEditText editText) {
        return UIManagerHelper.getEventDispatcherForReactTag(reactContext, editText.getId());
    }

    @ReactProp(name = "disableLineBreakOnFocus")
    public void setDisableLineBreakOnFocus(final MRNTextInputView view, final boolean disable) {
        view.setDisableLineBreakOnFocus(disable);
    }

    @ReactProp(name = "focusableInTouchMode")
    public void setFocusableInTouchModeFromJS(final MRNTextInputView view, final boolean focusableInTouchMode) {
        view.setFocusableInTouchModeFromJS(focusableInTouchMode);
    }

    @ReactProp(name = "disableRequestFocusFromNative")
    public void setDisableRequestFocusFromNative(final MRNTextInputView view, final boolean disableRequestFocusFromNative) {
        view.setDisableRequestFocusFromNative(disableRequestFocusFromNative);
    }

}
