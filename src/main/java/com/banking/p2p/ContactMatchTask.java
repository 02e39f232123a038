/*
 * Filters a batch of local contact entries down to those not already known, running off the main
 * thread as an AsyncTask. The caller sets the existing entries, the directory and the listener,
 * then executes with an array of entries. doInBackground first drops entries whose token contact
 * info repeats, ignoring case. It then compares each remaining entry against the directory
 * contacts, by name or by the token that matches its type. Matched entries copy their lookup key
 * and image onto the existing entry indexed for that contact, and unmatched ones are delivered to
 * the listener on the main thread.
 */
package com.banking.p2p;

import android.os.AsyncTask;

import com.banking.listener.ListCallback;
import com.banking.model.datacontainer.p2p.AccountToken;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.EmailToken;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PPhoneToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContactMatchTask extends AsyncTask {
  private ListCallback listener;
  /**
   * Entries already stored; must be set before execution because its size is read on every run,
   * and an entry here is updated in place when a local entry matches its contact.
   */
  private List existingEntries;
  /**
   * Read only when existing entries are non-empty; setDirectory substitutes an empty container for
   * null.
   */
  private ContactsDataContainer directory;

  @Override
  protected final Object doInBackground( Object[] args ) {
    P2PContactEntry[] localEntries = (P2PContactEntry[])args;
    int dataCount = existingEntries.size();
    int localCount = localEntries.length;
    List unique = new ArrayList();
    // dedupe local/incoming data set
    for(int i = 0; i < localCount && !isCancelled(); i++) {
      addIfAbsent(localEntries[i], unique);
    }
    List candidates = null;
    // if no existing entries, all unique local entries are candidates
    if(dataCount <= 0) {
      if(!isCancelled()) {
        candidates = unique;
      }
    } else {
      // otherwise, must match against stored names and tokens and filter out existing entries
      List orphans = new ArrayList();
      Collection directoryContacts = directory.getContacts();
      // Built once per run, so each match finds its existing entry by directory id without
      // rescanning existingEntries.
      Map entryMap = buildIndex();
      int filterCount = unique.size();
      for(int i = 0; i < filterCount && !isCancelled(); i++) {
        boolean matched = false;
        String remoteId = null;
        P2PContactEntry localEntry = (P2PContactEntry)unique.get(i);
        // Stops at the first directory contact that matches, so remoteId ends up holding that
        // contact's id, or null if none matched.
        for(Iterator iterator = directoryContacts.iterator(); !isCancelled() && !matched && iterator.hasNext();) {
          ContactDataContainer remote = (ContactDataContainer)iterator.next();
          String firstName = remote.getFirstName();
          String lastName = remote.getLastName();
          String localFirstName = localEntry.getFirstName();
          String localLastName = localEntry.getLastName();
          // A case-insensitive match on both first and last name wins without checking tokens,
          // e.g. ann/lee matches Ann/LEE even when their phone numbers differ.
          matched = firstName.equalsIgnoreCase(localFirstName) && lastName.equalsIgnoreCase(localLastName);
          if(!matched) {
            // Otherwise only the token kind of the local entry is compared, so a phone entry never
            // matches on a shared email.
            switch(localEntry.getType()) {
              case PHONE_TOKEN:
                matched = matchesPhone(localEntry, remote.getPhoneTokens());
                break;
              case EMAIL_TOKEN:
                matched = matchesEmail(localEntry, remote.getEmailTokens());
                break;
              case ACCOUNT_TOKEN:
                matched = matchesAccount(localEntry, remote.getAccountTokens());
                break;
              default:
                matched = false;
                break;
            }
          }
          remoteId = matched ? remote.getId() : null;
        }
        // entry doesn't match stored contacts, thus must be a true candidate, send it up for review
        if(!matched) {
          orphans.add(localEntry);
          continue;
        } else {
          // otherwise, update the existing entry with any local fields
          P2PContactEntry survivor = (P2PContactEntry)entryMap.get(remoteId);
          // When no existing entry is indexed under the matched contact's id, nothing is updated,
          // yet the local entry is still left out of the result.
          if(survivor != null && localEntry != null) {
            survivor.setLocalLookup(localEntry.getLocalLookup());
            survivor.setImageUri(localEntry.getImageUri());
          }
        }
      }
      if(!isCancelled()) {
        candidates = orphans;
      }
    }
    return candidates;
  }

  @Override
  protected final void onPostExecute( Object result ) {
    List matches = (List)result;
    // Delivery is skipped when cancelled or when no listener was set.
    if(!isCancelled() && listener != null) {
      listener.onListLoaded(matches);
    }
  }

  public final void setDirectory( ContactsDataContainer contacts ) {
    if(contacts == null) {
      directory = new ContactsDataContainer();
    } else {
      directory = contacts;
    }
  }

  public final void setExistingEntries( List entries ) {
    existingEntries = entries;
  }

  public final void setListener( ListCallback callback ) {
    listener = callback;
  }

  // adds an entry if its token contact info is unique
  private void addIfAbsent( P2PContactEntry entry, List entries ) {
    boolean exists = false;
    Iterator iterator = entries.iterator();
    // Linear scan, so deduplicating n entries takes on the order of n squared comparisons; the
    // first entry seen wins, e.g. AB12 then ab12 keeps only AB12.
    outerLoop: while(!exists && !isCancelled() && iterator.hasNext()) {
      P2PContactEntry next = (P2PContactEntry)iterator.next();
      if(next.getTokenContactInfo().equalsIgnoreCase(entry.getTokenContactInfo())) {
        exists = true;
        break outerLoop;
      }
    }
    if(!exists) {
      entries.add(entry);
    }
  }

  // maps each existing entry by the id of its directory contact
  private Map buildIndex() {
    // Two existing entries linked to the same directory contact share one key, so only the later
    // one in the list gets updated.
    Map entryMap;
    int dataCount = existingEntries.size();
    entryMap = new HashMap(dataCount);
    for(int i = 0; i < dataCount && !isCancelled(); i++) {
      P2PContactEntry existingEntry = (P2PContactEntry)existingEntries.get(i);
      ContactDataContainer matchedContact = directory.getContact(existingEntry.getContactId());
      String dataId = matchedContact.getId();
      entryMap.put(dataId, existingEntry);
    }
    return entryMap;
  }

  private boolean matchesPhone( P2PContactEntry entry, List phoneList ) {
    boolean matchesPhone = false;
    Iterator iterator = phoneList.iterator();
    // Both sides pass through the same ContactUtils formatting before an exact comparison, so
    // numbers that format to the same string match even if their raw forms differ.
    String entryPhone = ContactUtils.formatPhoneNumber(entry.getTokenContactInfo());
    while(!isCancelled() && !matchesPhone && iterator.hasNext()) {
      P2PPhoneToken phoneToken = (P2PPhoneToken)iterator.next();
      String formattedPhone = ContactUtils.formatPhoneNumber(phoneToken.getPhoneNumber());
      if(formattedPhone.equals(entryPhone)) {
        matchesPhone = true;
      }
    }
    return matchesPhone;
  }

  private boolean matchesEmail( P2PContactEntry entry, List emailList ) {
    boolean matchesEmail = false;
    Iterator iterator = emailList.iterator();
    while(!isCancelled() && !matchesEmail && iterator.hasNext()) {
      EmailToken emailToken = (EmailToken)iterator.next();
      String email = emailToken.getEmail();
      // Emails compare ignoring case and skip null values; account numbers below compare exactly.
      if(email != null && email.equalsIgnoreCase(entry.getTokenContactInfo())) {
        matchesEmail = true;
      }
    }
    return matchesEmail;
  }

  private boolean matchesAccount( P2PContactEntry entry, List accountList ) {
    boolean matchesAccount = false;
    Iterator iterator = accountList.iterator();
    while(!isCancelled() && !matchesAccount && iterator.hasNext()) {
      AccountToken accountToken = (AccountToken)iterator.next();
      String account = accountToken.getAccountNumber();
      if(account != null && account.equals(entry.getTokenContactInfo())) {
        matchesAccount = true;
      }
    }
    return matchesAccount;
  }
}
