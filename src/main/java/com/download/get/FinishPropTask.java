/*
 * Runnable that finishes the given property screen when run.
 */
package com.download.get;

class FinishPropTask implements Runnable {
	final AProp prop_;
	FinishPropTask(AProp prop) {
		prop_ = prop;
	}
	@Override
	public void run() {
		prop_.finish();
	}
}
