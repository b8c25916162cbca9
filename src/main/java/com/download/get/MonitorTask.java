/*
 * Runs the download service's background loop. Once a second it posts a progress update, which
 * redraws the floating overlay and the ongoing notification on the UI thread. Between those ticks
 * it saves link state, watches for the idle timeout and picks up links copied to the clipboard.
 * The loop runs until serviceActive is cleared or the task is cancelled, and it stops the service
 * only if it went inactive. Counters live in Back's static fields and on the service, where the
 * loop and onProgressUpdate share them. Type-1 entries drive the overlay rows, the idle check and
 * the rotating notification text.
 */
package com.download.get;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dv.get.all.CustomGraph;
import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkDatabase;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;

public final class MonitorTask extends AsyncTask<Void, Void, Void>{
    /**
     * Owning service; its overlay views, paints and notification builder are read on every update.
     */
    final Back service;

    /**
     * tickCount serves both as the overlay row index and as the position counter when picking the
     * notification entry.
     */
    private int tickCount, pendingMode, firstListSize, secondListSize;
    private String lastTitle;
    private DownloadTask selectedItem;
    private StringBuilder textBuilder = new StringBuilder();

    public MonitorTask(Back s){service = s;}

    private Void monitor(){
        boolean clipboardInvalid = false;
        // Resets the shared counters so that the 9-second save cycle, the idle count and the
        // notification rotation all start from zero on each run.
        Back.lastCount = Back.lastStatus = service.updateTick = service.lastMode = Back.pendingCount = 0; String lastClip = ""; CharSequence tempSeq;
        CustomGraph.reset();
        // Seeds lastClip with the text already on the clipboard, so a link copied before the loop
        // started is not picked up. A failure marks the clipboard unusable.
        if(Back.clipboard != null){try{if(Back.clipboard.hasText()){tempSeq = Back.clipboard.getText(); if(tempSeq != null) lastClip = tempSeq.toString();}}catch(Throwable ignored){clipboardInvalid=true;}}
        while(true) {
            // The clipboard is dropped here rather than inside the catch blocks, so the later null
            // checks skip clipboard work.
            if(clipboardInvalid){Back.clipboard = null; clipboardInvalid = false;}
            if(!AppUtils.serviceActive || isCancelled()) break;
            // An interrupt ends the loop the same way a cancel does.
            try{Thread.sleep(1000);}catch(InterruptedException ignored){break;} // 1sec
            // publishProgress makes onProgressUpdate run on the UI thread once per second.
            try{publishProgress();}catch(Throwable ignored){} // View
            if(AppUtils.getFlag("SGRAPH")) CustomGraph.update(); // Graph
            // Every ninth tick the links are saved. Every third save writes the whole list and the
            // others write only type-1 entries; for example, ticks 9 and 18 save type 1 and tick
            // 27 saves everything.
            if(++Back.lastStatus == 9){ // 9sec
                Back.lastStatus = 0;
                ArrayList<DownloadTask> linkList;
                if(++Back.lastCount == 3){Back.lastCount = 0; linkList = LinkList.copyAll();} else linkList = LinkList.filterByType(1);
                LinkDatabase.updateLinks(linkList);
            }
            // Counts seconds. With serviceStop 5, the service stops after 300 ticks in a row with
            // the main screen not resumed and no type-1 entries. Either condition resets the
            // count. Zero or an enabled schedule turns this off.
            if(Pref.serviceStop != 0 && !Pref.scheduleFlag){if(!Main.resumed && LinkList.countOfType(1)==0){if(++Back.pendingCount >= (Pref.serviceStop * 60)) AppUtils.serviceActive = false;}else Back.pendingCount=0;} // idle timeout in minutes
            // Clipboard pickup needs intrFlag. Text shorter than 7 characters is ignored, and text
            // is handled only when it differs from the last seen value, ignoring case.
            if(Pref.intrFlag && Back.clipboard != null) {try{if(Back.clipboard.hasText()){tempSeq = Back.clipboard.getText(); // clipboard links
                if(tempSeq != null && tempSeq.length() >= 7){String clip = tempSeq.toString();
                // lastClip gets a trailing space and is written back to the clipboard when the
                // text qualifies. The clipboard then matches lastClip, so the same link is not
                // handled again.
                if(clip.compareToIgnoreCase(lastClip)!=0){lastClip=clip+" ";clip=clip.replace("\r","");
                    // Only the first line is checked, trimmed; a newline at position 0 leaves the
                    // text as it is.
                    int crPos = clip.indexOf("\n"); if(crPos > 0) clip = clip.substring(0,crPos).trim();
                    if(AppUtils.isUrl(clip) && (AppUtils.countLinks(AppUtils.parseLinks(clip)))!=0){Back.clipboard.setText(lastClip);
                        // The editor opens with the link only when the main screen is not resumed
                        // and the editor is not already visible.
                        if(!Main.resumed && !AEditor.visible)AppUtils.startActivity(new Intent(AppUtils.context, AEditor.class).putExtra(Intent.EXTRA_TEXT, clip));
		}}}}}catch(Throwable ignored){clipboardInvalid=true;}}	
        }
        // stopSelf runs only when the loop ended by going inactive, as after the idle timeout; a
        // plain cancel leaves the service running.
        if(!AppUtils.serviceActive){service.stopSelf();} // Service Stop
        return null;
    }

