package com.banking.model.http;

import com.banking.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.xml.sax.InputSource;

/**
 * Encapsulates the data retrieved from an HttpResponse
 */
public final class HttpResponseData
{
    /**
     * The raw stream
     */
    private InputSource source;

    /**
     * The HTTP status code
     */
    private int statusCode;

    /**
     * The HTTP headers
     */
    private Map headers;

    /**
     * The HTTP content type
     */
    private String contentType;

    /**
     * Stored separately from statusCode; neither setter changes the other.
     */
    private int responseCode;

    /**
     * Get the raw stream
     *
     * @return the raw stream
     */
    public InputSource getSource()
    {
        return source;
    }

    /**
     * Set the raw stream
     *
     * @param source the raw stream
     */
    public void setSource(InputSource source)
    {
        this.source = source;
    }

    /**
     * Get the HTTP status code
     *
     * @return the code
     */
    public int getStatusCode()
    {
        return statusCode;
    }

    /**
     * Set the HTTP status code
     */
    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    /**
     * Get the HTTP headers
     *
     * @return the headers
     */
    public Map getHeaders()
    {
        return headers;
    }

    /**
     * Replaces any earlier header map. With repeated header names the last value wins, an empty
     * array yields an empty map, and each name and value is logged.
     */
    public void parseHeaders(Header [] hdrs)
    {
        Map headers = new HashMap();
        AppUtils.logError("", "Response header");
        for(Header hdr : hdrs)
        {
            String key = hdr.getName();
            String value = hdr.getValue();
            AppUtils.logError(key, value);
            headers.put(key, value);
        }
        this.headers = headers;
    }

    /**
     * Get the HTTP content type
     *
     * @return the type
     */
    public String getContentType()
    {
        return contentType;
    }

    /**
     * Set the HTTP content type
     *
     * @param contentType the type
     */
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public void setResponseCode(int code)
    {
        this.responseCode = code;
    }
}
