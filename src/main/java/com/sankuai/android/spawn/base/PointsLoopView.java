/*
 * TextView that animates a loading label, adding one, two, then three dots and then showing the
 * bare label, one step every 600 ms on a Handler. start captures the current text as the base and
 * schedules the first step. stop cancels pending steps, restores the base text and resets the
 * cycle. The stopped flag guards start, so repeated start calls do not post extra callbacks.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class PointsLoopView extends TextView {
    public static final int INITIAL_DOT_COUNT = 0;
    public String baseText;
    public Runnable dotRunnable;
    public int dotIndex = 0;
    public Handler handler;
    public boolean stopped = true;

    public PointsLoopView(Context context) {
        super(context);
        init();
    }

    public PointsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        baseText = getText().toString();
        setWidth(getWidth() + 150);
        handler = new Handler();
        // Cycles the trailing dots every 600 ms while running
        dotRunnable = new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    // Four-step cycle: indices 0, 1 and 2 show one to three dots, 3 shows the bare
                    // text, then the index wraps to 0.
                    dotIndex %= 4;
                    switch (dotIndex) {
                        case 0:
                            setText(baseText + ".");
                            break;
                        case 1:
                            setText(baseText + "..");
                            break;
                        case 2:
                            setText(baseText + "...");
                            break;
                        default:
                            setText(baseText);
                            break;
                    }
                    dotIndex++;
                    if (handler != null) {
                        handler.postDelayed(dotRunnable, 600);
                    }
                }
            }
        };
    }

    public final void start() {
        if (stopped) {
            stopped = false;
            if (handler != null) {
                baseText = getText().toString();
                handler.postDelayed(dotRunnable, 600);
            }
        }
    }

    public final void stop() {
        if (handler != null) {
            handler.removeCallbacks(dotRunnable);
        }
        // Text is restored only if an animation was running, so stopping an idle view keeps any
        // text set since.
        if (!stopped) {
            setText(baseText);
        }
        stopped = true;
        dotIndex = 0;
    }
}
