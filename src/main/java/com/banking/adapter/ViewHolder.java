/*
 * Caches the container, icon and label views of a menu button row, so MenuAdapter looks them up
 * once per inflated row.
 */
package com.banking.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {

    LinearLayout container;
    ImageView image;
    TextView text;

    ViewHolder() {
    }

}
