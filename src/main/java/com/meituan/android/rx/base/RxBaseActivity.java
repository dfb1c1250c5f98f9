package com.meituan.android.rx.base;

import android.os.Bundle;

import com.sankuai.android.spawn.base.BaseActivity;
import com.trello.rxlifecycle.ActivityEvent;

import rx.subjects.BehaviorSubject;

/**
 * Publishes each lifecycle callback to lifecycleSubject. Being a BehaviorSubject, it hands the
 * latest event to each new subscriber.
 */
public class RxBaseActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public final void onCreate(Bundle bundle) {
        // CREATE, START and RESUME are emitted after super. PAUSE, STOP and DESTROY are emitted
        // before super, so subscribers react while the activity is still in that state.
        super.onCreate(bundle);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public final void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public final void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public final void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }
}
