/*
 * Tracks the byte-range chunks of one DownloadTask and drives a DownloadThread2 worker for each
 * chunk. The list is only iterated or resized while its monitor is held; ChunkSplitter locks the
 * same list, so workers, the splitter and UI drawing see a consistent list. Chunks move through
 * numeric states. Every launch path sets state 1 before starting a worker and falls back to 3 if
 * the thread cannot start. retryChunk reacts to a chunk whose worker ended, balanceChunks matches
 * the number of state-1 chunks to the host's segment limit and shares out buffer sizes, and
 * splitChunk, mergeChunk and ChunkSplitter reshape the ranges.
 */
package com.dv.get.download;

import com.download.get.DownloadViewHolder;
import com.download.get.Main;
import com.download.get.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ChunkManager {

    /**
     * Guarded by its own monitor; ChunkSplitter reads it directly under the same lock.
     */
    ArrayList chunks = new ArrayList();

    private Comparator comparator = new ChunkStartComparator(this);
    DownloadTask owner;

    ChunkManager(final DownloadTask owner) {
        this.owner = owner;
    }

    /**
     * Callers that already hold the chunks monitor may call this, because Java monitors are
     * reentrant.
     */
    private int countState(final int state) {
        synchronized (chunks) {
            int n = 0;
            for (final Object chunk1 : chunks) {
                final Chunk chunk = (Chunk) chunk1;
                if (chunk.state == state) {
                    n ++;
                }
            }
            return n;
        }
    }

    /**
     * Launches a worker for each chunk in state 0 or 4 and returns how many were launched. A chunk
     * whose thread fails to start is set to 3 and not counted; for example, states 0, 1 and 4 give
     * 2 if both starts succeed.
     */
    public final int startIdleChunks(final DownloadThread thread) {
        synchronized (chunks) {
            int started = 0;
            for (final Object chunk1 : chunks) {
                final Chunk chunk = (Chunk) chunk1;
                if (chunk.state == 0 || chunk.state == 4) {
                    started ++;
                    try {
                        chunk.state = 1;
                        new DownloadThread2(
                                owner, thread, chunk
                        ).start();
                    } catch (Throwable th) {
                        chunk.state = 3;
                        started --;
                    }
                }
            }
            return started;
        }
    }

    public final void clearChunks() {
        synchronized (chunks) {
            chunks.clear();
        }
    }

    /**
     * Handles a chunk whose worker has ended. For state 2 it tries to restart one waiting chunk
     * and possibly split a running one. For state 4 it checks whether the task should stop, and
     * may fold an untouched chunk back into its predecessor. The task state becomes 2 or 4 only
     * when nothing is left in state 1 or the task is cancelled.
     */
    public final void retryChunk(final DownloadThread thread, final Chunk chunk) {

        final int state = chunk.state;

        if (state == 2) {

            boolean pending = true;

            synchronized (chunks) {
                for (final Object chunk2 : chunks) {
                    final Chunk chunk1 = (Chunk) chunk2;
                    // Only the first chunk in state 4 or 3 is restarted. If its thread cannot
                    // start, the method returns at once and leaves the task state unchanged.
                    if (chunk1.state == 4 || chunk1.state == 3) {
                        try {
                            chunk1.state = 1;
                            new DownloadThread2(
                                    owner, thread, chunk1
                            ).start();
                            pending = false;
                        } catch (Throwable th) {
                            chunk1.state = 3;
                            return;
                        }
                        break;
                    }
                }

                // A chunk restarted just above is now in state 1, so this loop finds it. A further
                // split is tried only when resolveMaxSpeed gives 1, and split failures are
                // ignored.
                for (final Object chunk2 : chunks) {
                    final Chunk chunk1 = (Chunk) chunk2;
                    if (chunk1.state == 1) {
                        if (HostRules.resolveMaxSpeed(owner) == 1) {
                            try {
                                spawnSplitter(thread);
                            } catch (Throwable th) {
                            }
                        }
                        pending = false;
                        break;
                    }
                }
            }

            // pending stays true only when no chunk was restarted and none is in state 1.
            if (pending || owner.cancelled) {
                owner.state = 2;
                return;
            }

        } else if (chunk.state == 4) {

            boolean cancelled = true;

            synchronized (chunks) {
                for (final Object chunk1 : chunks) {
                    if (((Chunk) chunk1).state == 1) {
                        cancelled = false;
                        break;
                    }
                }
            }

            if (cancelled || owner.cancelled) {
                owner.state = 4;
                return;
            }

            // A chunk that made no progress (start equals position) is removed and its whole range
            // is handed to the chunk before it. For example, a predecessor ending at 999 and this
            // chunk covering 1000 to 1999 leave the predecessor ending at 1999.
            if (HostRules.resolveMaxSpeed(owner) == 1 && chunk.previous != null) {
                if (chunk.start == chunk.position) {
                    chunk.previous.stopPos = chunk.stopPos;
                    synchronized (chunks) {
                        chunks.remove(chunk);
                    }
                }
            }
        }
    }

    public final void addChunk(final Chunk chunk) {
        synchronized (chunks) {
            chunks.add(chunk);
        }
    }

    /**
     * Maps each chunk's start and position onto the bar width. With barWidth 300 and a total of
     * 3000 bytes, a chunk from 1000 to 1500 covers pixels 100 to 150. Nothing is drawn while the
     * total is 0, which avoids a division by zero; state-3 chunks use the fill paint.
     */
    public final void drawChunks(final DownloadViewHolder holder) {
        synchronized (chunks) {

            for (final Object chunk1 : chunks) {

                final Chunk chunk = (Chunk) chunk1;

                if (owner.mobileBytes != 0) {
                    AppUtils.drawBar(
                            holder.progressImage,
                            holder.canvas,
                            AppUtils.barWidth * chunk.start / owner.mobileBytes,
                            AppUtils.barWidth * chunk.position / owner.mobileBytes,
                            chunk.state == 3 ? Main.fillPaint : Main.linePaint
                    );
                }
            }
        }
    }

    public final int size() {
        synchronized (chunks) {
            return chunks.size();
        }
    }

    /**
     * Counts state-1 and state-3 chunks first. Below the segment limit, state-3 chunks are
     * restarted in start-offset order until the limit is reached. Above it, state-1 chunks are set
     * to 3, working backwards from the end of the list, until the count fits. Each state-1 chunk
     * then gets a share of the rate as its buffer size and speed.
     */
    public final void balanceChunks(final DownloadThread thread) {

        synchronized (chunks) {

            int running = 0;
            int idle = 0;

            for (final Object chunk1 : chunks) {
                final Chunk chunk = (Chunk) chunk1;
                if (chunk.state == 1)
                    running ++;
                else if (chunk.state == 3)
                    idle ++;
            }

            final int threads = HostRules.resolveSegments(owner);
            if (running < threads && idle != 0) {

                final ArrayList candidates = (ArrayList) chunks.clone();
                Collections.sort(candidates, comparator);

                for (final Object chunk1 : candidates) {

                    final Chunk chunk = (Chunk) chunk1;

                    if (chunk.state == 3) {
                        if (countState(1) < threads) {
                            try {
                                chunk.state = 1;
                                new DownloadThread2(
                                        owner, thread, chunk
                                ).start();
                            } catch (Throwable th) {
                                chunk.state = 3;
                            }
                        } else {
                            break;
                        }
                    }
                }

            } else if (running > threads) {

                for (int k = chunks.size() - 1; k != -1; k --) {

                    final Chunk chunk = (Chunk) chunks.get(k);

                    if (chunk.state == 1) {
                        if (countState(1) > threads) {
                            chunk.state = 3;
                        } else {
                            break;
                        }
                    }
                }
            }

            int active = 0;

            for (final Object chunk1 : chunks) {
                final Chunk chunk = (Chunk) chunk1;
                if (chunk.state == 1) {
                    active ++;
                } else {
                    final int state = chunk.state;
                }
            }

            if (active != 0) {

                final int speed2 = HostRules.resolveRetries(owner);
                final int bitsToBytesFactor = AppUtils.limitToRate(speed2);

                for (final Object chunk1 : chunks) {

                    final Chunk chunk = (Chunk) chunk1;

                    if (chunk.state == 1) {

                        // The rate is split evenly and clamped to 768..16384. A rate of 500 with 4
                        // active chunks gives 500*128/4 = 16000; with 100 active chunks the result
                        // would be 640, which is raised to 768.
                        chunk.bufferSize = speed2 * 128 / active;

                        if (chunk.bufferSize < 768) {
                            chunk.bufferSize = 768;
                        }

                        if (chunk.bufferSize > 16384) {
                            chunk.bufferSize = 16384;
                        }

                        // For this rate value the per-chunk speed is set to 0 instead of being
                        // derived from the buffer size.
                        if (speed2 == 961) {
                            chunk.speed = 0;
                        } else {
                            chunk.speed = chunk.bufferSize * 1000 * active / bitsToBytesFactor;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends mine after the current last chunk, links it back to that chunk, and ends the last
     * chunk one byte before mine starts. The list must not be empty, or get(-1) throws.
     */
    public final void splitChunk(final Chunk mine) {
        synchronized (chunks) {
            mine.previous = (Chunk) chunks.get(chunks.size() - 1);
            mine.previous.stopPos = mine.start - 1;
            chunks.add(mine);
        }
    }

    public final long remainingBytes() {
        synchronized (chunks) {
            long remaining = 0;
            for (final Object chunk1 : chunks) {
                final Chunk chunk = (Chunk) chunk1;
                remaining += chunk.position - chunk.start + 1;
            }
            return remaining;
        }
    }

    /**
     * Restarts state-3 chunks through balanceChunks when any exist; only when none exist does it
     * start a ChunkSplitter thread.
     */
    public final void spawnSplitter(final DownloadThread thread) {
        if (countState(3) != 0) {
            balanceChunks(thread);
        } else {
            new ChunkSplitter(this, thread).start();
        }
    }

    /**
     * Removes mine and gives its end to the chunk before it; an open end of -1 becomes the last
     * byte of the file. If that previous chunk is not in state 1, it is merged the same way, so
     * non-running chains collapse. Example: with A, B and C, C ending at -1 and a total of 3000, B
     * ends at 2999, and if B is not in state 1, A ends at 2999 too.
     */
    public final void mergeChunk(final Chunk mine) {

        synchronized (chunks) {

            chunks.remove(mine);

            if (mine.previous != null) {

                if (mine.stopPos == -1) {
                    mine.stopPos = owner.mobileBytes - 1;
                }

                mine.previous.stopPos = mine.stopPos;

                if (mine.previous.state != 1) {
                    mergeChunk(mine.previous);
                }
            }
        }
    }

    /**
     * Writes one record per chunk: state, index, start, position and stopPos joined by "<i>" and
     * ended by "<t>", for example "1<i>0<i>0<i>512<i>999<t>".
     */
    public final StringBuilder serialize() {

        final StringBuilder chunks = new StringBuilder();
        synchronized (this.chunks) {
            for (final Object chunk2 : this.chunks) {
                final Chunk chunk = (Chunk) chunk2;
                chunks.append(chunk.state);
                chunks.append("<i>");
                chunks.append(chunk.index);
                chunks.append("<i>");
                chunks.append(chunk.start);
                chunks.append("<i>");
                chunks.append(chunk.position);
                chunks.append("<i>");
                chunks.append(chunk.stopPos);
                chunks.append("<t>");
            }
        }
        return chunks;
    }

    /**
     * States 1 and 5 go back to 0, so a later startIdleChunks launches those chunks again.
     */
    public final void resetStates() {
        synchronized (this.chunks) {
            for (final Object chunk1 : this.chunks) {
                final Chunk chunk = (Chunk) chunk1;
                if (chunk.state == 1 || chunk.state == 5) {
                    chunk.state = 0;
                }
            }
        }
    }
}
