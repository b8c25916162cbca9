/*
 * Launches the intent after a short sleep, adding the new-task flag so it can start from a
 * non-activity context. Failures are dropped.
 */
package com.download.get;

import android.content.Intent;

// Starts the activity after a short delay
final class IntentLaunchThread extends Thread{
    final Intent intent;
    IntentLaunchThread(Intent s){intent = s;}
    @Override
    public final void run(){
        AppUtils.sleep(150);
        try{AppUtils.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));}catch(Throwable ignored){}
    }
}
