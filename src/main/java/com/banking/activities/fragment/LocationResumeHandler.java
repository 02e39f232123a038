/*
 * Resumes location handling when a message arrives. It uses the fragment's saved bundle when there
 * is one; otherwise it asks for a fresh response unless the host intent opts out.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class LocationResumeHandler extends Handler
{

    LocationResumeHandler(LocationFragment locationFragment)
    {
        fragment = locationFragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        try
        {
            if(((LocationFragment) (fragment)).savedBundle == null)
            {
                // With no saved bundle and the KEY_DO_NOT_HITGPS extra present, nothing is
                // requested.
                if(!fragment.getHostIntent().hasExtra("KEY_DO_NOT_HITGPS"))
                    fragment.handleLocationResponse((Bundle) null);
                return;
            } else
            {
                fragment.handleLocationResponse(((LocationFragment) (fragment)).savedBundle);
                return;
            }
        }
        catch(Exception exception)
        {
            // Any exception is logged at info level and swallowed, so the handler never rethrows.
            Log.i("on resume", (new StringBuilder()).append(exception).append(":").append(exception.getMessage()).toString());
        }
        return;
    }

    final LocationFragment fragment;
}
