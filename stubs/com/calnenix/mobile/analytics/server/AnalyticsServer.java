// Stand-in for the analytics collector and config servers: a loopback HTTP server (JDK
// com.sun.net.httpserver) that stores the events posted to it and serves the remote config and
// the Optimize tests it holds. Point wt_dc_collection_url_base, wt_dc_rcs_url_base and
// wt_opt_url_base at getBaseUrl() + "/v2/", "/rcs/v1/" and "/ots/api/rest-1.1/".
package com.calnenix.mobile.analytics.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsServer {
    private final HttpServer server;
    private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
    private int eventRequests;
    private int rejectStatus;
    private String config = "{}";
    private String tests = "[]";

    /** Starts on a free loopback port. */
    public AnalyticsServer() throws IOException {
        this(0);
    }

    public AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    reply(exchange, 500, String.valueOf(e));
                }
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Remote config answered on GET /rcs/...: a JSON object of setting keys and values. */
    public synchronized void setConfig(String json) {
        config = json;
    }

    /** Projects answered on POST /ots/api/rest-.../control/{domain}: a JSON array. */
    public synchronized void setTests(String json) {
        tests = json;
    }

    /** Answer event posts with this status and keep nothing (0 = accept). */
    public synchronized void setRejectStatus(int status) {
        rejectStatus = status;
    }

    public synchronized List<Map<String, String>> getEvents() {
        return new ArrayList<Map<String, String>>(events);
    }

    public synchronized int getEventRequests() {
        return eventRequests;
    }

    /** Waits until at least n events arrived or the time is up; returns what arrived. */
    public synchronized List<Map<String, String>> awaitEvents(int n, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (events.size() < n && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return getEvents();
    }

    private void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readBody(exchange);
        if (path.startsWith("/rcs/")) {
            synchronized (this) {
                reply(exchange, 200, config);
            }
        } else if (path.startsWith("/ots/") && path.contains("/control/")) {
            synchronized (this) {
                reply(exchange, 200, tests);
            }
        } else if ("POST".equals(exchange.getRequestMethod())) {
            synchronized (this) {
                if (rejectStatus != 0) {
                    reply(exchange, rejectStatus, "rejected");
                    return;
                }
                eventRequests++;
                String text = new String(body, StandardCharsets.UTF_8).trim();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.contains("json")) {
                    JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
                    for (int i = 0; i < array.length(); i++) {
                        events.add(toMap(array.getJSONObject(i)));
                    }
                } else {
                    for (String line : text.split("\n")) {
                        events.add(parseQuery(line));
                    }
                }
                notifyAll();
            }
            reply(exchange, 200, "OK");
        } else {
            reply(exchange, 404, "not found");
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> toMap(JSONObject json) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
        return map;
    }

    private static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
