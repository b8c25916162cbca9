/*
 * Calls finish on the given Web instance each time it is run.
 */
package com.download.get;

final class WebFinishRunnable implements Runnable {
    final Web web;

    WebFinishRunnable(Web web) {
        this.web = web;
    }

    @Override
    public final void run() {
        this.web.finish();
    }
}
