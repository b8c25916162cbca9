/*
 * Commits the browsed folder. It empties the value stored under this slot's path key, persists the
 * browsed path and makes it the new original. In mode 2 it also notifies the listener with the
 * list view, then closes the dialog.
 */
package com.download.get;

import android.view.View;

final class FolderOkListener implements View.OnClickListener {
  final FolderPreference owner;

  FolderOkListener(FolderPreference owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    AppUtils.putString(AppUtils.pathKeys()[this.owner.index], "");
    this.owner.persistString("");
    this.owner.persistString(this.owner.currentPath);
    FolderPreference preference = this.owner;
    preference.originalPath = preference.currentPath;
    if (this.owner.mode == 2) {
      this.owner.listener.onClick(this.owner.list);
    }

    this.owner.owner.dismissDialog();
  }
}
