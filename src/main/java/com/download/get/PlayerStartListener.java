/*
 * Starts playback as soon as the player finishes preparing, ignoring any errors.
 */
package com.download.get;

import android.media.MediaPlayer;

// MediaPlayer.start
final class PlayerStartListener implements MediaPlayer.OnPreparedListener{
    @Override
    public final void onPrepared(MediaPlayer player){
        try{player.start();}catch(Throwable ignored){}
    }
}
