// Stand-in for the help-desk .NET SOAP web service (WebService.asmx, namespace http://tempuri.org/), which
// can't be had here. Written from the app's callers and SAX handlers (src/main/java and
// shared/reference/soap-contract.md), not from the real service: it serves the 25 operations the app calls,
// keeps its data in memory, seeded from a plain data file (stubs/webservice/seed.txt), and computes every
// answer from that store and the request.
//
// Run from the project root:  java stubs/webservice/HelpDeskService.java [port] [seed file]
// The app keeps its address (http://webservice.example/WebService/WebService.asmx); point the JVM at this
// service with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so requests arrive with an absolute URI.
// Tests: HelpDeskService svc = HelpDeskService.start(0); svc.port(); ... svc.stop();
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public final class HelpDeskService {
    public static final String PATH = "/WebService/WebService.asmx";
    public static final String DEFAULT_SEED = "stubs/webservice/seed.txt";
    /** System property naming another seed file for {@link #start(int)}. */
    public static final String SEED_PROPERTY = "helpdesk.seed";

    static final String OPEN = "Open", UNDER_STUDY = "Under Study", IN_PROGRESS = "In Progress",
            RESOLVED = "Resolved", ON_HOLD = "On Hold", CLOSED = "Closed";
    /** Status codes (Close_IncidentSEC sends 20, UpdateIndicentsStatusSEC 8); also the "By Status" search options. */
    static final Map<Integer, String> STATUSES = new LinkedHashMap<>();
    static {
        STATUSES.put(1, OPEN);
        STATUSES.put(2, UNDER_STUDY);
        STATUSES.put(3, IN_PROGRESS);
        STATUSES.put(5, RESOLVED);
        STATUSES.put(8, ON_HOLD);
        STATUSES.put(20, CLOSED);
    }
    /** GetSearchOptionsSEC codes other than 1 (statuses), and the seed table each one lists. */
    static final Map<Integer, String> OPTION_TABLES =
            Map.of(2, "priority", 6, "category", 7, "servicetype", 8, "complaint", 9, "serviceitem");
    /** Seed record kinds and their field counts (kind included). */
    static final Map<String, Integer> ARITY = Map.of("setting", 3, "user", 12, "complaint", 3, "category", 3,
            "servicetype", 4, "serviceitem", 4, "priority", 3, "associate", 3, "mastergroup", 3, "group", 4);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    // ---------------------------------------------------------------- the store

    public static class Incident {
        /** Lookup ids are kept as the text the app sent ("0" when none was sent). */
        public String id, creator, complaintType, category, serviceType, serviceItem, summary, explanation,
                status, priority, assignedTo, contact, date;
        public final List<Note> notes = new ArrayList<>();
        /** Oldest first; the newest is the last one. */
        public final List<Resolution> resolutions = new ArrayList<>();
        public final List<Attachment> attachments = new ArrayList<>();
    }

    public static class Note {
        public String summary, text, addedBy, userid, date;
    }

    public static class Resolution {
        public String summary, solution, by, date;
        /** null until accepted (true) or rejected (false). */
        public Boolean accepted;
    }

    public static class Attachment {
        public String fname, userid, sequence;
        public byte[] data;
    }

    static final class User {
        final String login, password;
        /** The nine LoginAuthSEC fields: True, role, emp code, create user, create user search, name, landline, spare, email. */
        final String[] fields;

        User(String login, String password, String[] fields) {
            this.login = login;
            this.password = password;
            this.fields = fields;
        }

        String role() { return fields[1]; }
        String empCode() { return fields[2]; }
        String createUserSearch() { return fields[4]; }
        String name() { return fields[5]; }
        boolean seesAll() { return !"Employee".equals(role()); }
    }

    record Item(String id, String parent, String name) {}

    private final Map<String, User> users = new LinkedHashMap<>();          // by lower-case login
    private final Map<String, List<Item>> tables = new HashMap<>();         // by seed kind
    private final Map<String, String> settings = new HashMap<>();
    private final List<Incident> incidents = new ArrayList<>();             // oldest first
    private final Map<String, Map<String, String>> lastCalls = new HashMap<>();  // by operation
    private int nextNo;
    private HttpServer server;
    private ExecutorService pool;

    private HelpDeskService() {}

    // ---------------------------------------------------------------- starting and stopping

    /** Loads the seed (property {@value #SEED_PROPERTY}, else {@value #DEFAULT_SEED}) and listens on 127.0.0.1:port (0 = any free port). */
    public static HelpDeskService start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
    }

    public static HelpDeskService start(int port, Path seed) throws IOException {
        HelpDeskService s = new HelpDeskService();
        s.load(seed);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "helpdesk-service");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::handle);   // the path is checked in handle(), absolute URIs included
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
        HelpDeskService s = start(port, seed);
        System.out.println("Help-desk service stand-in listening on http://127.0.0.1:" + s.port() + PATH
                + " (seed " + seed + ")");
        System.out.println("Point the app's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }

    private void load(Path seed) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            n++;
            String s = line.strip();
            if (s.isEmpty() || s.startsWith("#")) continue;
            String[] f = s.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].strip();
            Integer arity = ARITY.get(f[0]);
            boolean numericId = OPTION_TABLES.containsValue(f[0]);
            if (arity == null || f.length != arity || Arrays.asList(f).contains("")
                    || (numericId && !f[1].matches("\\d+")))
                throw new IOException(seed + ":" + n + ": bad seed line: " + line);
            switch (f[0]) {
                case "setting" -> settings.put(f[1], f[2]);
                case "user" -> users.put(f[1].toLowerCase(Locale.ROOT),
                        new User(f[1], f[2], Arrays.copyOfRange(f, 3, 12)));
                case "servicetype", "serviceitem", "group" -> table(f[0]).add(new Item(f[1], f[2], f[3]));
                default -> table(f[0]).add(new Item(f[1], null, f[2]));
            }
        }
        nextNo = Math.max(1, num(settings.getOrDefault("firstIncidentNo", "1001")));
    }

    // ---------------------------------------------------------------- Java API for tests

    /** A copy of the incident list, oldest first. */
    public synchronized List<Incident> incidents() {
        return new ArrayList<>(incidents);
    }

    /** The parameters of the last call of the given operation, or null; what the app sent. */
    public synchronized Map<String, String> lastCall(String op) {
        return lastCalls.get(op);
    }

    public synchronized Incident incident(String id) {
        if (id == null) return null;
        for (Incident in : incidents) if (same(in.id, id.strip())) return in;
        return null;
    }

    /**
     * Creates a case as PhoneAppsCreateIncidentSEC does: summaryText is the app's Summary box (sent as
     * "description"), explanation its Explanation box (sent as "summary"). Null for an unknown login or an
     * empty summary.
     */
    public synchronized Incident createIncident(String login, String complaintType, String category,
            String serviceType, String serviceItem, String summaryText, String explanation) {
        User u = user(login);
        if (u == null || blank(summaryText)) return null;
        Incident in = new Incident();
        in.id = String.valueOf(nextNo++);
        in.creator = u.login;
        in.complaintType = idText(complaintType);
        in.category = idText(category);
        in.serviceType = idText(serviceType);
        in.serviceItem = idText(serviceItem);
        in.summary = summaryText.strip();
        in.explanation = explanation == null ? "" : explanation.strip();
        in.status = OPEN;
        in.priority = settings.getOrDefault("defaultPriority", "0");
        in.assignedTo = settings.getOrDefault("unassigned", "Unassigned");
        in.contact = u.name();
        in.date = today();
        incidents.add(in);
        return in;
    }

    // ---------------------------------------------------------------- the operations

    /** Answers one operation: the text that goes (escaped) into OpResult. Unknown operation: IllegalArgumentException. */
    synchronized String call(String op, Map<String, String> p) {
        lastCalls.put(op, p);
        switch (op) {
            case "LoginAuthSEC": {                                                     // 1
                User u = user(p.get("userName"));
                return u == null || !u.password.equals(p.get("pwd")) ? "False" : String.join("$", u.fields);
            }
            case "GetRecordCountForUser": {                                            // 2
                int count = visible(viewer(p.get("affected_emp_code"), p.get("CreateUser"))).size();
                return new Rows().row("table1", "Records", String.valueOf(count)).doc();
            }
            case "GetComplaintTypesSEC":                                               // 3
                return items("complaint", false, null, "incident_types", "description");
            case "GetCategorySEC":                                                     // 4
                return items("category", false, null, "Category_ID", "Category_Description");
            case "GetServiceTypeSEC":                                                  // 5
                return items("servicetype", true, p.get("Category_code"), "type", "description", "category_id");
            case "GetServicesItemSEC":                                                 // 6
                return items("serviceitem", true, p.get("productid"), "service_item", "service_item_name");
            case "PhoneAppsCreateIncidentSEC": {                                       // 7
                Incident in = createIncident(p.get("userid"), p.get("complainttype"), p.get("category"),
                        p.get("servicetype"), p.get("serviceitem"), p.get("description"), p.get("summary"));
                return in == null ? new Rows().doc() : new Rows().row("table1", "incid_no", in.id).doc();
            }
            case "GetIncidentsSEC": {                                                  // 8
                Rows r = new Rows();
                for (Incident in : visible(viewer(p.get("affected_emp_code"), p.get("CreateUser"))))
                    r.row("table11", "IncidentID", in.id, "VOE_x0020_TYPE", name("complaint", in.complaintType),
                            "Service", service(in), "Summary", in.summary, "Status", in.status,
                            "Assigned_x0020_To", in.assignedTo, "Contact", in.contact, "Created_x0020_On", in.date);
                return r.doc();
            }
            case "GetSearchOptionsSEC": {                                              // 9
                int option = num(p.get("option"));
                if (option == 1) {
                    Rows r = new Rows();
                    STATUSES.forEach((code, text) -> r.row("table1", "optionid", String.valueOf(code), "option_name", text));
                    return r.doc();
                }
                String kind = OPTION_TABLES.get(option);
                return kind == null ? new Rows().doc() : items(kind, false, null, "optionid", "option_name");
            }
            case "SearchSEC":                                                          // 10
                return search(p);
            case "GetIncidentsDetailsSEC": {                                           // 11
                Incident in = find(p, "IncidNo", "incid_no");
                if (in == null) return new Rows().doc();
                List<String> names = new ArrayList<>();
                for (Attachment a : in.attachments) names.add(a.fname);
                return new Rows().row("table1", "IncidentID", in.id, "Service", service(in), "Summary", in.summary,
                        "Status", in.status, "Assigned_x0020_To", in.assignedTo,
                        "Priority", name("priority", in.priority),
                        "Attachments", names.isEmpty() ? "None" : String.join(", ", names)).doc();
            }
            case "InsertActivityNodesSEC": {                                           // 12
                Incident in = find(p, "incid_no");
                if (in == null || blank(p.get("notes"))) return "false";
                Note n = new Note();
                n.summary = or(p.get("summary"), "Activity note");
                n.text = p.get("notes");
                n.addedBy = or(p.get("activity_added_by"), or(p.get("node_attached_by_userid"), "-"));
                n.userid = p.get("node_attached_by_userid");
                n.date = or(p.get("rec_created"), today());
                in.notes.add(n);
                return "true";
            }
            case "GetActivityDetailsSEC": {                                            // 13
                Incident in = find(p, "incidno", "incid_no");
                Rows r = new Rows();
                if (in != null)
                    for (Note n : in.notes)
                        r.row("table1", "incid_no", in.id, "Summary", n.summary, "details", n.text,
                                "activity_added_by", n.addedBy);
                return r.doc();
            }
            case "UpdateIncidentResolutionSEC": {                                      // 14
                Incident in = find(p, "incid_no", "obj_id");
                if (in == null) return "false";
                Resolution res = new Resolution();
                res.summary = p.get("summary");
                res.solution = p.get("solution");
                res.by = p.get("login_modified");
                res.date = today();
                in.resolutions.add(res);
                in.status = RESOLVED;
                return "true";
            }
            case "GetResolutionSummarySEC": {                                          // 15
                Incident in = find(p, "Incid_no", "incid_no");
                Rows r = new Rows();
                if (in != null)
                    for (int i = in.resolutions.size() - 1; i >= 0; i--)
                        r.row("table1", "summary", in.resolutions.get(i).summary,
                                "solution", in.resolutions.get(i).solution);
                return r.doc();
            }
            case "GetUpdateResolutionSEC": {                                           // 16
                Incident in = find(p, "Incid_no", "incid_no");
                String flag = p.get("Sol_accepted_or_rejected");
                if (in == null || in.resolutions.isEmpty() || !("1".equals(flag) || "0".equals(flag))) return "false";
                boolean accept = "1".equals(flag);
                in.resolutions.get(in.resolutions.size() - 1).accepted = accept;
                in.status = accept ? CLOSED : UNDER_STUDY;
                return accept ? "$true$1$" : "$false$0$";
            }
            case "Incident_InProgressSEC":                                             // 17
                return setStatus(find(p, "incid_no"), IN_PROGRESS);
            case "Close_IncidentSEC":                                                  // 18
                return setStatus(find(p, "incid_no"), STATUSES.getOrDefault(num(p.get("status")), CLOSED));
            case "UpdateIndicentsStatusSEC":                                           // 19
                return setStatus(find(p, "Incid_no", "Object_id"), STATUSES.getOrDefault(num(p.get("Status")), ON_HOLD));
            case "GetAssociatesSEC":                                                   // 20
                return items("associate", false, null, "associate_id", "associate_name");
            case "GetPrioritySEC":                                                     // 21
                return items("priority", false, null, "priority", "priority_name");
            case "GetAssociateMasterGroupsSEC":                                        // 22
                return items("mastergroup", false, null, "master_group", "master_group_name");
            case "GetAssociateGroupsSEC":                                              // 23
                return items("group", true, p.get("master_group"), "associate_group", "support_group_name");
            case "Update_IncidentAssignReassign": {                                    // 24
                Incident in = find(p, "incid_no", "Object_id");
                if (in == null) return "false";
                String group = p.get("Assign_to_Group");
                Item to = group == null || group.equals("0")
                        ? find("associate", p.get("Assign_to_Associate")) : find("group", group);
                if (to == null) return "false";
                in.assignedTo = to.name();
                Item priority = find("priority", p.get("priority"));
                if (priority != null) in.priority = priority.id();
                in.status = UNDER_STUDY;
                return "true";
            }
            case "PhoneAppFileAttach_AndroidSEC": {                                    // 25
                Incident in = find(p, "incid_no");
                String data = p.get("fdata");
                if (in == null || data == null) return "false";
                Attachment a = new Attachment();
                try {
                    a.data = Base64.getDecoder().decode(data.replaceAll("\\s+", ""));
                } catch (IllegalArgumentException e) {
                    return "false";
                }
                a.fname = or(p.get("fname"), "attachment");
                a.userid = p.get("userid");
                a.sequence = p.get("sequence");
                in.attachments.add(a);
                return "true";
            }
            default:
                throw new IllegalArgumentException("Unknown operation: " + op);
        }
    }

    private String search(Map<String, String> p) {
        int status = num(p.get("status")), priority = num(p.get("priority")), category = num(p.get("category")),
                serviceType = num(p.get("service_type")), service = num(p.get("service")),
                product = num(p.get("incid_product"));
        Rows r = new Rows();
        for (Incident in : visible(viewer(p.get("empcode"), p.get("filterQuery")))) {
            if (status != 0 && !in.status.equalsIgnoreCase(STATUSES.getOrDefault(status, ""))) continue;
            if (!matches(priority, in.priority) || !matches(category, in.category)
                    || !matches(serviceType, in.serviceType) || !matches(service, in.serviceItem)
                    || !matches(product, in.complaintType)) continue;
            r.row("table1", "Incident_x0020_ID", in.id, "Notes", name("complaint", in.complaintType),
                    "Created_x0020_By", in.contact, "Assigned_x0020_To", in.assignedTo,
                    "Service_x0020_Type", name("servicetype", in.serviceType), "Summary", in.summary,
                    "Status", in.status, "Rec_Created", in.date);
        }
        return r.doc();
    }

    // ---------------------------------------------------------------- store helpers

    private User user(String login) {
        return login == null ? null : users.get(login.strip().toLowerCase(Locale.ROOT));
    }

    /** The user behind an employee code, else behind a create-user-search value; null if none. */
    private User viewer(String empCode, String createUserSearch) {
        for (User u : users.values()) if (u.empCode().equals(empCode)) return u;
        for (User u : users.values()) if (u.createUserSearch().equals(createUserSearch)) return u;
        return null;
    }

    /** The cases a user may see, newest first: an Employee its own, any other role all of them. */
    private List<Incident> visible(User u) {
        List<Incident> out = new ArrayList<>();
        if (u == null) return out;
        for (int i = incidents.size() - 1; i >= 0; i--) {
            Incident in = incidents.get(i);
            if (u.seesAll() || in.creator.equalsIgnoreCase(u.login)) out.add(in);
        }
        return out;
    }

    /** The case named by the first of these parameters that names one. */
    private Incident find(Map<String, String> p, String... names) {
        for (String name : names) {
            Incident in = incident(p.get(name));
            if (in != null) return in;
        }
        return null;
    }

    private static String setStatus(Incident in, String status) {
        if (in == null) return "false";
        in.status = status;
        return "true";
    }

    private List<Item> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private Item find(String kind, String id) {
        for (Item it : table(kind)) if (same(it.id(), id)) return it;
        return null;
    }

    private String name(String kind, String id) {
        Item it = find(kind, id);
        return it == null ? "-" : it.name();
    }

    /** What the app shows as "Service": the service item's name, else the service type's. */
    private String service(Incident in) {
        Item it = find("serviceitem", in.serviceItem);
        return it != null ? it.name() : name("servicetype", in.serviceType);
    }

    /** One row per item of a seed table (only those under parent when filtered): id, name[, parent]. */
    private String items(String kind, boolean filtered, String parent, String... tags) {
        Rows r = new Rows();
        for (Item it : table(kind)) {
            if (filtered && !same(it.parent(), parent)) continue;
            if (tags.length > 2) r.row("table1", tags[0], it.id(), tags[1], it.name(), tags[2], it.parent());
            else r.row("table1", tags[0], it.id(), tags[1], it.name());
        }
        return r.doc();
    }

    /** Builds a NewDataSet document; every element gets non-empty text ("-" stands for nothing). */
    static final class Rows {
        private final StringBuilder sb = new StringBuilder();

        Rows row(String tag, String... namesAndValues) {
            sb.append('<').append(tag).append('>');
            for (int i = 0; i < namesAndValues.length; i += 2) {
                String v = namesAndValues[i + 1];
                sb.append('<').append(namesAndValues[i]).append('>').append(esc(blank(v) ? "-" : v))
                        .append("</").append(namesAndValues[i]).append('>');
            }
            sb.append("</").append(tag).append('>');
            return this;
        }

        String doc() {
            return sb.length() == 0 ? "<NewDataSet />" : "<NewDataSet>" + sb + "</NewDataSet>";
        }
    }

    // ---------------------------------------------------------------- small text helpers

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    static String or(String s, String fallback) {
        return blank(s) ? fallback : s;
    }

    static String idText(String s) {
        return blank(s) ? "0" : s.strip();
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    /** The integer in s, or 0 for null or non-numeric text. */
    static int num(String s) {
        if (s == null) return 0;
        try {
            return Integer.parseInt(s.strip());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Same id: equal text, or the same non-zero number ("010" and "10"). */
    static boolean same(String a, String b) {
        if (a == null || b == null) return false;
        return a.strip().equals(b.strip()) || (num(a) != 0 && num(a) == num(b));
    }

    static boolean matches(int filter, String id) {
        return filter == 0 || filter == num(id);
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&' -> sb.append("&amp;");
                case '<' -> sb.append("&lt;");
                case '>' -> sb.append("&gt;");
                case '"' -> sb.append("&quot;");
                default -> {
                    if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') sb.append(c);  // drop what XML 1.0 forbids
                }
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- HTTP and SOAP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || !path.equalsIgnoreCase(PATH)) {
                send(ex, 404, "text/plain; charset=utf-8", "No service at " + path + "; try " + PATH);
                return;
            }
            // Any method but POST gets a 405 plain-text reply here, whereas an ASMX service
            // answers a GET of its .asmx address with its HTML help page (and its WSDL for ?WSDL).
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "POST a SOAP 1.1 request to " + PATH);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = new HashMap<>();
            String op;
            try {
                // The operation is taken from the Body's first element, and the SOAPAction header
                // is never read. By default, an ASMX service routes SOAP 1.1 requests by that
                // header, so here a request whose header and body name different operations is
                // answered for the body's operation.
                op = parseCall(body, params);
            } catch (Exception e) {
                send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "Bad SOAP request: " + e.getMessage()));
                return;
            }
            String result;
            try {
                result = call(op, params);
            } catch (IllegalArgumentException e) {
                send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", e.getMessage()));
                return;
            } catch (RuntimeException e) {
                send(ex, 500, "text/xml; charset=utf-8", fault("soap:Server", String.valueOf(e)));
                return;
            }
            send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<" + op + "Response xmlns=\"http://tempuri.org/\"><" + op + "Result>" + esc(result)
                    + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>");
        } finally {
            ex.close();
        }
    }

    /** Parses a SOAP envelope: returns the local name of the Body's first element, puts its parameters in params. */
    static String parseCall(byte[] body, Map<String, String> params) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new DefaultHandler());   // throw on fatal errors, print nothing
        Document d = b.parse(new ByteArrayInputStream(body));
        Element soapBody = null;
        for (Element e : children(d.getDocumentElement())) if ("Body".equals(e.getLocalName())) soapBody = e;
        List<Element> calls = soapBody == null ? List.of() : children(soapBody);
        if (calls.isEmpty()) throw new IllegalArgumentException("no operation element in the SOAP Body");
        Element call = calls.get(0);
        for (Element e : children(call)) {
            String text = e.getTextContent().strip();
            if (!isNil(e) && !text.isEmpty()) params.putIfAbsent(e.getLocalName(), text);
        }
        return call.getLocalName();
    }

    private static boolean isNil(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            String name = a.getLocalName() != null ? a.getLocalName() : a.getNodeName();
            if (("nil".equals(name) || "null".equals(name)) && "true".equalsIgnoreCase(a.getNodeValue().strip()))
                return true;
        }
        return false;
    }

    private static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) out.add((Element) n);
        return out;
    }

    private static String fault(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + esc(String.valueOf(message))
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
