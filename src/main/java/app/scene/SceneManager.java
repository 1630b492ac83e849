/*
 * Keeps one shared record of the newest UI scene and exchanges it over the voice bus. init or
 * initDefault creates the VoiceNode, and the subscription to the scene update topic is made only
 * once that node reports ready. requestFocus sends a request carrying a scene and the current time
 * under that same topic name. Each update is kept only if its time is newer than the kept one, and
 * the listener is always given the kept scene, so late updates cannot roll the scene back.
 * requestFocus throws until init has run.
 */
package app.scene;

import com.aispeech.tvui.kit.socket.client.BusClient;
import com.aispeech.tvui.kit.util.json.b_2;
import com.aispeech.tvui.kit.util.json.c_2;

import com.pelmezo.android.stb.util.log.Logger;
import app.scene.listener.SceneListener;
import app.voice.node.VoiceNode;
import app.voice.node.listener.MessageListener;
import app.voice.node.listener.ReadyListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SceneManager {
    private static final String LOG_TAG = "a";
    VoiceNode voiceNode = null;
    SceneListener sceneListener = null;
    /**
     * SimpleDateFormat holds mutable state, so every use goes through formatTime, which locks on
     * it.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * These three change together, and only when an update carries a strictly larger time.
     */
    private String lastScene;
    private String lastTime;
    /**
     * Starts at 0, so an update whose time is 0 or below is never kept.
     */
    private long lastTimeMillis;

    /**
     * VoiceNode subscribes its stored topics again before each ready signal, so a later ready
     * callback replaces this subscription instead of adding a second one.
     */
    private void initVoiceNode(final String path, final String serverName) {
        if (voiceNode != null) {
            Logger.warn(LOG_TAG, "mAIObject already inited!");
        }

        voiceNode = new VoiceNode(path, serverName);
        voiceNode.setReadyListener(new ReadyListener() {

            @Override
            public void onReady() {
                ArrayList<String> topics = new ArrayList<>();

                topics.add("scene.c.update");
                voiceNode.subscribeMessages(topics, new MessageListener() {
                    @Override
                    public void onMessage(String message, String data) {
                        Logger.debug(LOG_TAG, "onMessage() message:" + message + " data:" + data);
                        if ("scene.c.update".equals(message) && sceneListener != null) {
                            c_2 botResult = null;
                            String scene = null;
                            String simpleTime = null;
                            long timeMillis = 0;
                            try {
                                botResult = new c_2(data);
                                scene = botResult.t("scene");

                                timeMillis = botResult.q("time");
                                simpleTime = formatTime(timeMillis);
                                Logger.debug(LOG_TAG, "onMessage() scene:" + scene
                                        + " simpleTime:" + simpleTime);
                                // Example: with 2000 and "home" kept, an update with 1500 and
                                // "video" changes nothing and the listener still gets "home"; one
                                // with 2500 and "video" replaces it.
                                if (timeMillis > lastTimeMillis) {
                                    lastTimeMillis = timeMillis;
                                    lastScene = scene;
                                    lastTime = simpleTime;
                                }
                            } catch (b_2 e) {
                                e.printStackTrace();
                                Logger.error(LOG_TAG, "onMessage() e:" + e.getMessage());
                            } finally {
                                // A newer scene saved earlier wins over an outdated message
                                if (lastScene != null
                                        && !lastScene.isEmpty()
                                        && !lastScene.equals(scene)) {
                                    Logger.debug(LOG_TAG, "setMessageObserver() send old data because mSavaSimpleTime："
                                            + lastTime + " >=simpleTime：" + simpleTime
                                            + " mSaveScene:" + lastScene);
                                } else {
                                    Logger.debug(LOG_TAG, "setMessageObserver() send new data mSaveScene:" + lastScene);
                                }
                                // The kept scene is sent even after a parse error, and it is null
                                // until some update has been kept.
                                sceneListener.onScene(lastScene);
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * The instance is created when SingletonHolder is first loaded, which happens once, on the
     * first call here.
     */
    public static SceneManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String formatTime(long timeMillis) {
        synchronized (timeFormat) {
            return timeFormat.format(timeMillis);
        }
    }

    public void initDefault() {
        init("");
    }

    public void init(String path) {
        Logger.debug(LOG_TAG, "init()");
        initVoiceNode(path, BusClient.d_4);
    }

    public void requestFocus(String scene) {
        if (voiceNode == null) {
            throw new RuntimeException("first init!");
        }
        // This time stamp is what onMessage compares, so a scene requested later replaces an
        // earlier one even if the updates arrive out of order.
        long timeMillis = System.currentTimeMillis();
        Logger.debug(LOG_TAG, "requestFocus() scene:" + scene + " time:" + formatTime(timeMillis));
        final c_2 sceneJson = new c_2();
        try {
            sceneJson.c("scene", scene);
            sceneJson.b("time", timeMillis);
        } catch (b_2 e) {
            Logger.error(LOG_TAG, "publishScence() e:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Sent from finally, so the request goes out even if filling sceneJson threw part way.
            voiceNode.sendRequest("scene.c.update", sceneJson.s());
        }
    }


    static class SingletonHolder {
        static SceneManager INSTANCE = new SceneManager();
    }
}
