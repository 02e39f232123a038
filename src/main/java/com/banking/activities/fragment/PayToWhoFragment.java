/*
 * Lets the user find or create a payment recipient by typing into a "who" field that searches the
 * server person list and the device address book in parallel. startSearch cancels any running
 * work, resets a ContactLoadState and starts a ContactSearchTask and the P2PContactsLoader.
 * Results tagged with a SearchScope are collected in onListLoadedWith, which shows a new-contact
 * form, shows the results, or hands local entries to a ContactMatchTask. Picking an entry pushes
 * SendMoneyFragment or EditContactFragment, or dispatches request 1039 to create the contact, and
 * its outcome arrives in the two onResultReceived overloads. The query, the focused field id and
 * any pending conflict are kept in the static searchHandler and the fragment arguments, written by
 * onClear, so they survive pause and recreation.
 */
package com.banking.activities.fragment;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.adapter.P2PContactAdapter;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.controller.IFSApplication;
import com.banking.controller.P2PContactFragmentController;
import com.banking.listener.ContactCallback;
import com.banking.listener.ListCallback;
import com.banking.listener.ListLoadCallback;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PServiceError;
import com.banking.p2p.ContactMatchTask;
import com.banking.p2p.ContactSearchTask;
import com.banking.p2p.ContactUtils;
import com.banking.p2p.P2PContactValidationError;
import com.banking.p2p.P2PContactsLoader;
import com.banking.p2p.P2PErrorCode;
import com.banking.p2p.PhoneNumberInputFilter;
import com.banking.p2p.RecentContactManager;
import com.banking.p2p.SearchScope;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class serves as the fragment that displays the addressbook of the user on the device and
 * matches it with the personlist from the server and displays the matching contacts. The source of the 
 * contacts can be either the addreebook or the personlist from the server. This fragment also facilitates
 * the users wanting to create new contacts, by providing options to create new contacts and edit their details 
 * before creating the same on the server.
 */
