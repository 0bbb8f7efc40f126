// Replacement server standing in for the hotel's back end: a small HTTP server on 127.0.0.1 that
// answers every address the app calls (JSON APIs, contracts, vouchers, pages and photo files) from
// the in-memory state kept by Hotel. Run: java -cp <classes>:<gson jar> server.HotelServer 8099
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each request goes through handle, which reads the body, answers with a fault set for its request
 * query parameter or else its raw path, and otherwise runs route locked on hotel, so routed calls
 * run one at a time; an exception gives a 500 JSON reply and code 0 drops the connection. Route
 * matches exact paths or prefixes and passes contract paths to contract, which demands Basic auth
 * first and keeps each kind of signed upload once per booking number, answering a repeat with 422.
 * The helpers parse queries and multipart bodies and build small PNG and PDF files.
 */
public class HotelServer {
    static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    static final String CONTRACTS = "/connect/rest/internal/rentalContracts/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    record Reply(int code, String type, byte[] body) {
    }

    /**
     * Faults the tests set: a request name (or a path) answered as a failing back end does, until heal(). Each Robolectric
     * sandbox loads its own copy of this class, so the map, of JDK types only, is kept in the system properties, where
     * the tests of every sandbox reach the one server that runs.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object[]> FAULTS = (Map<String, Object[]>) System.getProperties()
            .computeIfAbsent("hotel.server.faults", k -> new ConcurrentHashMap<String, Object[]>());

    private final HttpServer http;
    private final ExecutorService pool;
    final Hotel hotel = new Hotel();

    public static void main(String[] args) {
        HotelServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Hotel server listening on http://127.0.0.1:" + s.port());
    }

    /** Starts a server with a fresh state from the seed; port 0 takes any free port. */
    public static HotelServer start(int port) {
        try {
            return new HotelServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private HotelServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hotel-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** From now on every call of this request (or path) gets this status and body; status 0 drops the connection. */
    public static void fail(String request, int code, String body) {
        FAULTS.put(request, new Object[]{code, body});
    }

    public static void heal() {
        FAULTS.clear();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange x) throws IOException {
        Reply r;
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            Object[] fault = FAULTS.get(query(x.getRequestURI().getRawQuery()).getOrDefault("request", x.getRequestURI().getRawPath()));
            r = fault == null ? null : new Reply((Integer) fault[0], ((String) fault[1]).startsWith("{") ? JSON : HTML,
                    ((String) fault[1]).getBytes(StandardCharsets.UTF_8));
            if (r == null) {
                synchronized (hotel) {
                    r = route(x, body);
                }
            }
        } catch (Exception e) {
            r = json(500, Hotel.fail("Server error: " + e));
        }
        if (r.code() == 0) {
            x.close();
            return;
        }
        if (r.code() == 401) x.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"contracts\"");
        if (r.type() != null) x.getResponseHeaders().add("Content-Type", r.type());
        boolean empty = r.body() == null || r.body().length == 0;
        x.sendResponseHeaders(r.code(), empty ? -1 : r.body().length);
        if (!empty) x.getResponseBody().write(r.body());
        x.close();
    }

    private Reply route(HttpExchange x, byte[] body) {
        String path = x.getRequestURI().getRawPath(), raw = x.getRequestURI().getRawQuery();
        Map<String, String> q = query(raw);
        String base = "http://" + x.getRequestHeaders().getFirst("Host");
        String ctype = Objects.toString(x.getRequestHeaders().getFirst("Content-Type"), "");
        if (path.equals("/apiJSON/stayhubJSONAPI.php") || path.equals("/apiJSON/hotelJSONAPI.php")) {
            // Retrofit calls carry everything in the query; JSONParser posts the JSON text as the body
            JsonObject p = new JsonObject();
            q.forEach(p::addProperty);
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> p.add(en.getKey(), en.getValue()));
            } catch (RuntimeException ignored) {
                // not JSON: the query alone
            }
            JsonObject out = hotel.api(q.getOrDefault("request", ""), p, base);
            return out == null ? json(404, Hotel.fail("Unknown request " + q.get("request"))) : json(200, out);
        }
        if (path.equals("/apiJSON/noShow.php")) return json(200, hotel.noShow(q.get("codice"), q.get("numero")));
        if (path.equals("/apihk/api.php")) {
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> files = new HashMap<>();
            multipart(ctype, body, parts, files);
            return json(200, hotel.photo(parts, files));
        }
        if (path.startsWith(CONTRACTS)) return contract(x, path.substring(CONTRACTS.length()), q, body, ctype, base);
        if (path.equals("/apibe/getnumero.php")) {
            // the voucher text is everything after url=, with only '&' escaped by the app
            int i = raw == null ? -1 : raw.indexOf("url=");
            return json(200, hotel.voucher(i < 0 ? "" : decode(raw.substring(i + 4)), base));
        }
        if (path.equals("/apibe/voucher.php")) {
            String page = hotel.voucherPage(q.getOrDefault("numero", ""));
            return page == null ? html(404, Hotel.page("Voucher not found", "")) : html(200, page);
        }
        if (path.equals("/booking/app/calendar/index.xhtml")) {
            String page = hotel.calendarPage(q.getOrDefault("token", ""));
            return page == null ? html(403, Hotel.page("Invalid or expired token", "<p>Please log in again.</p>")) : html(200, page);
        }
        if (path.equals("/utility/privacy.php")) return html(200, hotel.privacyPage(q.getOrDefault("client_id", "")));
        if (path.equals("/server/state")) return json(200, hotel.state());
        if (path.startsWith("/resource/uploads/") || path.startsWith("/content/")) {
            String name = decode(path.substring(path.lastIndexOf('/') + 1));
            byte[] img = hotel.images.get(name);
            return img == null ? json(404, Hotel.fail("Image not found")) : new Reply(200, name.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "image/png", img);
        }
        return json(404, Hotel.fail("Not found: " + path));
    }

    /** rentalContracts/{numero}, {numero}/documents?type=, signed/{numero}; Basic auth of user:password. */
    private Reply contract(HttpExchange x, String rest, Map<String, String> q, byte[] body, String ctype, String base) {
        boolean signed = rest.startsWith("signed/");
        String[] seg = (signed ? rest.substring(7) : rest).split("/");
        String numero = decode(seg[0]);
        JsonObject u = null;
        String auth = Objects.toString(x.getRequestHeaders().getFirst("Authorization"), "");
        if (auth.startsWith("Basic ")) {
            try {
                String[] up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
                if (up.length == 2) u = hotel.login(up[0], Hotel.b64(up[1]));
            } catch (IllegalArgumentException ignored) {
                // not Base64: refused below
            }
        }
        if (u == null) return json(401, Hotel.o("message", "Authentication required"));
        JsonObject r = hotel.findFor(u, numero);
        if (r == null || !r.has("contract")) return json(404, Hotel.o("message", "No contract for booking " + numero));
        if (x.getRequestMethod().equals("POST")) {
            if (ctype.startsWith("multipart/")) {
                Map<String, byte[]> parts = new HashMap<>();
                Map<String, String> files = new HashMap<>();
                multipart(ctype, body, parts, files);
                byte[] pdf = files.isEmpty() ? parts.get("file") : parts.get(files.keySet().iterator().next());
                if (pdf == null || pdf.length == 0) return json(400, Hotel.o("message", "No file received"));
                if (hotel.finalSigned.containsKey(numero)) return json(422, Hotel.o("message", "Already uploaded"));
                hotel.finalSigned.put(numero, pdf);
            } else {
                if (hotel.firstSigned.containsKey(numero)) return json(422, Hotel.o("message", "Already uploaded"));
                hotel.firstSigned.put(numero, new String(body, StandardCharsets.UTF_8));
            }
            return new Reply(204, null, null);
        }
        String type = q.getOrDefault("type", "TEMPLATE").toUpperCase();
        if (signed || seg.length > 1 && type.equals("FINAL")) {
            byte[] pdf = hotel.finalSigned.get(numero);
            return pdf == null ? json(404, Hotel.o("message", "The contract is not signed yet")) : new Reply(200, "application/pdf", pdf);
        }
        if (seg.length > 1 && type.equals("FIRST_SIGNED")) {
            String doc = hotel.firstSigned.get(numero);
            return doc == null ? json(404, Hotel.o("message", "The contract is not signed yet")) : html(200, doc);
        }
        if (seg.length > 1) return html(200, hotel.contractHtml(r));
        return json(200, hotel.contractInfo(r, base));
    }

    static Reply json(int code, JsonObject o) {
        return new Reply(code, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(int code, String page) {
        return new Reply(code, HTML, page.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            m.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
        return m;
    }

    /** Percent escapes only ('+' stays: nothing the app sends is form-encoded). */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** multipart/form-data: every part's bytes by name; parts with a filename also in files. */
    static void multipart(String ctype, byte[] body, Map<String, byte[]> parts, Map<String, String> files) {
        int i = ctype.indexOf("boundary=");
        if (i < 0) return;
        String boundary = ctype.substring(i + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = NAME.matcher(head), f = FILE.matcher(head);
            if (!n.find()) continue;
            parts.put(n.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
            if (f.find()) files.put(n.group(1), f.group(1));
        }
    }

    /** A small striped PNG whose colour follows the name. */
    static byte[] png(String name) {
        int w = 96, h = 64, c = name.hashCode(), r = 64 + (c & 127), g = 64 + ((c >> 8) & 127), b = 64 + ((c >> 16) & 127);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int k = ((x + y) / 12) % 2 + 1;
                    raw.write(r / k);
                    raw.write(g / k);
                    raw.write(b / k);
                }
            }
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    /** A one-page PDF with the given lines (non-ASCII letters shown as '?'). */
    static byte[] pdf(String... lines) {
        StringBuilder t = new StringBuilder("BT /F1 14 Tf 56 780 Td 20 TL\n");
        for (String l : lines)
            t.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        t.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + t.length() + " >>\nstream\n" + t + "\nendstream"};
        StringBuilder p = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            off[i] = p.length();
            p.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = p.length();
        p.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) p.append(String.format("%010d 00000 n \n", o));
        p.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return p.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
