package app.scene.listener;

/**
 * Hears the scene the voice assistant should treat as current (null while none is known).
 */
public interface SceneListener {
    void onScene(String scene);
}
