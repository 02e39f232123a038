package com.banking.tab.components.slider;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the drawer on any message, ignoring what. With no drawer nothing happens, and
 * onSliderClosed is not called.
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
      IFSPhoneSlider.onSliderClosed();
    }
  }
}
