/*
 * Cancels the folder dialog: the browsed path goes back to the last committed or loaded path, and
 * then the dialog closes.
 */
package com.download.get;

import android.view.View;

final class FolderCancelListener implements View.OnClickListener {
  final FolderPreference owner;

  FolderCancelListener(FolderPreference owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    FolderPreference preference = this.owner;
    preference.currentPath = preference.originalPath;
    this.owner.owner.dismissDialog();
  }
}
