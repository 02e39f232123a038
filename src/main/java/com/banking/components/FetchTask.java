/*
 * Runs one BaseRequest over HTTP on a background thread for a LoadManager and hands the outcome
 * back to it. fetch builds the HttpEngine and checks the status code. It then either parses the
 * body and lets the owner turn it into a container through fetchData, or builds an error container
 * with a message string and reports it through onTaskLoaded. onPostExecute then removes the task's
 * key from the owner's active map and calls onTaskFailed or onTaskCancelled, depending on whether
 * a container came back.
 */
package com.banking.components;

import android.os.AsyncTask;

import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.parser.BaseErrorParser;
import com.banking.model.parser.XmlResponseHandler;
import com.banking.model.request.BaseRequest;
import com.banking.model.http.HttpResponseData;
import com.banking.network.HttpEngine;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class FetchTask extends AsyncTask {

    final LoadManager owner;
    private BaseRequest request;
    /**
     * Key under which the owner tracks this task in activeTasks and in its caches.
     */
    private String key;

    @Override
    protected final Object doInBackground(Object[] objectArray) {
        return this.fetch();
    }

    @Override
    protected final void onPostExecute(Object object) {
        object = (BaseContainer) object;
        // Nothing is dispatched when the task was cancelled or the owner has no listener, and in
        // that case the key also stays in activeTasks.
        if (!this.isCancelled() && this.owner.listener != null) {
            Map map = this.owner.activeTasks;
            // Locks the synchronized map explicitly, matching the other compound operations on it.
            synchronized (map) {
                this.owner.activeTasks.remove(this.key);
            }
            // A non-null container goes to onTaskFailed and null goes to onTaskCancelled; errors
            // have already been reported from fetch through onTaskLoaded.
            if (object != null) {
                this.owner.onTaskFailed(this.key);
            } else {
                this.owner.onTaskCancelled(this.key);
            }
        }
    }

    public FetchTask(LoadManager loadManager, BaseRequest baseRequest, String string) {
        this.owner = loadManager;
        this.request = baseRequest;
        this.key = string;
    }

    private BaseContainer fetch() {
        AccountInfo errorContainer = new AccountInfo();
        try {
            HttpEngine engine = new HttpEngine(this.request.getMethod(), this.request.getUrl(), this.request.getBody());
            engine.setHeaders(this.request.getHeaders());
            // Cancellation is checked before and after the blocking call, so a cancelled task
            // returns null without parsing.
            HttpResponseData response = !this.isCancelled() ? engine.executeSync() : null;
            if (this.isCancelled() || response == null) return null;
            // The response handler is created before the status check but is only used on success.
            XmlResponseHandler baseResponse = (XmlResponseHandler) this.request.createResponse((String) null);
            int n = response.getStatusCode();
            AppUtils.logError("NetworkService : checkHttpStatusCode()", "" + n);
            // Only 200, 201 and 204 count as success; for example, a 404 goes down the error path.
            boolean bl = 200 == n || 201 == n || 204 == n;
            if (!bl) {
                BaseErrorParser errorParser = new BaseErrorParser(response.getResponseCode());
                errorParser.setAttempts(response.getStatusCode());
                errorParser.parse2(response.getSource());
                AccountInfo errorInfo = (AccountInfo) errorParser.getData();
                // Errors other than user errors get the app's generic message
                if (errorInfo != null && errorInfo.getNumber() != null && !AppUtils.isNullOrEmpty(errorInfo.getNumber())
                        && !"USER_ERROR".equalsIgnoreCase(errorInfo.getDisplayName())) {
                    errorInfo.setRawName(AppUtils.getStringForId(R.string.Generic_Error_Message));
                }
                // The parsed error container, possibly null, is reported and the task returns
                // null.
                this.owner.onTaskLoaded(this.key, errorInfo);
                return null;
            }
            InputSource source = response.getSource();
            if (source != null) {
                baseResponse.parse2(source);
                return this.owner.fetchData(this.key, baseResponse);
            } else {
                errorContainer.setRawName(AppUtils.getStringForId(R.string.Unable_to_download));
                this.owner.onTaskLoaded(this.key, errorContainer);
                return null;
            }
        } catch (UnknownHostException unknownHostException) {
            // UnknownHostException is caught before IOException, which it extends, so an
            // unresolved host gets its own message.
            errorContainer.setRawName(AppUtils.getStringForId(R.string.Network_Unreachable));
            this.owner.onTaskLoaded(this.key, errorContainer);
            return null;
        } catch (OAuthException | IOException | SAXException e) {
            errorContainer.setRawName(AppUtils.getStringForId(R.string.Network_Error));
            this.owner.onTaskLoaded(this.key, errorContainer);
            return null;
        } catch (Exception exception) {
            // Any other exception is reported with the same network-error message.
            errorContainer.setRawName(AppUtils.getStringForId(R.string.Network_Error));
            this.owner.onTaskLoaded(this.key, errorContainer);
        }
        return null;
    }
}
