/*
 * Single-method check that reports whether the implementer is ready.
 */
package com.banking.listener;

public interface ReadinessChecker {
    boolean isReady();
}
