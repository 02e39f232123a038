/*
 * Single-method contract for anything that can refresh itself on demand.
 */
package com.banking.listener;

public interface Refreshable {
    void refresh();
}
