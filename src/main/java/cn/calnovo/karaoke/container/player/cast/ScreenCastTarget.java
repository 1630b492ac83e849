package cn.calnovo.karaoke.container.player.cast;

import android.view.Surface;

/**
 * 播放目标
 */
public  interface ScreenCastTarget {
    /**
     * 挂载一个渲染输出
     */
    void attachSurface(Surface surface);
    /**
     * 停止投放
     */
    void stopCast();
}
