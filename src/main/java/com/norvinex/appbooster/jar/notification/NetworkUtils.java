/*
 * Holds the SDK's HTTP helpers on the Apache HttpClient: form posts and GETs to the SDK server,
 * each address passed through serverUrl so a system property can redirect it, plus device id
 * lookup, placeholder filling in URLs and JSON event building. EventSendTask,
 * DictionaryDownloadTask, push registration and notification fetching all end in postForm or
 * fetchUrl, which report failure by returning null instead of throwing.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.norvinex.appbooster.jar.NotificationsManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.OpenUDID.OpenUDID_manager;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkUtils {

    /**
     * Placeholders that fillPlaceholders swaps for real values; they are matched as literal text,
     * brackets included.
     */
    public static final String DEVICE_ID = "[DID]";
    public static final String SDK_TOKEN = "[SDKTOKEN]";
    public static final String NOTIFICATION_ID = "[NID]";
    public static final String TYPE = "[TYPE]";

    /**
     * The one setting for the server: the system property appbooster.server, a base address such
     * as http://127.0.0.1:8080, takes the place of the scheme and host of the SDK's server
     * addresses. Unset, the addresses stay as written.
     */
    public static String serverUrl(final String url) {
        final String server = System.getProperty("appbooster.server");
        return server == null || url == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    public static String getDeviceId() {
        return OpenUDID_manager.getOpenUDID();
    }

    private static String waitForDeviceId(final Context context, final int timeout) {
        String deviceId = null;
        // The timeout counts attempts, not time: registerPush passes 40, so up to 40 tries with a
        // 250 ms pause after each miss, about 10 seconds.
        for (int step = 0; step < timeout && step < 480; step++) { // at most 2 minutes, sampling every 250ms
            deviceId = getDeviceId();
            // The literal text null counts as no id, the same as a null reference.
            if (deviceId != null && !deviceId.equals("null")) {
                break;
            }
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {}
        }
        return deviceId;
    }

    public static String resolveRedirect(final Context context, final String url) {
        final HttpClient client = createClient();
        final HttpGet get = new HttpGet(url);
        String result = null;
        try {
            final HttpContext httpContext = new BasicHttpContext();
            client.execute(get, httpContext);
            // The client records the last target and request in the context after following
            // redirects, which is why a fresh context goes into execute.
            final HttpHost target = (HttpHost) httpContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
            final HttpUriRequest req = (HttpUriRequest) httpContext.getAttribute(ExecutionContext.HTTP_REQUEST);
            result = target.toString() + req.getURI().toString();
        } catch (IOException e) {
            client.getConnectionManager().shutdown();
            Log.e("af_Network", "Error in doGetAppsClick", e);
        }
        return result;
    }

    /**
     * Replaces every occurrence of each placeholder: x?d=[DID]&t=[TYPE] with device id abc and
     * type 2 gives x?d=abc&t=2. A null token or device id becomes an empty string, and a null
     * notificationId leaves [NID] in place.
     */
    public static String fillPlaceholders(final Context context, final String url,
                                          final Integer notificationId, final int type) {
        String dst = url;
        if (dst != null) {
            String sdkToken = NotificationsManager.getInstance().appKey;
            if (sdkToken == null) {
                Log.w("af_Network", "sdkToken is null");
                sdkToken = "";
            }
            dst = dst.replace(SDK_TOKEN, sdkToken);
            String deviceId = getDeviceId();
            if (deviceId == null) {
                Log.w("af_Network", "deviceId is null!");
                deviceId = "";
            }
            dst = dst.replace(DEVICE_ID, deviceId);
            dst = dst.replace(TYPE, String.valueOf(type));
            if (notificationId != null) {
                dst = dst.replace(NOTIFICATION_ID, Integer.toString(notificationId));
            }
        }
        return dst;
    }

    /**
     * Returns the body whatever the status code, decoded as UTF-8 when the response names no
     * charset, or null when there is no body or the request fails; catching OutOfMemoryError turns
     * an oversized body into null as well.
     */
    public static String fetchUrl(final String url) {
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpGet httpGet = new HttpGet(serverUrl(url));
        try {
            final HttpResponse httpResponse = httpClient.execute(httpGet);
            final HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                return EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
        } catch (IOException e) {
            Log.e("af_Network", "connect(): IO error: " + url + ": " + e);
        } catch (final OutOfMemoryError e) {
            Log.e("af_Network", "connect(): OutOfMemory error: " + url + ": " + e);
        }
        return null;
    }

    /**
     * Returns null without any request when no device id appears within the wait; otherwise the
     * reply to the registration post, as postForm reports it.
     */
    public static String registerPush(final String sdkToken, final Context context, final String GCMToken) {
        final String deviceId = waitForDeviceId(context, 40);
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", deviceId));
        params.add(new BasicNameValuePair("sdktoken", sdkToken));
        params.add(new BasicNameValuePair("push", GCMToken));

        String appVersion;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // the form entity encodes it
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found still registers, with ?? sent as the version.
            appVersion = "??";
            Log.e("af_Network", "Name not found for appVersion", e);
        }

        params.add(new BasicNameValuePair("appversion", appVersion));

        final String payload = postForm("https://sdk.vendor.example/ws/sdk/generic/v1/push_registration_android.php", params);
        return payload;
    }

    /**
     * Optional fields are left out rather than sent empty: config only when non-null, autorefresh
     * only when true. A negative timestamp is sent as 0, so -5 becomes "0".
     */
    public static String fetchNotifications(String sdkToken, String config,
                                            boolean autoRefresh, long getTimestamp) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceid", getDeviceId()));
        params.add(new BasicNameValuePair("sdktoken", sdkToken));
        if (config != null) {
            params.add(new BasicNameValuePair("config", config));
        }
        if (autoRefresh) {
            params.add(new BasicNameValuePair("autorefresh", "1"));
        }
        // the last poll, or 0 before the first one
        params.add(new BasicNameValuePair("timestamp", String.valueOf(Math.max(getTimestamp, 0))));
        final String payload = postForm("https://sdk.vendor.example/ws/sdk/generic/v1/notifications.php", params);
        return payload;
    }

    /**
     * Posts form data to the given url.
     * @param url URL of the resource to be posted to
     * @param params Values to send as a form
     * @return the response body, an empty string on connection timeout, or null on other errors
     */
    static String postForm(final String url, final List<NameValuePair> params) {
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpParams httpParams = createHttpParams();
        httpClient.setParams(httpParams);
        final HttpPost httpPost = new HttpPost(serverUrl(url));
        String responseText = null;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            if (httpPost != null) {
                // BasicResponseHandler returns the body only for status codes below 300; other
                // statuses throw HttpResponseException, a ClientProtocolException, and so give
                // null.
                final String response = httpClient.execute(httpPost, new BasicResponseHandler());
                responseText = response;
            }
        } catch (final ClientProtocolException e) {
            Log.e("af_Network", "Client protocol: " + e);
            responseText = null;
        }
        catch (UnsupportedEncodingException e) {
            Log.e("af_Network", "Error to send data: "+e);
            responseText = null;
        } catch (final UnknownHostException e) {
            Log.e("af_Network", "UnknwownHostException: " + e);
            responseText = null;
        } catch (ConnectTimeoutException e) {
            Log.e("af_Network", "Http connection timed out after  HTTP_TIMEOUT_MILLISECS/1000 seconds", e);
            responseText = "";
        } catch (final IOException e) {
            Log.e("af_Network", "IO error: " + e);
            responseText = null;
        }
        return responseText;
    }

    /**
     * Only the read timeout is set, 10 seconds of silence on the socket, while the connect timeout
     * stays at the client default; with expect-continue off, the form body goes out without
     * waiting for a 100 Continue.
     */
    private static HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpConnectionParams.setSoTimeout(params, 10000);
        return params;
    }

    /**
     * Produces {"id": notificationId, "e": name, "t": timestamp}; a null notificationId leaves the
     * id key out, because org.json removes a key put with null.
     */
    static JSONObject buildEvent(final String notificationId, final String name, final long timestamp)
            throws JSONException {
        final JSONObject toReturn = new JSONObject();
        toReturn.put("id", notificationId);
        toReturn.put("e", name);
        toReturn.put("t", timestamp);
        return toReturn;
    }

    /**
     * Builds a client with a thread-safe connection manager and explicit schemes, http on 80 and
     * https on 443; if any step throws, a plain DefaultHttpClient is returned instead, so callers
     * always get a client.
     */
    private static HttpClient createClient() {
        DefaultHttpClient client;
        try {
            // certificates and host names are verified against the platform's trusted CAs
            final SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            final HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            final SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            final ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }
}
