// Replacement server standing in for the hotel's back end: the in-memory state (loaded from
// /server/seed.json, day offsets turned into dates from today) and the answer to every JSON request,
// computed from that state. HotelServer does the HTTP side.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Hotel {
    static final int PAGE = 10;
    static final String BAD_LOGIN = "Invalid e-mail or password";
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter CHAT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    static final String[] COLORS = {"52/152/219", "46/204/113", "155/89/182", "230/126/34", "231/76/60", "26/188/156"};

    final JsonObject seed;
    final JsonArray hotels, users, reservations;
    final Map<String, JsonObject> types = new HashMap<>(), rooms = new HashMap<>();   // room type id / physical room id
    final Map<String, String> typeHotel = new HashMap<>(), roomType = new HashMap<>(), roomHotel = new HashMap<>();
    final Map<String, Map<String, String>> cal = new HashMap<>();                      // "typeId|yyyy-MM-dd" -> overrides
    final Map<String, byte[]> images = new HashMap<>();                                // file name -> bytes
    final Map<String, String> firstSigned = new HashMap<>();                           // numero -> HTML
    final Map<String, byte[]> finalSigned = new HashMap<>();                           // numero -> PDF
    final JsonArray feedback = new JsonArray();
    final Map<String, String> devices = new HashMap<>();                               // push token (deviceUDID) -> user e-mail
    int nextId = 1000;

    Hotel() {
        try (Reader in = new InputStreamReader(Hotel.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /server/seed.json", e);
        }
        LocalDate today = LocalDate.now();
        LocalDateTime now = LocalDateTime.now();
        hotels = seed.getAsJsonArray("hotels");
        users = seed.getAsJsonArray("users");
        reservations = seed.getAsJsonArray("reservations");
        for (JsonElement he : hotels) {
            JsonObject h = he.getAsJsonObject();
            images.put(s(h, "logo"), HotelServer.png(s(h, "logo")));
            for (JsonElement te : h.getAsJsonArray("roomTypes")) {
                JsonObject t = te.getAsJsonObject();
                types.put(s(t, "room_id"), t);
                typeHotel.put(s(t, "room_id"), s(h, "client_id"));
                for (JsonElement re : t.getAsJsonArray("rooms")) {
                    JsonObject room = re.getAsJsonObject();
                    rooms.put(s(room, "room_id"), room);
                    roomType.put(s(room, "room_id"), s(t, "room_id"));
                    roomHotel.put(s(room, "room_id"), s(h, "client_id"));
                    for (JsonElement pe : room.getAsJsonArray("photos")) images.put(s(pe.getAsJsonObject(), "image"), HotelServer.png(s(pe.getAsJsonObject(), "image")));
                }
            }
        }
        for (JsonElement ce : seed.getAsJsonArray("calendar")) {
            JsonObject c = ce.getAsJsonObject();
            for (String k : c.keySet())
                if (!k.equals("room_id") && !k.equals("offset")) set(s(c, "room_id"), today.plusDays(c.get("offset").getAsInt()), k, s(c, k));
        }
        for (JsonElement re : reservations) {
            JsonObject r = re.getAsJsonObject();
            r.addProperty("arrival", today.plusDays(r.get("arrival").getAsInt()).toString());
            r.addProperty("booked", today.plusDays(r.get("booked").getAsInt()).toString());
            r.addProperty("checkin", r.has("checkin_day") ? today.plusDays(r.get("checkin_day").getAsInt()) + " " + s(r, "checkin_time") : "");
            r.addProperty("checkout", r.has("checkout_day") ? today.plusDays(r.get("checkout_day").getAsInt()) + " " + s(r, "checkout_time") : "");
            r.addProperty("family_name", s(r, "last_name") + " " + s(r, "first_name"));
            if (!r.has("cancelled")) r.addProperty("cancelled", false);
            r.addProperty("noshow", false);
            if (!r.has("photos")) r.add("photos", new JsonArray());
            for (JsonElement me : r.getAsJsonArray("messages")) {
                JsonObject m = me.getAsJsonObject();
                m.addProperty("create_date", now.plusMinutes(m.get("minutes").getAsInt()).format(CHAT));
            }
            for (JsonElement pe : r.getAsJsonArray("photos")) images.put(s(pe.getAsJsonObject(), "image"), HotelServer.png(s(pe.getAsJsonObject(), "image")));
            JsonObject c = r.getAsJsonObject("contract");
            if (c != null && b(c, "firstSigned")) firstSigned.put(s(r, "numero"), firstSignedHtml(r));
            if (c != null && b(c, "finalSigned")) finalSigned.put(s(r, "numero"), HotelServer.pdf("Rental contract - booking " + s(r, "numero"),
                    "Guest: " + s(r, "family_name"), "Stay: " + dmy(arr(r)) + " - " + dmy(dep(r)), s(c, "text"),
                    "Signed by the housekeeper and by the guest."));
        }
    }

    // ---------------------------------------------------------------- small helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean b(JsonObject o, String k) {
        return s(o, k).equals("true");
    }

    static int n(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static double d(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) j.add((String) kv[i], e);
            else if (v instanceof Number num) j.addProperty((String) kv[i], num);
            else if (v instanceof Boolean bool) j.addProperty((String) kv[i], bool);
            else j.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return j;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject fail(String message) {
        return o("status", "0", "message", message);
    }

    static JsonObject ok(String message) {
        return o("status", "1", "message", message);
    }

    static String b64(String v) {
        return Base64.getEncoder().encodeToString(v.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** yyyy-MM-dd (also unpadded), dd/MM/yyyy or dd-MM-yyyy; null when empty or not a date. */
    static LocalDate date(String v) {
        String[] p = v.trim().split("[-/ ]");
        if (p.length < 3) return null;
        try {
            return p[0].length() == 4 ? LocalDate.of(n(p[0], 0), n(p[1], 0), n(p[2], 0)) : LocalDate.of(n(p[2], 0), n(p[1], 0), n(p[0], 0));
        } catch (Exception e) {
            return null;
        }
    }

    static String dmy(LocalDate d) {
        return d.format(DMY);
    }

    static LocalDate arr(JsonObject r) {
        return LocalDate.parse(s(r, "arrival"));
    }

    static LocalDate dep(JsonObject r) {
        return arr(r).plusDays(n(s(r, "nights"), 0));
    }

    JsonObject hotel(String cid) {
        for (JsonElement e : hotels) if (s(e.getAsJsonObject(), "client_id").equals(cid)) return e.getAsJsonObject();
        return null;
    }

    List<JsonObject> res(String cid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : reservations) if (s(e.getAsJsonObject(), "client_id").equals(cid)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String cid, String numero) {
        for (JsonObject r : res(cid)) if (s(r, "numero").equals(numero)) return r;
        return null;
    }

    /** The booking by number in any hotel the user reaches (client id not sent, e.g. contracts). */
    JsonObject findFor(JsonObject u, String numero) {
        for (String cid : u.getAsJsonObject("hotels").keySet()) if (find(cid, numero) != null) return find(cid, numero);
        return null;
    }

    JsonObject login(String email, String passwordB64) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (s(u, "email").equalsIgnoreCase(email.trim()) && b64(s(u, "password")).equals(passwordB64.trim())) return u;
        }
        return null;
    }

    static JsonObject perms(JsonObject u, String cid) {
        return u.getAsJsonObject("hotels").getAsJsonObject(cid);
    }

    int unread(JsonObject r) {
        int c = 0;
        for (JsonElement m : r.getAsJsonArray("messages")) if (s(m.getAsJsonObject(), "guest").equals("1") && !b(m.getAsJsonObject(), "read")) c++;
        return c;
    }

    int unread(String cid) {
        int c = 0;
        for (JsonObject r : res(cid)) c += unread(r);
        return c;
    }

    // ---------------------------------------------------------------- prices, availability, minimum stay

    void set(String typeId, LocalDate d, String k, String v) {
        cal.computeIfAbsent(typeId + "|" + d, x -> new HashMap<>()).put(k, v);
    }

    JsonObject day(String typeId, LocalDate d) {
        JsonObject t = types.get(typeId);
        Map<String, String> ov = cal.getOrDefault(typeId + "|" + d, Map.of());
        return o("day", d.toString(), "alot", ov.getOrDefault("alot", s(t, "alot")), "min", ov.getOrDefault("min", s(t, "min")),
                "price", ov.getOrDefault("price", s(t, "default_price")), "cta", "0", "stopsales", ov.getOrDefault("stopsales", "0"));
    }

    /** Moves the booking's room type allotment by delta on every night of its stay. */
    void allot(JsonObject r, int delta) {
        for (LocalDate d = arr(r); d.isBefore(dep(r)); d = d.plusDays(1))
            set(s(r, "room_id"), d, "alot", String.valueOf(Math.max(0, n(s(day(s(r, "room_id"), d), "alot"), 0) + delta)));
    }

    /** A physical room of the type with no live booking between a and b (booking 'except' ignored). */
    String freeRoom(String typeId, LocalDate a, LocalDate b, String except) {
        for (JsonElement re : types.get(typeId).getAsJsonArray("rooms")) {
            String id = s(re.getAsJsonObject(), "room_id");
            boolean busy = false;
            for (JsonElement e : reservations) {
                JsonObject r = e.getAsJsonObject();
                if (s(r, "room").equals(id) && !s(r, "numero").equals(except) && !b(r, "cancelled") && !b(r, "noshow")
                        && arr(r).isBefore(b) && dep(r).isAfter(a)) busy = true;
            }
            if (!busy) return id;
        }
        return null;
    }

    /** The offer for one room type between a and b, or null when it cannot be booked. */
    JsonObject quote(JsonObject t, LocalDate a, LocalDate b) {
        String id = s(t, "room_id");
        long nights = ChronoUnit.DAYS.between(a, b);
        JsonArray av = new JsonArray();
        double total = 0;
        for (LocalDate d = a; d.isBefore(b); d = d.plusDays(1)) {
            JsonObject x = day(id, d);
            if (n(s(x, "alot"), 0) < 1 || n(s(x, "stopsales"), 0) > 0) return null;
            total += d(s(x, "price"));
            av.add(o("alot", s(x, "alot"), "cta", s(x, "cta"), "day", s(x, "day"), "min", s(x, "min"), "price", s(x, "price")));
        }
        if (nights < n(s(day(id, a), "min"), 1) || freeRoom(id, a, b, "") == null) return null;
        JsonElement offer = new JsonArray();
        JsonObject of = t.getAsJsonObject("offer");
        if (of != null && nights >= of.get("minNights").getAsInt()) {
            double disc = total * of.get("percent").getAsInt() / 100;
            // the app shows discountAmt as "Offer <discountAmt>% OFF"
            offer = o("discountAmt", s(of, "percent"), "offerAmt", money(total - disc), "offer", s(of, "percent") + "%", "offerName", s(of, "name"));
            total -= disc;
        }
        return o("totalAmt", money(total), "roomInfo", o("default_price", s(t, "default_price"), "no_members", s(t, "no_members"),
                "nonRefundable", s(t, "nonRefundable"), "room_id", id, "room_type", s(t, "room_type")), "offerInfo", offer, "availInfo", av);
    }

    // ---------------------------------------------------------------- reply rows

    static JsonObject images(JsonArray photos, String key, String id) {
        JsonArray data = new JsonArray();
        for (JsonElement e : photos) {
            JsonObject p = e.getAsJsonObject();
            data.add(o("id", s(p, "id"), key, id, "image", s(p, "image"), "title", s(p, "title"), "comment", s(p, "comment")));
        }
        return o("status", data.size() > 0 ? 1 : 0, "message", data.size() > 0 ? "success" : "No images", "data", data);
    }

    /** One booking with every key any list of the app reads. */
    JsonObject row(JsonObject r, String base) {
        String cid = s(r, "client_id"), numero = s(r, "numero");
        JsonObject t = types.get(s(r, "room_id")), room = rooms.get(s(r, "room"));
        boolean live = !b(r, "cancelled") && s(r, "checkin").isEmpty() && !b(r, "noshow");
        int adults = n(s(r, "adults"), 1), children = n(s(r, "children"), 0);
        JsonObject info = o("room_type", s(t, "room_type"), "room_id", s(t, "room_id"), "no_members", s(t, "no_members"),
                "HK_comment", s(room, "HK_comment"), "HK_clean", s(room, "HK_clean"), "child_n", s(room, "child_n"),
                "pmsImage", images(room.getAsJsonArray("photos"), "room_id", s(room, "room_id")),
                "reservationImage", images(r.getAsJsonArray("photos"), "reservation_id", numero));
        JsonObject child = o("room_type", s(room, "room_type"), "room_id", s(room, "room_id"), "HK_comment", s(room, "HK_comment"),
                "HK_clean", s(room, "HK_clean"), "child_n", s(room, "child_n"));
        return o("numero", numero, "client_id", cid, "codicepren", s(r, "codicepren"), "refer", s(r, "refer"), "email", s(r, "email"),
                "total", s(r, "total"), "arrival", dmy(arr(r)), "nights", s(r, "nights"), "departurer", dmy(dep(r)),
                "bookingDate", dmy(LocalDate.parse(s(r, "booked"))), "familyName", s(r, "family_name"),
                "webLogo", base + "/resource/uploads/" + cid + "/" + s(hotel(cid), "logo"), "cancel", String.valueOf(live),
                "mobile", s(r, "mobile"), "check_in", s(r, "checkin"), "check_out", s(r, "checkout"),
                "no_show", live && !arr(r).isAfter(LocalDate.now()) ? "1" : "0", "payment", s(r, "payment"), "note", s(r, "note"),
                "pax", String.valueOf(adults + children), "totalMessages", String.valueOf(unread(r)), "sito", s(r, "sito"),
                "arrival_hr", s(r, "arrival_hr"), "adult", adults, "child", String.valueOf(children), "root_id", s(t, "room_id"),
                "roomInfo", arr(List.of(info)), "child_room", arr(List.of(child)),
                "real_planning_room", arr(List.of(o("room_type", s(room, "room_type"), "room_id", s(room, "room_id")))));
    }

    JsonObject list(List<JsonObject> l, String base, String empty) {
        if (l.isEmpty()) return fail(empty);
        JsonArray data = new JsonArray();
        for (JsonObject r : l) data.add(row(r, base));
        return o("status", "1", "message", "success", "data", data);
    }

    /** Bookings of the hotel matching the request's dates (by searchType) and search text. */
    List<JsonObject> filter(String cid, JsonObject p) {
        String type = s(p, "searchType"), q = s(p, "search").trim().toLowerCase(Locale.ROOT);
        LocalDate a = date(s(p, "startDate")), b = date(s(p, "endDate"));
        if (a == null) a = b;
        if (b == null) b = a;
        if (a != null && b.isBefore(a)) {
            LocalDate x = a;
            a = b;
            b = x;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : res(cid)) {
            String text = (s(r, "family_name") + " " + s(r, "first_name") + " " + s(r, "refer") + " " + s(r, "numero") + " " + s(r, "email")).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && !text.contains(q)) continue;
            if (a != null) {
                LocalDate d = type.equals("Departure") ? dep(r) : type.equals("Booking") ? LocalDate.parse(s(r, "booked")) : arr(r);
                if (d.isBefore(a) || d.isAfter(b)) continue;
            }
            out.add(r);
        }
        return out;
    }

    // ---------------------------------------------------------------- dispatch

    /** The reply to one JSON request, or null for an unknown request name. */
    JsonObject api(String req, JsonObject p, String base) {
        switch (req) {
            case "ResetPesswordUrl": return resetPassword(p);
            case "getRoomByClientID": return roomList(s(p, "codice"));
            case "getCountry": case "GetCountry": return o("status", 1, "message", "success", "country", seed.get("countries"));
            case "getCity": return o("status", 1, "message", "success", "city", seed.get("cities"));
            case "getDocumentType": return o("status", 1, "message", "success", "data", seed.get("documentTypes"));
            case "UpdateRoomsStatus": return roomClean(p);
            case "UpdateCommentRooms": return roomComment(p);
            default: break;
        }
        JsonObject u = login(s(p, "userName"), s(p, "userPassword"));
        if (u == null) return fail(BAD_LOGIN);
        switch (req) {
            case "GetLogInUrl": {
                // the device gets the user's pushes until a logout from it
                if (!s(p, "deviceUDID").isEmpty()) devices.put(s(p, "deviceUDID"), s(u, "email"));
                return login(u);
            }
            case "GetLogOutUrl": {
                devices.remove(s(p, "deviceUDID"), s(u, "email"));
                return ok("You have been logged out");
            }
            case "ChangeHotel": return hotelList(u);
            case "ReservationCanUrl": return cancel(u, p);
            default: break;
        }
        String cid = s(p, "client_id").isEmpty() ? s(p, "codice") : s(p, "client_id");
        JsonObject h = perms(u, cid) == null ? null : hotel(cid);
        if (h == null) return fail("You have no access to hotel " + cid);
        switch (req) {
            case "SendFeedBackUrl": return feedback(u, cid, p);
            case "getAllRoomsAvailability": return availability(u, h, p);
            case "UpdateEditCalandar": return updateCalendar(u, p);
            case "getRealPlanning": return planning(h, p);
            case "getTodayReservation": return today(cid, p, base);
            case "ReservationIndexUrl": return index(cid, p, base, false);
            case "ReservationIndexMessage": return index(cid, p, base, true);
            case "ReservationNotificationUrl": {
                JsonObject r = find(cid, s(p, "numero"));
                return r == null ? fail("Reservation not found") : list(List.of(r), base, "");
            }
            case "HouseKeepingReservationIndexUrl": return housekeeping(cid, p, base);
            case "ReservationCheckincoutUrl": return checkInOut(cid, p);
            case "ReservationEditUrl": return edit(cid, p);
            case "BookingRoomAvai": return bookingAvailability(h, p);
            case "ConfirmReservationUrl": return confirm(h, p);
            case "getDataByEmailReferal": return guestData(cid, p);
            case "getSave": return saveGuest(cid, p);
            case "getSaveFlight": return saveFlight(cid, p);
            case "getDelete": return deleteGuest(cid, p);
            case "GetMessageByReferer": return chat(cid, s(p, "referer"), null);
            case "SendMessage": return chat(cid, s(p, "refer"), s(p, "body").trim());
            case "res_totallchat": return o("status", "1", "message", "success", "totalMessages", String.valueOf(unread(cid)));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- log in, hotels, feedback

    JsonObject login(JsonObject u) {
        String cid = u.getAsJsonObject("hotels").keySet().iterator().next();
        JsonObject h = hotel(cid), pm = perms(u, cid);
        JsonObject codice = o("user_id", s(u, "user_id"), "client_id", cid, "hotelName", s(h, "hotel_name"), "token", s(h, "token"),
                "rooms", o("status", "1", "message", "success"));
        for (String k : pm.keySet()) codice.add(k, pm.get(k));
        return o("status", "1", "message", "Login successful", "data", o("currency", s(h, "currency"), "perm_price", s(pm, "perm_price"),
                "motherAccount", s(pm, "motherAccount"), "codice", codice));
    }

    JsonObject resetPassword(JsonObject p) {
        String email = s(p, "email").trim();
        if (email.isEmpty()) return fail("Please enter your e-mail address");
        for (JsonElement e : users)
            if (s(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) return ok("We have sent the instructions to reset your password to " + email);
        return fail("No account found for " + email);
    }

    JsonObject hotelList(JsonObject u) {
        JsonArray data = new JsonArray();
        for (String cid : u.getAsJsonObject("hotels").keySet()) {
            JsonObject h = hotel(cid);
            data.add(o("client_id", cid, "hotel_name", s(h, "hotel_name"), "token", s(h, "token")));
        }
        return o("status", "1", "message", "success", "data", data);
    }

    JsonObject roomList(String cid) {
        JsonObject h = hotel(cid);
        if (h == null) return o("status", "0", "message", "No hotel found for code " + cid, "motherAccount", false, "data", new JsonArray());
        JsonArray data = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("roomTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            for (String k : new String[]{"room_id", "room_type", "no_members", "HK_name", "default_price", "nonRefundable", "virtual_pms", "resa_match"}) x.addProperty(k, s(t, k));
            data.add(x);
        }
        return o("status", "1", "message", "success", "motherAccount", h.get("motherAccount").getAsBoolean(), "data", data);
    }

    /** What the server holds that no reply to the app shows: the push devices and the feedback (GET /server/state). */
    JsonObject state() {
        JsonObject d = new JsonObject();
        devices.forEach(d::addProperty);
        return o("devices", d, "feedback", feedback);
    }

    JsonObject feedback(JsonObject u, String cid, JsonObject p) {
        String text = s(p, "messageBody").trim();
        if (text.isEmpty()) return fail("Please write your feedback");
        feedback.add(o("user", s(u, "email"), "client_id", cid, "body", text, "date", LocalDateTime.now().format(STAMP)));
        return ok("Thank you for your feedback");
    }

    // ---------------------------------------------------------------- calendar and planning

    JsonObject availability(JsonObject u, JsonObject h, JsonObject p) {
        String cid = s(h, "client_id");
        LocalDate from = date(s(p, "startDate")), to = date(s(p, "endDate"));
        if (from == null) from = LocalDate.now();
        if (to == null || to.isBefore(from)) to = from.plusDays(29);
        JsonArray out = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("roomTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray dates = new JsonArray();
            double total = 0;
            int free = 0;
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                JsonObject x = day(s(t, "room_id"), d);
                dates.add(x);
                total += d(s(x, "price"));
                if (n(s(x, "alot"), 0) > 0 && s(x, "stopsales").equals("0")) free++;
            }
            out.add(o("status", "1", "message", "success", "client_id", cid, "room_id", s(t, "room_id"), "room_type", s(t, "room_type"),
                    "from", dmy(from), "to", dmy(to), "totalCharge", money(total), "availInDates", String.valueOf(free), "dates", dates));
        }
        if (out.size() == 0) return fail("No room found");
        return o("status", "1", "message", "success", "permresa", s(perms(u, cid), "perm_resa"), "totalMessages", String.valueOf(unread(cid)), "rooms", out);
    }

    JsonObject updateCalendar(JsonObject u, JsonObject p) {
        String typeId = s(p, "room_id"), cid = typeHotel.get(typeId);
        if (cid == null || perms(u, cid) == null) return fail("Room not found");
        LocalDate a = date(s(p, "startDate")), b = date(s(p, "endDate"));
        if (a == null || b == null) return fail("Please choose the dates");
        if (b.isBefore(a)) {
            LocalDate x = a;
            a = b;
            b = x;
        }
        Map<String, String> change = new LinkedHashMap<>();
        String alot = s(p, "alot").trim(), min = s(p, "minStay").trim(), price = s(p, "price").trim(), close = s(p, "closeOut"), note = s(p, "comm_note").trim();
        if (!alot.isEmpty()) {
            if (n(alot, -1) < 0) return fail("The number of rooms must be a whole number");
            change.put("alot", String.valueOf(n(alot, 0)));
        }
        if (!min.isEmpty()) {
            if (n(min, 0) < 1) return fail("The minimum stay must be a whole number");
            change.put("min", String.valueOf(n(min, 0)));
        }
        if (!price.isEmpty()) {
            if (!price.matches("\\d+\\.?\\d*")) return fail("Invalid price");
            change.put("price", money(d(price)));
        }
        if (close.equals("-1")) change.put("stopsales", "1");
        if (close.equals("-2")) change.put("stopsales", "0");
        if (!note.isEmpty()) change.put("note", note);
        if (change.isEmpty()) return fail("Nothing to update");
        int days = 0;
        for (LocalDate d = a; !d.isAfter(b); d = d.plusDays(1), days++)
            for (Map.Entry<String, String> c : change.entrySet()) set(typeId, d, c.getKey(), c.getValue());
        return ok("Calendar updated for " + days + (days == 1 ? " day" : " days"));
    }

    JsonObject planning(JsonObject h, JsonObject p) {
        int m = n(s(p, "month"), 0), y = n(s(p, "year"), 0);
        if (m < 1 || m > 12 || y < 1) return fail("No data found");
        LocalDate first = LocalDate.of(y, m, 1), end = first.plusMonths(1);
        JsonArray data = new JsonArray();
        for (JsonElement te : h.getAsJsonArray("roomTypes")) {
            JsonObject t = te.getAsJsonObject();
            JsonArray children = new JsonArray();
            for (JsonElement re : t.getAsJsonArray("rooms")) {
                JsonObject room = re.getAsJsonObject();
                JsonArray booking = new JsonArray();
                for (JsonObject r : res(s(h, "client_id")))
                    if (s(r, "room").equals(s(room, "room_id")) && !b(r, "cancelled") && arr(r).isBefore(end) && dep(r).isAfter(first))
                        booking.add(o("numero", s(r, "numero"), "first_name", s(r, "first_name"), "last_name", s(r, "last_name"),
                                "arrival", dmy(arr(r)), "departurer", dmy(dep(r)), "bookingDate", dmy(LocalDate.parse(s(r, "booked"))),
                                "codicepren", s(r, "codicepren"), "familyName", s(r, "family_name"), "color", s(r, "color")));
                children.add(o("room_id", s(room, "room_id"), "room_type", s(room, "room_type"), "booking", booking));
            }
            data.add(o("room_id", s(t, "room_id"), "room_type", s(t, "room_type"), "child_rooms", children));
        }
        return data.size() == 0 ? fail("No data found") : o("status", "1", "message", "success", "data", data);
    }

    // ---------------------------------------------------------------- reservations

    JsonObject today(String cid, JsonObject p, String base) {
        boolean departures = s(p, "searchType").equals("Departure");
        LocalDate t = LocalDate.now();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : res(cid)) if (!b(r, "cancelled") && (departures ? dep(r) : arr(r)).equals(t)) l.add(r);
        return list(l, base, departures ? "No departures today" : "No arrivals today");
    }

    JsonObject index(String cid, JsonObject p, String base, boolean messages) {
        List<JsonObject> l = filter(cid, p);
        if (messages) {
            l.removeIf(r -> r.getAsJsonArray("messages").size() == 0);
            l.sort(Comparator.comparing((JsonObject r) -> lastMessage(r)).reversed());
        } else {
            // newest bookings first, so page 0 holds the latest ones
            l.sort(Comparator.comparing((JsonObject r) -> s(r, "booked")).thenComparing(r -> n(s(r, "numero"), 0)).reversed());
        }
        int page = Math.max(0, n(s(p, "page"), 0)), from = page * PAGE;
        if (from >= l.size()) return fail(page > 0 ? "No more reservations" : messages ? "No messages found" : "No reservations found");
        return list(l.subList(from, Math.min(from + PAGE, l.size())), base, "");
    }

    static String lastMessage(JsonObject r) {
        JsonArray m = r.getAsJsonArray("messages");
        return LocalDateTime.parse(s(m.get(m.size() - 1).getAsJsonObject(), "create_date"), CHAT).toString();
    }

    JsonObject housekeeping(String cid, JsonObject p, String base) {
        boolean filtered = !s(p, "startDate").isEmpty() || !s(p, "endDate").isEmpty() || !s(p, "search").trim().isEmpty();
        LocalDate t = LocalDate.now();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : filter(cid, p))
            if (!b(r, "cancelled") && !b(r, "noshow") && (filtered || !arr(r).isAfter(t) && !dep(r).isBefore(t))) l.add(r);
        l.sort(Comparator.comparing((JsonObject r) -> s(r, "room")).thenComparing(r -> s(r, "arrival")));
        return list(l, base, "No rooms to show");
    }

    JsonObject cancel(JsonObject u, JsonObject p) {
        String cid = s(p, "client_id"), numero = s(p, "numero");
        JsonObject r = cid.isEmpty() ? findFor(u, numero) : perms(u, cid) == null ? null : find(cid, numero);
        if (r == null) return fail("Reservation not found");
        if (b(r, "cancelled")) return fail("Reservation " + numero + " is already cancelled");
        if (!s(r, "checkin").isEmpty()) return fail("A reservation that has checked in cannot be cancelled");
        r.addProperty("cancelled", true);
        allot(r, 1);
        return ok("Reservation " + numero + " has been cancelled");
    }

    JsonObject noShow(String cid, String numero) {
        JsonObject r = find(cid == null ? "" : cid, numero == null ? "" : numero);
        if (r == null) return o("error", "Reservation not found.");
        if (b(r, "cancelled") || !s(r, "checkin").isEmpty() || b(r, "noshow")) return o("error", "This reservation cannot be marked as no-show.");
        r.addProperty("noshow", true);
        allot(r, 1);
        return o("success", "Successfully updated.");
    }

    JsonObject checkInOut(String cid, JsonObject p) {
        JsonObject r = find(cid, s(p, "numero"));
        if (r == null) return fail("Reservation not found");
        if (b(r, "cancelled")) return fail("The reservation is cancelled");
        String at = s(p, "InOutDate").trim().isEmpty() ? LocalDateTime.now().format(STAMP) : s(p, "InOutDate").trim();
        if (s(p, "type").equalsIgnoreCase("Checkin")) {
            if (!s(r, "checkin").isEmpty()) return fail("The guest has already checked in");
            r.addProperty("checkin", at);
            return ok("Check-in done");
        }
        if (s(p, "type").equalsIgnoreCase("Checkout")) {
            if (s(r, "checkin").isEmpty()) return fail("The guest has not checked in yet");
            if (!s(r, "checkout").isEmpty()) return fail("The guest has already checked out");
            r.addProperty("checkout", at);
            rooms.get(s(r, "room")).addProperty("HK_clean", "2");
            return ok("Check-out done");
        }
        return fail("Unknown type " + s(p, "type"));
    }

    JsonObject edit(String cid, JsonObject p) {
        JsonObject r = find(cid, s(p, "numero"));
        if (r == null) return fail("Reservation not found");
        LocalDate a = date(s(p, "startDate")), b = date(s(p, "endDate"));
        if (a == null || b == null || !b.isAfter(a)) return fail("The departure must be after the arrival");
        String typeId = s(p, "room_id").isEmpty() ? s(r, "room_id") : s(p, "room_id");
        if (!cid.equals(typeHotel.get(typeId))) return fail("Room not found");
        String room = typeId.equals(roomType.get(s(r, "room"))) ? ownRoom(r, a, b) : null;
        if (room == null) room = freeRoom(typeId, a, b, s(r, "numero"));
        if (room == null) return fail("No room of this type is free for these dates");
        allot(r, 1);
        r.addProperty("arrival", a.toString());
        r.addProperty("nights", ChronoUnit.DAYS.between(a, b));
        r.addProperty("room_id", typeId);
        r.addProperty("room", room);
        allot(r, -1);
        if (!s(p, "congname").trim().isEmpty()) r.addProperty("family_name", s(p, "congname").trim());
        int pax = n(s(p, "pax"), 0);
        if (pax > 0) {
            int adults = Math.max(1, pax - n(s(r, "children"), 0));
            r.addProperty("adults", adults);
            r.addProperty("children", pax - adults);
        }
        if (!s(p, "submit_by").trim().isEmpty()) r.addProperty("email", s(p, "submit_by").trim());
        if (!s(p, "total").trim().isEmpty()) r.addProperty("total", money(d(s(p, "total"))));
        if (s(p, "payment").matches("[1-5]")) r.addProperty("payment", s(p, "payment"));
        if (p.has("note")) r.addProperty("note", s(p, "note"));
        return ok("Reservation " + s(r, "numero") + " updated");
    }

    /** The booking's own room when it stays free for the new dates, else null. */
    String ownRoom(JsonObject r, LocalDate a, LocalDate b) {
        for (JsonElement e : reservations) {
            JsonObject x = e.getAsJsonObject();
            if (x != r && s(x, "room").equals(s(r, "room")) && !b(x, "cancelled") && !b(x, "noshow") && arr(x).isBefore(b) && dep(x).isAfter(a)) return null;
        }
        return s(r, "room");
    }

    JsonObject bookingAvailability(JsonObject h, JsonObject p) {
        LocalDate a = date(s(p, "startDate")), b = date(s(p, "endDate"));
        if (a == null || b == null || !b.isAfter(a)) return fail("Please choose a departure after the arrival");
        JsonArray out = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("roomTypes")) {
            JsonObject q = quote(e.getAsJsonObject(), a, b);
            if (q != null) out.add(q);
        }
        if (out.size() == 0) return fail("No rooms available for these dates");
        return o("status", "1", "message", "success", "cancpol", s(h, "cancpol"), "currency", s(h, "currency"), "colazione", s(h, "colazione"),
                "nights", String.valueOf(ChronoUnit.DAYS.between(a, b)), "totalRooms", String.valueOf(out.size()), "rooms", out);
    }

    JsonObject confirm(JsonObject h, JsonObject p) {
        String cid = s(h, "client_id"), typeId = s(p, "room_id"), name = s(p, "family_name").trim();
        if (!cid.equals(typeHotel.get(typeId))) return fail("Room not found");
        LocalDate a = date(s(p, "checkin")), b = date(s(p, "checkout"));
        if (a == null || b == null || !b.isAfter(a)) return fail("Please choose a departure after the arrival");
        if (name.isEmpty()) return fail("Please enter the guest's name");
        JsonObject q = quote(types.get(typeId), a, b);
        if (q == null) return fail("This room is not available for these dates");
        int numero = 0;
        for (JsonObject x : res(cid)) numero = Math.max(numero, n(s(x, "numero"), 0));
        String num = String.valueOf(numero + 1);
        int persons = Math.max(1, n(s(p, "persons"), 1));
        JsonObject r = o("numero", num, "client_id", cid, "refer", "APP-" + num, "codicepren", "N" + num, "room_id", typeId,
                "room", freeRoom(typeId, a, b, ""), "arrival", a.toString(), "nights", ChronoUnit.DAYS.between(a, b),
                "booked", LocalDate.now().toString(), "adults", persons, "children", 0, "first_name", "", "last_name", name,
                "family_name", name, "email", s(p, "email").trim(), "mobile", "",
                "total", s(p, "total").trim().isEmpty() ? s(q, "totalAmt") : money(d(s(p, "total"))), "payment", "1", "note", "",
                "sito", "App", "color", COLORS[numero % COLORS.length], "arrival_hr", "14", "voucher", "VCH-" + num, "flightnum", "",
                "checkin", "", "checkout", "", "cancelled", false, "noshow", false,
                "guests", new JsonArray(), "messages", new JsonArray(), "photos", new JsonArray());
        reservations.add(r);
        allot(r, -1);
        return o("status", "1", "message", "Reservation " + num + " confirmed", "numero", num);
    }

    // ---------------------------------------------------------------- guest registration

    String countryLabel(String police) {
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "police_code").equals(police)) return s(c, "code") + "-" + s(c, "full_name");
        }
        return "";
    }

    String cityName(String police) {
        for (JsonElement e : seed.getAsJsonArray("cities"))
            if (s(e.getAsJsonObject(), "police_code").equals(police)) return s(e.getAsJsonObject(), "city_name");
        return "";
    }

    String docType(String police) {
        for (JsonElement e : seed.getAsJsonArray("documentTypes"))
            if (s(e.getAsJsonObject(), "police_code").equals(police)) return s(e.getAsJsonObject(), "code");
        return police;
    }

    /** The booking and its registered guests, in the shape the guest list reads. */
    JsonObject guests(JsonObject r, String message) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("guests")) {
            JsonObject g = e.getAsJsonObject();
            String people = s(g, "people").equals(">1") ? "2" : s(g, "people");
            String issueCity = cityName(s(g, "docemms_type_value"));
            rows.add(o("id", s(g, "id"), "name", s(g, "name"), "guestname", s(g, "guestname"), "dd1", s(g, "dd1"),
                    "date_1", g.has("date_1") ? s(g, "date_1") : dmy(arr(r)), "numnight", g.has("numnight") ? s(g, "numnight") : s(r, "nights"),
                    "sex", s(g, "sex"), "dob", s(g, "dob"), "mail", s(g, "email"), "people", people,
                    "bCountry_xml", countryLabel(s(g, "country_xmlvalue")), "bCity_xml", cityName(s(g, "city_xmlvalue")),
                    "rCountry_xml", countryLabel(s(g, "cntryres_xmlvalue")), "rCity_xml", cityName(s(g, "cityres_xmlvalue")),
                    "nation_xml", countryLabel(s(g, "nation_xmlvalue")),
                    "doc_type", docType(s(g, "doc_type_value")), "sel_doc_type", docType(s(g, "doc_type_value")), "docid", s(g, "docid"),
                    "document_expiration", s(g, "document_expiration").isEmpty() ? "null" : s(g, "document_expiration"),
                    // the form shows all three as the place-of-issue text (the list's "+" hands on docemms_type_value)
                    "doc_type_value", issueCity, "docemms_type", issueCity, "docemms_type_value", issueCity,
                    "country_xmlValue", s(g, "country_xmlvalue"), "nation_xmlValue", s(g, "nation_xmlvalue"),
                    "region_xmlValue", s(g, "cityres_xmlvalue"), "M_city_r", cityName(s(g, "cityres_xmlvalue")),
                    "O_country_r", countryLabel(s(g, "cntryres_xmlvalue"))));
        }
        return o("status", "1", "message", message, "data", o("numero", s(r, "numero"), "codicepren", s(r, "codicepren"),
                "flightnum", s(r, "flightnum"), "submit_by", s(r, "email"), "firstName", s(r, "first_name"), "lastName", s(r, "last_name"),
                "pax", String.valueOf(n(s(r, "adults"), 1) + n(s(r, "children"), 0)), "numNights", n(s(r, "nights"), 0), "stats_temporary", rows));
    }

    JsonObject guestData(String cid, JsonObject p) {
        JsonObject r = null;
        if (!s(p, "numero").isEmpty()) r = find(cid, s(p, "numero"));
        else {
            String ref = s(p, "referer").trim();
            for (JsonObject x : res(cid))
                if (s(x, "email").equalsIgnoreCase(s(p, "email").trim()) && !ref.isEmpty()
                        && (ref.equalsIgnoreCase(s(x, "refer")) || ref.equalsIgnoreCase(s(x, "codicepren")) || ref.equals(s(x, "numero")))) r = x;
        }
        if (r == null) return fail("No reservation found for this e-mail and reference");
        if (b(r, "cancelled")) return fail("This reservation is cancelled");
        return guests(r, "success");
    }

    JsonObject saveGuest(String cid, JsonObject p) {
        JsonObject r = find(cid, s(p, "conferme_id"));
        if (r == null) return fail("Reservation not found");
        if (s(p, "guestname").trim().isEmpty() || s(p, "name").trim().isEmpty()) return fail("Please enter the first and the last name");
        JsonObject g = null;
        for (JsonElement e : r.getAsJsonArray("guests")) if (s(e.getAsJsonObject(), "id").equals(s(p, "statsid"))) g = e.getAsJsonObject();
        if (g == null && !s(p, "statsid").isEmpty()) return fail("Guest not found");
        if (g == null) {
            g = o("id", String.valueOf(nextId++));
            r.getAsJsonArray("guests").add(g);
        }
        for (String k : new String[]{"dd1", "date_1", "numnight", "guestname", "name", "sex", "dob", "city_xmlvalue", "country_xmlvalue",
                "nation_xmlvalue", "cityres_xmlvalue", "cntryres_xmlvalue", "people", "doc_type_value", "docid", "document_expiration", "docemms_type_value"})
            g.addProperty(k, s(p, k).trim());
        g.addProperty("email", s(p, "email").trim());
        return guests(r, "Guest saved");
    }

    JsonObject deleteGuest(String cid, JsonObject p) {
        JsonObject r = find(cid, s(p, "numero"));
        if (r == null) return fail("Reservation not found");
        JsonArray gs = r.getAsJsonArray("guests");
        for (int i = 0; i < gs.size(); i++)
            if (s(gs.get(i).getAsJsonObject(), "id").equals(s(p, "statsid"))) {
                gs.remove(i);
                return guests(r, "Guest deleted");
            }
        return fail("Guest not found");
    }

    JsonObject saveFlight(String cid, JsonObject p) {
        JsonObject r = find(cid, s(p, "numero"));
        if (r == null) return fail("Reservation not found");
        r.addProperty("flightnum", s(p, "flightnum").trim());
        return o("status", "1", "message", "Flight number saved", "data", o("numero", s(r, "numero"), "flightnum", s(r, "flightnum")));
    }

    // ---------------------------------------------------------------- chat and housekeeping

    /** The thread of the booking with this reference, oldest first; text non-null adds a staff message. */
    JsonObject chat(String cid, String refer, String text) {
        JsonObject r = null;
        for (JsonObject x : res(cid)) if (s(x, "refer").equals(refer)) r = x;
        if (r == null) return o("status", 0, "message", "No conversation found", "data", new JsonArray());
        JsonArray ms = r.getAsJsonArray("messages");
        if (text != null && text.isEmpty()) return o("status", 0, "message", "Please type a message", "data", new JsonArray());
        if (text != null) ms.add(o("guest", "0", "body", text, "create_date", LocalDateTime.now().format(CHAT), "read", true));
        JsonArray data = new JsonArray();
        for (JsonElement e : ms) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("read", true);
            data.add(o("guest", s(m, "guest"), "body", s(m, "body"), "create_date", s(m, "create_date")));
        }
        return o("status", 1, "message", "success", "data", data);
    }

    JsonObject hkRoom(JsonObject p) {
        JsonObject room = rooms.get(s(p, "room_id"));
        return room == null || !s(p, "client_id").isEmpty() && !s(p, "client_id").equals(roomHotel.get(s(p, "room_id"))) ? null : room;
    }

    JsonObject roomClean(JsonObject p) {
        JsonObject room = hkRoom(p);
        String v = s(p, "HK_clean");
        if (room == null) return o("status", 0, "message", "Room not found");
        if (!v.matches("[012]")) return o("status", 0, "message", "Unknown cleaning state " + v);
        room.addProperty("HK_clean", v);
        return o("status", 1, "message", s(room, "room_type") + (v.equals("1") ? " is clean" : " needs cleaning"),
                "roomInfo", o("HK", v, "room_id", s(room, "room_id")));
    }

    JsonObject roomComment(JsonObject p) {
        JsonObject room = hkRoom(p);
        if (room == null) return o("status", 0, "message", "Room not found");
        room.addProperty("HK_comment", s(p, "comment").trim());
        return o("status", 1, "message", "Comment saved for " + s(room, "room_type"), "roomInfo", o("HK", s(room, "HK_clean"), "room_id", s(room, "room_id")));
    }

    /** Housekeeping photo upload (reservation_id or room_id) or delete (fileName), from multipart parts. */
    JsonObject photo(Map<String, byte[]> parts, Map<String, String> files) {
        Map<String, String> t = new HashMap<>();
        for (Map.Entry<String, byte[]> e : parts.entrySet()) if (!files.containsKey(e.getKey())) t.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8).trim());
        JsonObject u = login(t.getOrDefault("userName", ""), t.getOrDefault("userPassword", ""));
        String cid = t.getOrDefault("codice", "");
        if (u == null) return o("status", 0, "message", BAD_LOGIN);
        if (perms(u, cid) == null) return o("status", 0, "message", "You have no access to hotel " + cid);
        JsonObject room = rooms.get(t.getOrDefault("room_id", ""));
        if (room != null && !cid.equals(roomHotel.get(s(room, "room_id")))) room = null;
        if (t.containsKey("fileName")) {
            List<JsonArray> lists = new ArrayList<>();
            if (room != null) lists.add(room.getAsJsonArray("photos"));
            for (JsonObject r : res(cid)) lists.add(r.getAsJsonArray("photos"));
            for (JsonArray l : lists)
                for (int i = 0; i < l.size(); i++) {
                    JsonObject ph = l.get(i).getAsJsonObject();
                    if (s(ph, "id").equals(t.get("pmsID")) || s(ph, "image").equals(t.get("fileName"))) {
                        l.remove(i);
                        images.remove(s(ph, "image"));
                        return o("status", 1, "message", "Photo deleted");
                    }
                }
            return o("status", 0, "message", "Photo not found");
        }
        if (files.isEmpty()) return o("status", 0, "message", "No file received");
        String part = files.keySet().iterator().next(), fn = files.get(part);
        String id = String.valueOf(nextId++), image = "hk-" + id + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg");
        JsonObject ph = o("id", id, "image", image, "title", t.getOrDefault("title", ""), "comment", t.getOrDefault("comments", ""));
        if (t.containsKey("reservation_id")) {
            JsonObject r = find(cid, t.get("reservation_id"));
            if (r == null) return o("status", 0, "message", "Reservation not found");
            r.getAsJsonArray("photos").add(ph);
        } else {
            if (room == null) return o("status", 0, "message", "Room not found");
            room.getAsJsonArray("photos").add(ph);
        }
        images.put(image, parts.get(part));
        return o("status", 1, "message", "Photo uploaded", "data", ph);
    }

    // ---------------------------------------------------------------- vouchers, contracts and pages

    JsonObject voucher(String text, String base) {
        String v = text.trim();
        for (JsonElement e : reservations) {
            JsonObject r = e.getAsJsonObject();
            String code = s(r, "voucher");
            if (!v.isEmpty() && (v.equalsIgnoreCase(code) || v.endsWith("/" + code) || v.endsWith("=" + code) || v.equals(s(r, "refer")) || v.equals(s(r, "numero"))))
                return o("status", "1", "numero", s(r, "numero"), "voucherlink", base + "/apibe/voucher.php?numero=" + s(r, "numero"));
        }
        return fail("Voucher not found");
    }

    String voucherPage(String numero) {
        for (JsonElement e : reservations) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "numero").equals(numero))
                return page("Voucher " + s(r, "voucher"), "<p>" + esc(s(hotel(s(r, "client_id")), "hotel_name")) + "</p><p>" + esc(s(r, "family_name"))
                        + "</p><p>" + dmy(arr(r)) + " - " + dmy(dep(r)) + " (" + s(r, "nights") + " nights)</p><p>Booking " + numero + ", " + esc(s(r, "refer")) + "</p>");
        }
        return null;
    }

    JsonObject contractInfo(JsonObject r, String base) {
        String url = base + "/connect/rest/internal/rentalContracts/" + s(r, "numero") + "/documents?type=";
        JsonObject c = o("contractTemplateUrl", url + "TEMPLATE", "housekeeperSignRequired", b(r.getAsJsonObject("contract"), "housekeeperSignRequired"));
        if (firstSigned.containsKey(s(r, "numero"))) c.addProperty("firstSignedContractUrl", url + "FIRST_SIGNED");
        if (finalSigned.containsKey(s(r, "numero"))) c.addProperty("finalSignedContractUrl", url + "FINAL");
        return c;
    }

    String contractHtml(JsonObject r) {
        JsonObject h = hotel(s(r, "client_id"));
        return "<h2>Rental contract</h2><p>" + esc(s(h, "hotel_name")) + ", booking " + s(r, "numero") + " (" + esc(s(r, "refer")) + ")</p>"
                + "<p>Guest: " + esc(s(r, "family_name")) + "</p><p>Room: " + esc(s(types.get(s(r, "room_id")), "room_type")) + ", "
                + esc(s(rooms.get(s(r, "room")), "room_type")) + "</p><p>Stay: " + dmy(arr(r)) + " - " + dmy(dep(r)) + " (" + s(r, "nights")
                + " nights)</p><p>Total: " + esc(s(r, "total")) + " " + esc(s(h, "currency")) + "</p><p>" + esc(s(r.getAsJsonObject("contract"), "text")) + "</p>";
    }

    String firstSignedHtml(JsonObject r) {
        String mark = " \u2013\u2013 PLACEHOLDER-";
        return "<!DOCTYPE html><html><body>" + contractHtml(r) + "<p>Date: " + dmy(arr(r)) + "</p><p>Housekeeping</p><p>[signed]</p>"
                + "<p><!" + mark + "DATE-2 \u2013\u2013></p><p><!" + mark + "NAME-2 \u2013\u2013></p><ul><li><!" + mark + "SIGNATURE-2 \u2013\u2013></li></ul></body></html>";
    }

    String calendarPage(String token) {
        JsonObject h = null;
        for (JsonElement e : hotels) if (!token.isEmpty() && s(e.getAsJsonObject(), "token").equals(token)) h = e.getAsJsonObject();
        if (h == null) return null;
        LocalDate from = LocalDate.now();
        StringBuilder t = new StringBuilder("<table border=\"1\" cellpadding=\"4\"><tr><th>Room</th>");
        for (int i = 0; i < 14; i++) t.append("<th>").append(from.plusDays(i).format(DateTimeFormatter.ofPattern("dd/MM"))).append("</th>");
        t.append("</tr>");
        for (JsonElement te : h.getAsJsonArray("roomTypes")) {
            String id = s(te.getAsJsonObject(), "room_id");
            t.append("<tr><td>").append(esc(s(te.getAsJsonObject(), "room_type"))).append("</td>");
            for (int i = 0; i < 14; i++) {
                JsonObject x = day(id, from.plusDays(i));
                t.append("<td>").append(s(x, "stopsales").equals("0") ? s(x, "alot") : "closed").append("<br>").append(s(x, "price")).append("</td>");
            }
            t.append("</tr>");
        }
        return page(esc(s(h, "hotel_name")) + " - calendar", t + "</table><p>Rooms left and price in " + esc(s(h, "currency")) + ".</p>");
    }

    String privacyPage(String cid) {
        JsonObject h = hotel(cid);
        String who = h == null ? "the hotel" : esc(s(h, "hotel_name"));
        return page("Terms and privacy", "<p>The personal data you give at check-in is kept by " + who
                + " only to register the guests as the law requires and to manage your stay.</p><p>Identity documents are sent to the authorities"
                + " and are not shared with anyone else. You may ask " + who + " to see, correct or delete your data at any time.</p>");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }
}
