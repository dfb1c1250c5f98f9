// Stand-in for newer androidx.transition releases' access to Transition.cancel(), which FragmentTransitionSupport's cancel listener calls (protected in the served 1.2.0).
package androidx.transition;

public final class TransitionCancel {
    private TransitionCancel() {
    }

    /** Cancels the running transition; its listeners hear onTransitionCancel. */
    public static void cancel(Transition transition) {
        transition.cancel();
    }
}
