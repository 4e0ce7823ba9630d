package com.cmcc.aoe.init;

/**
 * Registration of the running push service, which can reset its message sending, gateway
 * connection or whole state.
 */
public class AoeInitializer {
    private static AoeServiceCallback service;

    public interface AoeServiceCallback {
        void resetMessageSend();

        void resetGwConnection();

        void resetService();
    }

    public static void register(AoeServiceCallback callback) {
        // Replaces any earlier registration; only the last one is kept.
        service = callback;
    }
}
