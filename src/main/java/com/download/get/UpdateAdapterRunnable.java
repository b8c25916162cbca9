/*
 * Refreshes the editor's name field. It calls stopRemoving(false), then, if the editor still has
 * an activity, fills the field's dropdown with LinkList URLs, sets the text to AEditor.fileName
 * and places the cursor at the end.
 */
package com.download.get;

import android.widget.ArrayAdapter;

import com.dv.get.download.LinkList;

final class UpdateAdapterRunnable implements Runnable {
  final AEditor editor;

  UpdateAdapterRunnable(AEditor editor) {
    this.editor = editor;
  }

  @Override
  public final void run() {
    this.editor.stopRemoving(false);
    if (this.editor.activity != null) {
      this.editor.nameEdit.setAdapter(new ArrayAdapter(this.editor.activity, android.R.layout.simple_dropdown_item_1line, LinkList.getUrls()));
      this.editor.nameEdit.setText(AEditor.fileName.substring(0));
      this.editor.nameEdit.setSelection(this.editor.nameEdit.length());
    }
  }
}
