/*
 * Self-reposting task that refreshes the property screen once a second until its handler is
 * cleared.
 */
package com.download.get;

class PeriodicRefreshTask implements Runnable {
	final AProp prop_;
	PeriodicRefreshTask(AProp prop) {
		prop_ = prop;
	}
	@Override
	public void run() {
		if (prop_.handler != null && prop_.handler != null) {
			prop_.refresh();
			// It reposts the task stored in refreshTask rather than itself.
			prop_.handler.postDelayed(prop_.refreshTask, 1000);
		}
	}
}
