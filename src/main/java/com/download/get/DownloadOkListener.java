/*
 * Both fields are read trimmed, and Web.pendingDownload picks the path. It is cleared once used,
 * so the next OK opens the editor. The dialog closes on both paths.
 */
package com.download.get;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.dv.get.download.BookStore;

/**
 * Saves an edited item, or hands the link of the link dialog to the editor
 */
final class DownloadOkListener implements View.OnClickListener {
    final EditText name;
    final EditText url;

    DownloadOkListener(EditText name, EditText url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        String link = url.getText().toString().trim();
        if (Web.pendingDownload != null) {
            Web.pendingDownload.setNameAndUrl(link, name.getText().toString().trim());
            // The change is stored through BookStore's update thread, and the current pane is then
            // redrawn to show it.
            BookStore.startUpdateThread();
            Web.pendingDownload = null;
            Web.refreshCurrentPane();
        } else {
            // The extras carry the link, the name, the page now shown (as Backup), the browser's
            // cookies for the link and the current edit mode.
            AppUtils.startActivity(new Intent(AppUtils.context, AEditor.class)
                    .putExtra(Intent.EXTRA_TEXT, link)
                    .putExtra("com.android.extra.filename", name.getText().toString().trim())
                    .putExtra("Backup", Web.currentUrl)
                    .putExtra("Cookie", CookieManager.getInstance().getCookie(link))
                    .putExtra("ModeEdit", Web.editMode));
        }
        Web.dismissDialog();
    }
}
