/*
 * After a short sleep, opens the system folder picker with the advanced storage extra set and
 * reports back under requestCode. Launch failures are swallowed.
 */
package com.download.get;

import android.app.Activity;
import android.content.Intent;

final class DocumentTreeThread extends Thread{
    final Activity activity;
    final int requestCode;
    DocumentTreeThread(Activity a, int c){activity = a; requestCode = c;}
    @Override
    public final void run(){
        AppUtils.sleep(100);
        try{activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).putExtra("android.content.extra.SHOW_ADVANCED", true), requestCode);}catch(Throwable ignored){}
    }
}
