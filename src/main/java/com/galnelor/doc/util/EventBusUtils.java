/*
 * Posts an event on the default EventBus, which reaches every subscriber registered for that event
 * type.
 */
package com.galnelor.doc.util;

import com.galnelor.doc.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends an event to every registered screen.
 */
public class EventBusUtils {

    public static void sendEvent(BaseEvent event) {
        EventBus.getDefault().post(event);
    }
}
