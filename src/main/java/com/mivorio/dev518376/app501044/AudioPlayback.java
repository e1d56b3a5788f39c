/*
 * Holds the playback state names; Paused is the only state defined.
 */
package com.mivorio.dev518376.app501044;

public final class AudioPlayback {
    /**
     * The playback states that the audio service broadcasts by name.
     */
    public enum PlaybackState {
        Paused
    }
}
