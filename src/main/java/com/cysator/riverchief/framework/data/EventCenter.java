package com.cysator.riverchief.framework.data;

import java.util.HashMap;

/**
 * Payload posted on the EventBus: an event code, optionally with a map of values.
 */
public class EventCenter {

    private final int eventCode;
    private HashMap<String, Object> data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, HashMap<String, Object> data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }
}
