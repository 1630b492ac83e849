/*
 * Tracks the accompaniment play position on the monotonic uptime clock: the position is the uptime
 * elapsed since start plus the start offset. pause freezes the value and resume restarts from it.
 * stop freezes the clock until reset, and start, pause and resume are refused in the meantime.
 */
package com.pelmezo.sdk.score;

import android.os.SystemClock;
import android.util.Log;

public class PlayClock {
    long startUptime;
    long pauseTime;
    long stopTime;
    long offset;
    /**
     * 获取开始到现在的时间  = 当前时间-开始时间+偏差
     */
    public long getPosition() {
        if (stopTime > 0) {//如果调过stop，则以stop的时间为当前时间
            return (stopTime - startUptime) + offset;
        }
        if (pauseTime > 0) {//如果调过pause，则返回暂停时的时间
            return pauseTime;
        }
        if (startUptime <= 0) {
            return 0;
        }
        // start(10000) at uptime 50000, read at uptime 51500, gives 11500; a negative result
        // clamps to 0.
        long position = (SystemClock.uptimeMillis() - startUptime) + offset;
        return position > 0 ? position : 0;
    }

    /**
     * 开始计数
     *
     * @param startTime 伴奏的当前播放时间
     */
    public void start(long startTime) {
        if (stopTime > 0) {
            Log.w("PlayClock", "clock has been stopped");
            return;
        }
        startUptime = SystemClock.uptimeMillis();
        // Calling start while running re-bases the clock on the new time. Called while paused, it
        // still yields to pauseTime in getPosition until resume clears pauseTime.
        offset = startTime;
    }

    /**
     * 暂停计算
     */
    public void pause() {
        if (stopTime > 0) {
            Log.w("PlayClock", "cannot pause a stopped clock");
            return;
        }
        if (pauseTime <= 0) {
            pauseTime = getPosition();
        }
    }

    /**
     * 重置时钟
     */
    public void reset() {
        startUptime = 0;
        stopTime = 0;
        pauseTime = 0;
        offset = 0;
    }

    /**
     * 恢复时钟
     */
    public void resume() {
        if (stopTime > 0) {
            Log.w("PlayClock", "cannot resume a stopped clock");
            return;
        }
        if (pauseTime <= 0) {//未暂停时无法继续
            Log.w("PlayClock", "cannot resume a running clock");
            return;
        }
        // Restarts from the frozen position: paused at 3000 and resumed, the clock reads 3200
        // after 200 ms.
        start(pauseTime);
        pauseTime = 0;
    }

    /**
     * 停止时钟
     */
    public void stop() {
        if (stopTime > 0) {
            Log.w("PlayClock", "clock has been stopped");
            return;
        }
        // For a running clock, startUptime and offset are kept, so getPosition returns the
        // position at this instant from now on.
        stopTime = SystemClock.uptimeMillis();
        // Freezes the position: a paused clock at its paused position, one never started at 0.
        if (pauseTime > 0 || startUptime <= 0) {
            startUptime = stopTime;
            offset = pauseTime;
            pauseTime = 0;
        }
    }
}
