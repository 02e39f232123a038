/*
 * Remembers an index at construction and, when its callback method a runs, opens the fragment's
 * detail view for that index.
 */
package com.banking.tab.fragment;

final class MapReadyCallback implements com.google.android.gms.maps.f {

    private final LocationTabFragment fragment;
    private final int index;

    MapReadyCallback(LocationTabFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void a() {
        fragment.openDetail(index);
    }
}
