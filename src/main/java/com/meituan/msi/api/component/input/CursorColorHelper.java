/*
 * Recolors an EditText's text cursor and its selection handles. On API 29 and later it uses the
 * public drawable getters and setters, tinting mutated drawables with SRC_IN. On API 27 and
 * earlier it reads drawable resource ids from TextView's private fields, loads and tints those
 * drawables, and writes them into private fields of the widget's internal editor object, whose
 * class findEditorClass locates. Neither method changes anything on API 28, and handle recoloring
 * is also skipped on Xiaomi devices when a grayscale switch is on.
 */
package com.meituan.msi.api.component.input;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meituan.msi.util.MsiGrayscaleConfig;
import com.meituan.msi.util.SystemInfoUtils;

import java.lang.reflect.Field;

class CursorColorHelper {
    /**
     * Editor field names, index-aligned with handleResFieldNames: left, right, then center.
     */
    public static final String[] handleFieldNames = {"mSelectHandleLeft", "mSelectHandleRight", "mSelectHandleCenter"};
    public static final String[] handleResFieldNames = {"mTextSelectHandleLeftRes", "mTextSelectHandleRightRes", "mTextSelectHandleRes"};
    public final EditText editText;

    public CursorColorHelper(@NonNull EditText editText) {
        this.editText = editText;
    }

    /**
     * Walks up the superclass chain until android.widget.Editor is found. For a null editor or no
     * match it falls back to Object.class, so the later getDeclaredField throws
     * NoSuchFieldException, which the callers ignore.
     */
    public final Class<?> findEditorClass(Object editor) {
        Class<?> cls = editor == null ? null : editor.getClass();
        while (cls != null && !"android.widget.Editor".equals(cls.getName())) {
            cls = cls.getSuperclass();
        }
        return cls == null ? Object.class : cls;
    }

    /**
     * color is unboxed, so a non-null value is required.
     */
    public final void setCursorColor(@Nullable Integer color) {
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable textCursorDrawable = this.editText.getTextCursorDrawable();
            if (textCursorDrawable != null) {
                // mutate gives the drawable its own state, so the tint does not spread to other
                // users of the same drawable resource.
                Drawable cursorDrawable = textCursorDrawable.mutate();
                cursorDrawable.setColorFilter(new BlendModeColorFilter(color.intValue(), BlendMode.SRC_IN));
                cursorDrawable.setTint(color.intValue());
                this.editText.setTextCursorDrawable(cursorDrawable);
            }
        } else if (Build.VERSION.SDK_INT != 28) {
            // Before API 29 the cursor drawable is only reachable through reflection
            try {
                Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorResField.setAccessible(true);
                int cursorRes = cursorResField.getInt(this.editText);
                // A zero id means there is no cursor drawable resource, and nothing is changed.
                if (cursorRes != 0) {
                    Drawable drawable = ContextCompat.getDrawable(this.editText.getContext(), cursorRes);
                    if (drawable != null) {
                        Drawable cursorDrawable = drawable.mutate();
                        cursorDrawable.setColorFilter(color.intValue(), PorterDuff.Mode.SRC_IN);
                        cursorDrawable.setTint(color.intValue());
                        // The editor's field takes a two-element array; both slots get the same
                        // tinted drawable.
                        Drawable[] cursorDrawables = {cursorDrawable, cursorDrawable};
                        Field editorField = TextView.class.getDeclaredField("mEditor");
                        editorField.setAccessible(true);
                        Object editor = editorField.get(this.editText);
                        Field cursorDrawableField = findEditorClass(editor).getDeclaredField("mCursorDrawable");
                        cursorDrawableField.setAccessible(true);
                        cursorDrawableField.set(editor, cursorDrawables);
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
    }

    public final void setSelectionHandleColor(@Nullable Integer color) {
        float density = SystemInfoUtils.displayDensity;
        // Skips everything on Xiaomi devices when the grayscale switch with this key is on;
        // elsewhere, or with the switch off, the color is applied.
        if (!Build.MANUFACTURER.toLowerCase().equals("xiaomi") || !MsiGrayscaleConfig.isGrayscaleEnabled("1222400_85248369_setSelectionHandleColor", null)) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 29) {
                // Each handle is mutated separately, while all three share one
                // BlendModeColorFilter instance.
                Drawable centerHandle = this.editText.getTextSelectHandle().mutate();
                Drawable leftHandle = this.editText.getTextSelectHandleLeft().mutate();
                Drawable rightHandle = this.editText.getTextSelectHandleRight().mutate();
                BlendModeColorFilter blendModeColorFilter = new BlendModeColorFilter(color, BlendMode.SRC_IN);
                centerHandle.setColorFilter(blendModeColorFilter);
                leftHandle.setColorFilter(blendModeColorFilter);
                rightHandle.setColorFilter(blendModeColorFilter);
                centerHandle.setTint(color.intValue());
                leftHandle.setTint(color.intValue());
                rightHandle.setTint(color.intValue());
                this.editText.setTextSelectHandle(centerHandle);
                this.editText.setTextSelectHandleLeft(leftHandle);
                this.editText.setTextSelectHandleRight(rightHandle);
            } else if (sdkInt != 28) {
                // Before API 29 the handle drawables are only reachable through reflection
                for (int index = 0; index < 3; index++) {
                    try {
                        Field handleResField = TextView.class.getDeclaredField(handleResFieldNames[index]);
                        handleResField.setAccessible(true);
                        int handleRes = handleResField.getInt(this.editText);
                        if (handleRes == 0) {
                            // A zero resource id ends the whole method, so later handles are left
                            // untouched; e.g. a zero right handle id also skips the center handle.
                            return;
                        }
                        Drawable handleDrawable = ContextCompat.getDrawable(this.editText.getContext(), handleRes).mutate();
                        handleDrawable.setColorFilter(color.intValue(), PorterDuff.Mode.SRC_IN);
                        Field editorField = TextView.class.getDeclaredField("mEditor");
                        editorField.setAccessible(true);
                        Object editor = editorField.get(this.editText);
                        // The editor is looked up again for each handle; a failure for one handle
                        // is swallowed and the loop moves on to the next.
                        Field handleField = findEditorClass(editor).getDeclaredField(handleFieldNames[index]);
                        handleField.setAccessible(true);
                        handleField.set(editor, handleDrawable);
                    } catch (NoSuchFieldException | IllegalAccessException ignored) {
                    }
                }
            }
        }
    }
}
