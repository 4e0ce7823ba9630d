package com.calnenix.mobile.analytics;

import java.util.Observable;

/**
 * Provides a way for debugging information to be passed out of the SDK. To take advantage of this the
 * developer can create an observer and register to be notified of events when then occur. All debugging
 * events are disabled by default and must be enabled through the debug config setting.
 */
public class WTDebugHook extends Observable {

    /**
     * Defines the type of the event which can be received by an observer
     */
    public enum WTDebugEventType {
        /**
         * Each constant names the SDK operation that raised the debug event.
         */
        APPEND_SESSION_INFO,
        INITIALIZE,
        INITIATE_EVENT_SEND,
        LOAD_CONFIG,
        PROCESS_EVENT,
        REFERRER_CHECK,
        SET_CONFIG_SETTING,
        SET_RCS_METADATA,
        SET_SESSION_INFO,
        GET_CONFIG_VALUE,
        HTTP_POST,
        TOGGLE_EVENT_SEND
    }

    /**
     * Describes a debugging event with the type of event that occurred and some associated data
     */
    public static class WTDebugEvent {
        private final WTDebugEventType type;
        private final Object data;

        public WTDebugEvent(WTDebugEventType type, Object data) {
            this.type = type;
            this.data = data;
        }

        /**
         * @return the type of event for this debugging message.
         */
        public WTDebugEventType getType() {
            return type;
        }

        /**
         * @return the Object contain debugging information relating to this event
         */
        public Object getData() {
            return data;
        }
    }

    /**
     * Use static holder pattern to provide singleton access to the class and maintain thread safety
     */
    private static class SingletonHolder {
        private final static WTDebugHook instance = new WTDebugHook();
    }

    public static WTDebugHook getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only debug events if the globally set config value has been marked as true
     */
    public void notifyDebugEvent(WTDebugEventType type, Object data) {
        // The DEBUG setting is read on every call, so toggling it takes effect without
        // re-registering observers.
        if ((boolean)WTCoreConfigSetting.DEBUG.getParsedValue()) {
            // Observable only notifies after setChanged; clearing afterwards keeps the next call
            // independent.
            setChanged();
            notifyObservers(new WTDebugEvent(type, data));
            clearChanged();
        }
    }
}
