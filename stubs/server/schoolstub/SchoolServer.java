/*
 * Serves the app's requests from one JSON store that start() loads once. The same start() call
 * creates a self-signed key pair with keytool when the key files are missing, then binds a SunJSSE
 * HTTPS server. handle() merges the query-string and form-body pairs into one map and looks up a
 * script first by "folder/file", then by file alone. Each script runs under the class lock,
 * reading or changing the shared store. Most answers carry status "1"/"0" and result "ok"/"error",
 * built by list(), done() and fail().
 */
package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the school's web server; the real one is not available. It keeps one small
 * school (stubs/school.json, system property stub.data) in memory and answers every request of the app over
 * HTTPS on port 443 of whatever schoolportal.com resolves to (the JVM's hosts file decides). Answers are
 * computed from the data; posts change it. The scripts are told apart by the tail of the path.
 */
public class SchoolServer {

    static final String[] HOSTS = {"schoolportal.com", "school-portal.example", "fees.example", "school-fees.example",
            "fees-portal.example", "fees-api.example", "api.example", "gfa.schoolportal.com", "localhost"};
    /** The scripts by name. */
    private static final Map<String, Function<Map<String, String>, JsonObject>> API = new HashMap<>();
    static final String[][] PHOTOS = {{"student", "student_photo"}, {"parent", "student_parents_photo"},
            {"guardian", "student_guardian_photo"}};
    static final String[][] DOCUMENTS = {{"last_passed_marksheet", "student_last_passed_marksheet"},
            {"transfer_certificate", "student_tc"}, {"income_certificate", "student_income_certificate"},
            {"caste_certificate", "student_caste_certificate"}, {"dob_certificate", "student_dob_certificate"}};
    private static JsonObject data;
    private static HttpsServer server;

    /** The live store: tests may read and change it. */
    public static JsonObject data() {
        return data;
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/school.json"))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            File keys = new File(System.getProperty("stub.keys", "target/stub-keys"));
            if (!new File(keys, "server.p12").exists() || !new File(keys, "truststore.p12").exists()) makeKeys(keys);
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = new FileInputStream(new File(keys, "server.p12"))) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, "changeit".toCharArray());
            // The JDK's TLS takes its key-exchange tools from the first provider; once Robolectric has put Conscrypt
            // first, Conscrypt's X25519 cannot serve it, so the handshake keeps to the EC groups.
            if (System.getProperty("jdk.tls.namedGroups") == null) System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Fills the JDK's TLS tables now, before Robolectric puts Conscrypt first
            ssl.createSSLEngine();
            routes();
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("schoolportal.com"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", SchoolServer::handle);
            server.start();
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("The school stand-in did not start", e);
        }
    }

    private static void makeKeys(File dir) throws Exception {
        dir.mkdirs();
        new File(dir, "server.p12").delete();
        new File(dir, "truststore.p12").delete();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : HOSTS) san.append(",dns:").append(host);
        keytool(dir, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=schoolportal.com", "-ext", san.toString(), "-keystore", "server.p12", "-storetype", "PKCS12",
                "-storepass", "changeit", "-keypass", "changeit");
        keytool(dir, "-exportcert", "-rfc", "-alias", "stub", "-keystore", "server.p12", "-storepass", "changeit", "-file", "server.crt");
        keytool(dir, "-importcert", "-noprompt", "-alias", "stub", "-file", "server.crt", "-keystore", "truststore.p12",
                "-storetype", "PKCS12", "-storepass", "changeit");
    }

    private static void keytool(File dir, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + "/bin/keytool");
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed in " + dir);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().trim(); // TestMarksheet's URL ends in a newline
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        synchronized (SchoolServer.class) {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String dir = path.substring(0, Math.max(path.lastIndexOf('/'), 0)), file = path.substring(path.lastIndexOf('/') + 1);
            Function<Map<String, String>, JsonObject> api = API.get(dir.substring(dir.lastIndexOf('/') + 1) + "/" + file);
            if (api == null) api = API.get(file);
            if (path.startsWith("/documents/school_info/") && file.equals(str(school(), "school_info_logo"))) {
                out = Base64.getDecoder().decode(str(school(), "logo_base64"));
                type = "image/png";
            } else if (api == null) {
                System.err.println("School stand-in: no script at " + path);
                out = fail().toString().getBytes(StandardCharsets.UTF_8);
                code = 404;
            } else {
                out = api.apply(p).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Form bodies and query strings: pairs split on "&" (empty pairs, as in "&&" or a trailing "&", skipped). */
    private static void parse(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void routes() {
        // mainschooldata: school info, version
        API.put("getschoolinfo.php", p -> list("data", db(p) ? one(copy(school(), "school_info_school_name", "fees_type",
                "fees_category", "defalut_session_value"), "school_info_logo", str(school(), "logo_base64")) : null));
        API.put("teacherapp_version.php", p -> one(new JsonObject(), "version", str(data, "app_version")));
        // teacher login, login status and logout
        API.put("schooldetailslogin.php", p -> list("data", str(school(), "school_code").equals(p.get("school_code"))
                ? one(copy(school(), "email_id", "school_info_logo", "school_code", "school_database", "school_domain_url", "sender_id"),
                "school_name", str(school(), "school_info_school_name")) : null));
        API.put("userrightlogin.php", p -> {
            JsonObject t = find("teachers", "user_email", p.get("admin_name"));
            return list("data", db(p) && t != null && str(t, "password1").equals(p.get("password1")) ? without(t, "password1") : null);
        });
        API.put("teacherapp_status.php", p -> record(p, "login"));
        API.put("teacher_logout.php", p -> record(p, "logout"));
        // leave approval
        API.put("get_leave_student_name.php", p -> {
            JsonArray a = new JsonArray();
            for (JsonObject l : all("leaves", "faculty_email", p.get("faculty_email"))) a.add(without(l, "application_blob_image", "faculty_email"));
            return list("leave_student", db(p) ? a : null);
        });
        API.put("get_image_blob.php", p -> {
            JsonObject l = find("leaves", "s_no", p.get("s_no"));
            return list("leave_student", db(p) && l != null ? copy(l, "application_blob_image") : null);
        });
        API.put("leave_approval.php", p -> {
            JsonObject l = find("leaves", "s_no", p.get("s_no"));
            if (!db(p) || l == null) return fail();
            String[][] set = {{"update_status", "update_status"}, {"approved_by", "approved_by"}, {"leave_from_date", "from_date"},
                    {"leave_to_date", "to_date"}, {"leave_total_day", "total_days"}, {"last_updated_date", "last_updated_date"},
                    {"session_value", "session_value"}};
            for (String[] kv : set) l.addProperty(kv[0], p.get(kv[1]));
            return done();
        });
        // streams and groups; students of a class (attendance, photos, documents)
        API.put("getstream.php", p -> {
            JsonArray a = new JsonArray();
            for (JsonElement s : data.getAsJsonArray("streams")) a.add(copy(s.getAsJsonObject(), "stream_name"));
            return list("data", db(p) ? a : null);
        });
        API.put("getGroup.php", p -> {
            JsonObject s = find("streams", "stream_name", p.get("stream_name"));
            JsonArray a = new JsonArray();
            if (db(p) && s != null) for (JsonElement g : s.getAsJsonArray("groups")) a.add(one(new JsonObject(), "group_name", g.getAsString()));
            return list("data", a);
        });
        API.put("register_photo.php", SchoolServer::classList);
        API.put("register_document_uploads.php", SchoolServer::classList);
        // photo and document uploads
        API.put("upload_photo.php", p -> store(p, PHOTOS, p.get("photo_type")));
        API.put("upload_document.php", p -> store(p, DOCUMENTS, p.get("document_type")));
        // fees (the first for ten callers), billing stand-in
        API.put("feesdemo/studentfetchfeesdata.php", p -> fees(p.get("school_code"), p.get("roll_number"), "100"));
        API.put("fees_installmentwise/studentfetchfeesdata.php", p -> fees(p.get("school_code"), p.get("student_roll_no"), "200"));
        API.put("getfessdetails.php", p -> {
            JsonObject r = feeRecord(str(school(), "school_code"), p.get("student_roll_no"));
            if (!db(p) || r == null || !str(r, "session_value").equals(p.get("session_value"))) return list("fees", null);
            JsonObject f = copy(fees(str(r, "school_code"), str(r, "student_roll_no"), "1"), "grand_total", "paid_total", "balance_total");
            return list("fees", one(f, "fee_submission_date", str(r, "fee_submission_date")));
        });
        API.put("pay_fees.php", PaymentGateway::pay);
        // examination
        API.put("get_monthly_exam_type.php", p -> {
            JsonObject m = marks("marks", p);
            JsonArray a = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("exam_types")) if (m.has(str(t.getAsJsonObject(), "Exam code"))) a.add(t);
            return list("data", a);
        });
        API.put("school_info_get_monthly_exam_marks.php", p -> subjects(marks("marks", p), p.get("exam_code")));
        API.put("get_monthly_test_marks.php", p -> subjects(marks("test_marks", p), p.get("exam_code")));
        // gallery, staff
        API.put("get_gallery.php", p -> {
            JsonArray a = new JsonArray();
            for (JsonElement g : data.getAsJsonArray("galleries")) a.add(without(g.getAsJsonObject(), "pictures"));
            return list("galleries", db(p) ? a : null);
        });
        API.put("get_gallery_pictures.php", p -> {
            JsonObject g = find("galleries", "s_no", p.get("s_no"));
            JsonArray a = new JsonArray();
            if (db(p) && g != null) for (JsonElement i : g.getAsJsonArray("pictures")) a.add(one(new JsonObject(), "image_name", i.getAsString()));
            return list("data", a);
        });
        API.put("get_staffs.php", SchoolServer::staff);
        API.put("get_staffs_information.php", SchoolServer::staff);
        // complaints: faculty about students, read by the student; students' own, and the teacher's replies
        API.put("post_complaint.php", p -> {
            if (!db(p) || student(p.get("student_roll_no")) == null) return fail();
            JsonObject c = copy(p, "student_roll_no", "complaint", "faculty_name");
            c.addProperty("reply", "");
            return add("complaints", one(c, "complaint_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        });
        API.put("getComplaint.php", p -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : all("complaints", "student_roll_no", p.get("student_roll_no"))) a.add(without(c, "faculty_name"));
            return list("complaint", db(p) ? a : null);
        });
        API.put("post_complaint_student.php", p -> {
            if (!db(p) || student(p.get("student_roll_no")) == null || p.getOrDefault("student_complaint", "").isEmpty()) return fail();
            return add("student_complaints", one(without(p, "userdatabasename", "urlname"), "student_complaint_teacher_reply", ""));
        });
        API.put("get_student_complaints.php", p -> list("data", db(p) ? data.getAsJsonArray("student_complaints") : null));
        API.put("send_reply.php", p -> {
            JsonObject c = find("student_complaints", "s_no", p.get("s_no"));
            if (!db(p) || c == null) return fail();
            c.addProperty("student_complaint_teacher_reply", p.get("reply"));
            return done();
        });
        API.put("complaint_reply.php", p -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : all("student_complaints", "student_roll_no", p.get("roll_number")))
                if (!str(c, "student_complaint_teacher_reply").isEmpty()) a.add(copy(c, "student_complaint_teacher_reply", "s_no"));
            return list("data", db(p) ? a : null);
        });
        // student login, monthly attendance, homework, timetable
        API.put("student_login.php", p -> {
            JsonObject s = student(p.get("student_roll_no"));
            return list("data", db(p) && s != null && str(s, "password").equals(p.get("password")) ? without(s, "password") : null);
        });
        API.put("monthly_report.php", p -> {
            JsonObject days = db(p) && data.getAsJsonObject("attendance").has(p.get("student_roll_no"))
                    ? data.getAsJsonObject("attendance").getAsJsonObject(p.get("student_roll_no")) : new JsonObject();
            Map<String, int[]> months = new TreeMap<>();
            for (Map.Entry<String, JsonElement> d : days.entrySet())
                months.computeIfAbsent(d.getKey().substring(0, 7), k -> new int[2])[d.getValue().getAsString().equals("P") ? 0 : 1]++;
            JsonArray a = new JsonArray();
            for (Map.Entry<String, int[]> m : months.entrySet())
                a.add(one(one(one(new JsonObject(), "month", m.getKey()), "present", "" + m.getValue()[0]), "absent", "" + m.getValue()[1]));
            return list("data", a);
        });
        API.put("send_homework.php", p -> db(p) ? add("homework", one(without(p, "userdatabasename"), "date",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) : fail());
        API.put("get_timetable.php", p -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : all("timetable", "teacher_name", p.get("teacher_name"))) a.add(t);
            return list("data", db(p) ? a : null);
        });
    }

    // ---- the answers that several scripts share

    /** The students of a class, section and session (stream and group narrow senior classes when picked). */
    private static JsonObject classList(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            boolean in = str(s, "student_class").equals(p.get("student_class")) && str(s, "student_section").equals(p.get("student_section"))
                    && str(s, "session_value").equals(p.get("session_value"));
            for (String k : new String[]{"stream", "group"}) {
                String want = p.getOrDefault(k, ""), has = str(s, "student_" + k);
                in &= want.isEmpty() || has.isEmpty() || want.equals(has);
            }
            if (in && db(p)) a.add(without(s, "password"));
        }
        return list("data", a);
    }

    /** Stores an uploaded Base64 image in the student field that the kind names. */
    private static JsonObject store(Map<String, String> p, String[][] fields, String kind) {
        JsonObject s = student(p.get("student_roll_no"));
        for (String[] f : fields) {
            if (f[0].equals(kind) && s != null && db(p) && p.containsKey("image")) {
                s.addProperty(f[1], p.get("image"));
                return done();
            }
        }
        return fail();
    }

    /** Every fee element of a student with its totals, summed from the heads of the record. */
    static JsonObject fees(String schoolCode, String roll, String okStatus) {
        JsonObject r = feeRecord(schoolCode, roll);
        JsonArray fees = new JsonArray();
        int grand = 0, paid = 0, heads = 0;
        if (r != null) for (JsonElement e : r.getAsJsonArray("elements")) {
            JsonObject el = e.getAsJsonObject();
            String c = str(el, "fees_code");
            JsonArray rows = new JsonArray();
            int total = 0, got = 0, n = 0;
            for (JsonElement h : el.getAsJsonArray("heads")) {
                JsonObject head = h.getAsJsonObject();
                int amount = head.get("amount").getAsInt(), done = head.get("paid").getAsInt();
                n++;
                JsonObject row = copy(head, "school_fees_head");
                row.addProperty("student_fee" + n + "_total_amount_after_discount_month" + c, "" + amount);
                row.addProperty("student_fee" + n + "_balance_month" + c, "" + (amount - done));
                row.addProperty("student_fee" + n + "_paid_total_month" + c, "" + done);
                row.addProperty("user_fee" + n + "_paid_total_month" + c, "" + done);
                rows.add(row);
                total += amount;
                got += done;
            }
            JsonObject f = copy(el, "fees_type_name", "fees_code");
            f.addProperty("TotalFee", "" + total);
            f.addProperty("TotalBalance", "" + (total - got));
            f.addProperty("paid_total", "" + got);
            f.addProperty("session_value", str(r, "session_value"));
            f.add("installment", rows);
            f.add("month", rows);
            f.add("yearly", rows);
            fees.add(f);
            grand += total;
            paid += got;
            heads = Math.max(heads, n);
        }
        JsonObject a = one(new JsonObject(), "status", r == null ? "0" : okStatus);
        a.addProperty("result", r == null ? "error" : "ok");
        a.addProperty("totalmonthcount", "" + fees.size());
        a.addProperty("fees_head_count", "" + heads);
        a.addProperty("grand_total", "" + grand);
        a.addProperty("paid_total", "" + paid);
        a.addProperty("balance_total", "" + (grand - paid));
        a.add("fees", fees);
        a.add("data", fees);
        return a;
    }

    private static JsonObject feeRecord(String schoolCode, String roll) {
        for (JsonObject r : all("fees", "school_code", schoolCode)) if (str(r, "student_roll_no").equals(roll)) return r;
        return null;
    }

    /** The marks of one student (by roll; class and database must match) per exam code. */
    private static JsonObject marks(String kind, Map<String, String> p) {
        JsonObject s = student(p.get("student_roll_no"));
        JsonObject all = data.getAsJsonObject(kind);
        boolean ok = db(p) && s != null && str(s, "student_class").equals(p.get("class_name")) && all.has(p.get("student_roll_no"));
        return ok ? all.getAsJsonObject(p.get("student_roll_no")) : new JsonObject();
    }

    private static JsonObject subjects(JsonObject marks, String examCode) {
        JsonArray a = new JsonArray();
        if (marks.has(examCode)) for (Map.Entry<String, JsonElement> m : marks.getAsJsonObject(examCode).entrySet())
            a.add(one(one(new JsonObject(), "Subject Name", m.getKey()), "marks", m.getValue().getAsString()));
        return list("data", a);
    }

    private static JsonObject staff(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("emps")) {
            String id = p.get("emp_id");
            if (db(p) && (id == null || e.getAsJsonObject().get("emp_id").getAsString().equals(id))) a.add(e);
        }
        return list("emps", a);
    }

    /** The teacher app's login and logout times, kept under "app_status". */
    private static JsonObject record(Map<String, String> p, String event) {
        if (!db(p)) return fail();
        JsonObject r = without(p);
        r.addProperty("event", event);
        data.getAsJsonArray("app_status").add(r);
        return done();
    }

    // ---- small helpers

    static JsonObject school() {
        return data.getAsJsonObject("school");
    }

    static boolean db(Map<String, String> p) {
        return str(school(), "school_database").equals(p.get("userdatabasename"));
    }

    static JsonObject student(String roll) {
        return find("students", "student_roll_no", roll);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static List<JsonObject> all(String array, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(array)) if (str(e.getAsJsonObject(), key).equals(value)) found.add(e.getAsJsonObject());
        return found;
    }

    static JsonObject find(String array, String key, String value) {
        List<JsonObject> found = all(array, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Appends a posted row with the next serial number. */
    static JsonObject add(String array, JsonObject row) {
        int next = 1;
        for (JsonElement e : data.getAsJsonArray(array)) next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), "s_no")) + 1);
        JsonObject o = one(new JsonObject(), "s_no", "" + next);
        for (Map.Entry<String, JsonElement> e : row.entrySet()) o.add(e.getKey(), e.getValue());
        data.getAsJsonArray(array).add(o);
        return done();
    }

    static JsonObject one(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        return o;
    }

    static JsonObject copy(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) c.addProperty(k, str(o, k));
        return c;
    }

    static JsonObject copy(Map<String, String> p, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) c.addProperty(k, p.getOrDefault(k, ""));
        return c;
    }

    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    static JsonObject without(Map<String, String> p, String... keys) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) if (!Arrays.asList(keys).contains(e.getKey())) c.addProperty(e.getKey(), e.getValue());
        return c;
    }

    /** A list answer: status "1" / result "ok" when it holds rows, else "0" / "error"; the array is always there. */
    static JsonObject list(String key, JsonElement rows) {
        JsonArray a = rows instanceof JsonArray ? (JsonArray) rows : new JsonArray();
        if (rows instanceof JsonObject) a.add(rows);
        JsonObject o = a.size() > 0 ? done() : fail();
        o.add(key, a);
        return o;
    }

    static JsonObject done() {
        return one(one(new JsonObject(), "status", "1"), "result", "ok");
    }

    static JsonObject fail() {
        return one(one(new JsonObject(), "status", "0"), "result", "error");
    }
}
