// Stands in for libpag's PAGView (its native renderer is not rebuilt): draws nothing of the composition but keeps
// its timeline, so play, stop, repeat and the listeners' start/update/repeat/end/cancel events run as they would.
package org.libpag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a ValueAnimator timeline in place of rendering, and extends plain View, whereas libpag's
 * PAGView extends TextureView.
 */
public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final ArrayList<PAGViewListener> listeners = new ArrayList<>();
    private PAGFile composition;
    private int repeatCount = 1;
    private int scaleMode;
    private ValueAnimator animator;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComposition(PAGFile file) {
        stop();
        composition = file;
    }

    /** 0 plays forever, N plays N times. */
    public void setRepeatCount(int count) {
        repeatCount = Math.max(count, 0);
    }

    public void setScaleMode(int mode) {
        // The mode is stored but nothing reads it, so it changes nothing here, unlike libpag,
        // where it sets how the composition is scaled into the view.
        scaleMode = mode;
    }

    private boolean isPlaying() {
        return animator != null && animator.isRunning();
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public void play() {
        if (composition == null || isPlaying()) {
            return;
        }
        ValueAnimator run = ValueAnimator.ofFloat(0f, 1f);
        // Every composition runs for the same fixed length, unlike libpag, where the play time
        // comes from the loaded file's own duration.
        run.setDuration(PAGFile.DURATION_MS);
        run.setRepeatCount(repeatCount == 0 ? ValueAnimator.INFINITE : repeatCount - 1);
        run.addUpdateListener(a -> {
            for (PAGViewListener l : new ArrayList<>(listeners)) {
                l.onAnimationUpdate(this);
            }
        });
        run.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator a) {
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationStart(PAGView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator a) {
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationRepeat(PAGView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationCancel(PAGView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == a) {
                    animator = null;
                }
                if (!cancelled) {
                    for (PAGViewListener l : new ArrayList<>(listeners)) {
                        l.onAnimationEnd(PAGView.this);
                    }
                }
            }
        });
        animator = run;
        run.start();
    }

    public void stop() {
        ValueAnimator run = animator;
        animator = null;
        if (run != null) {
            run.cancel();
        }
    }

    /** Loads PATH, shows it in VIEW, then tells LISTENER (the file, or null when it could not be read). */
    public static void a(PAGView view, String path, PAGFile.LoadListener listener) {
        PAGFile.b(path, file -> {
            if (view != null) {
                view.setComposition(file);
            }
            if (listener != null) {
                listener.onLoad(file);
            }
        });
    }
}
