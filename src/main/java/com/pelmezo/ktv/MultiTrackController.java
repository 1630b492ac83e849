/*
 * Controls a main player together with the audio tracks held by BaseSource. Position comes from
 * the first track, volume goes to the selected track, and pause and stop move the shared context
 * into its paused or ended state.
 */
package com.pelmezo.ktv;

import java.util.Iterator;

public class MultiTrackController extends BaseSource {
    public String tag = MultiTrackController.class.getSimpleName();

    public MultiTrackController(SourceContext SC) {
        super(SC);
    }


    @Override
    public long getPosition() {
        if (isReleased())
            return 0;
        // Zero when released or when no track is left, as after stop.
        return tracks.size() > 0 ? tracks.get(0).getPlaybackPosition() : 0;
    }

    @Override
    public void setVolume(int level) {
        if (isReleased())
            return;

        try {
            for (int j = 0; j < tracks.size(); j++) {
                // with several tracks, only the selected one gets the volume
                if (context.getTrackIndex().intValue() != j && tracks.size() != 1) {
                    tracks.get(j).setVolume(0);
                    continue;
                }

                // Mute overrides the level; with three tracks, track index 1 and level 50, the
                // tracks get 0, 50 and 0. A lone track gets the level whatever the index.
                if (context.isMuted()) {
                    tracks.get(j).setVolume(0);
                } else {
                    tracks.get(j).setVolume(level);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, leaving the tracks already set as they are.
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean pause() {
        if (isReleased())
            return false;
        player.pause();
        boolean success = true;
        for (AudioTrackPlayer track : tracks) {
            // && short-circuits: once one track's pause returns false, the remaining tracks are
            // not paused and the state stays as it was, though the main player is already paused.
            success = success && track.pause();
        }

        if (success)
            context.setState(context.getPausedState());
        return success;
    }

    @Override
    public void stop() {
        if (isReleased())
            return;
        player.stop();
        for (AudioTrackPlayer track : tracks) {
            track.stop();
        }
        // Tracks are dropped after stopping, so getPosition then returns 0.
        tracks.clear();
        context.setState(context.getEndedState());
    }
}
