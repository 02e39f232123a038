/*
 * Lists image file types; allFormats builds a new mutable list of all four values in declaration
 * order on each call.
 */
package com.banking.activities.fragment;

import java.util.ArrayList;
import java.util.List;

public enum ImageFormat {

    JPG, JPEG, PNG, GIF;

    public static List<ImageFormat> allFormats() {
        List<ImageFormat> list = new ArrayList<ImageFormat>();
        list.add(JPG);
        list.add(JPEG);
        list.add(PNG);
        list.add(GIF);
        return list;
    }

}
