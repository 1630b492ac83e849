/*
 * Player stage that, when run, moves the context to the prepared state once the player reports it
 * is prepared. Pausing or finishing stops the player and moves the context to the paused or ended
 * state. Both do nothing once the stage is released.
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.thunderjni.media.KtvPlayer;

public class PlayingStage extends BaseSource {

    public String tag = PlayingStage.class.getSimpleName();

    public PlayingStage(SourceContext context) {
        super(context);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        // run only installs the listener. The state change happens later, whenever the player
        // calls onPrepared.
        mediaPlayer.setOnPreparedListener(new KtvPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(KtvPlayer player) {
                context.setState(context.getPreparedState());
            }
        });
    }

    @Override
    public void onPause() {
        if (isReleased()) {
            return;
        }

        // The player is stopped before the state is switched, so the new state never sees a player
        // that is still running.
        mediaPlayer.stop();

        context.setState(context.getPausedState());

    }

    @Override
    public void onFinish() {
        if (isReleased()) {
            return;
        }

        mediaPlayer.stop();

        context.setState(context.getEndedState());

    }
}
