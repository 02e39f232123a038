/*
 * Callback interface that receives an integer action id through its single method.
 */
package com.banking.listener;

public interface ActionListener {
    void onAction(int actionId);
}
