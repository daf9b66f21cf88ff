// Stand-in for the app's records and notifications API server, which can't be had here: a small
// HTTP server on loopback that answers get_all_record and get_notification from the data files in
// stubs/ (records.json, notifications.json). The key that the app sends is not checked.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final int PAGE = 25;

    private final File dir;
    public final List<Map<String, Object>> records = new ArrayList<>();
    public final List<Map<String, Object>> notifications = new ArrayList<>();
    // Requests served so far.
    public final AtomicInteger requests = new AtomicInteger();
    // The status it answers with; any other than 200 comes with no body.
    public volatile int status = 200;
    private HttpServer server;
    private int port;

    public ApiServer(File dir) throws IOException {
        this.dir = dir;
        load();
    }

    // (Re)reads the data files.
    public void load() throws IOException {
        records.clear();
        records.addAll(read("records.json"));
        notifications.clear();
        notifications.addAll(read("notifications.json"));
    }

    private List<Map<String, Object>> read(String name) throws IOException {
        String json = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    // Starts on a free loopback port, or on the one used before after a stop; gives the base address.
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/get_all_record", exchange -> answer(exchange, page(records, 0, records.size())));
        server.createContext("/get_notification", exchange -> {
            Matcher offset = Pattern.compile("offset=(\\d+)").matcher(exchange.getRequestURI().getQuery());
            answer(exchange, page(notifications, offset.find() ? Integer.parseInt(offset.group(1)) : 0, PAGE));
        });
        server.start();
        port = server.getAddress().getPort();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // Up to limit items from offset, each with result "1"; with none, one item with result "0".
    private synchronized List<Map<String, Object>> page(List<Map<String, Object>> items, int offset, int limit) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) {
            Map<String, Object> item = new LinkedHashMap<>(items.get(i));
            item.put("result", "1");
            page.add(item);
        }
        if (page.isEmpty()) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("result", "0");
            page.add(none);
        }
        return page;
    }

    private void answer(HttpExchange exchange, List<Map<String, Object>> body) throws IOException {
        requests.incrementAndGet();
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
