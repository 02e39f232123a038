/*
 * Scroller that makes every scroll it starts last 500 ms, whatever duration the caller asks for,
 * so scroll animations run at one fixed speed.
 */
package com.banking.activities;

import android.content.Context;
import android.widget.Scroller;

// Override default scroll delay to 500ms
public final class FixedSpeedScroller extends Scroller
{
    private final int duration = 500;
    
    public FixedSpeedScroller(final Context context)
    {
        super(context);
    }
    
    @Override
    public final void startScroll(final int startX, final int startY,
            final int dx, final int dy, @SuppressWarnings("unused") final int time)
    {
        // The time passed by the caller is dropped, and the fixed duration is used instead.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
    
    @Override
    public final void startScroll(final int startX, final int startY,
            final int dx, final int dy)
    {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
