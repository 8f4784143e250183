package com.obdator.lexiu.entity.event;

import org.a.a.c;

public class BusProvider {

    private BusProvider() {}

    public static c get() {
        return c.a();
    }

    public static void register(Object object) {
        // a runs only when b returns false for this object.
        if (!get().b(object))
            get().a(object);
    }

    public static void unregister(Object object) {
        // c runs only when b returns true for this object.
        if (get().b(object))
            get().c(object);
    }
}
