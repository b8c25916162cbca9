/*
 * Looks up the host rule as the host is typed and refills the fields.
 */
package com.download.get;

import android.text.Editable;
import android.text.TextWatcher;

import com.dv.get.download.HostRules;

class SiteFilterWatcher implements TextWatcher {
	final ASite site_;
	SiteFilterWatcher(ASite site) { site_ = site; }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed text is stored before the lookup, so " host " matches as "host".
		ASite.hostName = s.toString().trim();
		ASite.editSite = HostRules.findRule(ASite.hostName);
		ASite.fillFields(site_);
	}
}
