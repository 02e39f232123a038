package com.banking.components;

import android.view.View;

/*
 * Class: SwitchClickListener
 * This class implements View.OnClickListener for a Switch.
 */
final class SwitchClickListener
   implements View.OnClickListener
{
   /**
    * Property: instance variable of the type switch
    **/
   final Switch owner;

   /*
    * Instantiating a SwitchClickListener instance.
    * @param theSwitch the Switch this listener belongs to
    */
   SwitchClickListener(Switch theSwitch)
   {
      // Stored but never read by onClick. Toggling comes from CompoundButton's own click handling.
      owner = theSwitch;
   }

   /*
    * onClick() Click handler of the switch; it performs no action.
    * @param view instance
    */
   public final void onClick(View view)
   {

   }
}
