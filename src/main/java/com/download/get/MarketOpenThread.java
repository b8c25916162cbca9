/*
 * Opens the store link held in a string resource after a short sleep. If starting it throws, the
 * market: prefix is swapped for the web store address and the launch is tried again. A second
 * failure is ignored.
 */
package com.download.get;

import android.content.Intent;
import android.net.Uri;

final class MarketOpenThread extends Thread{
    final int resId;
    MarketOpenThread(int id){resId=id;}
    @Override
    public final void run(){
        String link = AppUtils.getString(resId);
        AppUtils.sleep(150);
        try{
            AppUtils.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }catch (Throwable e){ try{ // fall back to the web store
                AppUtils.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("market://","https://play.google.com/store/apps/"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }catch (Throwable ignored){}}}
}
