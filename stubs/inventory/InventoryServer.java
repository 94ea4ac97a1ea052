/*
 * Stand-in for the inventory web API that the app calls (HttpClient.HttpService), which can't be had
 * here. It loads users, districts, facility types, facilities, medicines, sources, departments, the
 * opening stock and the version from data.json beside it, keeps stock in memory, and answers every
 * call from that data and from what the app sent. It binds to 127.0.0.1 only.
 * Alone: InventoryServer [port] (default 8080); tests call start(0) for a free port.
 */
package inventory;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InventoryServer {
    private final JsonObject data;
    private final JsonArray stock;
    private final Map<String, JsonObject> tokens = new HashMap<>();

    InventoryServer(JsonObject data) {
        this.data = data;
        this.stock = data.getAsJsonArray("stock");
        for (int i = 0; i < stock.size(); i++) {
            JsonObject batch = stock.get(i).getAsJsonObject();
            batch.addProperty("Id", i + 1);
            batch.add("Remaining", batch.get("Quantity"));
        }
    }

    public static HttpServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/inventory/data.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        InventoryServer inventory = new InventoryServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                inventory.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, e.getMessage());
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Inventory stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().toLowerCase().replaceAll("^/+", "").split("/");
        String call = path.length > 2 ? path[1] + "/" + path[2] : path[0];
        if (call.equals("token")) {
            login(exchange);
            return;
        }
        if (call.equals("common/version")) {
            JsonObject version = new JsonObject();
            version.add("Message", data.get("version"));
            send(exchange, 200, version);
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (user == null) {
            send(exchange, 401, "Authorization has been denied for this request.");
            return;
        }
        switch (call) {
            case "root/getdistrictsonchang":
                send(exchange, 200, data.get("districts"));
                break;
            case "root/gettypes":
                send(exchange, 200, data.get("types"));
                break;
            case "root/gethflist":
                JsonArray facilities = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("facilities")) {
                    JsonObject f = e.getAsJsonObject();
                    if (f.get("District").getAsString().equalsIgnoreCase(path[3])
                            && f.get("Type").getAsString().equalsIgnoreCase(path[4])) {
                        facilities.add(f);
                    }
                }
                send(exchange, 200, facilities);
                break;
            case "root/getsourcelist":
                send(exchange, 200, data.get("sources"));
                break;
            case "root/getdeplist":
                send(exchange, 200, data.get("departments"));
                break;
            case "stockapi/getmedavailablebatch":
                JsonArray batches = new JsonArray();
                for (JsonElement e : stock) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("Facility").getAsString().equals(user.get("HfmisCode").getAsString())
                            && b.get("Medicine").getAsString().equals(path[3]) && b.get("Remaining").getAsInt() > 0) {
                        JsonObject row = new JsonObject();
                        row.add("Id", b.get("Id"));
                        row.add("Name", b.get("Batch"));
                        batches.add(row);
                    }
                }
                send(exchange, 200, batches);
                break;
            case "stockapi/getstockdetailgrouped":
                send(exchange, 200, stockDetail(body(exchange)));
                break;
            case "stockapi/savestockin":
                send(exchange, 200, stockIn(user, body(exchange)));
                break;
            case "stockapi/allocatestock":
                send(exchange, 200, allocate(user, body(exchange)));
                break;
            default:
                send(exchange, 404, "No such call: " + exchange.getRequestURI().getPath());
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if ("password".equals(form.get("grant_type")) && u.get("Username").getAsString().equals(form.get("Username"))
                    && u.get("Password").getAsString().equals(form.get("Password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                JsonObject user = new JsonObject();
                user.add("RoleName", u.get("RoleName"));
                user.add("HfmisCode", u.get("HfmisCode"));
                user.addProperty("HFName", placeName(u.get("HfmisCode").getAsString()));
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "bearer");
                answer.add("Id", u.get("Id"));
                answer.add("LastName", u.get("LastName"));
                answer.addProperty("User", user.toString());
                send(exchange, 200, answer);
                return;
            }
        }
        JsonObject refused = new JsonObject();
        refused.addProperty("error", "invalid_grant");
        refused.addProperty("error_description", "The user name or password is incorrect.");
        send(exchange, 400, refused);
    }

    /** The entry of a list in the data whose key holds the value, or null. */
    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name of a facility by Id, or of a district by Code. */
    private String placeName(String code) {
        JsonObject facility = find("facilities", "Id", code);
        JsonObject district = find("districts", "Code", code);
        return facility != null ? facility.get("FullName").getAsString() : district != null ? district.get("Name").getAsString() : null;
    }

    /** The entry of a list in the data by its Id; a request naming none is refused. */
    private JsonObject byId(String list, String id) {
        JsonObject entry = find(list, "Id", id);
        if (entry == null) {
            throw new IllegalArgumentException("No " + list + " entry " + id);
        }
        return entry;
    }

    /** One row per medicine the facility carries: received and remaining totals, last stock-in. */
    private JsonObject stockDetail(JsonObject request) {
        JsonObject facility = byId("facilities", request.get("HfId").getAsString());
        String query = request.has("Query") ? request.get("Query").getAsString().toLowerCase() : "";
        int skip = request.has("Skip") ? request.get("Skip").getAsInt() : 0;
        int pageSize = request.has("PageSize") ? request.get("PageSize").getAsInt() : Integer.MAX_VALUE;
        JsonArray rows = new JsonArray();
        for (JsonElement id : facility.getAsJsonArray("Medicines")) {
            JsonObject medicine = byId("medicines", id.getAsString());
            if (!medicine.get("Name").getAsString().toLowerCase().contains(query)) {
                continue;
            }
            if (skip > 0) {
                skip--;
                continue;
            }
            if (rows.size() == pageSize) {
                break;
            }
            int received = 0, remaining = 0;
            String last = null;
            for (JsonElement e : stock) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("Facility").getAsString().equals(facility.get("Id").getAsString())
                        && b.get("Medicine").getAsString().equals(id.getAsString())) {
                    received += b.get("Quantity").getAsInt();
                    remaining += b.get("Remaining").getAsInt();
                    String entered = b.get("Entered").getAsString();
                    last = last == null || entered.compareTo(last) > 0 ? entered : last;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("FKMedID", id.getAsString());
            row.add("MedicineName", medicine.get("Name"));
            row.add("Category", medicine.get("Category"));
            row.addProperty("QTY", received);
            row.addProperty("RemainingQty", remaining);
            row.addProperty("StockEntryDate", last);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("List", rows);
        return answer;
    }

    /** Adds a batch of a medicine that the user's facility carries. */
    private JsonObject stockIn(JsonObject user, JsonObject record) {
        JsonObject facility = byId("facilities", user.get("HfmisCode").getAsString());
        String medicineId = record.getAsJsonObject("MedicineId").get("Id").getAsString();
        if (!facility.getAsJsonArray("Medicines").contains(byId("medicines", medicineId).get("Id"))) {
            throw new IllegalArgumentException(facility.get("FullName").getAsString() + " does not carry this medicine");
        }
        int quantity = record.get("Quantity").getAsInt();
        if (quantity <= 0) {
            throw new IllegalArgumentException("Quantity must be more than zero");
        }
        JsonObject batch = new JsonObject();
        batch.addProperty("Id", stock.size() + 1);
        batch.add("Facility", facility.get("Id"));
        batch.addProperty("Medicine", Integer.parseInt(medicineId));
        batch.add("Batch", record.get("Batch"));
        batch.addProperty("Quantity", quantity);
        batch.addProperty("Remaining", quantity);
        batch.add("Source", record.getAsJsonObject("SourceId").get("Id"));
        batch.add("ManufacturingDate", record.get("ManufacturingDate"));
        batch.add("ExpiryDate", record.get("ExpiryDate"));
        batch.add("RecevingDate", record.get("RecevingDate"));
        batch.addProperty("Entered", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        stock.add(batch);
        return batch;
    }

    /** Takes a quantity out of one of the user's facility's batches for a department. */
    private JsonObject allocate(JsonObject user, JsonObject record) {
        String batchId = record.getAsJsonObject("Batch").get("Id").getAsString();
        int quantity = record.get("Quantity").getAsInt();
        for (JsonElement e : stock) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("Id").getAsString().equals(batchId)
                    && b.get("Facility").getAsString().equals(user.get("HfmisCode").getAsString())) {
                int remaining = b.get("Remaining").getAsInt();
                if (quantity <= 0 || quantity > remaining) {
                    throw new IllegalArgumentException("Batch " + b.get("Batch").getAsString() + " holds " + remaining
                            + ", cannot allocate " + quantity);
                }
                b.addProperty("Remaining", remaining - quantity);
                return b;
            }
        }
        throw new IllegalArgumentException("No batch " + batchId + " at this facility");
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        boolean json = body instanceof JsonElement;
        byte[] bytes = (json ? new Gson().toJson((JsonElement) body) : String.valueOf(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
