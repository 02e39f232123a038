package com.banking.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A row of a sectioned P2P list: builds its row and section header and opens what it stands for.
 */
public interface ContactListItem
{
    View getView(Context context);

    long getSectionId();

    View getHeaderView(View reusableHeaderView, Context context);

    void openSection(Activity parent);
}
