/*
 * Base for P2P contact fragments. It checks a P2PContactEntry for missing or malformed fields,
 * detects clashes with saved contacts, builds entries from edited tokens and shows a merge or
 * rename dialog for a clash. Validation and conflict results travel as Parcelable ConflictError
 * objects. showMergeDialog stores the open dialog and its ConflictError in fields. Button clicks
 * go to ConflictDialogClickListener, and the onConflict hooks, onPause and onDestroyView dismiss
 * or clear that stored state.
 */
package com.banking.controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.model.datacontainer.p2p.AccountToken;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.EmailToken;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.p2p.ContactUtils;
import com.banking.p2p.P2PContactValidationError;
import com.banking.p2p.P2PEditableToken;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class P2PContactFragmentController extends BaseDataController {

    public P2PActivity activity;
    /**
     * Set together by showMergeDialog and cleared together by onDestroyView and the onConflict
     * hooks.
     */
    protected Dialog conflictDialog;
    protected ConflictError conflictError;

    @Override
    public void onPause() {
        super.onPause();

        // A conflict whose dialog is still showing is dismissed but its ConflictError is kept;
        // with no showing dialog the ConflictError is dropped.
        final Dialog dialog = conflictDialog;
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            conflictError = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        conflictError = null;
        conflictDialog = null;
    }

    /**
     * Validate saved contact entry.
     *
     * @return output with error, if found
     */
    protected static ConflictError validateEntry(P2PContactEntry entryThatNeedsToValidated){
        // Starts as VALID with "-1" ids and only ever changes status. Checks run in order and the
        // first failure decides, so an entry with both names empty reports FIRST_NAME, not
        // LAST_NAME.
        ConflictError validationResult = new ConflictError(P2PContactValidationError.VALID, entryThatNeedsToValidated, "-1", "-1");
        String phoneNo,email,accountInfo;
        // A null entry is reported the same way as a missing first name.
        if(entryThatNeedsToValidated == null) //If entry that needs to be validated is null
            validationResult.status = P2PContactValidationError.FIRST_NAME;
        else if(TextUtils.isEmpty(entryThatNeedsToValidated.getFirstName())) //If first name is empty
            validationResult.status = P2PContactValidationError.FIRST_NAME;
        else if(TextUtils.isEmpty(entryThatNeedsToValidated.getLastName())) //If last name is empty
            validationResult.status = P2PContactValidationError.LAST_NAME;
        else if(TextUtils.isEmpty(entryThatNeedsToValidated.getTokenContactInfo())) //If account token number,Phone number or email address is empty
            validationResult.status = P2PContactValidationError.TOKEN_REQUIRED;

        else
            switch (entryThatNeedsToValidated.getType()) {
                case PHONE_TOKEN:
                    // The length test applies to the formatted value, which must be exactly 10
                    // characters.
                    phoneNo = ContactUtils.formatPhoneNumber(entryThatNeedsToValidated.getTokenContactInfo());
                    if (phoneNo.length() != 10)//Length is invalid
                        validationResult.status = P2PContactValidationError.INVALID_TOKEN;

                    break;

                case EMAIL_TOKEN:
                    email = entryThatNeedsToValidated.getTokenContactInfo();
                    if(email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) //Email is invalid
                        validationResult.status = P2PContactValidationError.INVALID_TOKEN;

                    break;

                case ACCOUNT_TOKEN:
                    // Account tokens are judged by the extended info, since the token info was
                    // already found non-empty above.
                    accountInfo = entryThatNeedsToValidated.getExtendedContactTokenInfo();
                    if(TextUtils.isEmpty(accountInfo))
                        validationResult.status = P2PContactValidationError.INVALID_TOKEN;

                    break;

                default:
                    validationResult.status = P2PContactValidationError.INVALID_TOKEN;
                    break;
            }


        return validationResult;
    }

    /**
     * Requires a non-null entry. It stores contactInfo unchanged in every branch, mutates and
     * returns the same entry, and only decides the token type.
     */
    public static P2PContactEntry applyTokenType(final P2PContactEntry entry, final String contactInfo) {

        if ((contactInfo == null) || contactInfo.isEmpty()) {
            // Default to email token if value is cleared
            entry.setTokenContactInfo(contactInfo);
            entry.setType(TokenType.EMAIL_TOKEN);
        } else {
            boolean isPhone = android.util.Patterns.PHONE.matcher(contactInfo).matches();

            // If PHONE regex could not be matched, check if the value is numeric
            if (!isPhone) {
                try {
                    // Fallback for numeric text: "5551234" parses and counts as a phone, while
                    // "12ab" throws and does not. A digit string beyond Long.MAX_VALUE also
                    // throws, so it counts as a phone only if the PHONE pattern matched.
                    Long.valueOf(contactInfo);
                    isPhone = true;
                } catch (NumberFormatException nfe) {
                    isPhone = false;
                }
            }

            if (isPhone) {
                // Phone value set: Update type and use unaltered value
                entry.setTokenContactInfo(contactInfo);
                entry.setType(TokenType.PHONE_TOKEN);
            } else {
                // Otherwise set as email to avoid unnecessary validation conflicts
                entry.setTokenContactInfo(contactInfo);
                entry.setType(TokenType.EMAIL_TOKEN);
            }
        }

        return entry;
    }

    /**
     * Checks entry against every saved contact and returns a ConflictError whose status names the
     * first clash found, with conflictingId set to the clashing token's id and contactId to the
     * contact involved. A null entry or contacts list returns VALID with both ids "-1".
     */
    protected static ConflictError findConflict(P2PContactEntry entry,
                                                ContactsDataContainer contacts) {
        P2PContactValidationError status = P2PContactValidationError.VALID;
        ConflictError conflict = new ConflictError(status,
                entry, "-1", "-1");

        if ((entry != null) && (contacts != null)) {
            Iterator contactIterator = contacts.getContacts().iterator();
            ContactDataContainer validcontact = null;

            // First pass: duplicate tokens, upgraded when the name matches as well
            while (contactIterator.hasNext() && P2PContactValidationError.VALID == status) {
                // The loop condition stops at the first contact that produces a clash, so
                // validcontact is left pointing at that contact.
                validcontact = (ContactDataContainer) contactIterator.next();
                status = P2PContactValidationError.VALID;

                if (validcontact != null) {
                    // The entry's own token id is skipped in each comparison, so re-saving an
                    // unchanged token does not clash with itself.
                    String contactToken = entry.getTokenContactId();

                    switch (entry.getType()) {

                        case ACCOUNT_TOKEN: {
                            Iterator accountIterator = validcontact.getAccountTokens().iterator();
                            while (accountIterator.hasNext() && P2PContactValidationError.VALID == status) {
                                AccountToken currentAccount = (AccountToken) accountIterator.next();

                                // An account clash needs both the account number and the routing
                                // number to match, ignoring case.
                                if (!currentAccount.getId().equals(contactToken)
                                        && ContactUtils.equalsIgnoreCaseNullSafe(entry.getTokenContactInfo(), currentAccount.getAccountNumber())
                                        && ContactUtils.equalsIgnoreCaseNullSafe(entry.getExtendedContactTokenInfo(), currentAccount.getRoutingNumber())) {
                                    conflict.conflictingId = currentAccount.getId();
                                    status = P2PContactValidationError.DUPLICATE_ACCOUNT;
                                }
                            }
                            break;
                        }

                        case EMAIL_TOKEN: {
                            Iterator emailIterator = validcontact.getEmailTokens().iterator();
                            while (emailIterator.hasNext() && P2PContactValidationError.VALID == status) {
                                EmailToken currentEmail = (EmailToken) emailIterator.next();

                                if (!currentEmail.getId().equals(contactToken) && ContactUtils.equalsIgnoreCaseNullSafe(entry.getTokenContactInfo(), currentEmail.getEmail())) {
                                    conflict.conflictingId = currentEmail.getId();
                                    status = P2PContactValidationError.DUPLICATE_EMAIL;
                                }
                            }
                            break;
                        }

                        case PHONE_TOKEN: {
                            Iterator phoneIterator = validcontact.getPhoneTokens().iterator();
                            // Only the entry's number is formatted; stored phone numbers are
                            // compared as they are.
                            String phoneToken = ContactUtils.formatPhoneNumber(entry.getTokenContactInfo());
                            while (phoneIterator.hasNext() && P2PContactValidationError.VALID == status) {
                                P2PPhoneToken currentPhone = (P2PPhoneToken) phoneIterator.next();

                                if (!currentPhone.getId().equals(contactToken) && ContactUtils.equalsIgnoreCaseNullSafe(phoneToken, currentPhone.getPhoneNumber())) {
                                    conflict.conflictingId = currentPhone.getId();
                                    status = P2PContactValidationError.DUPLICATE_PHONE;
                                }
                            }
                            break;
                        }

                        default:
                            break;
                    }

                    // A token clash on a contact with the same first and last name is upgraded:
                    // DUPLICATE_PHONE becomes DUPLICATE_NAME_AND_PHONE, DUPLICATE_EMAIL becomes
                    // DUPLICATE_NAME_AND_EMAIL, and DUPLICATE_ACCOUNT becomes DUPLICATE_NAME.
                    if (P2PContactValidationError.VALID != status
                            && ContactUtils.equalsIgnoreCaseNullSafe(entry.getFirstName(), validcontact.getFirstName())
                            && ContactUtils.equalsIgnoreCaseNullSafe(entry.getLastName(), validcontact.getLastName())) {
                        if (P2PContactValidationError.DUPLICATE_PHONE == status) {
                            status = P2PContactValidationError.DUPLICATE_NAME_AND_PHONE;
                        } else if (P2PContactValidationError.DUPLICATE_EMAIL == status) {
                            status = P2PContactValidationError.DUPLICATE_NAME_AND_EMAIL;
                        } else {
                            status = P2PContactValidationError.DUPLICATE_NAME;
                        }
                    }
                }
            }

            // Second pass: another contact with the same name
            if (P2PContactValidationError.VALID == status) {
                // Runs only when no token clashed, and looks for a contact with a different id but
                // the same first and last name.
                Iterator nameIterator = contacts.getContacts().iterator();
                while (nameIterator.hasNext() && P2PContactValidationError.VALID == status) {
                    validcontact = (ContactDataContainer) nameIterator.next();
                    status = P2PContactValidationError.VALID;
                    if (validcontact != null && !(validcontact.getId().equals(entry.getContactId()))
                            && ContactUtils.equalsIgnoreCaseNullSafe(entry.getFirstName(), validcontact.getFirstName())
                            && ContactUtils.equalsIgnoreCaseNullSafe(entry.getLastName(), validcontact.getLastName())) {
                        status = P2PContactValidationError.DUPLICATE_NAME;
                    }
                }
            }

            // validcontact is the contact that ended the search, or the last one iterated when
            // nothing clashed, so contactId is filled even for a VALID result. A status accepted
            // by isDuplicateName becomes CONFLICTING_CONTACT_ID when the entry's contact id is
            // neither "-1" nor validcontact's id. For example, entry id "7" against validcontact
            // "9" gives CONFLICTING_CONTACT_ID with contactId "9", while entry id "-1" keeps the
            // original status.
            if (validcontact != null) {
                conflict.status = (P2PContactValidationError.isDuplicateName(status)
                        && !"-1".equals(entry.getContactId())
                        && !validcontact.getId().equals(entry.getContactId()))
                        ? P2PContactValidationError.CONFLICTING_CONTACT_ID : status;

                conflict.contactId = validcontact.getId();
            }
        }

        return conflict;
    }

    protected static P2PContactEntry createContact(final P2PEditableToken token,
                                                   final String contactId, final String firstName,
                                                   final String lastName, final ContactSource source,
                                                   final String deviceLookup, final String photoKey) {
        // Create contact entry object
        final P2PContactEntry contact = new P2PContactEntry();
        contact.setContactId(contactId);
        contact.setFirstName(firstName);
        contact.setLastName(lastName);

        final String tokenId = token.getTokenValue();
        // Token values starting with "-" are stored as no token id: "-1" becomes null, while "42"
        // is kept.
        contact.setTokenContactId((tokenId != null && tokenId.startsWith("-")) ? null : tokenId);
        contact.setTokenContactInfo(token.getDisplayName());

        contact.setType(token.getType());

        contact.setCategory(source);
        contact.setLocalLookup(deviceLookup);
        contact.setImageUri(photoKey);
        // This must follow setTokenContactId: the saved token is looked up by that id.
        contact.setToken(ContactUtils.setContactValue(contactId,contact.getTokenContactId()));
        return contact;
    }

    /**
     * Needs an attached fragment, since the dialog is built on getActivity().
     */
    protected final void showMergeDialog(final ConflictError conflict) {
        // Create typeface
        Typeface typeface = FontLoader.getTypeface(13);

        // Create the dialog, requiring differing styles based on the API level.
        Dialog dialog = null;
        Context context = getActivity();

        if (PlatformUtils.isPreHoneycomb()) {
            dialog = new Dialog(context, R.style.p2p_edit_alert_popup_v10);
        } else {
            dialog = new Dialog(context, R.style.p2p_signon_alert_popup);
        }
        dialog.setCancelable(true);
        // requestWindowFeature must come before setContentView, so the icon feature is requested
        // first and its drawable is set only after the content.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setTitle(R.string.p2p_merge_title);
        dialog.setContentView(R.layout.p2p_merge_rename_alert_dialog_layout);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                R.drawable.icon_dialog_alert_holo_light);

        // Add the message
        final P2PContactValidationError status = conflict.status;
        TextView msgTxt = (TextView) dialog.findViewById(R.id.p2p_merge_message);
        msgTxt.setTypeface(typeface);
        // Email is tested before phone. Every other status, including CONFLICTING_CONTACT_ID, uses
        // the name message, filled with the entry's names or with fallback strings when the entry
        // is null.
        if (P2PContactValidationError.isDuplicateEmail(status)) {
            msgTxt.setText(R.string.p2p_merge_email_msg);
        } else if (P2PContactValidationError.isDuplicatePhone(status)) {
            msgTxt.setText(R.string.p2p_merge_phone_msg);
        } else {
            // Default to name formatting
            Object[] args = new Object[2];

            if (conflict.entry != null) {
                args[0] = conflict.entry.getFirstName();
                args[1] = conflict.entry.getLastName();
            } else {
                args[0] = AppUtils.getStringForId(R.string.p2p_merge_fallback_formatarg_0);
                args[1] = AppUtils.getStringForId(R.string.p2p_merge_fallback_formatarg_1);
            }

            msgTxt.setText(AppUtils.getFormattedString(R.string.p2p_merge_name_msg,
                    args));
        }

        // Merge button
        TextView btn = (TextView) dialog.findViewById(R.id.p2p_merge_pos_btn);
        // Merge is offered only for statuses that isDuplicateName accepts; otherwise the button is
        // hidden.
        if (P2PContactValidationError.isDuplicateName(status)) {
            btn.setTypeface(typeface);
            btn.setText(R.string.p2p_merge_btn);
            btn.setOnClickListener(createButtonListener(dialog, conflict));
        } else {
            btn.setVisibility(View.GONE);
        }

        // Rename button
        btn = (TextView) dialog.findViewById(R.id.p2p_rename_neu_btn);
        btn.setTypeface(typeface);

        if (P2PContactValidationError.isDuplicateName(status)
                || P2PContactValidationError.CONFLICTING_CONTACT_ID == status) {
            btn.setText(R.string.p2p_rename_btn);
        } else {
            // For any other conflict, provide the view option
            btn.setText(R.string.p2p_view_btn);
        }
        // Each button gets its own ConflictDialogClickListener over the same dialog and conflict.
        btn.setOnClickListener(createButtonListener(dialog, conflict));

        // Cancel/OK button
        btn = (TextView) dialog.findViewById(R.id.p2p_merge_neg_btn);
        btn.setTypeface(typeface);
        btn.setText(R.string.p2p_merge_cancel_btn);
        btn.setOnClickListener(createButtonListener(dialog, conflict));

        // Size the dialog to wrap its content
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps every window setting except the width and height
        // overridden below.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        // Show and retain handles
        dialog.show();
        // Stored after show so that onPause can dismiss this dialog and the onConflict hooks can
        // drop both handles.
        conflictDialog = dialog;
        conflictError = conflict;
    }

    /**
     * The three onConflict hooks only drop the stored dialog and conflict; they are protected and
     * non-final, so subclasses may add behaviour.
     */
    protected void onConflictCleared(final ConflictError errordesc) {
        conflictError = null;
        conflictDialog = null;
    }

    protected void onConflictDismissed(final ConflictError errordesc) {
        conflictError = null;
        conflictDialog = null;
    }

    protected void onConflictIgnored(final ConflictError errordesc) {
        conflictError = null;
        conflictDialog = null;
    }

    private View.OnClickListener createButtonListener(final Dialog dialog, final ConflictError conflict) {
        return new ConflictDialogClickListener(this, dialog, conflict);
    }

    /**
     * Result of validateEntry and findConflict, and the state behind the conflict dialog; it
     * implements Parcelable so it can travel in a Parcel.
     */
    public static class ConflictError implements Parcelable{


        /*
        *
        * Class definition for conflict error
        *
        * */
        final public static Parcelable.Creator CREATOR = new ConflictErrorCreator();

        /**
         * Id of the clashing token; it stays "-1" when findConflict finds no token clash.
         */
        public String conflictingId;
        public String contactId;
        public P2PContactEntry entry;
        /**
         * Raw list: the Parcel constructor fills it with P2PContactEntry items and writeToParcel
         * copies it into a P2PContactEntry array, so it must hold only that type.
         */
        public List alternates;
        public P2PContactValidationError status;

        public ConflictError(){
            super();
        }
        public ConflictError(P2PContactValidationError status, P2PContactEntry entry, String contactId, String accountId)
        {
            this.status = status;
            this.entry = entry;
            this.contactId = contactId;
            this.conflictingId = accountId;

        }

        /**
         * Reads fields in the order writeToParcel writes them; an empty status string becomes a
         * null status, and an empty array leaves alternates null.
         */
        public ConflictError(Parcel p){
            String enumString = p.readString();
            if (!TextUtils.isEmpty(enumString)) {
                status = P2PContactValidationError.valueOf(enumString);
            } else {
                status = null;
            }

            entry = (P2PContactEntry) p.readParcelable(getClass().getClassLoader());
            contactId = p.readString();
            conflictingId = p.readString();

            Parcelable[] array = p.readParcelableArray(
                    getClass().getClassLoader());

            if (array.length > 0) {
                alternates = new ArrayList(array.length);

                for (Parcelable element : array) {
                    alternates.add((P2PContactEntry) element);
                }
            } else {
                alternates = null;
            }

        }

        public final boolean isValid() {
            return (P2PContactValidationError.VALID == status);
        }

        /**
         * Delegates to outranks on this status, so status must be non-null.
         */
        public final boolean matchesStatus(final ConflictError other) {
            return status.outranks(other.status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Field order here must match the Parcel constructor, and status.name() requires a
            // non-null status.
            dest.writeString(status.name());

            dest.writeParcelable(entry, 0);
            dest.writeString(contactId);
            dest.writeString(conflictingId);

            // Null alternates are written as an empty array, so both null and an empty list read
            // back as null.
            P2PContactEntry[] array = new P2PContactEntry[(alternates != null)
                    ? alternates.size() : 0];

            if (alternates != null) {
                alternates.toArray(array);
            }

            dest.writeParcelableArray(array, 0);

        }
    }
}
