/*
 * Public calls change the player's state under its own lock and then post a message whose obj is
 * the player. A single static callback on a shared handler thread does the real work: it
 * dispatches show and hide commands, schedules the completion and event timers, calls listeners,
 * and frees resources. Every player shares that one thread, so each removal of pending messages is
 * scoped to its own player.
 */
package com.pelmezo.ktv;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.pelmezo.android.stb.util.concurrent.SharedHandlerHolder;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.ktv.command.model.GeneralCommand;

import java.util.Objects;

/**
 * Shows one image layer. The states run setDataSource (IDLE to READY), start (READY to STARTED),
 * then stop or the end of the duration (STARTED to READY), then release on the handler thread
 * (READY to RELEASED). State never returns to IDLE, so each instance is used once.
 */
public class TvImagePlayer {
    /**
     * All players share one "image-player-ctrl" handler thread. Each instance acquires the holder
     * in its constructor and gives it back once, in releaseHandler.
     */
    private static final SharedHandlerHolder<Handler> handlerHolder = new SharedHandlerHolder<Handler>(30000L) {
        @Override
        protected Handler createHandler() {
            String tName = "image-player-ctrl";
            HandlerThread ht = new HandlerThread(tName);
            ht.start();
            // Every message on this thread goes through the static callback below.
            return new Handler(ht.getLooper(), callback);
        }
    };
    private static final int MSG_START = 1;
    private static final int MSG_COMPLETE = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_EVENT = 4;
    private static final int MSG_QUIT = 5;
    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_STARTED = 2;
    private static final int STATE_RELEASED = 3;

    private static Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The send helpers always set obj to the posting player, which is how one static
            // callback serves many players.
            TvImagePlayer player = (TvImagePlayer) msg.obj;
            if (player == null) {
                return true;
            }
            ImageSource src = player.source;
            // After MSG_QUIT, clearSource has nulled the source, so any message that is still
            // pending is dropped here.
            if (src == null) {
                return true;
            }

