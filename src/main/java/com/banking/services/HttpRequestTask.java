/*
 * Runs one HTTP request for NetworkService and turns the outcome into a Message posted to the
 * service's retryHandler. run builds an HttpEngine from the request's URL, method, body and
 * headers, registers itself as the callback and starts the async call. onAccountSelected later
 * receives the response. Both methods, including their exception paths, end in sendResult.
 * sendResult puts a result code in arg1, the request code in arg2 and the request's serial number
 * under listenerKey, so the receiving side can find the waiting listener.
 */
package com.banking.services;

import android.os.Bundle;
import android.os.Message;

import com.banking.cache.SessionState;
import com.banking.listener.AccountSelectionListener;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request.BaseRequest;
import com.banking.model.http.HttpResponseData;
import com.banking.network.HttpEngine;
import com.banking.utils.AppUtils;

final class HttpRequestTask implements AccountSelectionListener, Runnable
{
    private long listenerKey;
    private BaseRequest request;
    final NetworkService service;

    private ResponseHandler response;

    public HttpRequestTask(final NetworkService service, final BaseRequest request)
    {
	this.service = service;
	this.request = request;
	listenerKey = request.getSerialNumber();
    }

    private void sendResult(final int format, final long listenerKey)
    {
	final Message message = new Message();
	message.arg1 = format;
	message.arg2 = request.getCode();

	final Bundle data = new Bundle();
	data.putLong("listenerKey", listenerKey);

	message.setData(data);
	service.retryHandler.sendMessage(message);
    }

    /**
     * Executes the HTTP request.
     */
    @Override
    public final void run()
    {
	try
	{
	    final HttpEngine httpEngine = new HttpEngine(request.getUrl(),
		    request.getMethod(), request.getBody());

	    httpEngine.setCallback(this);
	    httpEngine.setHeaders(request.getHeaders());

	    httpEngine.executeAsync();
	}
	catch (Exception e)
	{

	    AppUtils.logError("NetworkService Run():", e.toString());
	    // When the request cannot be started, NetworkService.mapErrorCode derives the result code
	    // from the exception and the request code.
	    sendResult(NetworkService.mapErrorCode(e, request.getCode()),
		    listenerKey);
	}
    }

    @Override
    public final void onAccountSelected(final HttpResponseData data)
    {
	int httpStatusCode = data.getStatusCode();

	try
	{
	    SessionState state = SessionState.getInstance();
	    synchronized (state)
	    {
		// Response headers are copied into the shared SessionState while holding its monitor, so
		// the copy cannot interleave with other code that synchronizes on the same instance.
		state.putAllData(data.getHeaders());
	    }

	    int statusFlag = httpStatusCode;
	    AppUtils.logError("NetworkService : checkHttpStatusCode()", ""
		    + statusFlag);

	    // Only 200, 201 and 204 count as success. For example, a 404 makes parseResponse receive
	    // true as its second argument, and a 200 makes it receive false.
	    boolean isSuccess = (200 == statusFlag)
		    || (201 == statusFlag)
		    || (204 == statusFlag);

	    response = request.createResponse(data.getContentType());
	    if (response != null)
	    {
		data.setResponseCode(request.getCode());
		sendResult(
			response.parseResponse(data, isSuccess ? false : true),
			listenerKey);
	    }
	    else
		sendResult(2004, listenerKey);
	}
	catch (Exception e)
	{
	    AppUtils.logError("onDataRecive:", e.toString());
	    sendResult(2004, listenerKey);
	}
    }

}
