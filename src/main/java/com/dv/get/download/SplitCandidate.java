/*
 * Pairs a running chunk with its remaining byte count, which ChunkSplitter uses to rank split
 * targets.
 */
package com.dv.get.download;

public final class SplitCandidate {

    final ChunkManager manager;
    public Chunk chunk;
    public long gain;

    public SplitCandidate(final ChunkManager manager, final Chunk chunk, final long gain) {
        this.manager = manager;
        this.chunk = chunk;
        this.gain = gain;
    }
}
