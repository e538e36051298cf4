/*
 * Stand-in backend for the Glass app: a small in-memory server written for this project. It does
 * the work of every backend call the app makes and also answers, as plain stand-ins on the same
 * port, the model-file host, the share-code host, the client-IP look-up and WeChat's OAuth calls.
 * Only the JDK's HTTP server and Gson are used.
 *
 * Run: java -cp <classes>:<gson.jar> -Dglass.port=9001 server.StubServer
 * In tests: StubServer s = StubServer.start(0); ... s.port() ... s.stop();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Store store = new Store();
    private final List<Area> areas = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        areas.add(new UserApi(store));
        areas.add(new ProfileApi(store));
        areas.add(new GoodsApi(store));
        areas.add(new OrderApi(store));
    }

    public static void main(String[] args) {
        StubServer server = start(Integer.parseInt(System.getProperty("glass.port", "9001")));
        System.out.println("Glass stub server listening on 127.0.0.1:" + server.port());
    }

    /** Starts a server on the port (0 picks a free one). */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = Request.read(exchange);
            String route = req.method + " " + req.path;
            Object result = null;
            synchronized (store) {
                for (int i = 0; i < areas.size() && result == null; i++) {
                    result = areas.get(i).handle(route, req);
                }
            }
            if (result == null) {
                reply = new Reply(404, "application/json; charset=utf-8",
                        GSON.toJson(fail("no route for " + route)).getBytes(StandardCharsets.UTF_8));
            } else if (result instanceof Reply) {
                reply = (Reply) result;
            } else {
                reply = Reply.json(result);
            }
        } catch (RuntimeException e) {
            // A body the server cannot read is an application error: HTTP 200 with an envelope.
            reply = Reply.json(fail("bad request: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    // ---- envelopes -------------------------------------------------------------------------

    /** The {Status, Data, Info} envelope; Status 0 means success. */
    static Map<String, Object> status(int status, Object data, Object info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Status", status);
        m.put("Data", data);
        m.put("Info", info);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return status(0, data, "success");
    }

    static Map<String, Object> fail(String info) {
        return status(1, null, info);
    }

    /** The MyResponse envelope {state, message, jdata, listcount, ext}. */
    static Map<String, Object> my(boolean state, String message, Object jdata) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("message", message);
        m.put("jdata", jdata);
        m.put("listcount", 0);
        m.put("ext", null);
        return m;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Time stamps as the app reads them: "yyyy-MM-ddTHH:mm:ss". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** The elements of list on page pageIndex (1-based) of the given size; empty past the end. */
    static <T> List<T> page(List<T> list, int pageIndex, int size) {
        int from = Math.max(0, (pageIndex - 1) * size);
        if (pageIndex < 1 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---- routing types ----------------------------------------------------------------------

    /** One area of endpoints: returns the reply for a route "METHOD /path", or null if not its own. */
    interface Area {
        Object handle(String route, Request req);
    }

    /** A reply that is not a JSON envelope (zip file, script text) or not HTTP 200. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String s, String type) {
            return new Reply(200, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A request: its query and form parameters (form first), and its raw body. */
    static final class Request {
        final String method;
        final String path;
        final String body;
        final String remoteIp;
        private final Map<String, List<String>> query;
        private final Map<String, List<String>> form;

        private Request(String method, String path, String body, String remoteIp,
                        Map<String, List<String>> query, Map<String, List<String>> form) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.remoteIp = remoteIp;
            this.query = query;
            this.form = form;
        }

        static Request read(HttpExchange ex) throws IOException {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean isForm = type != null && type.contains("application/x-www-form-urlencoded");
            return new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), body,
                    ex.getRemoteAddress().getAddress().getHostAddress(),
                    parse(ex.getRequestURI().getRawQuery()),
                    isForm ? parse(body) : new LinkedHashMap<String, List<String>>());
        }

        private static Map<String, List<String>> parse(String s) {
            Map<String, List<String>> map = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) {
                return map;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                if (!map.containsKey(key)) {
                    map.put(key, new ArrayList<String>());
                }
                map.get(key).add(value);
            }
            return map;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** The first value of a form or query parameter, or null. */
        String param(String name) {
            List<String> v = form.containsKey(name) ? form.get(name) : query.get(name);
            return v == null ? null : v.get(0);
        }

        /** Every value of a parameter, query first, then form. */
        List<String> params(String name) {
            List<String> all = new ArrayList<>();
            if (query.containsKey(name)) {
                all.addAll(query.get(name));
            }
            if (form.containsKey(name)) {
                all.addAll(form.get(name));
            }
            return all;
        }

        /** An int parameter, or -1 when it is missing or not a whole number. */
        int intParam(String name) {
            return toInt(param(name));
        }

        static int toInt(String s) {
            try {
                return Integer.parseInt(s.trim());
            } catch (RuntimeException e) {
                return -1;
            }
        }

        <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }
}
