package com.download.get;

import android.view.View;

import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

/**
 * OK of the "clear the download list" confirmation: every link is stopped and removed from the
 * list and from the database. Downloaded files stay.
 */
final class ClearClickListener implements View.OnClickListener {

	final Pref pref;

	ClearClickListener(final Pref pref) {
		this.pref = pref;
	}

	@Override
	public final void onClick(final View view) {
		pref.dismissDialog();
		final int count = LinkList.size();
		LinkList.removeItems(LinkList.copyAll());
		AppUtils.notifyChanged();
		AppUtils.showMessage(AppUtils.getString(R.string.s075) + " " + count, false);
	}
}
