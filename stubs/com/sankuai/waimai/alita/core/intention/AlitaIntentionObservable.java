// Stand-in for the intention engine's observable of one scene: observers hear old and new intention.
package com.sankuai.waimai.alita.core.intention;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlitaIntentionObservable {
    public interface AlitaIntentionObserver {
        void onChange(AlitaIntention oldIntention, AlitaIntention newIntention);
    }

    private final List<AlitaIntentionObserver> observers = new CopyOnWriteArrayList<>();
    private AlitaIntention current;

    public Disposable observe(final AlitaIntentionObserver observer) {
        observers.add(observer);
        return new Disposable() {
            @Override
            public void dispose() {
                observers.remove(observer);
            }
        };
    }

    public void setIntention(AlitaIntention intention) {
        AlitaIntention old = current;
        current = intention;
        for (AlitaIntentionObserver observer : observers) {
            observer.onChange(old, intention);
        }
    }
}
