// Stand-in for the municipal web service the app talks to (not the real service); records come from data.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's endpoints under the base URL's path, serves the listed files under
 * "<base>files/" and a payment gateway stand-in under "/gateway" on the same host and port.
 */
public class MunicipalServer {
    public static final String DEFAULT_BASE = "http://127.0.0.1:8089/mcf/";
    private static final Charset UTF8 = StandardCharsets.UTF_8, RAW = StandardCharsets.ISO_8859_1;
    private static MunicipalServer running;
    private static volatile boolean gatewayPaid;

    private final HttpServer server;
    private final String base, prefix, gateway;
    private final JSONObject data;
    private final Map<String, List<JSONObject>> posted = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    /** Order id -> key token handed out by GetRSAKey ("" until asked). */
    private final Map<String, String> orderKeys = new HashMap<>();

    private MunicipalServer(String baseUrl) throws Exception {
        URI uri = new URI(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        base = uri.toString();
        prefix = uri.getPath();
        gateway = uri.getScheme() + "://" + uri.getHost() + ":" + port + "/gateway";
        String file = System.getProperty("stubs.data", "stubs/server/data.json");
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), UTF8).replace("{base}", base));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized MunicipalServer start(String baseUrl) {
        if (running == null) {
            try {
                running = new MunicipalServer(baseUrl);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot start the stand-in at " + baseUrl, e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (MunicipalServer.class) {
            if (running == this) {
                running = null;
            }
        }
        server.stop(0);
    }

    public List<JSONObject> posted(String endpoint) {
        synchronized (posted) {
            return new ArrayList<>(posted.getOrDefault(endpoint, new ArrayList<>()));
        }
    }

    public static void setGatewayPaid(boolean paid) {
        gatewayPaid = paid;
    }

    public static void main(String[] args) throws Exception {
        MunicipalServer s = start(args.length > 0 ? args[0] : DEFAULT_BASE);
        System.out.println("Municipal stand-in at " + s.base + ", gateway at " + s.gateway);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(prefix + "files/")) {
                serveFile(ex, path.substring(prefix.length() + 6));
            } else if (path.startsWith("/gateway/")) {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery(), true);
                p.putAll(params(new String(body, UTF8), true));
                gateway(ex, path.substring(9), p);
            } else if (path.startsWith(prefix)) {
                send(ex, 200, "application/json", app(path.substring(prefix.length()), ex, body).toString());
            } else {
                send(ex, 404, "text/plain", "Not found: " + path);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private JSONObject app(String name, HttpExchange ex, byte[] body) throws Exception {
        try {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery(), false);
            switch (name) {
                case "GetWeatherReport":
                    return ok(data.get("weather"));
                case "ServicesTypeList":
                    return ok(data.get("serviceTypes"));
                case "ServiceDetails":
                    return many("places", "ServiceTypeID", need(q, "ServiceTypeID"));
                case "AllInstitutions":
                    return ok(data.get("institutions"));
                case "CorporateInfo":
                    String adm = need(q, "IsAdministrative");
                    if (!adm.equals("true") && !adm.equals("false")) {
                        throw new IllegalArgumentException("IsAdministrative must be true or false");
                    }
                    return many("corporateInfo", "IsAdministrative", adm);
                case "ApplicationTracking":
                    return one("applications", "ApplicationNumber", need(q, "ApplicationNumber"));
                case "BirthDetails":
                    return one("births", "RegistrationNumber", need(q, "RegNumber"));
                case "DeathDetails":
                    return one("deaths", "RegistrationNumber", need(q, "RegNumber"));
                case "PropertyTaxDetails":
                    return one("propertyTax", "TenementNumber", need(q, "TenementNumber"));
                case "WaterMeterDetails":
                    return one("waterMeter", "CustomerNumber", need(q, "CustomerID"));
                case "GetFileFromAzure":
                    return azureFile(need(q, "FileName"), need(q, "mode"));
                case "GetOrderID":
                    return order(need(q, "uniqueEntityNumber"), need(q, "entityType"));
                case "GetGrievanceHome":
                    return ok(data.get("grievanceHome"));
                case "GetAboutFaridabad":
                    record(name, new JSONObject(new String(body, UTF8)));
                    return ok(data.get("aboutFaridabad"));
                case "AddFeedbackDetails":
                    JSONObject f = new JSONObject(new String(body, UTF8));
                    for (String k : new String[] {"Description", "Email", "Name", "ContactNo"}) {
                        if (f.optString(k).trim().isEmpty()) {
                            throw new IllegalArgumentException("Missing " + k);
                        }
                    }
                    return submit(name, "FBK", f);
                case "AddComplaintDetails":
                    return submit(name, "CMP", multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
                case "CreateGrievance":
                    return submit(name, "GRV", multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
                default:
                    return env(2, "Unknown method " + name, JSONObject.NULL);
            }
        } catch (Exception e) {
            return env(2, "Malformed request: " + e.getMessage(), JSONObject.NULL);
        }
    }

    private JSONObject one(String list, String field, String value) throws Exception {
        List<JSONObject> found = find(list, field, value);
        return found.isEmpty() ? notFound(value) : ok(found.get(0));
    }

    private JSONObject many(String list, String field, String value) throws Exception {
        List<JSONObject> found = find(list, field, value);
        return found.isEmpty() ? notFound(value) : ok(new JSONArray(found));
    }

    /** Records of data[list] whose fields equal the given values, compared as text. */
    private List<JSONObject> find(String list, String... fieldValues) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray arr = data.getJSONArray(list);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            boolean match = true;
            for (int k = 0; k < fieldValues.length; k += 2) {
                match &= String.valueOf(o.opt(fieldValues[k])).equals(fieldValues[k + 1]);
            }
            if (match) {
                out.add(o);
            }
        }
        return out;
    }

    private JSONObject azureFile(String name, String mode) throws Exception {
        if (!mode.matches("[12]")) {
            throw new IllegalArgumentException("mode must be 1 or 2");
        }
        List<JSONObject> found = find("azureFiles", "FileName", name, "mode", mode);
        return found.isEmpty() ? notFound(name) : ok(base + "files/" + found.get(0).getString("File"));
    }

    private JSONObject order(String number, String type) throws Exception {
        List<JSONObject> found;
        if (type.equals("1")) {
            found = find("propertyTax", "TenementNumber", number);
        } else if (type.equals("2")) {
            found = find("waterMeter", "CustomerNumber", number);
        } else {
            throw new IllegalArgumentException("entityType must be 1 or 2");
        }
        if (found.isEmpty()) {
            return notFound(number);
        }
        String id = nextId("ORD");
        synchronized (orderKeys) {
            orderKeys.put(id, "");
        }
        return ok(new JSONObject(data.getJSONObject("merchant").toString())
                .put("MerchantGatewayServer", gateway)
                .put("RedirectURL", gateway + "/ccavResponseHandler")
                .put("CancelURL", gateway + "/ccavCancel")
                .put("OrderID", id));
    }

    private void gateway(HttpExchange ex, String op, Map<String, String> p) throws Exception {
        String order = p.get("order_id");
        if (op.equals("eCorpUtilityService/GetRSAKey")) {
            String answer = "ERROR: unknown access code or order";
            synchronized (orderKeys) {
                if (orderKeys.containsKey(order)
                        && data.getJSONObject("merchant").getString("MerchantAccessCode").equals(p.get("access_code"))) {
                    answer = "KEY-" + UUID.randomUUID().toString().replace("-", "");
                    orderKeys.put(order, answer);
                }
            }
            send(ex, 200, "text/plain", answer);
        } else if (op.equals("ccavResponseHandler")) {
            record("gateway", new JSONObject(p));
            String key;
            synchronized (orderKeys) {
                key = orderKeys.get(order);
            }
            boolean valid = key != null && !key.isEmpty() && key.equals(p.get("rsa_key"));
            send(ex, 200, "text/html", page(!valid ? "Aborted" : gatewayPaid ? "Success" : "Failure", order));
        } else if (op.equals("ccavCancel")) {
            send(ex, 200, "text/html", page("Aborted", order));
        } else {
            send(ex, 404, "text/plain", "Not found: " + op);
        }
    }

    private static String page(String status, String order) {
        return "<html><head><title>Payment</title></head><body><h3>" + status + "</h3>"
                + (order == null ? "" : "<p>Order: " + order + "</p>") + "</body></html>";
    }

    /** Parses multipart/form-data: the "json" part's fields plus "files":[{name,size}]. */
    private static JSONObject multipart(String contentType, byte[] body) throws Exception {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            throw new IllegalArgumentException("no multipart boundary");
        }
        JSONObject rec = null;
        JSONArray files = new JSONArray();
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : new String(body, RAW).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) {
                files.put(new JSONObject().put("name", file).put("size", content.length()));
            } else if ("json".equals(name)) {
                rec = new JSONObject(new String(content.getBytes(RAW), UTF8));
            } else if (name != null) {
                fields.put(name, new String(content.getBytes(RAW), UTF8));
            }
        }
        if (rec == null) {
            throw new IllegalArgumentException("no \"json\" part");
        }
        for (Map.Entry<String, String> e : fields.entrySet()) {
            rec.put(e.getKey(), e.getValue());
        }
        return rec.put("files", files);
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?<![\\w])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private JSONObject submit(String endpoint, String idPrefix, JSONObject rec) throws Exception {
        record(endpoint, rec);
        return ok(nextId(idPrefix));
    }

    private void record(String endpoint, JSONObject rec) {
        synchronized (posted) {
            posted.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(rec);
        }
    }

    private String nextId(String idPrefix) {
        synchronized (counters) {
            return idPrefix + "-" + (1000 + counters.merge(idPrefix, 1, Integer::sum));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws Exception {
        JSONArray files = data.getJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            if (files.getString(i).equals(name)) {
                String pdf = "%PDF-1.4\n% Stand-in document " + name + "\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n"
                        + "2 0 obj <</Type/Pages/Kids[]/Count 0>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n";
                send(ex, 200, "application/pdf", pdf);
                return;
            }
        }
        send(ex, 404, "text/plain", "No file " + name);
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new IllegalArgumentException("Missing " + key);
        }
        return v.trim();
    }

    /** Query or form pairs; the app percent-encodes its query values, so a bare "+" stays "+" there. */
    private static Map<String, String> params(String raw, boolean form) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(form ? k : k.replace("+", "%2B"), UTF8),
                    URLDecoder.decode(form ? v : v.replace("+", "%2B"), UTF8));
        }
        return m;
    }

    private static JSONObject ok(Object body) throws Exception {
        return env(0, "Success", body);
    }

    private static JSONObject notFound(String value) throws Exception {
        return env(1, "No record found for " + value, JSONObject.NULL);
    }

    private static JSONObject env(int code, String message, Object body) throws Exception {
        return new JSONObject().put("ResponseCode", code).put("ResponseMessage", message).put("ResponseBody", body);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }
}
