/*
 * Holds a constant defaultValue of zero and two inner, non-static Runnable classes, one for a
 * child fling and one for a parent fling. Each run method reads the constant inside a try block
 * and returns from its catch clause on any Exception. Creating either runnable needs an enclosing
 * helper instance.
 */
package com.meituan.android.pt.mtsuggestion.nestedscroll;

import java.util.WeakHashMap;

public final class SuggestionNestedScrollHelper {
    public static final int defaultValue = 0;

    static {
        new WeakHashMap<>();
    }

    public class ChildFlingRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                int value = SuggestionNestedScrollHelper.defaultValue;
                throw null;
            } catch (Exception e) {
                return;
            }
        }
    }

    public class ParentFlingRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                int value = SuggestionNestedScrollHelper.defaultValue;
                throw null;
            } catch (Exception e) {
                return;
            }
        }
    }
}
