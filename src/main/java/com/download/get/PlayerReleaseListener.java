/*
 * Frees the media player once playback completes, ignoring any error from release.
 */
package com.download.get;

import android.media.MediaPlayer;

// MediaPlayer.release
final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener{
    @Override
    public final void onCompletion(MediaPlayer player){
        try{player.release();}catch(Throwable ignored){}
    }
}
