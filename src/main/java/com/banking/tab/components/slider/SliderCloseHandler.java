package com.banking.tab.components.slider;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the drawer on any message, ignoring what, and marks the menu's first showing over. With
 * no drawer nothing happens.
 */
final class SliderCloseHandler extends Handler
{
  final IFSPhoneSlider slider;

  SliderCloseHandler(IFSPhoneSlider paramIFSPhoneSlider)
  {
    slider = paramIFSPhoneSlider;
  }

  public final void handleMessage(Message paramMessage)
  {
    if (slider.drawer != null)
    {
      slider.drawer.animateClose();
      IFSPhoneSlider.setFirstlaunchOfMenu(false);
    }
  }
}
