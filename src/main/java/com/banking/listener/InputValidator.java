/*
 * Validator whose one method accepts or rejects a given input string.
 */
package com.banking.listener;

public interface InputValidator {
    boolean isValid(String input);
}
