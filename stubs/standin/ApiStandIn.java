// Stand-in for the BabyCare web API: a small HTTP server on loopback that answers the app's
// form-encoded POSTs from an in-memory store and the places and services of data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves every ApiInterface endpoint the app calls under /api/. Sign-in is a plain stand-in: the
 * activation code is logged instead of sent by SMS, and billing only succeeds for a client that a
 * test marked as paid.
 */
public final class ApiStandIn {

    private static final String PREFIX = "/api/";

    private final HttpServer server;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> client_ids = new HashMap<>();
    private final Map<Integer, String> codes = new HashMap<>();
    private final Map<Integer, JsonObject> profiles = new HashMap<>();
    private final Map<Integer, JsonArray> children = new HashMap<>();
    private final Set<Integer> paid = new HashSet<>();
    private final Map<Integer, LocalDate> subscription_ends = new HashMap<>();
    private final Set<String> failing = new HashSet<>();

    private ApiStandIn(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static ApiStandIn start(int port) throws IOException {
        JsonObject data;
        try (InputStream in = ApiStandIn.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("standin/data.json not found");
            }
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final ApiStandIn stand_in = new ApiStandIn(server, data);
        server.createContext(PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stand_in.handle(exchange);
            }
        });
        server.start();
        System.setProperty("babycare.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX);
        return stand_in;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String activation_code(int client_id) {
        return codes.get(client_id);
    }

    public synchronized void mark_paid(int client_id) {
        paid.add(client_id);
    }

    /** From now on the endpoint answers status 500, as a failing server does. */
    public synchronized void fail(String endpoint) {
        failing.add(endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            int status = 404;
            JsonElement reply = null;
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else {
                try {
                    Map<String, String> form = read_form(exchange.getRequestBody());
                    synchronized (this) {
                        String endpoint = exchange.getRequestURI().getPath().substring(PREFIX.length());
                        if (failing.contains(endpoint)) {
                            status = 500;
                        } else {
                            reply = answer(endpoint, form);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    status = 400;
                }
            }
            if (reply == null) {
                exchange.sendResponseHeaders(status, -1);
            } else {
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> read_form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    private JsonElement answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "userregisterstep1":
                return register_phone(form.get("phonenumber"));
            case "useractiveaccount":
                return activate(number(form, "id"), form.get("code"));
            case "userregisterstep2":
                return register_profile(number(form, "id"), form);
            case "childregister":
                return register_child(number(form, "parentsid"), form);
            case "getchild":
                JsonArray list = children.get(number(form, "parentsid"));
                return list == null ? new JsonArray() : list;
            case "getdepartmentlocation":
                return select("departments", "region", number(form, "idregion"), "id", "name");
            case "gettownlocation":
                return select("towns", "department", number(form, "iddepartment"), "id", "name");
            case "getdistrictlocation":
                return select("districts", "town", number(form, "idtown"), "id", "name");
            case "gethealtharea":
                return select("healthareas", "district", number(form, "iddistrict"), "id", "name");
            case "gethospital":
                JsonArray hospitals = new JsonArray();
                for (JsonObject row : rows("hospitals", "area", number(form, "idhealtharea"))) {
                    JsonObject hospital = pick(row, "name");
                    hospital.add("hospitaltype", name_of("hospitaltypes", row.get("type").getAsInt()));
                    hospital.add("hospitalstatus", name_of("hospitalstatus", row.get("status").getAsInt()));
                    hospitals.add(hospital);
                }
                return hospitals;
            case "getpharmacy":
                return select("pharmacies", "town", number(form, "idtown"), "nom", "localisation", "telephone1", "telephone2");
            case "getdoctor":
                return select("doctors", null, 0, "firstname", "lastname", "phonenumber");
            case "getpaiementnumber":
                return select("paymentnumbers", null, 0, "name", "telephone");
            case "paiementcode":
                return subscribe(number(form, "id"), 366);
            case "activesubscrition":
                return subscribe(number(form, "parentsid"), 366);
            case "freemonth":
                return subscribe(number(form, "parentsid"), 30);
            default:
                return null;
        }
    }

    private JsonObject register_phone(String phone) {
        if (phone == null || !phone.matches("[0-9]+")) {
            return success(false);
        }
        Integer id = client_ids.get(phone);
        if (id == null) {
            id = client_ids.size() + 1;
            client_ids.put(phone, id);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(id, code);
        System.out.println("[stand-in] SMS to " + phone + ": code " + code);
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id));
        JsonObject reply = success(true);
        reply.add("user", user);
        return reply;
    }

    private JsonObject activate(int id, String code) {
        if (code == null || !code.equals(codes.get(id))) {
            return success(false);
        }
        JsonObject profile = profiles.get(id);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        if (profile == null) {
            user.addProperty("firstname", "0");
        } else {
            for (String field : new String[]{"firstname", "lastname", "sexe"}) {
                user.add(field, profile.get(field));
            }
            user.addProperty("birthdate", birthdate(profile));
            String town_name = profile.get("town_name").getAsString();
            JsonObject town = null;
            for (JsonObject row : rows("towns", null, 0)) {
                if (row.get("name").getAsString().equalsIgnoreCase(town_name.trim())) {
                    town = row;
                    break;
                }
            }
            JsonObject department = town == null ? null : find("departments", town.get("department").getAsInt());
            user.add("region", department == null ? new JsonObject() : name_of("regions", department.get("region").getAsInt()));
            user.add("department", department == null ? new JsonObject() : pick(department, "name"));
            JsonObject town_reply = new JsonObject();
            town_reply.addProperty("name", town_name);
            user.add("town", town_reply);
        }
        JsonObject reply = success(true);
        reply.add("user", user);
        LocalDate end = subscription_ends.get(id);
        long days_left = end == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end));
        reply.addProperty("endingday", String.valueOf(days_left));
        return reply;
    }

    /** Billing succeeds only for a client marked paid; the subscription then ends the given days from today. */
    private JsonObject subscribe(int id, int days) {
        boolean success = paid.contains(id);
        if (success) {
            subscription_ends.put(id, LocalDate.now().plusDays(days));
        }
        return success(success);
    }

    private JsonObject register_profile(int id, Map<String, String> form) {
        JsonObject profile = fields(form, "user_form", "firstname", "lastname", "year", "month", "day", "sexe", "town_name");
        if (!codes.containsKey(id) || profile == null) {
            return success(false);
        }
        profiles.put(id, profile);
        return success(true);
    }

    private JsonObject register_child(int parent_id, Map<String, String> form) {
        JsonObject sent = fields(form, "child_form", "name", "sexe", "year", "month", "day");
        if (!codes.containsKey(parent_id) || sent == null) {
            return success(false);
        }
        JsonObject child = pick(sent, "name", "sexe");
        child.addProperty("birthdate", birthdate(sent));
        JsonArray list = children.get(parent_id);
        if (list == null) {
            list = new JsonArray();
            children.put(parent_id, list);
        }
        // The app sends every stored child again after a change, so a child already stored is kept once.
        if (!list.contains(child)) {
            list.add(child);
        }
        return success(true);
    }

    private static JsonObject fields(Map<String, String> form, String group, String... names) {
        JsonObject values = new JsonObject();
        for (String name : names) {
            String value = form.get(group + "[" + name + "]");
            if (value == null) {
                return null;
            }
            values.addProperty(name, value);
        }
        return values;
    }

    /** The sent year, month and day as the server gives a birthdate back: year/month/day. */
    private static String birthdate(JsonObject sent) {
        return sent.get("year").getAsString() + "/" + sent.get("month").getAsString() + "/" + sent.get("day").getAsString();
    }

    private static int number(Map<String, String> form, String name) {
        try {
            return Integer.parseInt(form.get(name).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject success(boolean success) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        return reply;
    }

    private List<JsonObject> rows(String table, String key, int value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject();
            if (key == null || row.get(key).getAsInt() == value) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonArray select(String table, String key, int value, String... fields) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(table, key, value)) {
            list.add(pick(row, fields));
        }
        return list;
    }

    private JsonObject find(String table, int id) {
        List<JsonObject> found = rows(table, "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject name_of(String table, int id) {
        JsonObject row = find(table, id);
        return row == null ? new JsonObject() : pick(row, "name");
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, row.get(field));
        }
        return picked;
    }
}
