/*
 * Session callback for a pair of credential strings, login and setup outcomes, step changes and
 * reset.
 */
package com.banking.listener;

public interface SessionListener {
    void onCredentials(String first, String second);

    void onLoginResult(boolean success);

    void onSetupComplete(boolean success);

    void onStepChanged(int step);

    void onReset();
}
