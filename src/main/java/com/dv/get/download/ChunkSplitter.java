/*
 * Runs once on its own thread to carve a new chunk out of a running chunk that still has a lot
 * left to fetch. After a short pause it snapshots the state-1 chunks and gives up if they already
 * reach the host's segment limit. It then ranks the rest by remaining bytes and splits the top one
 * at the midpoint of what remains. The worker for the new chunk runs on this same thread.
 */
package com.dv.get.download;

import com.download.get.Pref;
import com.download.get.AppUtils;

import java.util.ArrayList;

final class ChunkSplitter extends Thread {

    final ChunkManager manager;
    final DownloadThread thread;

    ChunkSplitter(final ChunkManager manager, final DownloadThread thread) {
        super();
        this.manager = manager;
        this.thread = thread;
    }

    public final void run() {

        AppUtils.sleep(100L);

        final ArrayList candidates = new ArrayList();

        synchronized (manager.chunks) {

            for (final Object chunk2 : manager.chunks) {
                final Chunk chunk = (Chunk) chunk2;
                if (chunk.state == 1) {
                    candidates.add(chunk);
                }
            }
        }

        if (candidates.size() >= HostRules.resolveSegments(manager.owner)) {
            return;
        }

        final long now = System.currentTimeMillis();
        // With a minimum size setting of 512 this is 512*1024*2 = 1,048,576 bytes, so only chunks
        // with more than that left qualify.
        final long minSize = Pref.getMinSize() * 1024 * 2;

        final ArrayList contenders = new ArrayList();

        for (final Object candidate1 : candidates) {

            final Chunk candidate = (Chunk) candidate1;

            final long remaining = candidate.stopPos - candidate.position;

            if (remaining > minSize) {

                long speed = 0;
                if (now != candidate.lastUpdate) {
                    // Bytes done since start, times 1000, divided by elapsed milliseconds. For
                    // example, 500,000 bytes over 2000 ms gives 250,000 bytes/s, so the chunk
                    // qualifies only with more than 3,000,000 bytes left.
                    speed = (candidate.position - candidate.start) * 1000 / (now - candidate.lastUpdate);
                }

                // Only split chunks that would take more than about 12 seconds to finish;
                // keep the list ordered by remaining size, largest first.
                if (speed * 12 < remaining) {

                    boolean add = true;
                    for (int k = 0; k < contenders.size(); k ++) {
                        if (remaining > ((SplitCandidate) contenders.get(k)).gain) {
                            contenders.add(k, new SplitCandidate(manager, candidate, remaining));
                            add = false;
                            break;
                        }
                    }

                    if (add) {
                        contenders.add(new SplitCandidate(manager, candidate, remaining));
                    }
                }
            }
        }

        if (contenders.size() != 0) {

            final SplitCandidate bestMatch = (SplitCandidate) contenders.get(0);

            final Chunk newChunk = new Chunk();

            newChunk.index = 1;
            newChunk.state = 1;
            // Example: position 1,000,000 and stopPos 5,000,000 give a gain of 4,000,000, so the
            // new chunk covers 3,000,000 to 5,000,000 and the old one now ends at 2,999,999.
            newChunk.start = bestMatch.chunk.position + bestMatch.gain / 2;
            newChunk.position = newChunk.start;
            newChunk.stopPos = bestMatch.chunk.stopPos;
            newChunk.previous = bestMatch.chunk;
            bestMatch.chunk.stopPos = newChunk.start - 1;
            manager.owner.segmentManager.addChunk(newChunk);
            // Uses run() rather than start(), so the download runs here and this thread ends when
            // it does.
            new DownloadThread2(manager.owner, thread, newChunk).run();
        }
    }
}
