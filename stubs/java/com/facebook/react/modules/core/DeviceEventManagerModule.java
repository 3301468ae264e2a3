// Stand-in for React Native's DeviceEventManagerModule: its RCTDeviceEventEmitter records every event sent to JS.
package com.facebook.react.modules.core;

import java.util.ArrayList;
import java.util.List;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public static class RCTDeviceEventEmitter {
        private final List<Event> events = new ArrayList<>();

        /**
         * React Native sends the event to JS; here emit only stores it for getEvents.
         */
        public synchronized void emit(String eventName, Object data) {
            events.add(new Event(eventName, data));
        }

        public synchronized List<Event> getEvents() {
            return new ArrayList<>(events);
        }

        public static final class Event {
            public final String name;
            public final Object data;

            Event(String name, Object data) {
                this.name = name;
                this.data = data;
            }
        }
    }
}
