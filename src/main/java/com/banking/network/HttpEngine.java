/*
 * Runs the request on the calling thread. It opens the connection, sets the method and any
 * headers, and writes a non-null body as UTF-8. It then reads the status, the bare content type,
 * the lower-cased headers and the whole reply into an HttpResponseData, and disconnects in a
 * finally block. Headers and callback are set before executing, and executeAsync needs a callback
 * because it calls it with the result.
 */
package com.banking.network;

import com.banking.listener.AccountSelectionListener;
import com.banking.model.http.HttpResponseData;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sends one HTTP request over HttpURLConnection. Method codes: 1 POST, 2 GET, 3 DELETE, 4 PUT.
 * executeAsync hands the reply to the callback on the calling thread, so a failure to connect
 * reaches the caller as an exception.
 */
public final class HttpEngine
{
    /**
     * Indexed directly by the method code, so codes 0 and 1 both give POST and a code above 4
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] METHODS = {"POST", "POST", "GET", "DELETE", "PUT"};

    private final String url;
    private final int method;
    private final String body;
    private Map headers;
    private AccountSelectionListener callback;

    public HttpEngine(String url, int method, String body)
    {
	this.url = url;
	this.method = method;
	this.body = body;
    }

    public HttpEngine(int method, String url, String body)
    {
	this(url, method, body);
    }

    public void setHeaders(Map headers)
    {
	this.headers = headers;
    }

    public void setCallback(AccountSelectionListener callback)
    {
	this.callback = callback;
    }

    public void executeAsync() throws IOException
    {
	callback.onAccountSelected(executeSync());
    }

    public HttpResponseData executeSync() throws IOException
    {
	HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
	try
	{
	    connection.setRequestMethod(METHODS[method]);
	    if (headers != null)
	    {
		for (Iterator it = headers.entrySet().iterator(); it.hasNext();)
		{
		    Map.Entry header = (Map.Entry) it.next();
		    // String.valueOf turns a null key or value into the text null.
		    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
		}
	    }
	    if (body != null)
	    {
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
	    }
	    HttpResponseData data = new HttpResponseData();
	    data.setStatusCode(connection.getResponseCode());
	    String contentType = connection.getContentType();
	    // Drops the parameters, so text/xml; charset=UTF-8 becomes text/xml.
	    data.setContentType(contentType == null ? null : contentType.split(";")[0].trim());
	    List<Header> received = new ArrayList<Header>();
	    for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet())
	    {
		// HttpURLConnection reports the status line under a null key, which is skipped here.
		if (field.getKey() != null)
		{
		    for (String value : field.getValue())
			received.add(new BasicHeader(field.getKey().toLowerCase(java.util.Locale.US), value));
		}
	    }
	    data.parseHeaders(received.toArray(new Header[received.size()]));
	    // From status 400 up the error stream is read; it may be null, and then the body stays
	    // empty.
	    InputStream in = data.getStatusCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
	    ByteArrayOutputStream content = new ByteArrayOutputStream();
	    if (in != null)
	    {
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
		    content.write(buffer, 0, n);
		in.close();
	    }
	    // The reply is fully buffered, so the source stays readable after the disconnect below.
	    data.setSource(new InputSource(new ByteArrayInputStream(content.toByteArray())));
	    return data;
	}
	finally
	{
	    connection.disconnect();
	}
    }
}
