package hrserver;

import app.calendar.NepaliDate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the HR server the app calls through ApiEndpoints (the real one cannot be had). It keeps its
 * state in memory, starting from a JSON data file, and answers every call from that state.
 * Calls: POST /api/&lt;methodName&gt; with a JSON body, or multipart with a JSON part "data" plus file parts;
 * GET .../&lt;name&gt; serves the attachment "name" from "files".
 * Java API: int start(int port, String dataFile) starts it on the loopback address (port 0 = a free port) and
 * returns the bound port; stop(); JsonObject state() is the live state, shaped like the data file.
 * Standalone: java -cp &lt;app classes&gt;:&lt;gson jar&gt;:&lt;kotlin-stdlib jar&gt; hrserver.HrServer &lt;port&gt; &lt;data.json&gt;
 * Data file (example-data.json): "employees" (LoginResponse fields plus userName, password, supervisorId),
 * "punches" (employeeId, uuid, time yyyy-MM-ddTHH:mm:ss, type 1 in / 2 out, location, remarks[]), shared lists
 * (features, inOutModes, leaveTypes, documentTypes, approvalTypes, notices, expenseGroups, expenseCategories),
 * per-employee lists whose records carry "employeeId" (assets, loans, advances, statements, leaveRequests,
 * notifications), "files" (name to content), and what the app posts (customAttendance, gpsPoints,
 * expenseClaims, expenseDocuments).
 */
public final class HrServer {
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Map<String, Function<Req, Object>> API = new HashMap<>();
    private static HttpServer server;
    private static JsonObject db;

    private static final class Req {
        JsonElement body = new JsonObject();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        JsonObject json() { return body.getAsJsonObject(); }

        int employeeId() { return intOf(json(), "employeeId"); }
    }

    private static final class Status {
        final int code;
        final Object body;

        Status(int code, Object body) { this.code = code; this.body = body; }
    }

    public static synchronized int start(int port, String dataFile) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", HrServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static JsonObject state() { return db; }

    public static void main(String[] args) throws IOException {
        System.out.println("HR server stand-in on port " + start(Integer.parseInt(args[0]), args[1]));
    }

