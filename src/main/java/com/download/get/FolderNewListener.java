/*
 * Moves the folder browser to the app directory, creating it and any missing parents with mkdirs.
 * It then relists that directory's subfolders and resets LinkList names.
 */
package com.download.get;

import android.view.View;

import com.dv.get.download.LinkList;

import java.io.File;

final class FolderNewListener implements View.OnClickListener {
  final FolderPreference owner;

  FolderNewListener(FolderPreference owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.currentPath = AppUtils.appDir.substring(0);
    (new File(owner.currentPath)).mkdirs();
    owner.refreshList();
    LinkList.resetNames();
  }
}
