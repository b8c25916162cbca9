package com.download.get;

/**
 * Runnable that finishes the given path screen when run.
 */
class PathCloseTask implements Runnable {
	final APath path;
	PathCloseTask(APath path) { this.path = path; }
	@Override
	public void run() {
		path.finish();
	}
}
