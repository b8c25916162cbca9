/*
 * Opens the page for a tapped list row. The row's string is looked up in DownloadQueue by suffix,
 * and the matching entry's url is loaded through Web.
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.download.DownloadQueue;

final class WebItemClickListener implements AdapterView.OnItemClickListener {
    final Web web;

    WebItemClickListener(Web web) {
        this.web = web;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // A failed lookup or load is swallowed, so the tap then does nothing.
            Web.loadPage(DownloadQueue.findBySuffix((String) adapterView.getItemAtPosition(position)).url);
        } catch (Throwable th) {
        }
    }
}
