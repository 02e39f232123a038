/*
 * Turns touch gestures into messages for the menu's handler, but only for touches that
 * getTouchRegion places in region 3005. The first callback of a gesture classifies it, and
 * touchZone keeps that region until handleTouchEnd resets it to -1. Every callback returns false,
 * so none consumes the event.
 */
package com.banking.tab.components.slider;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SliderGestureListener implements GestureDetector.OnGestureListener
{
  final CustomMenuWithScrollView menu;

  public SliderGestureListener(CustomMenuWithScrollView paramCustomMenuWithScrollView)
  {
    menu = paramCustomMenuWithScrollView;
  }

  /**
   * Not a GestureDetector callback; in region 3005 it sends the release message 2008 so the
   * handler snaps the menu, and it always clears the region for the next gesture.
   */
  public final boolean handleTouchEnd(MotionEvent paramMotionEvent)
  {
    if (menu.touchZone == -1)
      menu.touchZone = menu.getTouchRegion(paramMotionEvent); 
    if (menu.touchZone == 3005)
    {
      menu.handler.sendEmptyMessage(2008);
    }
    menu.touchZone = -1;
    return false;
  }

  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    Log.e("-", "onDown");
    if (menu.touchZone == -1)
      menu.touchZone = menu.getTouchRegion(paramMotionEvent);
    return false;
  }

  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    if (menu.touchZone == -1)
      menu.touchZone = menu.getTouchRegion(paramMotionEvent2);
    // Only fast flings count: horizontal velocity below -1000 sends hide (2007), above 1000 sends
    // show (2006); slower ones are left to the release snap.
    if (menu.touchZone == 3005)
      if (paramFloat1 < -1000.0F)
        menu.handler.sendEmptyMessage(2007);
      else if (paramFloat1 > 1000.0F)
        menu.handler.sendEmptyMessage(2006);
    return false;
  }

  public final void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    if (menu.touchZone == -1)
      menu.touchZone = menu.getTouchRegion(paramMotionEvent2);
    if (menu.touchZone == 3005)
    {
      Message localMessage = new Message();
      localMessage.what = 2005;
      Bundle localBundle = new Bundle();
      // The cast drops the fraction, so a distance of 2.7 pixels is sent as 2.
      localBundle.putInt("Slidingdistance", (int)paramFloat1);
      localMessage.setData(localBundle);
      menu.handler.sendMessage(localMessage);
    }
    return false;
  }

  public final void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    return false;
  }
}