            switch (msg.what) {
                case MSG_START:
                    showLayer(src);
                    // A duration of 0 or less schedules no completion, so the layer stays shown
                    // until stop is called.
                    if (src.durationMs > 0) {
                        player.sendDelayedMessage(MSG_COMPLETE, src.durationMs);
                    }
                    // Each positive value is both the delay and the event id. For example, 1500
                    // posts MSG_EVENT after 1500 ms with arg1 1500, and that ends as
                    // onEvent(player, 1500).
                    final int[] times = player.frameIds;
                    if (times != null && times.length > 0) {
                        for (int firedTime : times) {
                            if (firedTime > 0) {
                                player.sendMessageDelayed(MSG_EVENT, firedTime, 0, firedTime);
                            }
                        }
                    }
                    break;
                case MSG_COMPLETE:
                    // stopInternal(false) posts MSG_STOP with arg1 0, so the stop listener is
                    // skipped. The complete listener runs right away, before the queued hide runs.
                    player.stopInternal(false);
                    player.notifyComplete();
                    break;
                case MSG_STOP: {
                    hideLayer(src);
                    // arg1 is 1 only on the path through the public stop().
                    boolean quit = msg.arg1 == 1;
                    if (quit) {
                        player.notifyStop();
                    }
                    // Removing the pending event, stop and completion messages keeps a stopped
                    // player from firing late callbacks or hiding twice.
                    player.removePendingMessage(MSG_EVENT);
                    player.removePendingMessage(MSG_STOP);
                    player.removePendingMessage(MSG_COMPLETE);
                    // stopInternal has already set the state to READY, so release moves it to
                    // RELEASED and posts MSG_QUIT.
                    player.release();
                    break;
                }
                case MSG_EVENT:
                    player.notifyEvent(msg.arg1);
                    break;
                case MSG_QUIT:
                    // This runs last: it drops this player's messages, clears the source, and
                    // returns the shared handler.
                    player.removeMessages();
                    player.clearSource();
                    player.releaseHandler();
                    break;
            }
            // false also lets Handler.handleMessage see the message. The null cases return true
            // and stop there.
            return false;
        }
    };

    private OnCompleteListener completeListener;
    private OnEventListener eventListener;
    private OnStopListener stopListener;
    /**
     * Starts at STATE_IDLE. Reads and writes of the state happen under synchronized(this).
     */
    private int state = 0;
    /**
     * Set to null by releaseHandler. Every send helper checks for null, so posts made after
     * MSG_QUIT are silently dropped.
     */
    private Handler handler;
    private ImageSource source;
    /**
     * Delays that MSG_START reads to schedule MSG_EVENT messages; null or empty schedules none.
     */
    private int[] frameIds;

    public TvImagePlayer() {
        handler = handlerHolder.acquire();
    }

    /**
     * Synchronized with a null check, so the shared holder is released at most once per player.
     */
    private synchronized void releaseHandler() {
        if (handler != null) {
            handler = null;
            handlerHolder.release();
        }
    }

    private void removeMessages() {
        if (handler != null) {
            // The player is used as the token, so only messages whose obj is this player are
            // removed from the shared handler.
            handler.removeCallbacksAndMessages(this);
        }
    }

    private void sendMessage(int what, int arg1, int arg2) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, arg1, arg2, this));
        }
    }

    private void sendMessageDelayed(int what, int arg1, int arg2, long delayMs) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2, this), delayMs);
        }
    }

    private void sendDelayedMessage(int what, long delayMs) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(what, this), delayMs);
        }
    }

    /**
     * stop() and MSG_COMPLETE can race. Whichever takes the lock first moves STARTED to READY and
     * posts MSG_STOP; the other sees READY, logs and returns, so only one MSG_STOP is posted.
     */
    private void stopInternal(boolean stopCom) {
        synchronized (this) {
            if (state != STATE_STARTED) {
                Logger.error("TVImagePlayer", "stop called with non-STARTED state, nothing will be done");
                return;
            }
            state = STATE_READY;
        }
        sendMessage(MSG_STOP, stopCom ? 1 : 0, 0);
    }

    private void notifyComplete() {
        if (completeListener != null) {
            completeListener.onComplete(this);
        }
    }

    private void removePendingMessage(int msg) {
        if (handler != null) {
            handler.removeMessages(msg, this);
        }
    }

    private void sendMessage(int msgId) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(msgId, this));
        }
    }

    private static void hideLayer(ImageSource src) {
        GeneralCommand command = src.buildHideInfo();
        CommandCenter.getInstance().dispatch(command);
    }

    private static void showLayer(ImageSource src) {
        GeneralCommand command = src.buildShowInfo();
        CommandCenter.getInstance().dispatch(command);
    }

    /**
     * The source is cleared only after release, so a late message cannot null the source of a
     * player that is still live.
     */
    private void clearSource() {
        synchronized (this) {
            if (state == STATE_RELEASED) {
                this.source = null;
            }
        }
    }

    /**
     * Allowed only from READY. The state flips under the lock, but the layer is shown later, on
     * the handler thread.
     */
    public void start() {
        synchronized (this) {
            if (state != STATE_READY) {
                Logger.error("TVImagePlayer", "start() called with non-READY state，" +
                        " nothing will be done");
                return;
            }
            state = STATE_STARTED;
        }
        sendMessage(MSG_START);
    }

    public void stop() {
        stopInternal(true);
    }

    public void notifyEvent(int evtId) {
        if (eventListener != null) {
            eventListener.onEvent(this, evtId);
        }
    }

    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void notifyStop() {
        if (stopListener != null) {
            stopListener.onStop(this);
        }
    }

    /**
     * Allowed only from READY. This covers both a player that was never started and one that
     * MSG_STOP has just moved back to READY.
     */
    public void release() {
        synchronized (this) {
            if (state != STATE_READY) {
                Logger.error("TVImagePlayer", "release called with wrong state: " + state);
                return;
            }
            state = STATE_RELEASED;
        }
        sendMessage(MSG_QUIT);
    }

    /**
     * Unlike the other calls, which log and return, this throws when the state is wrong; each
     * instance takes exactly one source.
     */
    public void setDataSource(@NonNull ImageSource src) {
        Objects.requireNonNull(src, "data source cannot be null");
        synchronized (this) {
            if (state != STATE_IDLE) {
                throw new IllegalStateException("setDataSource must be called on an idle player");
            }
            this.source = src;
            state = STATE_READY;
        }
    }

    /**
     * Describes one layer: its name, a section that defaults to "DEFAULT", a target display and an
     * auto-complete duration. Subclasses add drawing details to the show command.
     */
    public abstract static class ImageSource {
        public final String layer;
        public final String section;
        public final String display;

        /**
         * Package-private so the handler callback can read it to schedule MSG_COMPLETE.
         */
        final long durationMs;

        protected ImageSource(String layer, long durationMs, String display) {
            this(layer, "DEFAULT", durationMs, display);
        }

        protected ImageSource(String layer, String section, long durationMs, String display) {
            this.layer = layer;
            this.section = section;
            this.durationMs = durationMs;
            this.display = display;
        }

        @NonNull
        final GeneralCommand buildHideInfo() {
            // Uses the same layer, section and display as buildShowInfo, so the hide targets
            // exactly what show drew.
            return GeneralCommand.builder(layer)
                    .display(display)
                    .hide()
                    .newSection(section)
                    .build();
        }

        @NonNull
        final GeneralCommand buildShowInfo() {
            final GeneralCommand.Builder drawInfoBuilder = GeneralCommand.builder(layer)
                    .show()
                    .newSection(section)
                    .display(display);

            // The subclass hook runs here. The built request is then checked so that a subclass
            // cannot retarget or change the command.
            addDrawInfo(drawInfoBuilder);
            GeneralCommand result = drawInfoBuilder.build();
            GeneralCommand.Request r = result.request;
            if (!r.layer.equals(this.layer)) {
                throw new RuntimeException("you must not change layer in addDrawInfo implementation");
            } else if (!r.opt.equals("show")) {
                throw new RuntimeException("you must not change operation in addDrawInfo implementation");
            } else if (r.sections.size() > 1) {
                // The hide command names only the one section, so any extra section a subclass
                // adds here can never be hidden.
                Logger.warn("you should not add new section(s) in addDrawInfo implementation, it " +
                        "will be shown though, but it will be impossible to hide them");
            }
            return result;
        }

        protected abstract void addDrawInfo(GeneralCommand.Builder builder);
    }

    /**
     * The player calls this from MSG_COMPLETE on the handler thread, after posting the hide.
     */
    public interface OnCompleteListener {
        void onComplete(TvImagePlayer player);
    }

    /**
     * The player calls this on the handler thread for each positive frame delay, with that delay
     * as evtId.
     */
    public interface OnEventListener {
        void onEvent(TvImagePlayer player, int evtId);
    }

    /**
     * The player calls this on the handler thread only when the public stop() ended playback, not
     * on automatic completion.
     */
    public interface OnStopListener {
        void onStop(TvImagePlayer player);
    }
}
