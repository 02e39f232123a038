/*
 * LinkedHashMap in access order that caps a loader's cache by moving its eldest entries into the
 * shared soft-reference map.
 */
package com.banking.components;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class SoftEvictingLruMap extends LinkedHashMap {
    final LoadManager owner;

    SoftEvictingLruMap(LoadManager owner) {
        // true selects access order, so each get moves an entry to the newest end.
        super(20, 0.75f, true);
        this.owner = owner;
    }

    // Over 40 entries the eldest one moves to the shared soft-reference cache
    @Override
    protected final boolean removeEldestEntry(Map.Entry entry) {
        boolean bl = false;
        // Checked after each put; once moved, the value is reachable only softly and the garbage
        // collector may clear it.
        if (this.size() > 40) {
            LoadManager.softCache.put(entry.getKey(), new SoftReference(entry.getValue()));
            bl = true;
        }
        return bl;
    }
}
