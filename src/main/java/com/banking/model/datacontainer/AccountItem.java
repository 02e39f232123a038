/*
 * Only wraps CustomerProfile, which holds one bill-pay funding account's fields under borrowed
 * names; values go in through setters and come back unchanged through getters.
 */
package com.banking.model.datacontainer;

/**
 * Holder of the bill-pay funding account.
 */
public class AccountItem
{
    /**
     * A bill-pay funding account: id (name), default (active), nickname (holder name), routing
     * number (holder tax id), account number (address) and status (phone).
     */
    public static class CustomerProfile extends BaseContainer
    {
        /**
         * Every string field starts null and active starts false until a setter fills it; nothing
         * here validates or trims the values.
         */
        private String name;
        private boolean active;
        private String holderName;
        private String holderTaxId;
        private String address;
        private String phone;
        private String balance;

        /**
         * Setters keep the value exactly as given, null included, and getters return that same
         * reference.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Marks whether this is the default funding account.
         */
        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }

        public void setHolderName(String holderName) {
            this.holderName = holderName;
        }

        public String getHolderName() {
            return holderName;
        }

        public void setHolderTaxId(String holderTaxId) {
            this.holderTaxId = holderTaxId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public String getBalance() {
            return balance;
        }
    }
}
