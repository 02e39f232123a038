/*
 * Resizes the account detail background to match the account list whenever a message arrives,
 * using the list height and the screen height from the host window manager. If the fragment has no
 * window manager, nothing changes.
 */
package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ifs.banking.fiid5399.R;

final class AccountDetailResizeHandler extends Handler
{
    final AccountDetailFragment fragment;

    AccountDetailResizeHandler(AccountDetailFragment accountDetailFragment)
    {
        fragment = accountDetailFragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        int i = fragment.accountList.getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = fragment.getHostWindowManager();
        if (windowmanager != null)
        {
            // Width -1 fills the parent. On a 1920-pixel screen, a 1000-pixel list is not above
            // 1900, so the background gets 988; a 2000-pixel list gets 1998.
            windowmanager.getDefaultDisplay().getMetrics(metrics);
            // Sizes the background to the list height, trimmed a bit more when the list fits the screen
            ((RelativeLayout) fragment.findView(R.id.background)).setLayoutParams(i > metrics.heightPixels - 20
                    ? new RelativeLayout.LayoutParams(-1, i - 2)
                    : new RelativeLayout.LayoutParams(-1, i - 12));
        }
    }
}
