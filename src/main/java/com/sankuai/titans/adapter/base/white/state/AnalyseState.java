/*
 * State 5 reads the stored screenshot and rejects it if it is missing or tiny. It maps the
 * strategy's check area into screenshot coordinates, runs ScreenshotAnalyzer, and then frees the
 * bitmap. It records the counts and the white-screen verdict as tags before moving to CancelState
 * (if canceled) or FinishState.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;

public class AnalyseState extends AbsState {

    public AnalyseState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 5;
    }

    @Override
    @NonNull
    public State getNextState(@NonNull CheckerContext context) {
        // Checked after onState has run, so a cancel set during analysis leads to CancelState.
        return machine.isCanceled() ? new CancelState(machine) : new FinishState(machine);
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);

        Bitmap bitmap = machine.getScreenshot();
        if (bitmap == null) {
            // Cancelling before move makes getNextState pick CancelState.
            machine.setCanceled(null, "no screenshot available");
            machine.move();
            return;
        } else if (bitmap.getWidth() < 5 || bitmap.getHeight() < 5) {
            machine.setCanceled(null, "invalid bitmap");
            machine.move();
            return;
        }

        // Covers a cancel that was requested before this state ran.
        if (machine.isCanceled()) {
            machine.move();
            return;
        }

        Rect checkRect = context.getStrategy().checkRect();

        ScreenshotAnalyzer.Result result;
        // With no strategy rectangle, the whole bitmap is analysed.
        if (checkRect == null) {
            result = ScreenshotAnalyzer.analyse(
                    bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    context.Logger()
            );
        } else {
            Pair<Float, Float> scale = context.getStrategy().getScreenshotScale();
            float realScaleX = scale.first;
            float realScaleY = scale.second;

            // The strategy's rectangle is scaled by the same factors as the screenshot. For
            // example, (0,100,1080,1920) at scale 0.5 gives (0,50,540,960), and the int casts
            // truncate any fractions.
            Rect realCheckRect = new Rect();
            realCheckRect.left = (int) (checkRect.left * realScaleX);
            realCheckRect.right = (int) (checkRect.right * realScaleX);
            realCheckRect.top = (int) (checkRect.top * realScaleY);
            realCheckRect.bottom = (int) (checkRect.bottom * realScaleY);

            result = ScreenshotAnalyzer.analyse(bitmap, realCheckRect, context.Logger());
        }

        // Nothing in this state reads the bitmap after analysis, so its pixel memory is released
        // here.
        bitmap.recycle();

        context.addTag("snapshotScreen", true);
        // A zero total means the analyser could not form any cell, and the result counts as a
        // cancel rather than a verdict.
        if (result.totalCount == 0) {
            context.setCanceled(null, "invalid screenshot");
        } else {
            context.addTag("whiteCount", result.whiteCount);
            context.addTag("totalCount", result.totalCount);
            context.addTag("whiteRatio", result.ratio);

            // The threshold is inclusive. For example, 7 of 9 cells gives about 0.78, which is
            // white against a threshold of 0.7.
            if (result.ratio >= context.getStrategy().whiteScreenRatio()) {
                machine.setIsWhiteScreen(true);
            } else {
                machine.setIsWhiteScreen(false);
            }
        }

        machine.move();
    }
}