    @Override
    protected final Void doInBackground(Void... s){
        return monitor();
    }

    @Override
    protected final void onProgressUpdate(Void... s){
        // The overlay needs topwFlag and an overlay view. Back.paused marks the rows as built:
        // while it is false, the three rows' bitmaps, canvases, text styles and sizes are rebuilt
        // from Pref, and the window is added or laid out again.
        if(Pref.topwFlag && service.overlayView != null){
            if(!Back.paused){Back.paused = true;
            for(tickCount=0; tickCount<3 /*MAX_ITEMS*/; tickCount++){
                service.fillPaint.setColor(Pref.topwBackColor); service.strokePaint.setColor(Pref.topwPressColor);
                if(Pref.topwSize == 0) service.overlayTexts[tickCount].setVisibility(View.GONE);
                else{service.overlayTexts[tickCount].setVisibility(View.VISIBLE); service.overlayTexts[tickCount].setTextSize(Pref.topwSize); service.overlayTexts[tickCount].setTextColor(Pref.topwTextColor);}
                // Each bar is a bitmap one pixel high, stretched by FIT_XY to the row height, so a
                // rect of width w fills w out of topwWidth pixels.
                service.overlayBitmaps[tickCount] = Bitmap.createBitmap(Pref.topwWidth, 1, Bitmap.Config.ARGB_8888);
                service.overlayCanvases[tickCount] = new Canvas(service.overlayBitmaps[tickCount]);
                service.overlayBars[tickCount].setScaleType(ImageView.ScaleType.FIT_XY);
                // A width of -1 means match parent, used when the overlay spans the full display
                // width.
                service.barParams = new RelativeLayout.LayoutParams((Pref.topwWidth!=Pref.getDispWidth()) ? Pref.topwWidth : -1, Pref.topwHeight);
                service.overlayTexts[tickCount].setLayoutParams(service.barParams); service.overlayBars[tickCount].setLayoutParams(service.barParams);
            }
            // The window type depends on API level 26. A height of -2 wraps the content, and the
            // flags keep the overlay from taking focus or touches.
            service.overlayParams = new WindowManager.LayoutParams((Pref.topwWidth==Pref.getDispWidth()) ? -1 : Pref.topwWidth, -2, (Build.VERSION.SDK_INT >= 26) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
            service.overlayParams.gravity = ((Pref.topwHori == 0) ? Gravity.LEFT : Gravity.RIGHT) | ((Pref.topwVert == 0) ? Gravity.TOP : Gravity.BOTTOM);
            // topwAlpha is a percentage, so 75 gives an alpha of 0.75.
            service.overlayParams.alpha = (float)Pref.topwAlpha / 100.0f; service.overlayParams.x = Pref.topwXCoord; service.overlayParams.y = Pref.topwYCoord;
            // If adding or updating the window throws, the overlay is turned off both in Pref and
            // in the saved TOPW_FLAG.
            try{if(!service.overlayVisible){Back.markOverlayVisible(service,true); service.windowManager.addView(service.overlayView, service.overlayParams);}else service.windowManager.updateViewLayout(service.overlayView, service.overlayParams);}catch(Throwable e){Pref.topwFlag=false; AppUtils.setFlag("TOPW_FLAG", false);} /** Layout */}
            // Fills up to three rows from the type-1 entries in list order. Each row's background
            // is repainted first so old progress is erased.
            tickCount=0; for(DownloadTask localItem: LinkList.filterByType(1)){
                if(service.overlayBitmaps[tickCount]!=null && service.overlayCanvases[tickCount]!=null){textBuilder.setLength(0); service.overlayCanvases[tickCount].drawRect(0,0,Pref.topwWidth-1,1,service.fillPaint);
                    // Detail text appears only for entries with status 0; other entries show just
                    // the file name.
                    if(localItem.status == 0){
                        if(Pref.topwWino1 && localItem.mobileBytes != 0L){try{
                            textBuilder.append(" ").append(AppUtils.getPercent(localItem)).append("%");}catch(Throwable e){}}
                        if(Pref.topwWino3) textBuilder.append(" ").append(AppUtils.formatSize(localItem.segmentManager.remainingBytes()));
                        if(Pref.topwWino4 && localItem.mobileBytes != 0L) textBuilder.append((Pref.topwWino3) ? "/" : " ").append(AppUtils.formatSize(localItem.mobileBytes));
                        if(Pref.topwWino2) textBuilder.append(" ").append(AppUtils.formatSpeed(localItem.sessionBytes));
                        if(Pref.topwWino5) textBuilder.append(" ").append(AppUtils.formatTime(localItem.wifiBytes));
                        if(Pref.topwWino6 && localItem.mobileBytes != 0L) textBuilder.append((Pref.topwWino5) ? "/" : " ").append(AppUtils.formatTime(localItem.pendingBytes));
                        // The bar width scales with downloadedBytes over mobileBytes: with
                        // topwWidth 201, 50 of 100 bytes draws to x=100. The long cast keeps the
                        // product from overflowing an int.
                        if(localItem.mobileBytes != 0L){try{service.overlayCanvases[tickCount].drawRect(0,0,(long)(Pref.topwWidth-1)*localItem.downloadedBytes/localItem.mobileBytes,1,service.strokePaint);}catch(Throwable ignored){}} // progress bar
			}
                    textBuilder.append(" ").append(localItem.fileName); // title last
		    service.overlayTexts[tickCount].setText(textBuilder);
                    service.overlayBars[tickCount].setImageBitmap(service.overlayBitmaps[tickCount]); // redraw
                    service.overlayLayouts[tickCount].setVisibility(View.VISIBLE);
                    tickCount++; if(tickCount==3 /*MAX_COUNT*/) break;
		}else {Back.paused = false; tickCount=0; break;} // not set up yet, rebuild on next tick
            } if(tickCount!=0 && (!Main.resumed || !Main.created)){while(tickCount!=3 /*MAX_COUNT*/){ // hide unused rows
                    service.overlayTexts[tickCount].setText(null); service.overlayBars[tickCount].setImageBitmap((Bitmap)null); service.overlayLayouts[tickCount].setVisibility(View.GONE);
                    tickCount++;} service.overlayView.setVisibility(View.VISIBLE);}else service.overlayView.setVisibility(View.GONE); // DISMISS
	}else if(!Back.paused && service.overlayView != null){Back.paused = true; service.overlayView.setVisibility(View.GONE);}
        // The notification is built only when servFlag is set and the builder exists. It has three
        // modes: the schedule window, counters for the two kinds of entries, or a rotation through
        // the type-1 entries.
        if(Pref.servFlag && service.notificationBuilder != null) {
            selectedItem = null;
            textBuilder.setLength(0);
            // lastTitle starts as the app title and is replaced only when an entry is shown.
            lastTitle = service.appTitle.substring(0);
            pendingMode = LinkList.countOfType(1);
            if(Pref.scheduleFlag){
            service.updateTick = 5;
            service.lastMode = 0;
            textBuilder.append(AppUtils.formatClock(Pref.scheduleStart))
            .append("  |  ")
            .append(AppUtils.formatClock(Pref.scheduleStop));
            }else if(Pref.noteFlag || pendingMode == 0){
            service.updateTick = 5;
            service.lastMode = 0;
            // show counters
            pendingMode = 0;
            firstListSize = LinkList.filterByKind(0).size();
            secondListSize = LinkList.filterByKind(1).size();
            // For example, 2 entries of kind 0 and 3 of kind 1 give the s027 label with 2, a
            // separator, then the s028 label with 3.
            if(firstListSize==0&&secondListSize==0) textBuilder.append(service.appSubtitle);
            if(firstListSize!=0) textBuilder.append(AppUtils.getString(R.string.s027)+" "+firstListSize);
            if(secondListSize!=0){if(firstListSize!=0) textBuilder.append("  |  ");
            textBuilder.append(AppUtils.getString(R.string.s028)+" "+secondListSize);}
            }else{
            // updateTick counts from 1 to 5, and each wrap moves lastMode, the 1-based position of
            // the shown entry, on by one. With 3 entries lastMode cycles 1, 2, 3, then 4 exceeds
            // the count and resets to 1. The other modes preset updateTick to 5, so the next
            // rotation update moves straight on.
            service.updateTick++; // show the items in turn
            if(service.updateTick > 5){service.updateTick = 1; service.lastMode++;} // ticks between each item
            if(service.lastMode > pendingMode) service.lastMode = 1; // reset
            tickCount = 0;
            for(DownloadTask localItem: LinkList.filterByType(1)){
            tickCount++; if(tickCount == service.lastMode){
            selectedItem = localItem; // Selected Item
            // The position prefix, as in "2. name", is added only when more than one entry is
            // active.
            lastTitle=localItem.fileName; if(pendingMode!=1) lastTitle=tickCount+". "+lastTitle;
            if(localItem.status==2) {
            // Sizes are passed in KB so they fit the int progress arguments; status 2 shows
            // digestedBytes against mobileBytes.
            service.notificationBuilder.setProgress((int)(selectedItem.mobileBytes / 1024), (int)(selectedItem.digestedBytes / 1024), false); // KBytes
            textBuilder.append(AppUtils.getString(R.string.s059));}
            else if(localItem.status==0){
            // A nonzero mode shows a spinner and a status message instead of byte progress; mode 1
            // also includes the entry's counter.
            if(localItem.mode!=0){
            service.notificationBuilder.setProgress(0, 0, true); // indeterminate
            switch(localItem.mode){
            case 1: textBuilder.append(AppUtils.getString(R.string.s206)).append(" ").append(localItem.counter).append(" ").append(AppUtils.getString(R.string.s223)); break;
            case 2: textBuilder.append(AppUtils.getString(R.string.s053)); break;
            case 3: textBuilder.append(AppUtils.getString(R.string.s738)); break;
            case 4: textBuilder.append(AppUtils.getString(R.string.s739)); break;
            }}else{if(localItem.activeSegment != null){
            service.notificationBuilder.setProgress(0, 0, true); // indeterminate
            textBuilder.append(AppUtils.getString(R.string.s052));}else {
            if(localItem.mobileBytes==0L) service.notificationBuilder.setProgress(0, 0, true); // indeterminate
            else service.notificationBuilder.setProgress((int)(selectedItem.mobileBytes / 1024), (int)(selectedItem.downloadedBytes / 1024), false); // KBytes
            // Every detail starts with a separator, and the first one is removed below. With
            // noteWino3 and noteWino4 both set, the sizes join as remaining/total.
            if(Pref.noteWino1 && localItem.mobileBytes != 0L) try{textBuilder.append("  |  ").append(AppUtils.getPercent(localItem)).append("%");}catch (Throwable ignored){}
            if(Pref.noteWino3) try{textBuilder.append("  |  ").append(AppUtils.formatSize(localItem.segmentManager.remainingBytes()));}catch (Throwable ignored){}
            if(Pref.noteWino4 && localItem.mobileBytes != 0L) try{textBuilder.append(Pref.noteWino3 ? "/" : "  |  ").append(AppUtils.formatSize(localItem.mobileBytes));}catch (Throwable ignored){}
            if(Pref.noteWino2) try{textBuilder.append("  |  ").append(AppUtils.formatSpeed(localItem.sessionBytes));}catch (Throwable ignored){}
            if(Pref.noteWino5) try{textBuilder.append("  |  ").append(AppUtils.formatTime(localItem.wifiBytes));}catch (Throwable ignored){}
            if(Pref.noteWino6 && localItem.mobileBytes != 0L) try{textBuilder.append(Pref.noteWino5 ? "/" : "  |  ").append(AppUtils.formatTime(localItem.pendingBytes));}catch (Throwable ignored){}
            // delete clamps its end to the builder's length, so it does not throw when no detail
            // was added.
            textBuilder.delete(0,5); // drop the leading "  |  "
            }}}
            break;}}}
            // Before Android N the entry name is the title, the details are the text, and the
            // type-1 count is the badge. From N on, a changed title goes to the subtext and the
            // details become the title. The app subtitle fills the text only when the title is
            // unchanged and the details differ from the subtitle.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){service.notificationBuilder.setContentTitle(lastTitle).setContentText(textBuilder).setNumber(pendingMode);
			}else{
            service.notificationBuilder.setSubText((lastTitle.compareTo(service.appTitle)!=0)?lastTitle:null).setContentTitle(textBuilder).setContentText((lastTitle.compareTo(service.appTitle)==0&&textBuilder.toString().compareTo(service.appSubtitle)!=0)?service.appSubtitle:""); // API 24+
            }
            // Counter and schedule modes clear any progress bar left by an earlier rotation.
            if(pendingMode == 0 || Pref.noteFlag || Pref.scheduleFlag) service.notificationBuilder.setProgress(0, 0, false); // no progress bar
            // Posted only while Back.running is set. Notifications are initialised again before
            // each post, and any error is ignored.
            if(Back.running){try{AppUtils.initNotifications(); AppUtils.notificationManager.notify(AppUtils.notificationId, service.notificationBuilder.build());}catch(Throwable ignored){}}} // commit
    }

}
