/*
 * Carries a party's names, contact and postal details, status flags and notes as plain fields
 * filled through setters. Two names decide how a party is shown. The preferred name wins when it
 * holds any non-blank text, and the legal name is used otherwise. The same choice feeds both the
 * display name and the sort key, and compareTo orders parties by that key, ignoring case. The
 * mailing line goes into an owned Address object rather than a field of its own.
 */
package com.banking.model.datacontainer.party;

import com.banking.model.datacontainer.account.EmptyRecord;

import java.util.ArrayList;
import java.util.List;

public final class Party implements Comparable {
    private String surname;
    private String legalName;
    private String preferredName;
    private String email;
    private String phone;
    private String street;
    private String city;
    private String region;
    private String postcode;
    private String country;

    private boolean active;
    private String notes;
    private boolean verified;

    private List roles = new ArrayList();
    private Address mailingAddress = new Address();
    private EmptyRecord profile = new EmptyRecord();

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getSurname() {
        return surname;
    }

    public void setLegalName(String name) {
        this.legalName = name;
    }

    public void setPreferredName(String n) {
        this.preferredName = n;
    }

    /**
     * Blank means whitespace only: a preferred name of three spaces falls through to the legal
     * name, which is returned even if it is null.
     */
    public String getDisplayName() {
        if (preferredName != null && preferredName.trim().length() > 0) {
            return preferredName;
        }
        return legalName;
    }

    public String getPreferredName() {
        return preferredName;
    }

    public void setEmail(String e) {
        this.email = e;
    }

    public String getEmail() {
        return email;
    }

    public void setMailingLine(String line) {
        mailingAddress.setLine(line);
    }

    public void setPhone(String p) {
        this.phone = p;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet() {
        return street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Applies the same rule as getDisplayName, so sorting and display agree on which name stands
     * for the party.
     */
    public String getSortName() {
        if (preferredName != null && preferredName.trim().length() > 0) {
            return preferredName;
        }
        return legalName;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * If either party's sort name is null, the two count as equal. Otherwise the names compare
     * case-insensitively, so "anna" sorts before "Bob" with a negative result. Passing anything
     * that is not a Party throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        Party other = (Party) o;
        if (getSortName() == null || other.getSortName() == null) {
            return 0;
        }
        return getSortName().compareToIgnoreCase(other.getSortName());
    }
}
