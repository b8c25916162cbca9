package com.download.get;

/**
 * Runnable that finishes the given path screen when run.
 */
class PathCloseTask2 implements Runnable {
	final APath path;
	PathCloseTask2(APath path) { this.path = path; }
	@Override
	public void run() {
		path.finish();
	}
}