    static {
        API.put("login", r -> {
            for (JsonObject e : all("employees")) {
                if (stringOf(e, "userName").equalsIgnoreCase(stringOf(r.json(), "userName")) && stringOf(e, "password").equals(stringOf(r.json(), "password"))) {
                    JsonObject user = e.deepCopy();
                    user.remove("password");
                    user.addProperty("AttendanceStatus", status(intOf(e, "EmployeeId")));
                    return user;
                }
            }
            return new Status(401, msg(false, "Invalid user name or password."));
        });
        API.put("changePassword", r -> {
            JsonObject e = employee(r.employeeId());
            if (e == null || !stringOf(e, "password").equals(stringOf(r.json(), "oldPassword"))) return msg(false, "The current password is wrong.");
            e.addProperty("password", stringOf(r.json(), "newPassword"));
            return msg(true, "Password changed.");
        });
        String[][] shared = {{"getFeatureList", "features"}, {"getInOutModes", "inOutModes"}, {"getLeaveTypes", "leaveTypes"},
            {"getDocumentTypes", "documentTypes"}, {"getApprovalTypes", "approvalTypes"}, {"getNotices", "notices"},
            {"getExpensesGroups", "expenseGroups"}, {"getExpensesCategories", "expenseCategories"}};
        for (String[] m : shared) API.put(m[0], r -> arr(m[1]));
        String[][] own = {{"getAssetList", "assets"}, {"getLoanDetails", "loans"}, {"getAdvances", "advances"},
            {"getAccountStatement", "statements"}, {"getLeaveRequests", "leaveRequests"}, {"getEmployeeNotifications", "notifications"}};
        for (String[] m : own) API.put(m[0], r -> mine(m[1], r.employeeId()));
        API.put("putAttendance", r -> {
            JsonObject d = r.json();
            JsonObject p = find("punches", "uuid", stringOf(d, "attendanceUuid"));
            if (p == null) {
                p = new JsonObject();
                p.add("remarks", new JsonArray());
                arr("punches").add(p);
            }
            p.addProperty("employeeId", r.employeeId());
            p.addProperty("uuid", stringOf(d, "attendanceUuid"));
            p.addProperty("time", time(longOf(d, "timestamp")));
            p.addProperty("type", intOf(d, "attendanceType"));
            p.addProperty("location", stringOf(d, "location"));
            for (JsonElement x : get(d, "remarks").getAsJsonArray()) p.getAsJsonArray("remarks").add(stringOf(x.getAsJsonObject(), "remarksText"));
            for (String f : r.files.keySet()) p.addProperty("image", f);
            return msg(true, "Attendance saved.");
        });
        API.put("getLastPunchDateTime", r -> {
            String last = "";
            for (JsonObject p : punches(r.employeeId())) last = stringOf(p, "time");
            JsonObject o = new JsonObject();
            o.addProperty("lastPunchDateTime", last);
            o.addProperty("attendanceStatus", status(r.employeeId()));
            return o;
        });
        API.put("getAttendanceLog", r -> {
            long from = longOf(r.json(), "fromDate"), to = longOf(r.json(), "toDate");
            TreeMap<String, List<JsonObject>> days = new TreeMap<>();
            for (JsonObject p : punches(r.employeeId())) {
                String t = stringOf(p, "time");
                if (from > 0 && t.compareTo(time(from)) < 0 || to > 0 && t.compareTo(time(to)) > 0) continue;
                days.computeIfAbsent(t.substring(0, 10), k -> new ArrayList<>()).add(p);
            }
            JsonArray log = new JsonArray();
            days.forEach((day, ps) -> {
                JsonObject in = ps.get(0), out = ps.get(ps.size() - 1), d = new JsonObject();
                List<String> remarks = new ArrayList<>();
                for (JsonObject p : ps) for (JsonElement x : get(p, "remarks").getAsJsonArray()) remarks.add(x.getAsString());
                d.addProperty("attendance", "P");
                d.addProperty("dateAD", day);
                LocalDate ad = LocalDate.parse(day);
                NepaliDate bs = new NepaliDate(ad.getYear(), ad.getMonthValue(), ad.getDayOfMonth()).toNepaliDate();
                d.addProperty("dateBS", bs.getDay() + "/" + bs.getMonth() + "/" + bs.getYear());
                d.addProperty("inLocation", stringOf(in, "location"));
                d.addProperty("inTime", stringOf(in, "time"));
                if (ps.size() > 1) {
                    d.addProperty("outLocation", stringOf(out, "location"));
                    d.addProperty("outTime", stringOf(out, "time"));
                }
                d.addProperty("remarks", String.join("; ", remarks));
                log.add(d);
            });
            return log;
        });
        API.put("sendCustomAttendance", r -> add("customAttendance", r.json(), "Custom attendance saved."));
        API.put("PostGPS", r -> add("gpsPoints", r.json(), "Location saved."));
        API.put("readNotifications", r -> {
            int n = 0;
            for (JsonObject x : all("notifications")) {
                if (intOf(x, "employeeId") == r.employeeId() && get(r.json(), "autoIds").getAsJsonArray().contains(get(x, "autoId"))) {
                    x.addProperty("isRead", true);
                    n++;
                }
            }
            return msg(true, n + " notification(s) marked read.");
        });
        API.put("putLeaveRequest", r -> {
            JsonObject q = r.json().deepCopy();
            JsonObject old = find("leaveRequests", "uuid", stringOf(q, "uuid"));
            if (old != null) arr("leaveRequests").remove(old);
            int id = 0;
            for (JsonObject x : all("leaveRequests")) id = Math.max(id, intOf(x, "leaveRequestId"));
            q.addProperty("leaveRequestId", old != null ? intOf(old, "leaveRequestId") : id + 1);
            q.addProperty("status", "Pending");
            for (String f : r.files.keySet()) q.addProperty("documentPath", f);
            arr("leaveRequests").add(q);
            return msg(true, "Leave request sent.");
        });
        API.put("getLeaveRequestListFor", r -> {
            String from = stringOf(r.json(), "fromDate"), to = stringOf(r.json(), "toDate");
            JsonArray list = new JsonArray();
            for (JsonObject q : all("leaveRequests")) {
                JsonObject e = employee(intOf(q, "employeeId"));
                if (e == null || intOf(e, "supervisorId") != r.employeeId() || intOf(r.json(), "mode") == 0 && !stringOf(q, "status").equals("Pending")
                    || !from.isEmpty() && stringOf(q, "toDate").compareTo(from) < 0 || !to.isEmpty() && stringOf(q, "fromDate").compareTo(to) > 0) continue;
                JsonObject a = new JsonObject(), type = find("leaveTypes", "leaveId", stringOf(q, "leaveTypeId"));
                a.addProperty("leaveRequestId", intOf(q, "leaveRequestId"));
                a.addProperty("employeeName", stringOf(e, "Name"));
                a.addProperty("leaveTypeName", type == null ? "" : stringOf(type, "name"));
                for (String k : new String[]{"fromDate", "toDate", "reason", "status"}) a.addProperty(k, stringOf(q, k));
                list.add(a);
            }
            return list;
        });
        API.put("putPutApprovedLeave", r -> {
            JsonObject q = find("leaveRequests", "leaveRequestId", stringOf(r.json(), "leaveRequestId"));
            JsonObject e = q == null ? null : employee(intOf(q, "employeeId"));
            JsonObject o = new JsonObject();
            if (e == null || intOf(e, "supervisorId") != r.employeeId()) {
                o.addProperty("responseMSG", "No such leave request of your employees.");
                return new Status(404, o);
            }
            JsonObject type = find("approvalTypes", "approvalTypeId", stringOf(r.json(), "approvalTypeId"));
            q.addProperty("status", type == null ? "Approved" : stringOf(type, "name"));
            q.addProperty("approvalRemarks", stringOf(r.json(), "remarks"));
            o.addProperty("responseMSG", "Leave request " + stringOf(q, "status").toLowerCase() + ".");
            return o;
        });
        API.put("getMyEmployees", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : all("employees")) {
                if (intOf(e, "supervisorId") != r.employeeId()) continue;
                JsonObject a = new JsonObject();
                a.addProperty("employeeId", intOf(e, "EmployeeId"));
                a.addProperty("empCode", stringOf(e, "EmpCode"));
                a.addProperty("name", stringOf(e, "Name"));
                list.add(a);
            }
            return list;
        });
        API.put("putMonthlyExpensesClaim", r -> {
            JsonArray claims = arr("expenseClaims");
            for (JsonElement x : r.body.getAsJsonArray()) {
                JsonObject c = x.getAsJsonObject();
                for (int k = claims.size() - 1; k >= 0; k--) {
                    JsonObject o = claims.get(k).getAsJsonObject();
                    if (intOf(o, "empId") == intOf(c, "empId") && stringOf(o, "uuid").equals(stringOf(c, "uuid")) && intOf(o, "categoryId") == intOf(c, "categoryId")) claims.remove(k);
                }
                claims.add(c);
            }
            return expenseMsg(r.body.getAsJsonArray().size() + " claim line(s) saved.");
        });
        Function<Req, Object> documents = r -> {
            JsonObject d = new JsonObject();
            JsonArray files = new JsonArray();
            d.addProperty("empId", intOf(r.json(), "empId"));
            d.addProperty("uuid", stringOf(r.json(), "uuid"));
            r.files.forEach((name, bytes) -> {
                JsonObject f = new JsonObject();
                f.addProperty("name", name);
                f.addProperty("size", bytes.length);
                files.add(f);
            });
            d.add("files", files);
            JsonArray docs = arr("expenseDocuments");
            for (int k = docs.size() - 1; k >= 0; k--) {
                JsonObject o = docs.get(k).getAsJsonObject();
                if (intOf(o, "empId") == intOf(d, "empId") && stringOf(o, "uuid").equals(stringOf(d, "uuid"))) docs.remove(k);
            }
            docs.add(d);
            return expenseMsg(files.size() + " document(s) saved.");
        };
        API.put("putMExpDocument", documents);
        API.put("putMExpDocuments", documents);
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out = new byte[0];
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
            byte[] in = ex.getRequestBody().readAllBytes();
            synchronized (HrServer.class) {
                if ("GET".equals(ex.getRequestMethod())) {
                    JsonElement f = db.getAsJsonObject("files").get(name);
                    if (f == null) code = 404;
                    else out = f.getAsString().getBytes(UTF_8);
                    type = "application/octet-stream";
                } else {
                    Function<Req, Object> h = API.get(name);
                    Object res = h == null ? new Status(404, msg(false, "No such method " + name)) : h.apply(parse(ex.getRequestHeaders().getFirst("Content-Type"), in));
                    if (res instanceof Status) {
                        code = ((Status) res).code;
                        res = ((Status) res).body;
                    }
                    out = GSON.toJson(res).getBytes(UTF_8);
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            out = GSON.toJson(msg(false, String.valueOf(e))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** A JSON body, or a multipart body's "data" part and its file parts (by file name). */
    private static Req parse(String contentType, byte[] body) {
        Req r = new Req();
        if (contentType == null || !contentType.startsWith("multipart/")) {
            if (body.length > 0) r.body = JsonParser.parseString(new String(body, UTF_8));
            return r;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            byte[] content = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            int f = head.indexOf("filename=\"");
            if (head.contains(" name=\"data\"")) r.body = JsonParser.parseString(new String(content, UTF_8));
            else if (f >= 0) r.files.put(head.substring(f + 10, head.indexOf('"', f + 10)), content);
        }
        return r;
    }

    private static JsonElement get(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        return JsonNull.INSTANCE;
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static long longOf(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private static List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonArray mine(String name, int employeeId) {
        JsonArray list = new JsonArray();
        for (JsonObject x : all(name)) if (intOf(x, "employeeId") == employeeId) list.add(x);
        return list;
    }

    private static JsonObject find(String name, String key, String value) {
        for (JsonObject x : all(name)) if (stringOf(x, key).equals(value)) return x;
        return null;
    }

    private static JsonObject employee(int id) { return find("employees", "EmployeeId", String.valueOf(id)); }

    /** The employee's punches, oldest first. */
    private static List<JsonObject> punches(int employeeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : all("punches")) if (intOf(p, "employeeId") == employeeId) list.add(p);
        list.sort(Comparator.comparing(p -> stringOf(p, "time")));
        return list;
    }

    /** 0 no punch today, 1 checked in, 2 checked out. */
    private static int status(int employeeId) {
        int n = 0;
        for (JsonObject p : punches(employeeId)) if (stringOf(p, "time").startsWith(LocalDate.now().toString())) n++;
        return Math.min(n, 2);
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    private static JsonObject add(String name, JsonObject record, String message) {
        arr(name).add(record);
        return msg(true, message);
    }

    private static JsonObject msg(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", success);
        o.addProperty("ResponseMSG", message);
        return o;
    }

    private static JsonObject expenseMsg(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("responseMsg", message);
        return o;
    }
}
