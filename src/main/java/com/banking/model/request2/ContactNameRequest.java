/*
 * Carries a contact's first name, last name and nickname for a request tagged with code 1025 and
 * the generic wait message. All three are unchecked strings that stay null until set.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class ContactNameRequest extends TaskBase {
	private String firstName;
	private String lastName;
	private String nickname;

	public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ContactNameRequest() {
		super();
		setCode(1025);
		setMessageResId(R.string.Please_wait);
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public final String getFirstName() {
		return firstName;
	}

	public final String getLastName() {
		return lastName;
	}
}
