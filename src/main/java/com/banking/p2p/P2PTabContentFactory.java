package com.banking.p2p;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * The content a tab of P2PTabHost asks for: an empty view, since each tab's page is a fragment
 * shown in the host's own content frame.
 */
final class P2PTabContentFactory implements TabHost.TabContentFactory
{
    private final Context context;

    P2PTabContentFactory(final Context context)
    {
        this.context = context;
    }

    @Override
    public final View createTabContent(final String tag)
    {
        final View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
