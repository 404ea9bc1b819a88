/*
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on loopback, on the
 * port its caller chooses (0: any free one), answering just the three account deletion requests
 * of AccountDeletionApi. It checks each request's osign against the app key it was started with
 * and keeps the requests it accepts: a second one for a ticket, pid or account already pending is
 * refused.
 */
package com.wa.sdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.utils.WAUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SdkServerStandIn {

    private final HttpServer server;
    private final String appKey;

    public SdkServerStandIn(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Set<String> tickets = new HashSet<>();
        Set<String> verifications = new HashSet<>();
        Set<String> accounts = new HashSet<>();
        server.createContext(WAConfig.URL_ACCOUNT_DELETION_REQUEST, exchange -> answer(exchange, "actionTicket", tickets));
        server.createContext(WAConfig.URL_ACCOUNT_DELETION_VERIFICATION, exchange -> answer(exchange, "pid", verifications));
        server.createContext(WAConfig.URL_ACCOUNT_DELETE, exchange -> answer(exchange, "userId", accounts));
        server.start();
    }

    /**
     * The value for the meta-data com.wa.sdk.HTTP_BASE_URL.
     */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange exchange, String key, Set<String> pending) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        String osign = params.remove("osign");
        String expectedSign;
        try {
            expectedSign = WAUtil.getMD5Hex(String.join("", params.values()) + appKey);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        int code;
        String message;
        if (osign == null || !osign.equals(expectedSign)) {
            code = 401;
            message = "invalid sign";
        } else if (!pending.add(params.get(key))) {
            code = 409;
            message = key + " already pending";
        } else {
            code = 200;
            message = "accepted";
        }
        byte[] body = ("{\"code\":" + code + ",\"msg\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
