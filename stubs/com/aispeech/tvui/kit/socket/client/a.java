package com.aispeech.tvui.kit.socket.client;

/**
 * Plain stand-in for a node of the AISpeech TV UI voice bus (see {@link BusClient}): starting it
 * (p) finds no bus server on this machine, so it never joins, its client (k, the field d_4) stays
 * null, and n (joined) is never called by the bus. Members keep the short names the app calls.
 */
public abstract class a {
    protected BusClient d_4;

    /** The client while joined, else null. */
    public BusClient k() {
        return d_4;
    }

    /** The node's client name. */
    public abstract String l();

    /** The bus server's name. */
    public abstract String j();

    /** Left the bus. */
    public void m() {
    }

    /** Joined the bus. */
    public void n() {
    }

    /** Sends a request; without a bus it goes nowhere. */
    public void o(String topic, String... strings) {
    }

    /** Starts the node: looks for the bus server, which is not here. */
    public void p() {
    }

    /** A message for a subscribed topic. */
    public abstract void b(String topic, byte[]... payloads) throws Exception;

    /** A call to this node. */
    public abstract BusClient.i a(String topic, byte[]... payloads) throws Exception;
}
