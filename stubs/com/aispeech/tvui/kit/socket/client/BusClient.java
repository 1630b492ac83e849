package com.aispeech.tvui.kit.socket.client;

/**
 * Plain stand-in for the client of the AISpeech TV UI voice bus, the message bus of an outside
 * voice-assistant app that is not on this machine. Members keep the short names the app calls.
 * No node ever joins a bus here (see {@link a}), so no client is handed out and these calls are
 * never reached with a live bus.
 */
public class BusClient {
    /** The default bus server's name. */
    public static String d_4 = "tvui.bus";

    /** Subscribe to a topic. */
    public void y(String topic) {
    }

    /** Unsubscribe from a topic. */
    public void z(String topic) {
    }

    /** Publish a message. */
    public void r(String message) {
    }

    public void s(String topic, String... strings) {
    }

    public void t(String topic, byte[]... payloads) {
    }

    /** A call's result. */
    public static class i {
    }
}
