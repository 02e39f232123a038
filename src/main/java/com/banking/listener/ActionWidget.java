/*
 * Contract for a widget: attach an ActionListener, toggle its enabled state and set its visibility
 * value.
 */
package com.banking.listener;

public interface ActionWidget {
    void setActionListener(ActionListener listener);

    void setEnabled(boolean enabled);

    void setVisibility(int visibility);
}
