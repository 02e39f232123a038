package com.banking.components;

/*
 * Class: WrapperState
 * This is the state of the ActionBarWrapper Class.
 */
final class WrapperState
{
   /**
    * Property: instance variable of the type ActionBarWrapper
    **/
   final ActionBarWrapper wrapper;
   /**
    * Property: instance variable of the type ActionWidget
    **/
   com.banking.listener.ActionWidget listener;
   /**
    * Property: instance variable of the type boolean
    **/
   boolean pressed;
   /**
    * Property: instance variable of the type boolean
    **/
   boolean pendingClick;

   /*
    * Instantiating a WrapperState instance.
    * @param war instance to return WrapperState
    */
   WrapperState(ActionBarWrapper war)
   {
      // Only the wrapper is set. The listener stays null and both flags stay false until assigned.
      wrapper = war;
   }
}
