/*
 * Keeps at most one operator code on screen. show first stops any code already showing, then
 * starts a new TvImagePlayer for the bean on the VGA display, which calls back when its show time
 * ends. show and hide are synchronized on the one instance, so they never interleave.
 */
package com.pelmezo.ktv.thunderextension.tvlayer.operateqrcode;

import com.pelmezo.ktv.TvImagePlayer;
import com.pelmezo.ktv.command.model.Command;

/** Shows operator codes on the VGA output, one at a time. */
public class OperateCodeManager {
    private static final OperateCodeManager INSTANCE = new OperateCodeManager();
    private static volatile boolean vgaMode;
    private TvImagePlayer showing;

    public interface OnShowCompleteListener {
        void onComplete();
    }

    public static OperateCodeManager getInstance() {
        return INSTANCE;
    }

    public static void setVgaMode(boolean mode) {
        vgaMode = mode;
    }

    /** Shows bean for its show time; listener is told when it has gone. */
    public synchronized void show(OperateCodeBean bean, final OnShowCompleteListener listener) {
        hide();
        TvImagePlayer player = new TvImagePlayer();
        // show_time is in seconds, so 15 becomes 15000 ms; the long literal makes the product a
        // long.
        player.setDataSource(new OperateCodeController.CodeOsdTask("WX_QRCODE", bean.getShowTime() * 1000L,
                bean, Command.DISPLAY_VGA));
        player.setOnCompleteListener(new TvImagePlayer.OnCompleteListener() {
            @Override
            public void onComplete(TvImagePlayer osd) {
                // The finished player is released before the caller is told, so a listener that
                // shows the next code does so after the old one is gone.
                osd.release();
                listener.onComplete();
            }
        });
        showing = player;
        player.start();
    }

    public synchronized void hide() {
        if (showing != null) {
            showing.stop();
            showing = null;
        }
    }
}
