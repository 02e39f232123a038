/*
 * Callback for request results carrying Bundles, for P2PDataStatus transfer updates, and for coded
 * events that also carry Bundles.
 */
package com.banking.listener;

import android.os.Bundle;
import com.banking.p2p.P2PDataStatus;

public interface ResultCallback {

    void onResult(int requestCode, Bundle data, int resultCode);

    void onTransfer(P2PDataStatus status);

    void onEvent(int eventCode, Bundle data);
}
