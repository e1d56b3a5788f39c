/*
 * Holds static audio state shared by all subclasses: a waiting flag, a receiver, a local broadcast
 * manager and the last captured item. The receiver checks a broadcast's action, reads a playback
 * state from its extras, and if that state is Paused while awaitingAudio is set, stores the
 * intent's parcelable item in pendingAudio. It then clears the flag, so only the first such Paused
 * broadcast after each raise is captured.
 */
package com.mivorio.dev518376.app501044;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public abstract class InterstitialHelperBase {

    static boolean awaitingAudio;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioItem pendingAudio;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            if (intent != null && "".equals(intent.getAction())) {

                final String sPlaybackState = intent.getStringExtra("");
                // valueOf needs the extra to name a PlaybackState constant exactly; any other
                // value, or a missing one, throws out of onReceive.
                final AudioPlayback.PlaybackState pState = AudioPlayback.PlaybackState.valueOf(sPlaybackState);

                switch (pState) {
                     case Paused: {
                        if(awaitingAudio) {
                            pendingAudio = intent.getParcelableExtra("");
                            awaitingAudio = false;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
