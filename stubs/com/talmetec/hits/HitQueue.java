/* Stand-in for the analytics SDK's hit queue: the hits waiting to be sent, in memory. */
package com.talmetec.hits;

import java.util.LinkedList;

final class HitQueue {

    /** Hits stay queued until sent, and a failed one is put back. */
    boolean retainHits = true;
    private final LinkedList<String> hits = new LinkedList<String>();

    synchronized void add(String hit) {
        hits.addLast(hit);
    }

    synchronized int size() {
        return hits.size();
    }

    synchronized String nextHit() {
        return hits.peekFirst();
    }

    synchronized void removeHit() {
        hits.pollFirst();
    }

    synchronized void requeue(String hit) {
        hits.remove(hit);
        hits.addLast(hit);
    }
}
