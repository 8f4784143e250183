package com.obdator.lexiu.entity.event;

import org.greenrobot.eventbus.EventBus;

public class BusProvider {

    private BusProvider() {}

    public static EventBus get() {
        return EventBus.getDefault();
    }

    public static void register(Object object) {
        // register runs only when isRegistered returns false for this object.
        if (!get().isRegistered(object))
            get().register(object);
    }

    public static void unregister(Object object) {
        // unregister runs only when isRegistered returns true for this object.
        if (get().isRegistered(object))
            get().unregister(object);
    }
}
