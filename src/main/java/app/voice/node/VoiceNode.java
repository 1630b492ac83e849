package app.voice.node;

import com.aispeech.tvui.kit.socket.client.BusClient;
import com.aispeech.tvui.kit.socket.client.a;

import com.pelmezo.android.stb.util.log.Logger;
import app.voice.node.listener.CommandListener;
import app.voice.node.listener.MessageListener;
import app.voice.node.listener.NativeListener;
import app.voice.node.listener.ReadyListener;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VoiceNode {
    private static final String LOG_TAG = "a";

    private BusNode busNode;
    private String nodeName;

    private ArrayList<String> nativeApis = null;
    private ArrayList<String> commands = null;
    private ArrayList<String> messages = null;

    private NativeListener nativeListener;
    private CommandListener commandListener;
    private MessageListener messageListener;
    private ReadyListener readyListener;

    private boolean connected = false;
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1); // 定时线程池

    // The server name argument is not used; the default bus server is always taken.
    public VoiceNode(String path, String serverName) {
        this(path, BusClient.d_4, null);
    }

    public VoiceNode(String path, String serverName, ReadyListener readyListener) {
        nodeName = path;
        this.readyListener = readyListener;
        busNode = new BusNode(path, serverName);
        busNode.p();
    }

    /**
     * The list and listener are cleared even without a client, so BusNode.n will not subscribe
     * these commands again.
     */
    public void unsubscribeCommands() {
        BusClient ch = busNode.k();
        if (commands != null && ch != null) {
            for (String path : commands) {
                ch.z("command://" + path);
            }
        }
        commands = null;
        commandListener = null;
    }

    /**
     * Message topics are unsubscribed exactly as stored, with no prefix, and clearing the list
     * keeps BusNode.n from subscribing them again.
     */
    public void unsubscribeMessages() {
        BusClient ch = busNode.k();
        if (messages != null && ch != null) {
            for (String path : messages) {
                ch.z(path);
            }
        }
        messages = null;
        messageListener = null;
    }

    public void publish(String message) {
        if (busNode != null && busNode.k() != null) {
            busNode.k().r(message);
        } else {
            Logger.error(LOG_TAG, "Publish failed due to null busclient");
        }
    }

    public void publishStrings(String topic, String... strings) {
        if (busNode != null && busNode.k() != null) {
            busNode.k().s(topic, strings);
        } else {
            Logger.error(LOG_TAG, "Publish failed due to null busclient");
        }
    }

    public void publishBytes(String topic, byte[]... bytess) {
        if (busNode != null && busNode.k() != null) {
            busNode.k().t(topic, bytess);
        } else {
            Logger.error(LOG_TAG, "Publish failed due to null busclient");
        }
    }

    public void sendRequest(String topic, String... strings) {
        busNode.o(topic, strings);
    }

    public void feedText(String text) {
        if (busNode != null && busNode.k() != null) {
            busNode.k().s("input.text", text);
        } else {
            Logger.error(LOG_TAG, "feedText failed due to null busclient");
        }
    }

    /**
     * With a client, the old topics are unsubscribed first, but only when both the old list and
     * listener are set; without one, the list is only stored for BusNode.n. The caller's list is
     * kept, not copied, so later changes to it change what is resubscribed.
     */
    public void subscribeCommands(ArrayList<String> commands, CommandListener commandListener) {
        BusClient ch = busNode.k();
        if (ch != null) {
            if (this.commandListener != null && this.commands != null) {
                // unsubscibe
                for (String cmd : this.commands) {
                    ch.z("command://" + cmd);
                }
            }
            // subscribe
            for (String cmd : commands) {
                ch.y("command://" + cmd);
            }
        } else {
            Logger.warn(LOG_TAG, "will auto subscribe commands at onJoin.");
        }
        this.commands = commands;
        this.commandListener = commandListener;
    }

    /**
     * Example: subscribed to [a, b], then called with [b, c] while a client exists, a and b are
     * unsubscribed, then b and c subscribed.
     */
    public void subscribeMessages(ArrayList<String> messages, MessageListener messageListener) {
        BusClient ch = busNode.k();
        if (ch != null) {
            if (this.messageListener != null && this.messages != null) {
                // unsubscribe
                for (String msg : this.messages) {
                    ch.z(msg);
                }
            }
            // subscribe
            for (String msg : messages) {
                ch.y(msg);
            }
        } else {
            Logger.warn(LOG_TAG, "will auto subscribe messages at onJoin.");
        }
        this.messages = messages;
        this.messageListener = messageListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public String toString() {
        // busNode.l() builds a new random name each time, so the first line differs on every call.
        return new StringBuilder().append(busNode.l()).append("\n")
                .append(nativeApis != null ? nativeApis.toString() : "Null NativeApi").append("\n")
                .append(commands != null ? commands.toString() : "Null Command").append("\n")
                .append(messages != null ? messages.toString() : "Null Message").append("\n")
                .toString();
    }

    /**
     * Overrides methods of a to supply the client and server names, subscribe the stored topics
     * and dispatch payloads, reading the enclosing node's lists and listeners directly.
     */
    private class BusNode extends a {
        private String clientName, serverName;

        public BusNode(String clientName, String serverName) {
            this.clientName = clientName;
            this.serverName = serverName;
        }

        @Override
        public String l() {
            // Example: path "tv" gives "tv-" followed by a fresh random UUID, different on every
            // call.
            return clientName + "-" + UUID.randomUUID().toString();
        }

        @Override
        public String j() {
            if (serverName != null && !serverName.equals("")) {
                return serverName;
            }
            return BusClient.d_4;
        }

        @Override
        public void m() {
            if (!connected) {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1, TimeUnit.SECONDS);
            }
        }

        @Override
        public void n() {
            // The base method runs first; the ready listener is called only after all stored
            // topics are subscribed, so one that subscribes again, as SceneManager does, replaces
            // them.
            super.n();
            BusClient busClient = d_4;

            if (nativeApis != null) {
                for (String api : nativeApis) {
                    busClient.y("native://" + api);
                }
            }
            if (commands != null) {
                for (String cmd : commands) {
                    busClient.y("command://" + cmd);
                }
            }
            if (messages != null) {
                for (String msg : messages) {
                    busClient.y(msg);
                }
            }
            if (readyListener != null) {
                readyListener.onReady();
            }
        }

        @Override
        public void b(String topic, final byte[]... payloads) throws Exception {
            Logger.verbose("OemNode", topic);
            String message = null;
            // Each branch needs its list and listener set, so a prefixed topic whose branch is not
            // set falls through to the message branch.
            if (commands != null && commandListener != null && topic.startsWith("command://")) {
                Logger.verbose("OemNode", commands.toString());
                topic = topic.replace("command://", "");
                if (payloads.length > 0) {
                    // Only the first payload is read, with the platform default charset; with
                    // none, the listener gets null.
                    message = new String(payloads[0]);
                }
                commandListener.onCommand(topic, message);
            } else if (nativeApis != null && nativeListener != null && topic.startsWith("native://")) {
                Logger.verbose("OemNode", nativeApis.toString());
                topic = topic.replace("native://", "");
                if (payloads.length > 0) {
                    message = new String(payloads[0]);
                }
                nativeListener.onNative(topic, message);
            } else if (messages != null && messageListener != null) {
                Logger.verbose("OemNode", messages.toString());
                if (payloads.length > 0) {
                    message = new String(payloads[0]);
                }
                messageListener.onMessage(topic, message);
            }
        }

        @Override
        public BusClient.i a(String topic, byte[]... payloads) throws Exception {
            return null;
        }
    }
}