public class PayToWhoFragment
        extends P2PContactFragmentController
        implements AdapterView.OnItemClickListener, ListCallback, ListLoadCallback, ContactCallback {

    /**
     * Contact Reference for searching recommended Contacts
     */
    private ContactSearchTask contactLoadTask;
 
    /**
     * Contact Reference for loading the contacts
     */
    private P2PContactsLoader contactsLoader;
 
    /**
     * Contact Reference for handling contact duplicate contact management
     */
    private ContactMatchTask mergeTask;
 
    /**
     * Reference for the search handler
     */
    static ContactSearchHandler searchHandler;
    
    /**
     * Contact Reference for the adapter that displays the matching contact entries
     */
    private P2PContactAdapter contactAdapter;
    
    /**
     * Contact Reference for the list that displays the matching contact entries
     */
    private ListView contactList;
   
    /**
     * Contact Reference for the container view for the contact list
     */
    private View contactListContainer;
   
    /**
     * Watches changes to the who field and starts the search for the typed text
     */
    private WhoTextWatcher whoTextWatcher;
    
    /**
     * Formats the phone number before searching
     */
    private PhoneNumberFormattingTextWatcher phoneFormatWatcher;
    
    /**
     * Collects the results of the running contact searches
     */
    private ContactLoadState contactFilter;

    /**
     * Cached list of contacts shown when no search is running
     */
    private List contactsCache;
   
    /**
     * The resource id of the view that is activated and may need to be reloaded
     */
    int activeEditId;
    
    /**
     * Builds the view and restores the state that onClear wrote into the arguments. activeEditId
     * is reset to View.NO_ID first, so a fragment without arguments starts with no field to
     * refocus.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        this.rootView = createInflater(inflater).inflate(R.layout.p2p_contact_list_layout, null);
        
        // The handler is static, so it is created once and then reused by later instances, and the
        // query it holds outlives a single fragment.
        if (null == searchHandler) {
            searchHandler = new ContactSearchHandler();
        }

        // Rebinds the shared handler to this instance, because it may still point at an earlier
        // fragment.
        searchHandler.setListener(this);
        this.activeEditId = View.NO_ID;

        final Bundle bundle = getArguments();
        if (null != bundle) {
            // This is null when onClear has not yet stored a query, and in that case the handler's
            // current query is kept.
            final String searchToken = bundle.getString("p2p_key_contact_search");
            if (null != searchToken) {
                searchHandler.updateQuery(searchToken);
            }
            // Bundle.getInt returns 0 when the key is missing, so the id becomes 0 rather than
            // NO_ID if the arguments never went through onClear.
            this.activeEditId = bundle.getInt("p2p_key_active_edit_id");
            // Restored so that onListLoadedWith can reopen the merge dialog once a search that
            // finds no contacts completes.
            this.conflictError = (ConflictError) bundle.getParcelable("p2p_key_merge_error_data");
        }
        return this.rootView;
    }

    @Override
    public void onActivityCreated(final Bundle state) {
        super.onActivityCreated(state);

        // Every navigation and request below goes through this reference, so the fragment must be
        // hosted by a P2PActivity.
        this.activity = (P2PActivity) getActivity();
    }

    /**
     * Stops all searches and detaches listeners and watchers so nothing updates the view while it
     * is paused, then saves the state last so it reflects the current query.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (null != this.contactLoadTask) {
            // Cancels with interruption only when the task is still pending or running, then drops
            // it so startSearch and onResume begin fresh.
            if (AsyncTask.Status.FINISHED != this.contactLoadTask.getStatus()) {
                this.contactLoadTask.cancel(true);
            }
            this.contactLoadTask = null;
        }

        if (null != this.contactsLoader && this.contactsLoader.isSearching()) {
            this.contactsLoader.cancelSearch();
            // The loader object is kept for reuse, and onResume sets its listener again.
            this.contactsLoader.setListener(null);
        }

        if (null != this.mergeTask) {
            if (AsyncTask.Status.FINISHED != this.mergeTask.getStatus()) {
                this.mergeTask.cancel(true);
            }
            this.mergeTask = null;
        }

        // showSearchInput adds both watchers on every resume, so they are removed here to keep
        // them from being registered twice on the same field.
        if (null != this.whoTextWatcher || null != this.phoneFormatWatcher) {
            final EditText who = (EditText) findView(R.id.Edt_Who);
            who.removeTextChangedListener(this.whoTextWatcher);
            who.removeTextChangedListener(this.phoneFormatWatcher);
        }

        if (null != this.contactFilter) {
            this.contactFilter = null;
        }

  
        // The adapter survives the pause, but its rows and listener are dropped and the list is
        // hidden until a new search or refresh fills it.
        if (null != this.contactAdapter) {
            this.contactAdapter.setListener(null);
            this.contactAdapter.clear();
            this.contactListContainer.setVisibility(View.GONE);
        }
        
        if (null != this.contactList) {
            this.contactList.setOnItemClickListener(null);
        }
        
        // Writes the query, active field and conflict into the arguments so onCreateView can
        // restore them.
        this.onClear();
    }

    /**
     * Reconnects the list, adapter and loader that onPause detached, reusing the objects it kept.
     */
    @Override
    public void onResume() {
        super.onResume();

        this.contactList = (ListView) findView(R.id.p2pContactList);
        this.contactList.setOnItemClickListener(this);
        
        if (null == this.contactAdapter) {
            this.contactAdapter = new P2PContactAdapter(this.rootView.getContext());
        }
        // The adapter is attached only once per list view, since the same adapter instance is
        // reused across pauses.
        if (null == this.contactList.getAdapter()) {
            this.contactList.setAdapter(this.contactAdapter);
        }
        this.contactAdapter.setListener(this);

        if (null == this.contactsLoader) {
            this.contactsLoader = new P2PContactsLoader();
        }
        this.contactsLoader.setContext(getActivity());
        this.contactsLoader.setListener(this);
        // The loader is handed the current activity and loader manager on each resume, because
        // both can change after recreation.
        this.contactsLoader.setLoaderManager(getLoaderManager());
                
        // refreshContacts, startSearch and the list callbacks all use this container, so it has to
        // be found before any of them runs.
        this.contactListContainer = findView(R.id.p2plist);
        

        // Without person data the search input stays hidden until request 1035 succeeds in
        // onResultReceived.
        if (null != getPersonData()) {
            this.showSearchInput();
        }

    }

    /**
     * Releases the view-bound objects. onPause has already run onClear at this point, so the query
     * saved in the arguments is kept even though the shared handler is cleared below.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.contactLoadTask = null;
        this.contactsLoader = null;
        this.mergeTask = null;
        this.contactFilter = null;

        if (null != this.whoTextWatcher || null != this.phoneFormatWatcher) {
            final EditText who = (EditText) findView(R.id.Edt_Who);
            who.removeTextChangedListener(this.whoTextWatcher);
            who.removeTextChangedListener(this.phoneFormatWatcher);
            this.whoTextWatcher = null;
            this.phoneFormatWatcher = null;
        }

       
        if (null != this.contactAdapter) {
            this.contactAdapter.clear();
            this.contactAdapter = null;
        }

        // Clears the static handler so a later instance does not pick up this query unless the
        // arguments restore it.
        searchHandler.clearQuery();
        this.contactList = null;
        this.contactsCache = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * getView is null after onDestroyView, when the handler query has already been cleared, so the
     * check keeps the saved query from being overwritten with an empty one.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (null != getView()) {
            this.onClear();
        }
    }

    /**
     * Stores the search query, the active edit view and the conflict error in the arguments
     */
    private void onClear() {
        // The arguments bundle is updated in place. Without arguments nothing is saved, and
        // onCreateView then restores nothing.
        final Bundle bundle = getArguments();
        if (null != bundle) {
            bundle.putString("p2p_key_contact_search", searchHandler.getQuery());
            bundle.putInt("p2p_key_active_edit_id", this.activeEditId);
            bundle.putParcelable("p2p_key_merge_error_data", this.conflictError);
        }
    }

    /**
     * Handles successful and unsuccessful completions of requests. Request 1035 shows the search
     * input once person data exists. Request 1039, the creation request sent by openContactEntry,
     * either opens the payment screen or reports an error through setTransferData.
     */
    @Override
    public final void onResultReceived(final int requestCode, final Bundle requestBundle, final boolean isSuccess) {
        super.onResultReceived(requestCode, requestBundle, isSuccess);
        if (1035 == requestCode && isSuccess) {
            if (null != getPersonData()) {
                this.showSearchInput();
            }
        //P2P contact creation call from service
        } else if (1039 == requestCode) {
            this.activity.refreshList(1039);
            // The creation result is read from the SessionState under the container's class name,
            // not from requestBundle.
            final ContactDataContainer data =
                    (ContactDataContainer) SessionState.getInstance().getObject(ContactDataContainer.class.getName());
            if (null != data) {
                // On success the new contact is added to the cached person list, so later searches
                // and findConflict in openContactEntry see it.
                if (data.hasStatus()) {
                    final ContactsDataContainer list = getPersonData();
                    if (null != list) {
                        list.addContact(data);
                    }
		    AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_SUCCESS);
                    final P2PContactEntry entry = ContactUtils.toContactEntry(data);
                    // The entry sent with the request is nested under p2p_key_request_bundle, and
                    // its local lookup and image are copied so the new entry keeps its
                    // address-book link and photo.
                    final Bundle request = requestBundle.getBundle("p2p_key_request_bundle");
                    if (null != request) {
                        final P2PContactEntry newEntry = request.getParcelable("p2p_key_contact_entry");
                        if (null != newEntry) {
                            entry.setLocalLookup(newEntry.getLocalLookup());
                            entry.setImageUri(newEntry.getImageUri());
                        }
                    }

                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("p2p_key_send_contact_entry", entry);
                    // Fragment state is cleared before SendMoneyFragment is pushed with the new
                    // entry.
                    this.activity.setFragmentState(null);
                    this.activity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
                            SendMoneyFragment.class,
                            bundle);
                } else {
                    // The failure is reported through an AccountInfo: the display name marks the
                    // kind of error, and the number and raw name carry the service code and
                    // message when the service sent them.
                    final AccountInfo me = new AccountInfo();
                    final P2PServiceError error = data.getServiceError();
                    if (null != error) {
                        me.setDisplayName("USER_ERROR");
                        me.setNumber(error.getErrorCode());
                        me.setRawName(error.getErrorMessage());
                    } else {
                        me.setDisplayName("SYSTEM_ERROR");
                        me.setRawName(AppUtils.getStringForId(R.string.p2p_error_no_response));
                    }
                    this.activity.setTransferData(me);
                } 
            } else {
                // A missing result is reported like a service failure without details, using the
                // generic no-response text.
                final AccountInfo me = new AccountInfo();
                me.setDisplayName("SYSTEM_ERROR");
                me.setRawName(AppUtils.getStringForId(R.string.p2p_error_no_response));
                this.activity.setTransferData(me);
            }
            
        }
    }

    /**
     * Handles a failed creation request. The cached response's number is mapped to a P2PErrorCode,
     * and field-level errors reopen the editor at the offending field. For example, INVALID_EMAIL
     * becomes INVALID_TOKEN. Any other code falls through to setTransferData.
     */
    @Override
    public final void onResultReceived(final int requestCode,
            final Bundle requestBundle,
            final int errorCode) {

        super.onResultReceived(requestCode, requestBundle, errorCode);

        if (1039 == requestCode) {
            AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_ERROR);
            this.activity.refreshList(1039);
            
            final AccountInfo transfer = 
                SessionState.getInstance().getCachedResponse(requestCode);
           
            // The error code is taken from the cached response's number field, the same field the
            // success path fills with the service error code.
            final P2PErrorCode code = P2PErrorCode.fromMessage(transfer.getNumber());
            boolean isHandled = false;
            
            switch (code) {
                case INVALID_FIRSTNAME:
                    isHandled = 
                        handleMergeError(requestBundle, P2PContactValidationError.FIRST_NAME);
                    break;
                case INVALID_LASTNAME:
                    isHandled = 
                        handleMergeError(requestBundle, P2PContactValidationError.LAST_NAME);
                    break;
                case INVALID_PHONE:
                // Phone and email errors both map to INVALID_TOKEN, which is the single contact
                // value the entry holds.
                case INVALID_EMAIL:
                    isHandled = 
                        handleMergeError(requestBundle, P2PContactValidationError.INVALID_TOKEN);
                    break;
                default:
                    break;
            }
            // Falls back to the generic error when the code is not a field error or when the
            // request bundle held no entry to edit.
            if (!isHandled) {
                this.activity.setTransferData(transfer);
            }
        }
    }

    @Override
    public final void onReloadAction() {
        super.onReloadAction();
    }

    /**
     * Records the selected entry's category for analytics. Entries in the first two categories go
     * straight to SendMoneyFragment, and every other entry goes through openContactEntry, which
     * validates it and may create it first.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        final P2PContactEntry entry = (P2PContactEntry) this.contactAdapter.getItem(position);

        switch (entry.getCategory()) {
            case POPMONEY_CONTACT:
            AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_SELECTED);
                break;
            case RECENT_CONTACT:
                AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_SELECTED);
                break;
            case LOCAL_CONTACT:
                AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_SELECTED);
                break;
            default: 
                break;
        }
        if (ContactSource.POPMONEY_CONTACT == entry.getCategory()
                || ContactSource.RECENT_CONTACT == entry.getCategory()) {

            final Bundle bundle = new Bundle();
            bundle.putParcelable("p2p_key_send_contact_entry", entry);
            this.activity.setFragmentState(null);
            // Only this category stores its token as the query, so showSearchInput later refills
            // the who field with it.
            if (ContactSource.POPMONEY_CONTACT == entry.getCategory()) {
                searchHandler.updateQuery(entry.getTokenContactInfo());
            }
            this.activity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
                    SendMoneyFragment.class,
                    bundle);
            
        } else {
            openContactEntry(entry);
        }
    }

    /**
     * Opens EditContactFragment for an entry chosen from the adapter, passing the entry and its
     * contact id and recording its category.
     */
    @Override
    public final void onContactSelected(final P2PContactEntry entry) {
        AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ENTRY);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("p2p_key_contact_entry", entry);
        bundle.putString("p2p_key_contact_id", entry.getContactId());
        switch (entry.getCategory()) {
            case POPMONEY_CONTACT:
                AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_EDITED);
            break;
                case RECENT_CONTACT:
                    AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_EDITED);
                break;
                case LOCAL_CONTACT:
                    AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_EDITED);
                break;
                default:
                break;
         }
         // Recent contacts leave the current query unchanged, and all other categories replace it
         // with the entry's token.
         if (ContactSource.RECENT_CONTACT != entry.getCategory()) {
            searchHandler.updateQuery(entry.getTokenContactInfo());
        }
        this.activity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
                EditContactFragment.class,
                bundle);
    }

    /**
     * Reopens the resolved entry in an editable EditContactFragment. The entry is first passed
     * through ContactUtils.applyFilter with the activity's P2P state, and the validation status is
     * handed along so the editor can mark the field.
     */
    @Override
    protected final void onConflictCleared(final ConflictError resolved) {
        super.onConflictIgnored(resolved);
        if (null != resolved) {
            final P2PContactEntry entry =
                    ContactUtils.applyFilter(resolved.entry, this.activity.getP2PState());
            final Bundle bundle = new Bundle();
            bundle.putParcelable("p2p_key_contact_entry", entry);
            bundle.putString("p2p_key_contact_id", resolved.contactId);
            bundle.putString("p2p_key_contact_validation", resolved.status.name());
            bundle.putBoolean("p2p_key_editable_mode", true);
            this.activity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
                    EditContactFragment.class,
                    bundle);
        }
    }

    /**
     * A duplicate-name conflict sends the user's entry to an editable editor under contact id
     * "-1". Any other conflict looks up the existing contact by id and shows it read-only. If that
     * lookup finds nothing, no screen opens.
     */
    @Override
    protected final void onConflictDismissed(final ConflictError ignored) {
        super.onConflictIgnored(ignored);

        if (null != ignored) {
            final P2PContactValidationError error = ignored.status;
            if (P2PContactValidationError.isDuplicateName(error)) {
                final P2PContactEntry ignoredEntry = ignored.entry;
                if (null != ignoredEntry) {
                    // Because the id is set here, getContactId below returns "-1" for the bundle.
                    ignoredEntry.setContactId("-1");
                }
                final Bundle bundle = new Bundle();
                bundle.putParcelable("p2p_key_contact_entry", ignoredEntry);
                if (null != ignoredEntry) {
                    bundle.putString("p2p_key_contact_id", ignoredEntry.getContactId());
                }
                bundle.putString("p2p_key_contact_validation", error.name());
                bundle.putBoolean("p2p_key_editable_mode", true);
                this.activity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
                        EditContactFragment.class,
                        bundle);
            } else {
                final P2PContactEntry oldEntry = ignored.entry;
                final ContactDataContainer conflict = ContactUtils.findContact(ignored.contactId);
                if (null != conflict) {
                    // Builds the entry from the stored contact but keeps the token the user
                    // entered, then applies the activity's P2P state filter.
                    final P2PContactEntry entry =
                            ContactUtils.applyFilter(
                                    ContactUtils.toContactEntry(conflict, oldEntry.getToken()),
                                    this.activity.getP2PState());
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("p2p_key_contact_entry", entry);
                    bundle.putString("p2p_key_contact_id", entry.getContactId());
                    bundle.putBoolean("p2p_key_editable_mode", false);
                    this.activity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
                            EditContactFragment.class,
                            bundle);
                }
            }
        }
    }

    @Override
    protected final void onConflictIgnored(final ConflictError ignored) {
        super.onConflictIgnored(ignored);
    }

    /**
     * Shows the recent-contacts list that appears when no search is running. It needs onResume to
     * have set up the adapter and container, and otherwise does nothing.
     */
    public final void refreshContacts() {
        if (null != this.contactAdapter && null != this.contactListContainer) {
            this.contactAdapter.clear();
            // Recent contacts are loaded once and reused until onDestroyView drops the cache.
            if (null == this.contactsCache) {
                this.contactsCache =
                        RecentContactManager.loadRecentContacts(getActivity(),
                                getPersonData(),
                                this.activity.getP2PState());
            }
            this.contactAdapter.addAll(this.contactsCache);
            // An empty result hides the container instead of showing an empty list.
            if (0 < this.contactAdapter.getCount()) {
                this.contactListContainer.setVisibility(View.VISIBLE);
            } else {
                this.contactListContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a new search. The collected results are reset and every running task is cancelled
     * first, so results from an earlier query do not mix into this one. With a null or empty query
     * nothing new starts and the current rows stay.
     */
    public final void startSearch(final String query) {
        if (null != this.contactAdapter) {
            this.contactFilter = new ContactLoadState(this);

            if (null != this.contactLoadTask) {
                if (AsyncTask.Status.FINISHED != this.contactLoadTask.getStatus()) {
                    this.contactLoadTask.cancel(true);
                }
                this.contactLoadTask = null;
            }
            // The loader is kept and only its current search is cancelled, since the same loader
            // starts the new search below.
            if (null != this.contactsLoader && this.contactsLoader.isSearching()) {
                this.contactsLoader.cancelSearch();
            }
            if (null != this.mergeTask) {
                if (AsyncTask.Status.FINISHED != this.mergeTask.getStatus()) {
                    this.mergeTask.cancel(true);
                }
                this.mergeTask = null;
            }

            if (query != null && 0 < query.length()) {
                this.contactAdapter.clear();
                this.contactListContainer.setVisibility(View.GONE);
                // The loading panel stays visible until onListLoadedWith or onListLoaded hides it.
                findView(R.id.loadingPanel).setVisibility(View.VISIBLE);
                this.contactLoadTask = new ContactSearchTask();
                this.contactLoadTask.setListener(this);
                this.contactLoadTask.setQuery(query);
                // Without person data an empty array is searched, so the task still runs on its
                // own source.
                final ContactsDataContainer personList = getPersonData();
                final Collection<ContactDataContainer> contacts;
                if (null != personList) {
                    contacts = personList.getContacts();
                } else {
                    contacts = new ArrayList<ContactDataContainer>();
                }
                this.contactLoadTask.execute(contacts.toArray(new ContactDataContainer[contacts.size()]));
                // Both searches run at the same time, and their results meet in contactFilter.
                this.contactsLoader.startSearch(query);
            }
        }
    }

    /**
     * Synchronized because both search sources report here. Each call stores one source's list.
     * Until every source has reported, only early P2P results are shown. After that there are
     * three outcomes: no contacts, P2P results only, or a merge of local and P2P results.
     */
    @Override
    public final synchronized void onListLoadedWith(final List list, final SearchScope source) {
        if (null != this.contactFilter) {
            this.contactFilter.addContacts(source, list);
            if (this.contactFilter.isAllSourcesLoaded()) {
                // With no match anywhere the list is hidden and the mismatch text and first and
                // last name fields are shown, so the user can enter a new contact.
                if (this.contactFilter.hasNoContacts()) {
                    findView(R.id.p2pContactList).setVisibility(View.GONE);
                    findView(R.id.loadingPanel).setVisibility(View.GONE);
                    this.contactListContainer.setVisibility(View.GONE);
                    View improperFields = findView(R.id.contact_divider);
                    improperFields.setVisibility(View.VISIBLE);
                    improperFields.setBackgroundDrawable(((IFSApplication)getActivity().getApplicationContext()).themeColors.getSectionHeaderDrawable());
                    final Typeface normal = FontLoader.getTypeface(13);
                    TextView view;
                    view = (TextView) findView(R.id.mismatch_text);
                    view.setVisibility(View.VISIBLE);
                    view.setTypeface(normal);
                    view = (TextView) findView(R.id.Edt_Firstname);
                    view.setVisibility(View.VISIBLE);
                    view.setTypeface(normal);
                    // The focus listener is attached only once, while the editor action listener
                    // is replaced on each call.
                    if (null == view.getOnFocusChangeListener()) {
                        view.setOnFocusChangeListener(new NameFocusChangeListener(this));
                    }
                    // Restores focus to whichever field was active before a pause, using the id
                    // saved by onClear.
                    if (view.getId() == this.activeEditId) {
                        view.requestFocus();
                    }
                    view = (TextView) findView(R.id.Edt_Lastname);
                    view.setVisibility(View.VISIBLE);
                    view.setTypeface(normal);
                    if (null == view.getOnFocusChangeListener()) {
                        view.setOnFocusChangeListener(new NameFocusChangeListener(this));
                    }
                    view.setOnEditorActionListener(new LastNameEditorActionListener(this));
                    if (view.getId() == this.activeEditId) {
                        view.requestFocus();
                    }
                    // A conflict restored from the arguments is shown again once the form is
                    // visible.
                    if (null != this.conflictError) {
                        showMergeDialog(this.conflictError);
                    }
                    // Dropping the filter makes any later callbacks for this search do nothing.
                    this.contactFilter = null;
                } else if (this.contactFilter.hasNoLocalContacts()) {
                    // onListLoaded adds the P2P contacts if they were not shown early, and then
                    // appends the local list.
                    onListLoaded(this.contactFilter.getLocalContacts());
                    this.contactFilter = null;
                } else {
                    // Local and P2P results both exist, so a ContactMatchTask checks the local
                    // entries against the P2P entries and the person directory. contactFilter is
                    // kept so onListLoaded can still add unshown P2P contacts.
                    this.mergeTask = new ContactMatchTask();
                    this.mergeTask.setListener(this);
                    this.mergeTask.setExistingEntries(this.contactFilter.getP2pContacts());
                    this.mergeTask.setDirectory(getPersonData());
                    final Collection<P2PContactEntry> entries = this.contactFilter.getLocalContacts();
                    this.mergeTask.execute(entries.toArray(new P2PContactEntry[entries.size()]));
                }
            } else if (SearchScope.P2P == source && null != this.contactAdapter) {
                // Shows P2P results before the local search finishes, and marks them so
                // onListLoaded does not add them again.
                final List p2pList = this.contactFilter.getP2pContacts();
                if (null != p2pList && 0 < p2pList.size()) {
                    this.contactAdapter.addAll(p2pList);
                    this.contactListContainer.setVisibility(View.VISIBLE);
                    this.contactFilter.markLoaded();
                }
            }
        }
    }
    
    /**
     * Switches to the list layout and fills it. P2P contacts are added first unless
     * onListLoadedWith already showed them, and then the given list. If the filter is already
     * null, only the layout changes.
     */
    @Override
    public final void onListLoaded(final List list) {
        this.showContactList();
        findView(R.id.loadingPanel).setVisibility(View.GONE);
        if (null != this.contactFilter && null != this.contactAdapter) {
            if (!this.contactFilter.isLoaded()) {
                this.contactAdapter.addAll(this.contactFilter.getP2pContacts());
                this.contactFilter.markLoaded();
            }
            this.contactAdapter.addAll(list);
            this.contactListContainer.setVisibility(View.VISIBLE);
        }
        
        // Cleared in every case, so later callbacks for the same search are ignored.
        this.contactFilter = null;
    }

    /**
     * Setting 0 means no field id matches when focus is restored, so none is refocused.
     */
    @Override
    public final void onStateChanged(final boolean selected) {
        if (selected) {
            this.activeEditId = 0;
        }
    }

    /**
     * Perform the action to open the selected contact entry object
     * @param entry the contact entry that has been selected
     */
    final void openContactEntry(final P2PContactEntry entry) {
        // Invalid entries open an editable editor with the validation status. Valid entries that
        // conflict with the person list get the merge dialog. Otherwise request 1039 is dispatched
        // to create the contact, and its result arrives in onResultReceived.
        final ConflictError broken = validateEntry(entry);
        if (!broken.isValid()) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("p2p_key_contact_entry", entry);
            bundle.putString("p2p_key_contact_id", entry.getContactId());
            bundle.putString("p2p_key_contact_validation", broken.status.name());
            bundle.putBoolean("p2p_key_editable_mode", true);
            this.activity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
                    EditContactFragment.class,
                    bundle);
        } else {
            final ConflictError merge = findConflict(entry, getPersonData());
            if (!merge.isValid()) {
                showMergeDialog(merge);
            } else {
                final Bundle bundle = new Bundle();
                bundle.putString("p2p_key_contact_firstname", entry.getFirstName());
                bundle.putString("p2p_key_contact_lastname", entry.getLastName());
                bundle.putString("p2p_key_contact_default_token", entry.getTokenContactInfo());
                bundle.putParcelable("p2p_key_contact_entry", entry);
                // The request carries the entry both alone and as a one-element token array.
                final P2PContactEntry[] tokens = new P2PContactEntry[1];
                tokens[0] = entry;
                bundle.putParcelableArray("p2p_key_contact_tokens", tokens);

                // Storing the token as the query lets the search field show it when the user
                // returns to this fragment.
                searchHandler.updateQuery(entry.getTokenContactInfo());
                this.activity.dispatchRequest(1039, bundle);
            }
        }
    }

    /**
     * Handle a validation error returned for a newly added P2P Contact by opening the contact for editing.
     * @param bundle the bundle associated with the error
     * @param field the error that was found for the contact field
     * @return true if the error was handled
     */
    private boolean handleMergeError(final Bundle bundle, final P2PContactValidationError field) {
        // Returns true only when the failed request's nested bundle still holds the entry, because
        // without it there is nothing to reopen and the caller reports the error instead.
        P2PContactEntry errorEntry = null;
        if (null != bundle) {
            final Bundle request = bundle.getBundle("p2p_key_request_bundle");
            if (null != request) {
                errorEntry = request.getParcelable("p2p_key_contact_entry");
            }
        }

        boolean isHandled;
        if (null != errorEntry) {
            final Bundle args = new Bundle();
            args.putParcelable("p2p_key_contact_entry", errorEntry);
            args.putString("p2p_key_contact_id", errorEntry.getContactId());
            args.putString("p2p_key_contact_validation", field.name());
            args.putBoolean("p2p_key_editable_mode", true);
            this.activity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
                    EditContactFragment.class,
                    args);
            isHandled = true;
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * Hides the header and divider above the input fields and notifies the activity.
     */
    private void hideSearchHeader() {
        this.activity.refreshFragment();
        findView(R.id.Edt_Header).setVisibility(View.GONE);
        findView(R.id.Edt_Divider).setVisibility(View.GONE);
    }

    /**
     * Resets the active field, resumes the activity's fragment, and shows again the header and
     * divider that hideSearchHeader hides.
     */
    @Override
    public final void hideKeyboard() {
        super.hideKeyboard();

        this.activeEditId = 0;
        this.activity.resumeFragment();
        final View first = findView(R.id.Edt_Header);
        first.setVisibility(View.VISIBLE);
        final View divider = findView(R.id.Edt_Divider);
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the error marks from the search and name fields once one of them gets focus.
     */
    static void clearErrors(final PayToWhoFragment fragment) {
        ((TextView) fragment.findView(R.id.Edt_Who)).setError(null);
        ((TextView) fragment.findView(R.id.Edt_Firstname)).setError(null);
        ((TextView) fragment.findView(R.id.Edt_Lastname)).setError(null);
    }

    /**
     * Perform action to display the list of contacts.
     */
    final void showContactList() {
        // Switches from the new-contact form to the list. Focus is cleared from the hidden name
        // fields so they do not keep input.
        findView(R.id.p2pContactList).setVisibility(View.VISIBLE);
        findView(R.id.loadingPanel).setVisibility(View.GONE);
        View improperFields = findView(R.id.contact_divider);
        improperFields.setVisibility(View.GONE);
        improperFields.setBackgroundDrawable(((IFSApplication)getActivity().getApplicationContext()).themeColors.getSectionHeaderDrawable());
        findView(R.id.mismatch_text).setVisibility(View.GONE);
        View view = findView(R.id.Edt_Firstname);
        view.setVisibility(View.GONE);
        view.clearFocus();
        view = findView(R.id.Edt_Lastname);
        view.clearFocus();
        view.setVisibility(View.GONE);
    }

    /**
     * Perform action to display search input that allows the user to enter a search string
     * to display corresponding contacts
     */
    private void showSearchInput() {
        // Restores the saved query into the who field and runs the search through the handler. The
        // watchers are attached after setText, so restoring the text does not trigger them.
        this.showContactList();

        final String query = searchHandler.getQuery();
        final Typeface tf = FontLoader.getTypeface(13);
        final EditText token = (EditText) findView(R.id.Edt_Who);
        token.setTypeface(tf);
        token.setText(query);

        // Calls handleMessage directly rather than sending the message, so the search for the
        // restored query runs at once on this thread.
        final Message message = new Message();
        message.what = searchHandler.getSearchToken();
        searchHandler.handleMessage(message);

        InputFilter[] filters = token.getFilters();
        // The phone filter is set only when the field has none, so repeated resumes do not replace
        // existing filters.
        if (null == filters || 0 == filters.length) {
           token.setFilters(new InputFilter[] {new PhoneNumberInputFilter()});
        }

        if (null == token.getOnFocusChangeListener()) {
            token.setOnFocusChangeListener(new WhoFocusChangeListener(this));
        }
        if (null == this.whoTextWatcher) {
            this.whoTextWatcher = new WhoTextWatcher(this);
        }
        // Watchers are added on every call, and onPause removes them to keep them from being
        // registered twice.
        token.addTextChangedListener(this.whoTextWatcher);
        if (null == this.phoneFormatWatcher) {
            this.phoneFormatWatcher = new PhoneNumberFormattingTextWatcher();
        }
        token.addTextChangedListener(this.phoneFormatWatcher);
        token.setOnTouchListener(new ClearTextTouchListener(this, token));
        token.setOnEditorActionListener(new FirstNameEditorActionListener(this));
        // Refocuses the who field when it was the active field before the pause.
        if (token.getId() == this.activeEditId) {
            token.requestFocus();
        }
    }
}
