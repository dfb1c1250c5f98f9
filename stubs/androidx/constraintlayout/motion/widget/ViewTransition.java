// Stand-in for ConstraintLayout 2.1's ViewTransition (the served ConstraintLayout 1.1.3, whose res aapt
// reads, has no MotionLayout): MotionLayout is not rebuilt, so a view transition has no scene to apply.
package androidx.constraintlayout.motion.widget;

import android.view.View;

public class ViewTransition {
    /** Applies the transition's end state to the views; with no motion scene there is none to apply. */
    public static void a(ViewTransition transition, View[] views) {
    }
}
