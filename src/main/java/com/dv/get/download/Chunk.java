/*
 * Mutable record of one byte range of a download, with its numeric state, buffer and speed
 * settings, linked to the preceding range.
 */
package com.dv.get.download;

public final class Chunk {

    public volatile int index;
    public volatile int state;
    public volatile long start = 0;
    public volatile long position = 0;
    public volatile long stopPos = 0;
    public volatile int speed = 0;
    public volatile int bufferSize;
    public Chunk previous;
    public volatile long lastUpdate = 0;
}
