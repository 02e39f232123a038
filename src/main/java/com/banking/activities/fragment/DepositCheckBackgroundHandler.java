/*
 * Clears the background drawables of both check image holders whenever it receives a message.
 */
package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

final class DepositCheckBackgroundHandler extends Handler
{
     private DepositCheckBackgroundHandler(DepositCheckFragment depositCheckFragment)
     {
         fragment = depositCheckFragment;
     }

     @Override
     public final void handleMessage(Message message)
     {
         fragment.frontImageHolder.setBackgroundDrawable(null);
         fragment.backImageHolder.setBackgroundDrawable(null);
     }

     /**
      * byte0 is ignored; this constructor lets package code build the handler while the
      * one-argument constructor stays private.
      */
     DepositCheckBackgroundHandler(DepositCheckFragment depositCheckFragment, byte byte0)
     {
         this(depositCheckFragment);
     }

    final DepositCheckFragment fragment;
}
