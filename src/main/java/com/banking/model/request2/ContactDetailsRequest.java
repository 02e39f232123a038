/*
 * Holds a contact id, first and last name, email and phone as plain strings, for a request tagged
 * with code 1024 and the generic wait message. Each getter returns exactly what its setter stored,
 * or null before that. No field is validated, trimmed or formatted here, unlike the phone
 * formatting that P2PContactRequest applies to bundle tokens.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class ContactDetailsRequest extends TaskBase {
    private String contactId;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;

    public ContactDetailsRequest() {
        super();
        setCode(1024);
        setMessageResId(R.string.Please_wait);
    }

    public final String getContactId() {
        return contactId;
    }

    public final void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }
}
