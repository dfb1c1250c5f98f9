/*
 * Handles the "toast" bridge action. It reads the text and an optional duration, computes the
 * horizontal margin in pixels, and posts a ToastRunnable to the main thread to show the message.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public class ToastBridgeCommand extends NeoBridge {
    @Override
    @NonNull
    public final String getAction() {
        return "toast";
    }

    @Override
    @SuppressLint("WrongConstant")
    public final JsonObject handle(ContainerContext containerContext, JsonObject jsonObject) {
        if (!jsonObject.has("toast_text")) {
            // Without "toast_text" it answers 403 and shows nothing.
            return buildResult(403, "Forbidden", null);
        } else {
            // Defaults to 2000 when "toast_duration" is absent; ToastRunnable only compares this
            // value against 2000.
            int duration = 2000;
            if (jsonObject.has("toast_duration")) {
                duration = jsonObject.get("toast_duration").getAsInt();
            }

            String toastText = jsonObject.get("toast_text").getAsString();

            // Uses 57 dp on each side, converted to pixels for the device's density on the calling
            // thread.
            int hMargin = SnackbarBuilder.dpToPx(containerContext.getContext(), 57f);
            runOnMainThread(new ToastRunnable(containerContext, toastText, duration, hMargin));
            return buildResult(200, "succ", null);
        }
    }

    public static final int REQUEST_CODE = 0;
}
