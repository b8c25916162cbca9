package com.download.get;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EditorTextWatcher implements TextWatcher {
    final AEditor editor;

    EditorTextWatcher(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // While batchMode is set, edits trigger nothing, including the delayed link fetch.
        if (AEditor.batchMode) {
            return;
        }
        
        editor.updateFields();
        String link = editor.getLinkText();

        // The button shows only when baseLink is non-empty and the link now differs from it.
        editor.listLinkButton.setVisibility((editor.clipboardText.length() == 0 || link.compareTo(editor.clipboardText) == 0) ? View.GONE : View.VISIBLE);

        // set the filename first if it is empty
        if (link.length() != 0 && editor.getNameText().length() == 0) {
            editor.setNameText(AppUtils.getFileName(link));
        }

        // reset some info to validate a new link
        AEditor.openInBrowser = false;
        editor.nameListText = "";
        AEditor.byteCount = 0;
        AEditor.maxLoads = 0;
        AEditor.maxThreads = 0;

        // show prefs and browser buttons for the real links
        if (!(link.length() < 7) && AppUtils.isUrl(link)) {
            editor.prefButton.setVisibility(AEditor.multiMode ? View.GONE : View.VISIBLE);
            editor.browseButton.setVisibility(AEditor.multiMode ? View.GONE : View.VISIBLE);
            // fetch the link info after a short delay
            if (Pref.intrSize && AEditor.currentItem == null && AEditor.sharedItem == null && AppUtils.isNetworkAvailable()) {
                // The fetch is posted only while no item is open and no sharedItem exists. Because
                // the runnable sets sharedItem, later edits do not post again. The Handler runs it
                // on this thread's looper.
                new Handler().postDelayed(new PendingItemRunnable(this, link), 100L);
            }
        } else {
            // hide prefs and browser buttons when it is not a real link
            editor.prefButton.setVisibility(View.GONE);
            editor.browseButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
