// Stand-in for the passport SDK's task that listens to the login page's layout again once its keyboard scroll is done.
package com.meituan.passport.utils;

public class KeyboardObserverTask implements Runnable {
    public final KeyboardObserver observer;

    public KeyboardObserverTask(KeyboardObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (observer.listening && observer.listener != null) {
            observer.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(observer.listener);
        }
    }
}
