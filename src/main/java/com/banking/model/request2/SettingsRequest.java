/*
 * Carries one setting as a name and value pair of strings for a request tagged with code 1028 and
 * the generic wait message. Neither string is checked, and both stay null until set.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class SettingsRequest extends TaskBase {
    private String settingName;
    private String settingValue;

    public SettingsRequest() {
        super();
        setCode(1028);
        setMessageResId(R.string.Please_wait);
    }

    public final String getSettingName() {
        return settingName;
    }

    public final void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public final String getSettingValue() {
        return settingValue;
    }

    public final void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
