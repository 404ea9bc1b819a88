/*
 * The three entry points differ only in their path and form fields. post builds the ordered
 * parameter map on the caller's thread and hands it to a new thread, where request signs, sends
 * and parses it. The map's insertion order matters because it fixes both the order of the form
 * body and the order in which values are joined for the signature.
 */
package com.wa.sdk.wa.user.accountdeletion;

import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WADeleteResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account deletion requests to the SDK's server at WASdkProperties.getSdkRequestBaseUrl().
 * Each is a form POST of the app id, its own values and a time stamp, signed by osign: the MD5 of
 * those values in that order followed by the app key. The server answers {"code":…,"msg":…}.
 * Requests run off the main thread and answer on it: code 200 to onSuccess, any other code or a
 * failure to reach the server to onError.
 */
final class AccountDeletionApi {

    /**
     * Code that onError receives when the exchange itself threw instead of the server answering.
     */
    private static final int CODE_REQUEST_FAILED = -1;

    private AccountDeletionApi() {
    }

    static void requestDeletion(String actionTicket, WACallback<WAResult> callback) {
        post(WAConfig.URL_ACCOUNT_DELETION_REQUEST, callback, "actionTicket", actionTicket);
    }

    static void requestDeletionVerification(String pid, String token, WACallback<WAResult> callback) {
        post(WAConfig.URL_ACCOUNT_DELETION_VERIFICATION, callback, "pid", pid, "token", token);
    }

    static void deleteAccount(String userId, WACallback<WADeleteResult> callback) {
        post(WAConfig.URL_ACCOUNT_DELETE, callback, "userId", userId);
    }

    /**
     * keysAndValues must alternate key and value. An odd count throws
     * ArrayIndexOutOfBoundsException on the caller's thread before any request starts.
     */
    private static <T> void post(String path, WACallback<T> callback, String... keysAndValues) {
        WASdkProperties properties = WASdkProperties.getInstance();
        // Insertion order gives appId first, the caller's pairs next and ts last. For
        // requestDeletionVerification("p1", "t1") the signature source is appId + "p1" + "t1" + ts
        // + appKey.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", properties.getSdkAppId());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // A null value becomes "" so that URLEncoder and the signature always get a string. A
            // repeated key overwrites the value but keeps its first position.
            params.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        String url = properties.getSdkRequestBaseUrl() + path;
        String appKey = properties.getSdkAppKey();
        // Bound to the main looper, so callbacks run on the main thread whatever thread called
        // post.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject answer = request(url, params, appKey);
                // A reply without an integer "code" throws JSONException, which goes to the catch
                // and reaches onError as -1.
                int code = answer.getInt("code");
                // A missing "msg" gives "".
                String message = answer.optString("msg");
                mainHandler.post(() -> {
                    // With a null callback the request is still sent; only its answer is dropped.
                    if (callback == null) {
                        return;
                    }
                    if (code == 200) {
                        // Success carries a null result, so WADeleteResult callers get no result
                        // object.
                        callback.onSuccess(code, message, null);
                    } else {
                        callback.onError(code, message, null, null);
                    }
                });
            } catch (IOException | JSONException | NoSuchAlgorithmException e) {
                LogUtil.e("WA_INTERFACE_4.1.0", "Account deletion request " + path + " failed: " + e);
                if (callback != null) {
                    // The exception's toString becomes the error message.
                    mainHandler.post(() -> callback.onError(CODE_REQUEST_FAILED, e.toString(), null, e));
                }
            }
        }).start();
    }

    private static JSONObject request(String url, Map<String, String> params, String appKey)
            throws IOException, JSONException, NoSuchAlgorithmException {
        StringBuilder signSource = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            signSource.append(param.getValue());
            // The signature uses the raw values, while the body carries them URL-encoded. The body
            // keeps a trailing '&' so that osign can be appended directly.
            body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
        }
        body.append("osign=").append(WAUtil.getMD5Hex(signSource + appKey));

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect and read each wait up to 15000 ms before throwing IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status getInputStream throws IOException, so such a reply reaches
            // onError as -1 instead of through its JSON code.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    answer.write(buffer, 0, read);
                }
                // The reply must be one JSON object in UTF-8; anything else throws JSONException.
                return new JSONObject(answer.toString("UTF-8"));
            }
        } finally {
            // Runs on every path, including when writing or reading threw.
            connection.disconnect();
        }
    }
}
