/*
 * Drives the P2P setup sequence by starting P2PService requests and deciding, from objects cached
 * in SessionState, which stage the user has reached. initialize registers this object as a network
 * listener, drains the queued outgoing messages through receive, then reports the resolved status
 * to the ResultCallback. resolveUserState checks the cached user, then the institution data, then
 * accounts and contacts, starting a service load for the first missing piece and returning the
 * matching LOADING status. Service replies come back through receive and onTimeout, and fire
 * re-resolves after a retry delay. retryCount and errorOccurred are shared across these calls and
 * survive recreation through saveState and restoreState.
 */
package com.banking.p2p;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.banking.cache.SessionState;
import com.banking.listener.ResultCallback;
import com.banking.listener.TimeoutListener;
import com.banking.listener.Trigger;
import com.banking.model.datacontainer.p2p.AccountsDataContainer;
import com.banking.model.datacontainer.p2p.ContactChannel;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.DataChangeContainer;
import com.banking.model.datacontainer.p2p.DataChangesContainer;
import com.banking.model.datacontainer.p2p.EntityType;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.UserDataContainer;
import com.banking.model.datacontainer.p2p.UserStatus;
import com.banking.services.P2PService;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class P2PDataManager implements TimeoutListener, Trigger {

    private Context           context;
    private ResultCallback listener;

    /**
     * Counts stale data-change passes in resolveUserState. Once it reaches maxRetries the
     * freshness check is skipped; receive also jumps it straight to maxRetries when the
     * data-change request fails.
     */
    private int     retryCount = 0;
    private int     maxRetries;
    /**
     * Set when a failed request is reported to the listener. While it is true, resolveUserState
     * starts no further user, FI or account loads and falls through to the INVALID statuses; only
     * onTimeout with a non-zero start time clears it.
     */
    private boolean errorOccurred = false;

    public P2PDataManager(Context context, ResultCallback listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.maxRetries = AppUtils.getIntegerResource(R.integer.P2PRetryMax);
    }

    public final void saveState(Bundle outState) {
        outState.putInt("p2p_datamanager_retry_count", retryCount);
        outState.putBoolean("p2p_datamanager_is_error", errorOccurred);
    }

    /**
     * The keys must match those written by saveState; keys that are missing read back as 0 and
     * false.
     */
    public final void restoreState(Bundle savedInstanceState) {
        retryCount = savedInstanceState.getInt("p2p_datamanager_retry_count");
        errorOccurred = savedInstanceState.getBoolean("p2p_datamanager_is_error");
    }

    /**
     * Queued messages are handled before the status is resolved, so any failure they carry has
     * already set errorOccurred when resolveUserState runs.
     */
    public final void initialize() {
        SessionState.getInstance().addNetworkListener(P2PService.startTime, this);
        ConcurrentLinkedQueue<Message> messages = SessionState.getInstance().getOutgoingMessages();
        if (messages.size() > 0) {
            while (!messages.isEmpty()) {
                this.receive(messages.poll());
            }
        }

        P2PDataStatus status = this.resolveUserState();
        AppUtils.logError(P2PDataManager.class.getSimpleName(), "initializeP2PData " + status.name());
        listener.onTransfer(status);
    }

    /**
     * Passes true so the intent carries the current time as its request id, whereas internal loads
     * send 0.
     */
    public final void makeRequest(int[] requestTypes, Bundle[] dataBundles) {
        AppUtils.logError(P2PDataManager.class.getSimpleName(), "makeRequest" + Arrays.toString(requestTypes));
        startRequest(requestTypes, dataBundles, true);
    }

    /**
     * Only stops the service; retryCount and errorOccurred keep their values.
     */
    public final void stopAllRequests() {
        AppUtils.logError(P2PDataManager.class.getSimpleName(), "stopAllRequests");
        Intent service = new Intent(context, P2PService.class);
        context.stopService(service);
    }

    @Override
    public final void receive(Message inMessage) {
        // 2001 marks a completed request, 2002 a failed one
        int typeId = 2002;
        if (2001 == inMessage.arg1) {
            AppUtils.logError(P2PDataManager.class.getSimpleName(), "sendNotification - SUCCESS " + inMessage.arg2);
            if (null != listener) {
                listener.onEvent(inMessage.arg2, inMessage.getData());
            }

        }
        else if (typeId == inMessage.arg1) {
            typeId = inMessage.getData().getInt("p2p_key_request_type");
            AppUtils.logError(P2PDataManager.class.getSimpleName(), "sendNotification - FAIL " + typeId);
            // A failed data change request stops further retries
            if (1043 == typeId) {
                // Jumping to maxRetries makes the next resolveUserState pass that has data changes
                // cached skip the freshness check, and this failure is never reported to the
                // listener.
                retryCount = maxRetries;
                return;
            }

            if (null != listener) {
                // errorOccurred is set only when a listener exists to receive the failure.
                errorOccurred = true;
                int code = inMessage.getData().getInt("p2p_key_request_error");
                listener.onResult(typeId, inMessage.getData(), code);
            }
        }
    }

    /**
     * A start time of 0 re-resolves the state; any other value reports EXTERNAL_P2P_REQUEST and
     * clears errorOccurred without resolving. In both cases the status goes to onTransfer.
     */
    @Override
    public final void onTimeout(long startTime) {
        P2PDataStatus status;
        if (0L == startTime) {
            status = this.resolveUserState();
            AppUtils.logError(P2PDataManager.class.getSimpleName(), "onRequestProcessingComplete " + status.name());
        }
        else {
            status = P2PDataStatus.EXTERNAL_P2P_REQUEST;
            errorOccurred = false;
            AppUtils.logError(P2PDataManager.class.getSimpleName(), "onRequestProcessingComplete " + status.name());
        }
        listener.onTransfer(status);
    }

    @Override
    public final void fire() {
        P2PDataStatus status = this.resolveUserState();
        AppUtils.logError(P2PDataManager.class.getSimpleName(), "onWaitComplete " + status.name());
    }

    /**
     * Each bundle is stored in the intent under its request type converted to a string, so
     * dataBundles must be at least as long as requestTypes; a repeated type would overwrite the
     * earlier bundle.
     */
    private void startRequest(int[] requestTypes, Bundle[] dataBundles, boolean isNotification) {
        Intent service = new Intent(context, P2PService.class);
        service.putExtra("p2p_service_requesttypes", requestTypes);
        service.putExtra("p2p_service_requestid", isNotification ? System.currentTimeMillis() : 0);
        for (int i = 0; i < requestTypes.length; ++i) {
            service.putExtra(Integer.toString(requestTypes[i]), dataBundles[i]);
        }

        // Start service
        context.startService(service);
    }

    /**
     * Each stage runs only when the stage before it ended in a valid status, and the first missing
     * object triggers a single load with the matching LOADING status. For example, a cached ACTIVE
     * user with a cached FI entry that has an id, but no accounts and no cached data changes,
     * returns LOADING_P2P_DATA_REFRESH after requesting the data changes.
     */
    private P2PDataStatus resolveUserState() {
        P2PDataStatus status;
        UserDataContainer user = (UserDataContainer) SessionState.getInstance().getObject(UserDataContainer.class.getName());

        // A cached user or an earlier error skips the user load; with an error and no user cached,
        // the result is INVALID_P2P_USER.
        if (null != user || errorOccurred) {
            status = P2PDataStatus.INVALID_P2P_USER;
            if (null != user && user.hasStatus()) {
                UserStatus userStatus = user.getStatus();
                // Any status except UNREGISTERED counts as valid here; ON_HOLD and SUSPENDED users
                // are told apart only after the FI check.
                status = (UserStatus.UNREGISTERED == userStatus) ? P2PDataStatus.UNREGISTERED_P2P_USER : P2PDataStatus.VALID_P2P_USER;
            }
        }
        else {
            // Load the P2P user
            requestLoad(1032);
            status = P2PDataStatus.LOADING_P2P_USER;
        }

        // Check P2P FI
        if (P2PDataStatus.VALID_P2P_USER == status) {
            P2PFIDataContainer p2pfi = (P2PFIDataContainer) SessionState.getInstance().getObject(P2PFIDataContainer.class.getName());
            // With an error recorded and no FI cached, no load is started and the result stays
            // INVALID_P2P_FI.
            if (null == p2pfi && !errorOccurred) {
                // Load the P2P FI
                requestLoad(1033);
                status = P2PDataStatus.LOADING_P2P_FI;
            }
            else {
                status = P2PDataStatus.INVALID_P2P_FI;
                if (null != p2pfi && p2pfi.hasIfsFiId()) {
                    if (null != user && user.hasStatus()) {
                        UserStatus s = user.getStatus();
                        if (UserStatus.ACTIVE == s) {
                            status = P2PDataStatus.ACTIVE_P2P_USER_AND_FI;
                        }
                        else {
                            // A user status without a case here keeps INVALID_P2P_FI.
                            switch (s) {
                                case UNREGISTERED:
                                case ON_HOLD:
                                    List<ContactChannel> channels = user.getMitigationOptions();
                                    status = P2PDataStatus.ON_HOLD_P2P_USER;
                                    if (null != channels && !channels.isEmpty()) {
                                        // Only the first mitigation channel decides: MOBILE and
                                        // WEB each map to their own status, and any other channel
                                        // maps to customer service. An empty or null list leaves
                                        // ON_HOLD_P2P_USER.
                                        status = ContactChannel.MOBILE == channels.get(0) ? P2PDataStatus.ON_HOLD_MOBILE_P2P_USER : (ContactChannel.WEB == channels.get(0) ? P2PDataStatus.ON_HOLD_WEB_P2P_USER : P2PDataStatus.ON_HOLD_CUSTOMER_SERVICE_P2P_USER);
                                    }
                                    break;
                                case SUSPENDED:
                                    status = P2PDataStatus.SUSPENDED_P2P_USER;
                                    break;
                            }
                        }
                    }
                    else {
                        status = P2PDataStatus.INVALID_P2P_USER;
                    }
                }
            }
        }

        if (P2PDataStatus.ACTIVE_P2P_USER_AND_FI == status) {
            AccountsDataContainer accounts = getAccounts();
            ContactsDataContainer contacts = getContacts();
            // Loads start only while accounts or contacts are missing and no error is recorded;
            // once both are cached, the branches below grade them.
            if ((null == accounts || null == contacts) && !errorOccurred) {
                DataChangesContainer dataChanges = (DataChangesContainer) SessionState.getInstance().getObject(DataChangesContainer.class.getName());
                if (null != dataChanges) {

                    List<EntityType> types = new ArrayList<>(2);
                    types.add(EntityType.ACCOUNT);
                    types.add(EntityType.CONTACT);

                    // For example, with maxRetries of 3 and the data found stale three times,
                    // retryCount reaches 3 and the fourth pass treats the data as complete and
                    // loads whatever is missing.
                    boolean isDataComplete = maxRetries <= retryCount || checkDataComplete(dataChanges, types);
                    if (!isDataComplete) {
                        // Dropping the cached changes makes the pass after the delay find none
                        // cached, which takes the branch that requests a fresh data-change load.
                        SessionState.getInstance().removeObject(DataChangesContainer.class.getName());
                        ++retryCount;
                        DelayedTask delayedTask = new DelayedTask();
                        delayedTask.setListener(this);
                        delayedTask.setDelayMillis(AppUtils.getIntegerResource(R.integer.P2PRetryWait));
                        delayedTask.execute();
                        status = P2PDataStatus.LOADING_P2P_DATA_REFRESH;
                    }
                    else {
                        ArrayList<Integer> requests = new ArrayList<>();
                        int j = 0;

                        // Load the accounts
                        if (null == getAccounts()) {
                            requests.add(1034);
                        }

                        // Load the contacts
                        if (null == getContacts()) {
                            requests.add(1035);
                        }

                        if (requests.size() > 0) {
                            int[] intArrayRequests = toIntArray(requests);
                            // Both loads travel in one intent, and every bundle slot is null.
                            startRequest(intArrayRequests, new Bundle[requests.size()], false);
                            j = 1;
                        }

                        status = j != 0 ? P2PDataStatus.LOADING_P2P_ACCOUNTS_AND_CONTACTS : P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS;
                    }
                }
                else {
                    // Load the data changes
                    requestLoad(1043);
                    status = P2PDataStatus.LOADING_P2P_DATA_REFRESH;
                }
            }
            else if (null != accounts && accounts.hasNoServiceError()) {
                // At least one qualified account is required
                if (accounts.countQualifiedAccounts() > 0) {
                    if (accounts.allAccountsNotTransactable()) {
                        status = P2PDataStatus.LOW_BALANCE_P2P_ACCOUNTS;
                    }
                    else {
                        status = P2PDataStatus.VALID_P2P_ACCOUNTS;
                    }
                }
                else {
                    status = P2PDataStatus.NO_P2P_ACCOUNTS;
                }
            }
            else {
                // Reached when the accounts carry a service error, or when accounts are missing
                // after an error was recorded.
                status = P2PDataStatus.INVALID_P2P_ACCOUNTS;
            }

            // Contacts are graded only once the accounts are valid, and valid contacts then become
            // the combined VALID_P2P_ACCOUNTS_AND_CONTACTS status.
            if (P2PDataStatus.VALID_P2P_ACCOUNTS == status) {
                status = P2PDataStatus.INVALID_P2P_CONTACTS;
                if (null != contacts && contacts.hasNoServiceError()) {
                    status = P2PDataStatus.VALID_P2P_CONTACTS;
                }
            }

            if (P2PDataStatus.VALID_P2P_CONTACTS == status) {
                status = P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS;
            }
        }

        return status;
    }

    /**
     * A service error in the changes counts as complete, so the caller stops retrying and loads
     * directly. Otherwise every change whose entity is still listed and fresh is removed from
     * types, which the caller builds anew for each call. For example, changes [ACCOUNT fresh,
     * CONTACT stale] leave [CONTACT], giving false.
     */
    private static boolean checkDataComplete(DataChangesContainer dataChanges, List<EntityType> types) {
        int i = 0;
        boolean isComplete = true;

        if (null != dataChanges.getServiceError()) {
            AppUtils.logError(P2PDataManager.class.getSimpleName(), dataChanges.getServiceError().toString());
        }
        else {
            Iterator<DataChangeContainer> entit = dataChanges.getDataChanges().iterator();
            // i never changes, so the loop ends as soon as types is empty or the changes run out.
            while (i < types.size() && entit.hasNext()) {
                DataChangeContainer container = entit.next();
                AppUtils.logError(P2PDataManager.class.getSimpleName(), container.toString());
                EntityType type;
                if (types.contains(type = container.getEntityName()) && container.isEntityFresh()) {
                    types.remove(type);
                }
            }

            isComplete = types.size() == 0;
        }
        return isComplete;
    }

    /**
     * Converts a list of Integers to an int[]; null entries become 0.
     */
    private static int[] toIntArray(List<Integer> values) {
        int index = 0;
        int[] arr = new int[0];
        // A null list yields an empty array.
        if (null != values) {
            arr = new int[values.size()];
            for (Integer value : values) {
                arr[index] = null != value ? value : 0;
                ++index;
            }
        }
        return arr;
    }

    private void requestLoad(int requestId) {
        // A single internal load with one null bundle; because isNotification is false, the
        // request id is 0.
        startRequest(new int[]{requestId}, new Bundle[]{null}, false);
    }

    private static AccountsDataContainer getAccounts() {
        return (AccountsDataContainer) SessionState.getInstance().getObject(AccountsDataContainer.class.getName());
    }

    private static ContactsDataContainer getContacts() {
        return (ContactsDataContainer) SessionState.getInstance().getObject(ContactsDataContainer.class.getName());
    }
}
