/*
 * Orders camera sizes largest first, by width and then by height.
 */
package com.banking.components;

import android.hardware.Camera;

import java.util.Comparator;

final class SizeDescendingComparator implements Comparator {
    private SizeDescendingComparator() {
    }

    @Override
    public final int compare(Object object, Object object2) {
        Camera.Size size = (Camera.Size) object;
        Camera.Size size2 = (Camera.Size) object2;
        // Subtracting the first width from the second sorts in descending order: a width of 1280
        // against 640 gives 640 - 1280 = -640, so 1280 comes first.
        int n = size2.width - size.width;
        if (0 == n) {
            n = size2.height - size.height;
        }
        return n;
    }

    SizeDescendingComparator(byte by) {
        this();
    }
}
