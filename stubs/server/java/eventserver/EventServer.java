// Stands in for the event's server: serves the events of a data folder at the paths the app asks for and keeps what the app sends.
package eventserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves each event of dataDir/&lt;code&gt;/event.json under /api/&lt;code&gt; and any other file of dataDir
 * under its path ("/vpp2018/files/cv-novak.pdf" is dataDir/vpp2018/files/cv-novak.pdf).
 * The dates of event.json are local times without a zone. Every answer moves them by whole days so
 * that the event starts today, and writes them in UTC as yyyy-MM-dd'T'HH:mm:ss'Z'.
 * PUTs to a known lecture or survey are kept as {method, path, body} and answered.
 */
public class EventServer {

    private static final String JSON = "application/json; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";
    private static final Pattern DATE = Pattern.compile("\"(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d)\"");
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    private final File dataDir;
    private final int port;
    private final List<String[]> received = new ArrayList<>();
    private HttpServer server;

    /**
     * Port 0 takes a free port; getPort tells which after start.
     */
    public EventServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The PUTs that arrived, oldest first, each as {method, path, body}.
     */
    public synchronized List<String[]> getReceived() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String[] p = path.substring(1).split("/");
        File eventFile = new File(dataDir, (p.length > 1 ? p[1] : "") + "/event.json");
        File file = new File(dataDir, path);
        String[] answer = null;
        if (p[0].equals("api") && p.length > 1 && eventFile.isFile()) {
            JsonObject event = new Gson().fromJson(new String(Files.readAllBytes(eventFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
            answer = api(method, p, body, event);
            if (answer != null && method.equals("PUT")) {
                synchronized (this) {
                    received.add(new String[] {method, path, body});
                }
            }
        } else if (method.equals("GET") && file.isFile()) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
            return;
        }
        if (answer == null) {
            send(exchange, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, answer[0], answer[1].getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * p is the path split at "/": {"api", code, ...}. Returns {content type, text}, or null for an
     * unknown path or id.
     */
    private String[] api(String method, String[] p, String body, JsonObject event) {
        int n = p.length;
        if (method.equals("GET")) {
            if (n == 2) {
                JsonObject shortEvent = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : event.entrySet()) {
                    if (!entry.getValue().isJsonArray()) {
                        shortEvent.add(entry.getKey(), entry.getValue());
                    }
                }
                return json(shortEvent, event);
            }
            if (n == 3) {
                String key = p[2].equals("full") ? null : p[2].equals("news") ? "eventNews"
                        : p[2].equals("changes") ? "eventChanges" : p[2].equals("partners") ? "eventPartners" : "";
                return json(key == null ? event : event.get(key), event);
            }
            if (n == 5 && p[2].equals("event-data-types") && p[4].equals("html")) {
                JsonObject type = find(event.get("eventDataTypes"), p[3]);
                return type == null ? null : new String[] {HTML, html(type)};
            }
        } else if (method.equals("PUT")) {
            if (n == 5 && p[2].equals("event-datas") && p[4].equals("question")) {
                return findData(event.get("eventDataTypes"), p[3]) == null ? null : new String[] {JSON, body};
            }
            if (n == 8 && p[2].equals("event-data-types") && p[4].equals("event-datas") && p[6].equals("rate")) {
                JsonObject type = find(event.get("eventDataTypes"), p[3]);
                return type == null || find(type.get("eventDatas"), p[5]) == null ? null
                        : new String[] {JSON, "{\"eventData\":" + p[5] + ",\"rate\":" + Integer.parseInt(p[7]) + "}"};
            }
            if (n == 4 && p[2].equals("surveys")) {
                return find(event.get("eventSurveys"), p[3]) == null ? null : new String[] {JSON, body};
            }
        }
        return null;
    }

    private static String[] json(JsonElement element, JsonObject event) {
        if (element == null) {
            return null;
        }
        long days = ChronoUnit.DAYS.between(LocalDateTime.parse(event.get("eventDateFrom").getAsString()).toLocalDate(), LocalDate.now());
        Matcher matcher = DATE.matcher(element.toString());
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            LocalDateTime local = LocalDateTime.parse(matcher.group(1)).plusDays(days);
            matcher.appendReplacement(text, "\"" + UTC.format(local.atZone(ZoneId.systemDefault())) + "\"");
        }
        return new String[] {JSON, matcher.appendTail(text).toString()};
    }

    /**
     * The page of a data type: its name, then per top-level item shortText1, longText1 and the
     * HTML of lobText1.
     */
    private static String html(JsonObject type) {
        String name = type.has("name") ? type.get("name").getAsString() : "";
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + name + "</title></head><body><h1>" + name + "</h1>");
        for (JsonElement item : type.getAsJsonArray("eventDatas")) {
            JsonObject values = item.getAsJsonObject().getAsJsonObject("dataValues");
            String[][] parts = {{"h2", "shortText1"}, {"h3", "longText1"}, {"div", "lobText1"}};
            for (String[] part : parts) {
                if (values.has(part[1])) {
                    html.append('<').append(part[0]).append('>').append(values.get(part[1]).getAsString()).append("</").append(part[0]).append('>');
                }
            }
        }
        return html.append("</body></html>").toString();
    }

    /**
     * The item with this id in items or, through hierarchy.children, below them.
     */
    private static JsonObject find(JsonElement items, String id) {
        if (items == null) {
            return null;
        }
        for (JsonElement element : items.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject hierarchy = item.getAsJsonObject("hierarchy");
            JsonObject found = item.get("id").getAsString().equals(id) ? item
                    : hierarchy == null ? null : find(hierarchy.get("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The EventData with this id in any data type, sub-types included.
     */
    private static JsonObject findData(JsonElement types, String id) {
        for (JsonElement element : types.getAsJsonArray()) {
            JsonObject type = element.getAsJsonObject();
            JsonObject found = find(type.get("eventDatas"), id);
            if (found == null) {
                found = findData(type.getAsJsonObject("hierarchy").get("children"), id);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * args: data folder [port, default 8765].
     */
    public static void main(String[] args) {
        EventServer server = new EventServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        server.start();
        System.out.println("Event server: http://localhost:" + server.getPort());
    }
}
