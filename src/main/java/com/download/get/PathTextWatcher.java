package com.download.get;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.io.File;

/**
 * Handles name edits: detects the type, toggles the name button, and for a new item looks for a
 * clashing download or file.
 */
final class PathTextWatcher implements TextWatcher {
    final AEditor editor;

    PathTextWatcher(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (AEditor.batchMode) {
            return;
        }
        
        editor.updateFields();
        String newName = editor.getNameText();
        int newType = AppUtils.categoryOf(newName);

        // switch to the type detected from the name
        if (AEditor.typeIndex <= 0 && newType > 0 && AEditor.typeIndex != newType) {
            editor.setTypeIndex(newType);
        }

        // show the name toggle when the name differs from the suggested name
        editor.listNameButton.setVisibility((editor.getLinkText().length() == 0 || newName.compareTo(AppUtils.getFileName(editor.getLinkText())) == 0)
                && (editor.nameListText == null || editor.nameListText.length() == 0 || newName.compareTo(editor.nameListText) == 0)
                ? View.GONE : View.VISIBLE);

        // for a new item, look for an existing download or file with this name
        if (AEditor.currentItem == null && newName.length() != 0 && editor.getLinkText().length() != 0) {
            // find an existing item for this name
            editor.existingItem = LinkList.findByName(newName);
            // look for a file with the same name in the document tree if the destination is an uri, else in the real path
            String pathUri = editor.resolvePath();
            // A non-empty pathUri means a document tree, and findFile gives null when no file
            // matches. Any failure also leaves documentFile null.
            if (pathUri.length() != 0) {
                try {
                    editor.documentFile = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(pathUri)).findFile(newName);
                    editor.checkDocumentFile();
                } catch (Throwable e) {
                    editor.documentFile = null;
                }
            } else {
                // new File is never null, so whether localFile is null below depends on
                // checkLocalFile. In the tree branch, localFile keeps its previous value.
                editor.localFile = new File(editor.buildSavePath());
                editor.checkLocalFile();
            }
            // An existing download takes precedence over an existing file, and only one of the two
            // panels is shown.
            if (editor.existingItem != null) {
                // enable redownload button
                editor.nameEdit.dismissDropDown();
                // The toast appears only when the panel first opens, not on every keystroke. It
                // uses s064 if findByUrl matches the link text, else s081.
                if (editor.loadLayout.getVisibility() == View.GONE)
                    AppUtils.showMessage(LinkList.findByUrl(editor.getLinkText())
                      != null ? R.string.s064 : R.string.s081);
                editor.loadLayout.setVisibility(View.VISIBLE);
                editor.fileLayout.setVisibility(View.GONE);
            } else if (editor.documentFile != null || editor.localFile != null) {
                // enable replace button
                editor.nameEdit.dismissDropDown();
                editor.loadLayout.setVisibility(View.GONE);
                // Same rule: the toast appears only when the replace panel changes from hidden.
                if (editor.fileLayout.getVisibility() == View.GONE)
                    AppUtils.showMessage(R.string.s082);
                editor.fileLayout.setVisibility(View.VISIBLE);
            } else {
                editor.loadLayout.setVisibility(View.GONE);
                editor.fileLayout.setVisibility(View.GONE);
            }

            editor.scheduleScroll();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
