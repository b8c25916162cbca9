/*
 * Orders chunks by ascending start offset and returns 0 for equal starts; balanceChunks uses it to
 * restart state-3 chunks nearest the start of the file first.
 */
package com.dv.get.download;

import java.util.Comparator;

final class ChunkStartComparator implements Comparator {

    final ChunkManager manager;

    ChunkStartComparator(final ChunkManager manager) {
        this.manager = manager;
    }

    public final int compare(final Object object1, final Object object2) {

        final Chunk chunk1 = (Chunk) object1;
        final Chunk chunk2 = (Chunk) object2;

        if (chunk1.start > chunk2.start) {
            return 1;
        } else if (chunk1.start < chunk2.start) {
            return -1;
        }

        return 0;
    }
}
