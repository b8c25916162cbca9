/*
 * Passes the activity and this folder preference's slot index to AppUtils.pickFolder when its
 * button is tapped.
 */
package com.download.get;

import android.view.View;

final class FolderLoadListener implements View.OnClickListener {
  final FolderPreference owner;

  FolderLoadListener(FolderPreference owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    AppUtils.pickFolder(this.owner.owner.activity, this.owner.index);
  }
}
