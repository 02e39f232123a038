/*
 * Searches an array of directory contacts for a query string and returns at most one contact entry
 * per active contact, each built by ContactUtils around a chosen token. Each contact is tried
 * against its names, then its preferred token, then its active phone tokens, then its active email
 * tokens, stopping at the first hit. The list goes to the listener on the main thread, tagged with
 * the P2P scope.
 */
package com.banking.p2p;

import android.os.AsyncTask;

import com.banking.listener.ListLoadCallback;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.ContactStatus;
import com.banking.model.datacontainer.p2p.EmailToken;
import com.banking.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.model.datacontainer.p2p.P2PToken;
import com.banking.model.datacontainer.p2p.P2PTokenStatus;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ContactSearchTask extends AsyncTask {
  private ListLoadCallback listener;
  private String query;

  @Override
  protected final Object doInBackground( Object[] args ) {
    ContactDataContainer[] displayEntries = (ContactDataContainer[])args;
    List filteredEntries = new ArrayList();
    int dispLength = displayEntries.length;
    for(int i = 0; i < dispLength && !isCancelled(); i++) {
      ContactDataContainer container = displayEntries[i];
      // Contacts in any status other than ACTIVE are skipped entirely.
      if(ContactStatus.ACTIVE == container.getStatus()) {

        if(ContactUtils.containsIgnoreCase(container.getFirstName(), query) || ContactUtils.containsIgnoreCase(container.getLastName(), query) || ContactUtils.containsIgnoreCase(container.getFullName(), query)) {
          P2PToken preferredToken = container.getPreferredToken();
          if(preferredToken != null) {
            filteredEntries.add(ContactUtils.toContactEntry(container, preferredToken));
          }
          // A name match ends the search for this contact even when it has no preferred token, so
          // such a contact yields nothing and its tokens are never searched.
          continue;
        }

        P2PToken preferredToken = container.getPreferredToken();
        boolean matchFound = false;
        if(preferredToken != null) {
          // An inactive preferred token is not searched here, but the phone and email loops below
          // may still use it to build the entry.
          if(P2PTokenStatus.ACTIVE == preferredToken.getStatus()) {
            if(TokenType.PHONE_TOKEN == preferredToken.getTokenType()) {
              // Phone values are compared case-sensitively after AppUtils formatting, so the query
              // has to match the formatted text, while emails use case-insensitive containment.
              String tokenValue = AppUtils.formatPhoneNumber(preferredToken.getTokenValue());
              if(tokenValue.contains(query)) {
                filteredEntries.add(ContactUtils.toContactEntry(container, preferredToken));
                matchFound = true;
              }
            } else if(TokenType.EMAIL_TOKEN == preferredToken.getTokenType() && ContactUtils.containsIgnoreCase(preferredToken.getTokenValue(), query)) {
              filteredEntries.add(ContactUtils.toContactEntry(container, preferredToken));
              matchFound = true;
            }

          }
        }
        if(!matchFound) {
          List phoneTokens = container.getPhoneTokens();
          Iterator phoneItr = phoneTokens.iterator();
          loop: while(phoneItr.hasNext()) {
            P2PPhoneToken phoneToken = (P2PPhoneToken)phoneItr.next();
            if(P2PTokenStatus.ACTIVE == phoneToken.getStatus()) {
              String tokenValue = AppUtils.formatPhoneNumber(phoneToken.getPhoneNumber());
              if(tokenValue.contains(query)) {
                // When the preferred token is a phone token, the entry carries it instead of the
                // matching token, so a hit on a second number still yields the preferred number.
                if(preferredToken != null && TokenType.PHONE_TOKEN == preferredToken.getTokenType()) {
                   filteredEntries.add(ContactUtils.toContactEntry(container, preferredToken));
                } else {
                  filteredEntries.add(ContactUtils.toContactEntry(container, phoneToken));
                }
                matchFound = true;
                break loop;
              }
            }
          }
        }

        if(!matchFound) {
          List emailTokens = container.getEmailTokens();
          Iterator emailItr = emailTokens.iterator();
          loop: while(emailItr.hasNext()) {
            EmailToken emailToken = (EmailToken)emailItr.next();
            if(P2PTokenStatus.ACTIVE == emailToken.getStatus()) {
              String tokenValue = emailToken.getEmail();
              if(ContactUtils.containsIgnoreCase(tokenValue, query)) {
                // Same substitution for emails: a preferred email token is used in place of the
                // matching email token.
                if(preferredToken != null && TokenType.EMAIL_TOKEN == preferredToken.getTokenType()) {
                  filteredEntries.add(ContactUtils.toContactEntry(container, preferredToken));
                } else {
                  filteredEntries.add(ContactUtils.toContactEntry(container, emailToken));
                }
                matchFound = true;
                break loop;
              }
            }
          }
        }
      }
    }
    return filteredEntries;
  }

  @Override
  protected final void onPostExecute( Object result ) {
    List matches = (List)result;
    if(!isCancelled() && listener != null) {
      listener.onListLoadedWith(matches, SearchScope.P2P);
    }
  }

  public final void setListener( ListLoadCallback callback ) {
    listener = callback;
  }

  /**
   * Must be set before execution; the value is used unchanged in both the case-sensitive phone
   * checks and the case-insensitive name and email checks.
   */
  public final void setQuery( String match ) {
    query = match;
  }
}
