package com.cloud.magicwallpaper.event;

import d.b.a.i.a_2;
import d.b.a.i.c_2;

public class RxBus {

    private final c_2<Object> subject;

    private RxBus() {
        subject = a_2.d().c();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single bus is created
     * lazily and once.
     */
    public static RxBus getInstance() {
        return SingletonHolder.instance;
    }

    public <T> d.b.a.b.c_2<T> observe(Class<T> eventType) {
        return subject.b(eventType);
    }

    public void post(Object event) {
        if(subject.b()) subject.b(event);
    }

    // Holder
    private static class SingletonHolder {

        public static volatile RxBus instance = new RxBus();
    }
}
