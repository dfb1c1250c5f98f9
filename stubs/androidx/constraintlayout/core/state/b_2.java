// Stand-in for androidx.constraintlayout.core.state.b_2, an R8-merged helper of the shipped app (mode 3: emits the Yoda requestCode to the passport stream).
package androidx.constraintlayout.core.state;

import rx.Observable;
import rx.Subscriber;

public final class b_2 implements Observable.OnSubscribe {
    public final Object a;
    public final int b;

    public b_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        subscriber.onNext(a);
        subscriber.onCompleted();
    }
}
