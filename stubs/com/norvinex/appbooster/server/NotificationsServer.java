// Stand-in for the notifications SDK's servers (notifications, events, push registrations, the
// dictionary, images and the feedback page): a small HTTP server on loopback that answers from
// data of its own, starting from the notifications in notifications.json beside this file.
// Each notification goes to a device once, as the SDK keeps what it was sent.
// Point the SDK at it with the system property appbooster.server (see NetworkUtils.serverUrl).
package com.norvinex.appbooster.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationsServer {

    /** The data file, relative to the project's folder. */
    public static final String DATA_FILE = "stubs/com/norvinex/appbooster/server/notifications.json";

    private static HttpServer server;
    private static JSONObject data;
    private static final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final Map<String, Set<String>> readMarks = new ConcurrentHashMap<String, Set<String>>();
    private static final Map<String, Set<String>> sent = new ConcurrentHashMap<String, Set<String>>();
    private static final Map<String, String> registrations = new ConcurrentHashMap<String, String>();
    private static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

    private NotificationsServer() {
    }

    /**
     * Starts the server once, on a free loopback port, and returns its port.
     */
    public static synchronized int start() throws IOException {
        if (server == null) {
            try {
                data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(DATA_FILE + ": " + e.getMessage());
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", NotificationsServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** Events the SDK sent, each with the sender's "deviceid". */
    public static List<JSONObject> events() {
        return new ArrayList<JSONObject>(events);
    }

    /** Push registration id of each device. */
    public static Map<String, String> registrations() {
        return registrations;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try {
            if (path.endsWith("/notifications.php")) {
                reply(exchange, 200, "application/json", notifications(form.get("deviceid"), !form.containsKey("timestamp") || "0".equals(form.get("timestamp"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/setevents.php")) {
                saveEvents(form.get("deviceid"), new JSONArray(form.get("events")));
                reply(exchange, 200, "text/plain", "ACK".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/push_registration_android.php")) {
                registrations.put(form.get("id"), form.get("push"));
                reply(exchange, 200, "text/plain", "ACK".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/dictionary.php")) {
                reply(exchange, 200, "application/json", new JSONObject().put("SDK", data.getJSONObject("dictionary")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/feedbackForm.php")) {
                if (form.containsKey("message"))
                    feedback.add(form.get("did") + ": " + form.get("message"));
                reply(exchange, 200, "text/html", ("<html><body><form method=\"post\">"
                        + (form.containsKey("message") ? "<p>Thank you.</p>" : "")
                        + "<textarea name=\"message\"></textarea><input type=\"submit\" value=\"Send\">"
                        + "</form></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".png")) {
                reply(exchange, 200, "image/png", image(path));
            } else {
                reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The data's notifications that this device has not read and not yet been sent (all unread
     * ones when it asks from the start, with timestamp 0 or none), with the type limits.
     */
    private static String notifications(String deviceId, boolean fromStart) throws JSONException {
        final Set<String> read = readMarks.get(String.valueOf(deviceId));
        final Set<String> done = sent.computeIfAbsent(String.valueOf(deviceId), k -> Collections.synchronizedSet(new HashSet<String>()));
        if (fromStart)
            done.clear();
        final JSONArray all = data.getJSONArray("notifications");
        final JSONArray unread = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            final String id = all.getJSONObject(i).getString("id");
            if ((read == null || !read.contains(id)) && done.add(id))
                unread.put(all.getJSONObject(i));
        }
        final JSONObject answer = new JSONObject();
        answer.put("notifications", unread);
        answer.put("lastpoll", System.currentTimeMillis() / 1000);
        answer.put("deviceInfoOK", 1);
        if (data.has("setTypeLimits"))
            answer.put("setTypeLimits", data.getJSONArray("setTypeLimits"));
        return answer.toString();
    }

    /** Keeps the events; "1" (opened) marks its notification read, "2" (all read) marks all. */
    private static void saveEvents(String deviceId, JSONArray list) throws JSONException {
        final Set<String> read = readMarks.computeIfAbsent(String.valueOf(deviceId), k -> Collections.synchronizedSet(new HashSet<String>()));
        for (int i = 0; i < list.length(); i++) {
            final JSONObject event = list.getJSONObject(i).put("deviceid", deviceId);
            events.add(event);
            if ("1".equals(event.optString("e")) && event.has("id"))
                read.add(event.getString("id"));
            else if ("2".equals(event.optString("e"))) {
                final JSONArray all = data.getJSONArray("notifications");
                for (int n = 0; n < all.length(); n++)
                    read.add(all.getJSONObject(n).getString("id"));
            }
        }
    }

    /** A plain square, its colour taken from the image's name. */
    private static byte[] image(String path) throws IOException {
        final BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        final int colour = path.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 32; x++)
            for (int y = 0; y < 32; y++)
                image.setRGB(x, y, colour);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        final Map<String, String> form = new HashMap<String, String>();
        if (body != null && body.length() > 0)
            for (String pair : body.split("&")) {
                final int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
