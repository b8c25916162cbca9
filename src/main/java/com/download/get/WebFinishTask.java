/*
 * Runs finish on the held Web instance when executed.
 */
package com.download.get;

final class WebFinishTask implements Runnable {
    final Web web;

    WebFinishTask(Web web) {
        this.web = web;
    }

    @Override
    public final void run() {
        this.web.finish();
    }
}
