package com.banking.tab.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Tablet inflater factory: plain buttons in a layout become the tablet Button, which takes its
 * typeface from FontLoader. Other tags inflate as usual.
 */
public class BaseLayoutInflater implements LayoutInflater.Factory {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return "Button".equals(name) ? new Button(context, attrs) : null;
    }
}
