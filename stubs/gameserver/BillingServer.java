/*
 * Every POST gets status 200 and a JSON body built in handle. A sign-in needs a non-empty account,
 * and the common login path also needs pwd. Each issued id stays valid until the server is
 * stopped.
 */
package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's billing server, on 127.0.0.1 and a free port. Sign-in issues session
 * ids and remembers them; any other request that carries an id it did not issue is answered
 * 211002 (session expired). It keeps every request it received, for the tests to read.
 */
public class BillingServer {
    public static final int SESSION_EXPIRED = 211002;

    private final HttpServer server;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    /** One received POST: its path and its form parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public BillingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to put in DataCache.hostParams.hostAbroad. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestBody());
        requests.add(new Request(path, params));
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean commonLogin = path.endsWith("/json/login.post");
        if (commonLogin || path.endsWith("/json/login/third.post")) {
            if (isEmpty(params.get("account")) || (commonLogin && isEmpty(params.get("pwd")))) {
                answer.put("code", 0);
                answer.put("message", "account or password is empty");
            } else {
                String sessionId = UUID.randomUUID().toString();
                sessions.add(sessionId);
                answer.put("code", 1);
                answer.put("sessionId", sessionId);
            }
        } else {
            String sessionId = params.get("sessionId");
            // A request with no sessionId at all passes with code 1; only an id this server never
            // issued gets 211002.
            if (sessionId != null && !sessions.contains(sessionId)) {
                answer.put("code", SESSION_EXPIRED);
                answer.put("message", "session expired");
            } else {
                answer.put("code", 1);
                answer.put("sessionId", sessionId);
            }
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
