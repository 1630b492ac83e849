/*
 * Resolves a host name for OkHttp with the system resolver on a thread of its own and waits at
 * most timeoutMs for the answer. A timeout, an interrupt or a resolver failure all end as one
 * UnknownHostException, with the original exception as its cause.
 */
package com.pelmezo.ktv;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

/** The system's lookup, given up after timeoutMs. */
public class TimeoutDns implements Dns {
    private final long timeoutMs;

    public TimeoutDns(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        FutureTask<List<InetAddress>> task = new FutureTask<>(new Callable<List<InetAddress>>() {
            @Override
            public List<InetAddress> call() throws UnknownHostException {
                return Dns.SYSTEM.lookup(hostname);
            }
        });
        // A separate thread lets the caller stop waiting at the deadline, since the system lookup
        // itself blocks.
        new Thread(task, "dns-" + hostname).start();
        try {
            return task.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // cancel(true) interrupts the lookup thread if it is still running; a task that
            // already failed is left as it is.
            task.cancel(true);
            UnknownHostException failure = new UnknownHostException("lookup of " + hostname + " failed");
            failure.initCause(e);
            throw failure;
        }
    }
}
