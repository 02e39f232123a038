/*
 * Moves the sliding menu and tracks its state from numbered messages, which SliderGestureListener
 * sends from touch gestures. The menu moves either by scrolling the view horizontally between 0,
 * where state 1001 counts as shown, and hiddenWidth, where 1004 counts as hidden, or, while
 * offsetApplied is set, by changing leftPane's negative left padding. Drags leave 1002 or 1003 by
 * direction, and a release snaps to the nearer side using centerOffset. All state lives in fields
 * of CustomMenuWithScrollView that this handler reads and writes directly.
 */
package com.banking.tab.components.slider;

import android.os.Handler;
import android.os.Message;

import com.ifs.banking.fiid5399.R;

final class ScrollHandler extends Handler
{
    /**
     * The view whose scroll position, padding and state fields every case changes.
     */
    final CustomMenuWithScrollView menu;

    ScrollHandler(CustomMenuWithScrollView paramCustomMenuWithScrollView)
    {
        menu = paramCustomMenuWithScrollView;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
      switch (paramMessage.what)
      {
      case 2005:
      {
        // drag in progress: follow the finger by the reported distance
        int i = paramMessage.getData().getInt("Slidingdistance");
        // A positive step that would reach or pass hiddenWidth stops exactly there: with
        // hiddenWidth 300, scrollX 250 and a step of 60, 310 passes 300, so the view scrolls to
        // 300.
        if ((menu.getScrollX() + i >= menu.hiddenWidth) && (i > 0)) {
          menu.smoothScrollTo(menu.hiddenWidth, 0);
        } else if (menu.offsetApplied) {
          // The step moves the padding toward zero: paddingLeft -100 and step -30 give -70; step
          // -120 gives 20, clamped to 0, which also clears offsetApplied.
          menu.paddingLeft -= i;
          if (menu.paddingLeft > 0)
            menu.paddingLeft = 0;
          menu.leftPane.setPadding(menu.paddingLeft, menu.paddingTop, 0, 0);
          menu.offsetApplied = (menu.paddingLeft < 0);
        } else {
          menu.smoothScrollBy(i, 0);
        }
        // Mid-drag only the direction of the last step is kept; since it is neither 1001 nor 1004,
        // no listener fires.
        if (i > 0) {
          menu.menuState = 1002;
        } else {
          menu.menuState = 1003;
        }
        break;
      }
      case 2006:
      {
        if (menu.offsetApplied) {
          menu.leftPane.setPadding(0, menu.paddingTop, 0, 0);
          menu.offsetApplied = false;
        } else {
          menu.smoothScrollTo(0, 0);
        }
        menu.menuState = 1001;
        break;
      }
      case 2007:
      {
        menu.smoothScrollTo(menu.hiddenWidth, 0);
        menu.menuState = 1004;
        break;
      }
      case 2008:
      {
        // drag released: snap to whichever side is closer
        int pos = menu.getScrollX();
        // Subtracting the negative padding adds the hidden offset: scrollX 0 with paddingLeft -200
        // gives 200, so with centerOffset 150 the menu hides.
        if (menu.offsetApplied)
          pos -= menu.paddingLeft;
        if (pos > menu.centerOffset) {
          // While the padding offset is applied, hiding puts the full offset back.
          if (menu.offsetApplied) {
            menu.paddingLeft = -menu.hiddenWidth;
            menu.leftPane.setPadding(menu.paddingLeft, menu.paddingTop, 0, 0);
          } else if (menu.getScrollX() < menu.hiddenWidth) {
            menu.smoothScrollTo(menu.hiddenWidth, 0);
          }
          menu.menuState = 1004;
          break;
        }
        if (menu.getScrollX() >= 0) {
          if (menu.offsetApplied) {
            menu.leftPane.setPadding(0, menu.paddingTop, 0, 0);
            menu.offsetApplied = false;
          } else {
            menu.smoothScrollTo(0, 0);
          }
        }
        menu.menuState = 1001;
        break;
      }
      case 2009:
      {
        // Acts only from the opposite settled state; during a drag (1002 or 1003) both requests
        // are ignored.
        boolean open = paramMessage.getData().getBoolean("OpenSlider");
        if (open)
        {
          if (menu.menuState == 1004)
          {
            if (menu.offsetApplied) {
              menu.leftPane.setPadding(0, menu.paddingTop, 0, 0);
              menu.offsetApplied = false;
            } else {
              menu.smoothScrollTo(0, 0);
            }
            menu.menuState = 1001;
          }
        }
        else if (menu.menuState == 1001) {
          menu.smoothScrollTo(menu.hiddenWidth, 0);
          menu.menuState = 1004;
        }
        break;
      }
      case 2010:
      {
        menu.smoothScrollTo(0, 0);
        menu.menuState = 1001;
        break;
      }
      case 2011:
      {
        menu.smoothScrollTo(menu.hiddenWidth, 0);
        menu.menuState = 1004;
        // Also records that the menu's first showing is over.
        CustomMenuWithScrollView.setFirstlaunchOfMenu(false);
        break;
      }
      default:
        break;
      }
      // Runs after every message, including unknown codes and repeats. Listeners can therefore be
      // told "shown" or "hidden" again without any change. defaultMenuState records only settled
      // states.
      if (menu.menuState == 1001) {
        if (menu.sliderEventListener != null) {
          menu.sliderEventListener.onMenuShown();
        }
        menu.handleImage.setBackgroundResource(R.drawable.arrow_in);
        menu.setScreenLayoutParams();
        menu.leftPane.invalidate();
        CustomMenuWithScrollView.defaultMenuState = menu.menuState;
      } else if (menu.menuState == 1004) {
        if (menu.sliderEventListener != null) {
          menu.sliderEventListener.onMenuHidden();
        }
        menu.handleImage.setBackgroundResource(R.drawable.arrow_out);
        menu.leftPane.invalidate();
        CustomMenuWithScrollView.defaultMenuState = menu.menuState;
      }
    }
  }
