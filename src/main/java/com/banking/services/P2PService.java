/*
 * Builds and runs batches of P2P requests. Each start intent carries an int array of request
 * types, plus a Bundle per type keyed by the type's decimal string. onStartCommand turns these
 * into request objects, queues them as one batch, and sends a batch only when none is in flight
 * and no failure has been seen. processQueue registers each request and a P2PResponseListener in
 * SessionState, then starts NetworkService for it. The listener calls back onBatchResponse or
 * onResponse, which forward a copy of the message to the listener under startTime and then either
 * send the next batch or finish.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.banking.cache.SessionState;
import com.banking.listener.MessageReceiver;
import com.banking.listener.TimeoutListener;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentsList;
import com.banking.model.datacontainer.p2p.UserDataContainer;
import com.banking.model.request2.BaseRequest;
import com.banking.model.request2.ContactRefreshRequest;
import com.banking.model.request2.ContactSelectRequest;
import com.banking.model.request2.FeeCalculationRequest;
import com.banking.model.request2.NicknameRequest;
import com.banking.model.request2.P2PContactRequest;
import com.banking.model.request2.P2PPaymentRequest;
import com.banking.model.request2.PreferenceRequest;
import com.banking.model.request2.SearchTermRequest;
import com.banking.model.request2.ValueRequest;
import com.banking.model.request2.CodeRequest;
import com.banking.model.request2.TokenSelectRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class P2PService extends Service
{
	/**
	 * Queue of batches, each a List of the requests built from one start intent. It is created on
	 * the first non-empty batch, so it stays null until then.
	 */
	private ConcurrentLinkedQueue pendingRequests;
	/**
	 * Request codes of the batch currently sent; an empty queue means no batch is in flight.
	 * P2PResponseListener removes codes as replies arrive.
	 */
	ConcurrentLinkedQueue activeRequests;

	/**
	 * Set by onResponse, and never cleared. From then on, no further batch is sent.
	 */
	private boolean responseReceived;
    /**
     * Id from the latest start intent, passed to the TimeoutListener in finishService.
     */
    private long requestId;

    /**
     * Fixed when the class is initialised, and used as the SessionState key where the listener for
     * forwarded messages is looked up.
     */
    public static final long startTime = System.currentTimeMillis();
    /**
     * Read from resources in onCreate and used as the account number by types 1032 to 1034; the
     * other types read the same resource directly.
     */
    private String institutionId;
	
    
    @Override
    public IBinder onBind(final Intent intent)
    {
	// Returns null, so clients cannot bind; the service is used only through start intents.
	return null;
    }
    
    @Override
    public void onCreate()
    {
	super.onCreate();
	activeRequests = new ConcurrentLinkedQueue();
	institutionId = AppUtils.getStringForId(R.string.fiid);
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
	// The superclass result is returned unchanged as the restart mode.
	final int serviceFlag = super.onStartCommand(intent, flags, startId);
	if (intent != null)
	{
	    // Defaults to 0 when the extra is absent.
	    requestId = intent.getLongExtra("p2p_service_requestid", 0L);
	    final int[] requestTypes = intent.getIntArrayExtra("p2p_service_requesttypes");
	    
	    // Bundles are looked up by the type's decimal string; for example, type 1041 reads the
	    // extra named "1041". A missing Bundle stays null.
	    Bundle[] bundles = null;
	    if (requestTypes != null)
	    {
		bundles = new Bundle[requestTypes.length];
		for (int i = 0; i < requestTypes.length; i ++)
		    bundles[i] = intent.getBundleExtra(Integer.toString(requestTypes[i]));
	    }
	    
	    if (requestTypes != null)
	    {
		final List batchList = new ArrayList(requestTypes.length);
		for (int i = 0; i < requestTypes.length; i ++)
		{
		    final int requestType = requestTypes[i];
		    final Bundle bundle = bundles[i];
		    BaseRequest request = null;

		    // Each known type builds its request from the institution id, SessionState's base URL
		    // and the session token. Unknown types leave request null and are skipped.
		    switch (requestType)
		    {
			case 1032 :
			    final ValueRequest sessionRequest = new ValueRequest();
			    sessionRequest.setAccountNumber(institutionId);
			    sessionRequest.setValue(SessionState.getInstance().getBaseUrl());
			    request = sessionRequest;
			    break;

			case 1033 :
			    final PreferenceRequest preferenceRequest = new PreferenceRequest();
			    preferenceRequest.setAccountNumber(institutionId);
			    preferenceRequest.setReferenceNumber(getSessionToken());
			    request = preferenceRequest;
			    break;

			case 1034 :
			    final CodeRequest tokenListRequest = new CodeRequest();
			    tokenListRequest.setAccountNumber(institutionId);
			    tokenListRequest.setCode(SessionState.getInstance().getBaseUrl());
			    tokenListRequest.setReferenceNumber(getSessionToken());
			    request = tokenListRequest;
			    break;

			case 1035 :
			    final SearchTermRequest searchTermRequest = new SearchTermRequest();
			    searchTermRequest.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
			    searchTermRequest.setSearchTerm(SessionState.getInstance().getBaseUrl());
			    searchTermRequest.setReferenceNumber(getSessionToken());
			    final ContactsDataContainer contactsDataContainer = (ContactsDataContainer) SessionState.getInstance().getObject(
				    ContactsDataContainer.class.getName());
			    // Paging continues from what is already cached. The page number is the cached
			    // contact count, or 0 when nothing is cached. The page size falls back to 100 when
			    // no FI container is cached.
			    searchTermRequest.setPageNumber(contactsDataContainer != null ? contactsDataContainer.getContactCount()
				    : 0);
			    final P2PFIDataContainer fiDataContainer = (P2PFIDataContainer) SessionState.getInstance().getObject(
				    P2PFIDataContainer.class.getName());
			    searchTermRequest.setPageSize(fiDataContainer != null ? fiDataContainer.getMaxNoOfContacts()
				    : 100);
			    searchTermRequest.activate();
			    request = searchTermRequest;
			    break;

			case 1036 :
			    final TokenSelectRequest selectTokenRequest = new TokenSelectRequest();
			    selectTokenRequest.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
			    selectTokenRequest.setSelectedToken(SessionState.getInstance().getBaseUrl());
			    selectTokenRequest.setReferenceNumber(getSessionToken());
			    final P2PPaymentsList pamentsList = (P2PPaymentsList) SessionState.getInstance().getObject(
				    P2PPaymentsList.class.getName());
			    // The page number is the number of payments already cached, or 0 without a list.
			    // The page size is a fixed 100.
			    selectTokenRequest.setPageNumber(pamentsList != null ? pamentsList.getPayments().size() : 0);
			    selectTokenRequest.setPageSize(100);
			    selectTokenRequest.activate();
			    request = selectTokenRequest;
			    break;
			    
			case 1041 :
			    final ContactSelectRequest contactSelectRequest = new ContactSelectRequest();
			    contactSelectRequest.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
			    contactSelectRequest.setMemo(SessionState.getInstance().getBaseUrl());
			    contactSelectRequest.setReferenceNumber(getSessionToken());
			    // This type and all the types after it also attach the intent's Bundle for their
			    // type.
			    contactSelectRequest.setExtras(bundle);
			    request = contactSelectRequest;
			    break;

			case 1038 :
			    final FeeCalculationRequest feeCalculationRequest = new FeeCalculationRequest();
			    feeCalculationRequest.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
			    feeCalculationRequest.setMemo(SessionState.getInstance().getBaseUrl());
			    feeCalculationRequest.setReferenceNumber(getSessionToken());
			    feeCalculationRequest.setExtras(bundle);
			    request = feeCalculationRequest;
			    break;
			    
			case 1040 :
			    final ContactRefreshRequest contactRefreshRequest = new ContactRefreshRequest();
			    contactRefreshRequest.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
			    contactRefreshRequest.setSelectedToken(SessionState.getInstance().getBaseUrl());
			    contactRefreshRequest.setReferenceNumber(getSessionToken());
			    contactRefreshRequest.setExtras(bundle);
			    request = contactRefreshRequest;
			    break;

			case 1039 :
			    final P2PContactRequest p2pContactRequest = new P2PContactRequest();
			    p2pContactRequest.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
			    p2pContactRequest.setSelectedToken(SessionState.getInstance().getBaseUrl());
			    p2pContactRequest.setReferenceNumber(getSessionToken());
			    p2pContactRequest.setExtras(bundle);
			    request = p2pContactRequest;
			    break;

			case 1037 :
			    final P2PPaymentRequest paymentRequest = new P2PPaymentRequest();
			    paymentRequest.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
			    paymentRequest.setMemo(SessionState.getInstance().getBaseUrl());
			    paymentRequest.setReferenceNumber(getSessionToken());
			    paymentRequest.setExtras(bundle);
			    request = paymentRequest;
			    break;
			    
			case 1043 :
			    final NicknameRequest nicknameRequest = new NicknameRequest();
			    nicknameRequest.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
			    nicknameRequest.setNickname(SessionState.getInstance().getBaseUrl());
			    nicknameRequest.setReferenceNumber(getSessionToken());
			    nicknameRequest.setExtras(bundle);
			    request = nicknameRequest;
			    break;
		    }
		    
		    if (request != null)
			batchList.add(request);
		}
		
		// A start with no recognised types adds nothing to the queue.
		if (batchList.size() > 0)
		{
		    if (pendingRequests == null)
			pendingRequests = new ConcurrentLinkedQueue();
		    
		    pendingRequests.add(batchList);
		}

		// Sends at most one batch per call, and only when no batch is in flight and no failure was
		// seen. Later batches wait for onBatchResponse.
		synchronized (this)
		{
		    if (pendingRequests != null && activeRequests.isEmpty() && !responseReceived)
			processQueue();
		}
	    }
	}
	
	return serviceFlag;
    }
    
    
    @Override
    public void onDestroy()
    {
	super.onDestroy();
    }

    
    private void processQueue()
    {
	// Only the head batch is taken. Each request's code is added to activeRequests just before its
	// NetworkService start.
	if (pendingRequests.size() > 0)
	{

	    @SuppressWarnings("unchecked")
	    final List<BaseRequest> 
	    	batchList = (List<BaseRequest>) pendingRequests.remove();
	    for (final BaseRequest request : batchList)
	    {
		activeRequests.add(request.getCode());

		final SessionState state = SessionState.getInstance();
		// The request and its P2PResponseListener are both keyed by the serial number. The same
		// serial travels under requestId in the NetworkService intent.
		state.putRequest(request, request.getSerialNumber());
		state.addNetworkListener(request.getSerialNumber(),
			new P2PResponseListener(this, request.getCode(), request.getFormType(), request.getExtras()));

		final Intent serviceIntent = new Intent(getApplicationContext(), NetworkService.class);
		serviceIntent.putExtra("requestId", request.getSerialNumber());
		startService(serviceIntent);
	    }
	}
    }
    

    /**
     * Returns the cached user's session id, or null when no UserDataContainer is cached.
     */
    private static String getSessionToken()
    {
	final UserDataContainer userData = (UserDataContainer) SessionState.getInstance().getObject(
		UserDataContainer.class.getName());
	return userData != null ? userData.getSessionId() : null;
    }
    
    
    /**
     * Handles non-2002 replies. The message is forwarded and further batches are blocked. The
     * service finishes only once no request of the current batch remains active.
     */
    final synchronized void onResponse(final Message message)
    {
	forwardMessage(message);
	responseReceived = true;
	if (activeRequests.size() <= 0)
	    finishService();
    }
    

    /**
     * Handles 2002 replies. When the batch's last request has answered, it sends the next queued
     * batch; if none was queued, or a failure was flagged, the service finishes. For example, with
     * batch one holding codes 1033 and 1034 and a second batch queued, the first reply leaves one
     * code active. The second reply empties the set, and batch two is sent.
     */
    final synchronized void onBatchResponse(final Message message)
    {
	forwardMessage(message);

	if (activeRequests.size() <= 0)
	{
	    // send the next queued batch unless an error was already reported
	    if (!responseReceived)
	    {
		processQueue();
		// the batch just sent is still in flight
		if (activeRequests.size() > 0)
		    return;
	    }

	    finishService();
	}
    }
    

    /**
     * If the listener under startTime implements TimeoutListener, it is notified with the latest
     * requestId, and the service then stops.
     */
    private void finishService()
    {
	final SessionState state = SessionState.getInstance();
	if (state.hasNetworkListener(startTime))
	{
	    final MessageReceiver networkListener = state.getNetworkListener(startTime);
	    if (networkListener instanceof TimeoutListener)
	    {
		final TimeoutListener listener = (TimeoutListener) networkListener;
		listener.onTimeout(requestId);
	    }
	}

	stopSelf();
    }
    
    
    private static void forwardMessage(final Message message)
    {
	// A copy is made because the Looper recycles the delivered Message after dispatch, while the
	// copy may be stored below.
	final Message copy = new Message();
	copy.arg1 = message.arg1;
	copy.arg2 = message.arg2;
	copy.setData(message.getData());

	final SessionState state = SessionState.getInstance();
	// When no listener is registered under startTime, the copy goes to SessionState's outgoing
	// messages instead.
	if (state.hasNetworkListener(startTime))
	    state.getNetworkListener(startTime).receive(copy);
	else
	    state.addOutgoingMessage(copy);
    }
}
