/*
 * Process-wide event bus: publishers hand any object to post, and subscribers get a stream
 * filtered to one event class from observe. Events posted while nobody is subscribed are dropped,
 * not buffered.
 */
package com.cloud.magicwallpaper.event;

import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

public class RxBus {

    private final Subject<Object> subject;

    private RxBus() {
        // Serialized so that post may be called from several threads without breaking the
        // subject's one-call-at-a-time contract.
        subject = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        return SingletonHolder.instance;
    }

    public <T> io.reactivex.rxjava3.core.Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    public void post(Object event) {
        if(subject.hasObservers()) subject.onNext(event);
    }

    // Holder
    private static class SingletonHolder {

        public static volatile RxBus instance = new RxBus();
    }
}
