/*
 * The two fields whose value is chosen through the send-money fragment's selection popup.
 */
package com.banking.activities.fragment;

enum SendMoneyField {
    FROM_ACCOUNT, DELIVER_SPEED;
}
