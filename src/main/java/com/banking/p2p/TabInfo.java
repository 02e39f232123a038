/*
 * Holds, in final fields, a tab's name, its target class and the Bundle of arguments passed with
 * it.
 */
package com.banking.p2p;

import android.os.Bundle;

final class TabInfo
{
    final String name;
    final Class targetClass;
    final Bundle arguments;
    TabInfo(String name, Class targetClass, Bundle arguments) 
    { 
        this.name = name;
        this.targetClass = targetClass;
        this.arguments = arguments;
    }
}
