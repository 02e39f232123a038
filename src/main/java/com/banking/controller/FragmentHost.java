/*
 * Services an activity must provide to BaseFragment: dialogs, finishing, intent, progress,
 * context, system services and config notifications.
 */
package com.banking.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface FragmentHost extends HostCallbacks {
    void showFragmentDialog(int id, Bundle bundle);
    void removeDialog(int id);
    void finish();
    Intent getIntent();
    void updateProgress(int percentage);
    Context getApplicationContext();
    Object getSystemService(String name);
}
