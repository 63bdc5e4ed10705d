/*
 * Stand-in for the customer's AssetManagement web API (/api/AssetManagement/...), written from
 * this app's calls to it; not the customer's code. A plain JDK HTTP server on 127.0.0.1 that
 * answers only the endpoints the app calls, working on the in-memory AmsStore seeded from a data
 * file (stubs/ams-data.json).
 */
package amsstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmsStubServer {
    private static final String PREFIX = "api/AssetManagement/";
    /** Uploaded images are served from here; the image addresses in replies point here. */
    private static final String IMAGES = "/AssetImages/";

    private final HttpServer server;
    private final AmsStore store;

    private AmsStubServer(HttpServer server, AmsStore store) {
        this.server = server;
        this.store = store;
    }

    public static AmsStubServer start(int port, Path dataFile) throws IOException {
        AmsStore store = AmsStore.load(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AmsStubServer stub = new AmsStubServer(server, store);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/ams-data.json");
        AmsStubServer stub = start(port, data);
        System.out.println("AMS stand-in on http://127.0.0.1:" + stub.getPort());
    }

    /** One request: the endpoint name, query parameters (keys lower-cased) and the raw body. */
    static class Req {
        String name, contentType, host;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;

        String q(String key) {
            return query.get(key.toLowerCase());
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: HTTP status and JSON body text. */
    static class Resp {
        final int status;
        final String body;

        Resp(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            // Taken from the raw text, since a base URL typed with a trailing slash sends "//api/...".
            String path = ex.getRequestURI().toString().split("\\?")[0];
            int at = path.indexOf(PREFIX);
            if (path.startsWith(IMAGES)) {
                byte[] img;
                synchronized (store) {
                    img = store.images.get(URLDecoder.decode(path.substring(IMAGES.length()), StandardCharsets.UTF_8));
                }
                sendBytes(ex, img == null ? 404 : 200, img == null ? new byte[0] : img, "image/png");
                return;
            } else if (at < 0) {
                resp = new Resp(404, msg(false, "No resource").toString());
            } else {
                Req req = new Req();
                req.name = path.substring(at + PREFIX.length());
                req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                req.host = ex.getRequestHeaders().getFirst("Host");
                req.query = parseForm(ex.getRequestURI().getRawQuery());
                req.body = readAll(ex.getRequestBody());
                synchronized (store) {
                    resp = dispatch(req);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = new Resp(500, msg(false, e.toString()).toString());
        }
        sendBytes(ex, resp.status, resp.body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void sendBytes(HttpExchange ex, int status, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Resp dispatch(Req r) {
        String action = r.name.toLowerCase();
        if (action.equals("getrooms")) return getRooms(r);
        if (action.equals("saveappparameters")) return saveAppParameters(r);
        JsonObject user = store.user(r.q("username"));
        if (action.equals("compareitemhistory")) user = store.user(AmsStore.str(body(r), "UserName"));
        // Every other action answers a known user only.
        if (user == null) return new Resp(401, msg(false, "Invalid user").toString());
        switch (action) {
            case "testconnection":
                return ok(new JsonPrimitive("Connection Successful"));
            case "saveandgetpermissionwithtransfertype":
                return permissions(user, r);
            case "getmapping":
                return ok(mapping(user));
            case "getclientmapping":
                return ok(msg(true, "Client mapping", "LstData", mapping(user)));
            case "gettagtype":
                return ok(msg(true, "Tag types", "TagTypes", masterList(user, "TagType")));
            case "completemasterdownload":
                return ok(msg(true, "Master download", "MasterDownload", masterDownload(user, false)));
            case "encodemasterdownload":
                return ok(msg(true, "Master download", "MasterDownload", masterDownload(user, true)));
            case "addmasters":
                return addMasters(user, r);
            case "gettransid":
                return getTransId(user);
            case "addassets":
            case "manualaddasset":
                return addIdentified(user, r);
            case "getassetidentificationtransaction":
                return identificationTransactions(user);
            case "getassetidentificationtransactiondetails":
                return identificationDetails(user, r);
            case "updateidentifiedassets":
                return updateIdentified(user, r);
            case "transferassetimage":
                return transferAssetImage(r);
            case "getassetcodeimage":
                return assetCodeImage(user, r);
            case "getassetsfortagging":
                return assetsForTagging(user);
            case "updateassetstaggedimage":
                return taggedImages(r);
            case "gettransferrequest":
                return transferRequests(user, r);
            case "gettransferrequestdetails":
                return transferRequestDetails(user, r);
            case "sendorrecievetransferrequest":
                return sendOrReceive(user, r);
            case "compareitemhistory":
                return compareItemHistory(r);
            case "getmasters":
                return getMasters(user);
            case "getstockfile":
                return stockFile(user, r);
            case "savestockverification":
                return saveVerification(user, r);
            case "getassetsforencoding":
                return assetsForEncoding(user, r);
            case "saveencode":
                return saveEncode(user, r);
            case "checktransferassets":
                return checkTransfer(user, r);
            case "stocktransfer":
                return stockTransfer(user, r);
            case "custodiantransfer":
                return custodianTransfer(user, r);
            case "savetransferrequest":
                return saveTransferRequest(user, r);
            default:
                return new Resp(404, msg(false, "No action " + r.name).toString());
        }
    }

    // ---- small builders ----

    /** A JSON object from key, value pairs (values: JsonElement, Number, Boolean, text or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonObject msg(boolean status, String message, Object... more) {
        JsonObject o = obj("Status", status, "Message", message);
        for (Map.Entry<String, JsonElement> e : obj(more).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static Resp ok(JsonElement body) {
        return new Resp(200, body.toString());
    }

    static JsonElement json(Req r) {
        return r.text().trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(r.text());
    }

    static JsonObject body(Req r) {
        JsonElement e = json(r);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The array under key (any case) of a body, or the body itself when it is an array. */
    static JsonArray array(JsonElement body, String key) {
        if (body.isJsonArray()) return body.getAsJsonArray();
        if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    static final String DATE = "dd/MM/yyyy HH:mm:ss";

    static String now() {
        return new SimpleDateFormat(DATE, Locale.ENGLISH).format(new Date());
    }

    /** An asset's fields under the given holder keys; AssetDescription and Id name Description and AssetId. */
    static JsonObject view(JsonObject a, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String from = k.equals("AssetDescription") ? "Description" : k.equals("Id") && !a.has(k) ? "AssetId" : k;
            JsonElement v = a.get(from);
            if (v == null) continue;
            o.add(k, k.equals("Id") ? new JsonPrimitive(v.getAsString()) : v);
        }
        return o;
    }

    static final String[] ASSET_KEYS = {"AssetId", "AssetCode", "SerialNo", "Description", "Category",
            "SubCategory", "Price", "DeliveryDate", "AssignDate", "Floor", "Building", "Location", "Room",
            "Department", "Custodian", "SupplierName", "Image", "TagType", "Quantity"};

    /** An asset as EncodeListHolder: the asset fields, Column1..35, image address, whether its tag is encoded. */
    JsonObject encodeView(Req r, JsonObject a) {
        JsonObject o = view(a, ASSET_KEYS);
        o.addProperty("Id", AmsStore.str(a, "AssetId"));
        o.addProperty("Image", imageUrl(r, AmsStore.str(a, "Image")));
        for (int i = 1; i <= 35; i++) {
            if (a.has("Column" + i)) o.add("Column" + i, a.get("Column" + i));
        }
        o.addProperty("Active", "1");
        o.addProperty("IsEncoded", !AmsStore.empty(AmsStore.str(a, "TagId")));
        return o;
    }

    /** The address the app loads an image from: this server's /AssetImages/name, or "" when none. */
    String imageUrl(Req r, String name) {
        if (AmsStore.empty(name) || !store.images.containsKey(name)) return "";
        return "http://" + r.host + "/AssetImages/" + name;
    }

    // ---- set-up: parameters, permissions, mappings, masters ----

    /** Stores the licence counts the app reports; the app only logs the reply. */
    private Resp saveAppParameters(Req r) {
        for (String k : new String[]{"Locations", "Buildings", "Users", "Assets"}) {
            if (r.q(k) != null) store.appParameters.addProperty(k, r.q(k));
        }
        return ok(msg(true, "Parameters saved"));
    }

    /** Stores the permissions the licence service granted; answers them with the user's transfer type. */
    private Resp permissions(JsonObject user, Req r) {
        JsonElement sent = json(r);
        if (sent.isJsonArray()) user.add("Permissions", sent);
        return ok(obj("Permission", user.get("Permissions"), "TransferType", AmsStore.str(user, "TransferType")));
    }

    /** The client's column mapping: Id, ColumnName, MappingColumn (ColumnIdHolder and AssetIdentificationModel). */
    private JsonArray mapping(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.client(user).getAsJsonArray("Mapping")) {
            out.add(view(e.getAsJsonObject(), "Id", "ColumnName", "MappingColumn"));
        }
        return out;
    }

    /** One master type as MasterModel rows: Id, Mapping (the parent's name), Name, Type, and TagName for tag types. */
    private JsonArray masterList(JsonObject user, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject m : store.visibleMasters(user, type)) {
            String mapping = AmsStore.str(m, "Mapping");
            JsonObject o = obj("Id", AmsStore.str(m, "Id"), "Mapping", mapping == null ? "" : mapping,
                    "Name", AmsStore.str(m, "Name"), "Type", type);
            if (type.equals("TagType")) o.addProperty("TagName", AmsStore.first(m, "TagName", "Name"));
            out.add(o);
        }
        return out;
    }

    private JsonObject masterDownload(JsonObject user, boolean encode) {
        JsonObject out = new JsonObject();
        String[] types = encode
                ? new String[]{"Location", "Building", "Floor", "Category", "SubCategory", "Department", "TagType"}
                : new String[]{"Location", "Building", "Floor", "Category", "SubCategory", "Department", "Custodian", "Supplier"};
        for (String type : types) out.add(type, masterList(user, type));
        return out;
    }

    /** Adds the master named by Type=AddX; an empty name, a missing parent or a duplicate under that parent is refused. */
    private Resp addMasters(JsonObject user, Req r) {
        JsonObject b = body(r);
        String action = r.q("Type") == null ? "" : r.q("Type");
        String type = action.startsWith("Add") ? action.substring(3) : action;
        String parentType;
        switch (type) {
            case "Building": parentType = "Location"; break;
            case "Floor": parentType = "Building"; break;
            case "SubCategory": parentType = "Category"; break;
            case "Custodian": parentType = "Department"; break;
            case "Location": case "Category": case "Department": case "Supplier": parentType = null; break;
            default:
                return ok(msg(false, "Unknown master type " + action));
        }
        String name = AmsStore.str(b, type + "Name");
        String parent = parentType == null ? null : AmsStore.str(b, parentType + "Name");
        if (AmsStore.empty(name)) return ok(msg(false, type + " name is empty"));
        if (parentType != null && store.master(parentType, parent) == null)
            return ok(msg(false, parentType + " " + parent + " not found"));
        if (store.master(type, name, parent) != null) return ok(msg(false, type + " " + name + " already exists"));
        JsonObject m = store.addMaster(type, name, parent);
        if (type.equals("Custodian")) {
            for (String k : new String[]{"Designation", "Email", "Mobile"}) AmsStore.put(m, k, AmsStore.str(b, k));
        }
        return ok(msg(true, type + " added", "MasterDownload", masterDownload(user, false)));
    }

    /** Room names under a location, building and floor; the app packs all of them into "location". */
    private Resp getRooms(Req r) {
        Map<String, String> p = new LinkedHashMap<>(r.query);
        String packed = p.get("location");
        if (packed != null && packed.contains("&")) {
            String[] parts = packed.split("&");
            p.put("location", parts[0]);
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) p.put(parts[i].substring(0, eq).toLowerCase(), parts[i].substring(eq + 1));
            }
        }
        JsonObject user = store.user(p.get("username"));
        if (user == null) return new Resp(401, msg(false, "Invalid user").toString());
        JsonArray out = new JsonArray();
        for (JsonElement e : store.masters("Room")) {
            JsonObject room = e.getAsJsonObject();
            JsonObject floor = store.master("Floor", AmsStore.str(room, "Mapping"));
            if (floor != null && AmsStore.same(AmsStore.str(floor, "Name"), p.get("floor"))
                    && AmsStore.same(AmsStore.str(floor, "Mapping"), p.get("building"))
                    && AmsStore.same(store.locationOf("Room", room), p.get("location"))) {
                out.add(AmsStore.str(room, "Name"));
            }
        }
        return ok(out);
    }

    // ---- asset identification ----

    /** Opens a new identification transaction for the user and answers its id. */
    private Resp getTransId(JsonObject user) {
        String id = String.format("TR%06d", store.nextTranId++);
        store.transactions.put(id, obj("TranId", id, "UserKey", userKey(user), "Date", now(), "Location", "", "Assets", new JsonArray()));
        return ok(obj("TranId", id, "Status", true, "Message", "Transaction opened"));
    }

    String userKey(JsonObject user) {
        for (String k : store.users.keySet()) {
            if (store.users.get(k) == user) return k;
        }
        return null;
    }

    /**
     * AddAssets and ManualAddAsset: stores the identified assets ({"assets":[EncodeListHolder]})
     * under an open transaction of this user and registers each as a new asset with a code made of
     * its category and sub-category ids and a running number.
     */
    private Resp addIdentified(JsonObject user, Req r) {
        JsonObject tran = transaction(user, r.q("TranId"));
        if (tran == null) return ok(msg(false, "Unknown transaction " + r.q("TranId")));
        JsonArray sent = array(json(r), "assets");
        if (sent.size() == 0) return ok(msg(false, "No assets to add"));
        JsonArray kept = tran.getAsJsonArray("Assets");
        for (JsonElement e : sent) {
            JsonObject rec = e.getAsJsonObject().deepCopy();
            if (AmsStore.empty(AmsStore.str(rec, "Id"))) rec.addProperty("Id", "R" + store.nextRecordId++);
            rec.addProperty("TransId", AmsStore.str(tran, "TranId"));
            // 0: still open for editing; the app's saved copy of a transaction lists only IsAdded 0 rows.
            rec.addProperty("IsAdded", 0);
            JsonObject a = store.newAsset(newCode(rec));
            copyIdentified(rec, a);
            rec.addProperty("AssetId", AmsStore.num(a, "AssetId"));
            rec.addProperty("AssetCode", AmsStore.str(a, "AssetCode"));
            kept.add(rec);
        }
        if (AmsStore.empty(AmsStore.str(tran, "Location")))
            tran.addProperty("Location", AmsStore.str(kept.get(0).getAsJsonObject(), "Location"));
        return ok(msg(true, sent.size() + " asset(s) added to " + AmsStore.str(tran, "TranId")));
    }

    /** Next free code for a category and sub-category, e.g. IT002-0004. */
    private String newCode(JsonObject rec) {
        JsonObject cat = store.master("Category", AmsStore.str(rec, "Category"));
        String prefix = (cat == null ? "XX" : AmsStore.str(cat, "Id"));
        for (JsonElement e : store.masters("SubCategory")) {
            JsonObject s = e.getAsJsonObject();
            if (AmsStore.same(AmsStore.str(s, "Name"), AmsStore.str(rec, "SubCategory"))
                    && (cat == null || AmsStore.same(AmsStore.str(s, "Mapping"), AmsStore.str(cat, "Name")))) {
                prefix += AmsStore.str(s, "Id");
                break;
            }
        }
        int n = 1;
        while (store.asset(String.format("%s-%04d", prefix, n)) != null) n++;
        return String.format("%s-%04d", prefix, n);
    }

    /** Copies an identified record's asset fields onto the registered asset. */
    private void copyIdentified(JsonObject rec, JsonObject a) {
        for (String k : ASSET_KEYS) {
            if (k.equals("AssetId") || k.equals("AssetCode") || k.equals("Room") || k.equals("Image")) continue;
            JsonElement v = rec.get(k);
            if (v != null && !v.isJsonNull()) a.add(k, v);
        }
        for (int i = 1; i <= 35; i++) {
            if (rec.has("Column" + i)) a.add("Column" + i, rec.get("Column" + i));
        }
        if (AmsStore.num(a, "Quantity") < 1) a.addProperty("Quantity", 1);
        if (!AmsStore.empty(AmsStore.str(rec, "ImageName"))) a.addProperty("Image", AmsStore.str(rec, "ImageName"));
    }

    /** The user's transactions that hold assets, as TidLocHolder rows (tid, loc). */
    private Resp identificationTransactions(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject t : store.transactions.values()) {
            if (AmsStore.same(AmsStore.str(t, "UserKey"), userKey(user)) && t.getAsJsonArray("Assets").size() > 0)
                out.add(obj("tid", AmsStore.str(t, "TranId"), "loc", AmsStore.str(t, "Location")));
        }
        return ok(out);
    }

    /** An identification transaction of this user, or null. */
    JsonObject transaction(JsonObject user, String id) {
        JsonObject t = id == null ? null : store.transactions.get(id);
        return t != null && AmsStore.same(AmsStore.str(t, "UserKey"), userKey(user)) ? t : null;
    }

    /** The identified assets of one of the user's transactions (EncodeListHolder rows); unknown id gives []. */
    private Resp identificationDetails(JsonObject user, Req r) {
        JsonObject t = transaction(user, r.q("TransId"));
        return ok(t == null ? new JsonArray() : t.getAsJsonArray("Assets"));
    }

    /**
     * Replaces one identified asset in a transaction and updates its registered asset. Matched by
     * AssetId when sent (rows the app reads back from its saved copy carry no Id), else by Id.
     */
    private Resp updateIdentified(JsonObject user, Req r) {
        JsonObject t = transaction(user, r.q("TranId"));
        JsonObject sent = body(r);
        if (t == null) return new Resp(404, msg(false, "Unknown transaction " + r.q("TranId")).toString());
        JsonArray list = t.getAsJsonArray("Assets");
        for (int i = 0; i < list.size(); i++) {
            JsonObject old = list.get(i).getAsJsonObject();
            String key = AmsStore.num(sent, "AssetId") > 0 ? "AssetId" : "Id";
            if (!AmsStore.same(AmsStore.str(old, key), AmsStore.str(sent, key))) continue;
            JsonObject rec = sent.deepCopy();
            for (String k : new String[]{"TransId", "IsAdded", "AssetId", "AssetCode"}) rec.add(k, old.get(k));
            list.set(i, rec);
            JsonObject a = store.assetById(AmsStore.num(old, "AssetId"));
            if (a != null) copyIdentified(rec, a);
            return ok(msg(true, "Asset updated"));
        }
        return new Resp(404, msg(false, "Asset " + AmsStore.str(sent, "Id") + " not in " + r.q("TranId")).toString());
    }

    // ---- images ----

    /** Multipart upload: every file part is stored under its field name, which is the image name. */
    private Resp transferAssetImage(Req r) {
        Map<String, byte[]> parts = multipart(r);
        if (parts.isEmpty()) return new Resp(400, msg(false, "No image received").toString());
        store.images.putAll(parts);
        return ok(msg(true, parts.size() + " image(s) saved"));
    }

    /** One asset by code: EncodeListHolder fields plus Image_Url; the image address is in ImageName too. */
    private Resp assetCodeImage(JsonObject user, Req r) {
        JsonObject a = store.asset(r.q("AssetCode"));
        if (a == null || !store.allowed(user, AmsStore.str(a, "Location")))
            return ok(msg(false, "Asset not found", "Image_Url", ""));
        JsonObject o = encodeView(r, a);
        o.add("ImageName", o.get("Image"));
        o.add("Image_Url", o.get("Image"));
        return ok(o);
    }

    /** The user's assets still to be tagged (TagListHolder rows); 417 when there are none. */
    private Resp assetsForTagging(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject a : store.assetsOf(user)) {
            if (!AmsStore.bool(a, "IsTagged")) {
                JsonObject o = view(a, "AssetId", "AssetCode", "Building", "Category", "Custodian", "Location",
                        "Floor", "SubCategory", "Description", "SerialNo", "Price", "Quantity", "SupplierName",
                        "DeliveryDate", "AssignDate", "IsTagged", "Image");
                o.addProperty("Price", (int) Double.parseDouble(AmsStore.str(a, "Price")));
                out.add(o);
            }
        }
        return out.size() == 0 ? new Resp(417, msg(false, "No assets for tagging").toString()) : ok(out);
    }

    /**
     * ImageHolding rows (ai, ac, assetimg, tagimg): stores both photos and marks the asset tagged.
     * The app's stored rows carry the asset id (ai) only; ac is used when no id is sent.
     */
    private Resp taggedImages(Req r) {
        JsonArray rows = array(json(r), "");
        int done = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject a = AmsStore.empty(AmsStore.str(row, "ai")) ? store.asset(AmsStore.str(row, "ac"))
                    : store.assetById(AmsStore.num(row, "ai"));
            if (a == null) return new Resp(404, msg(false, "Asset " + AmsStore.str(row, "ai") + " not found").toString());
            String code = AmsStore.str(a, "AssetCode");
            byte[] assetImg = AmsStore.bytes(row, "assetimg"), tagImg = AmsStore.bytes(row, "tagimg");
            if (assetImg != null) {
                store.images.put(code + "_asset.png", assetImg);
                a.addProperty("Image", code + "_asset.png");
            }
            if (tagImg != null) {
                store.images.put(code + "_tag.png", tagImg);
                a.addProperty("TagImage", code + "_tag.png");
            }
            a.addProperty("IsTagged", true);
            done++;
        }
        return ok(msg(true, done + " asset(s) tagged"));
    }

    // ---- transfer requests ----

    JsonObject request(String id) {
        for (JsonObject q : store.requests) {
            if (AmsStore.same(AmsStore.str(q, "Reqid"), id)) return q;
        }
        return null;
    }

    static int count(JsonObject q, String flag) {
        int n = 0;
        for (JsonElement e : q.getAsJsonArray("Assets")) {
            if (flag == null || AmsStore.num(e.getAsJsonObject(), flag) == 1) n++;
        }
        return n;
    }

    /** Whether the user takes part in the request on this side: sending from, or receiving at, a location. */
    boolean side(JsonObject user, JsonObject q, boolean send) {
        return store.allowed(user, AmsStore.str(q, send ? "From_Location" : "To_Location"));
    }

    /**
     * Type=Send: requests from the user's locations with assets still to send; Type=Recieve:
     * requests to the user's locations with sent assets still to receive. RequestDetailHolder rows.
     */
    private Resp transferRequests(JsonObject user, Req r) {
        boolean send = "Send".equalsIgnoreCase(r.q("Type"));
        JsonArray out = new JsonArray();
        for (JsonObject q : store.requests) {
            int total = count(q, null), sent = count(q, "IsSent"), rcvd = count(q, "IsRcvd");
            if (side(user, q, send) && (send ? sent < total : rcvd < sent)) {
                out.add(obj("Reqid", AmsStore.str(q, "Reqid"), "TotalQty", "" + total,
                        "SentQty", "" + sent, "RecievedQty", "" + rcvd));
            }
        }
        return ok(msg(true, out.size() + " request(s)", "RequestDetails", out));
    }

    /** The assets of one request as AMSTransferDetailHolder rows with their IsSent and IsRcvd flags. */
    private Resp transferRequestDetails(JsonObject user, Req r) {
        JsonObject q = request(r.q("ReqId"));
        if (q == null || !side(user, q, !"Recieve".equalsIgnoreCase(r.q("Type"))))
            return ok(msg(false, "Request " + r.q("ReqId") + " not found", "RequestDetails", new JsonArray()));
        JsonArray out = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("Assets")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject a = store.asset(AmsStore.str(row, "AssetCode"));
            JsonObject o = view(a, "AssetCode", "Quantity", "AssetDescription", "Category", "SubCategory", "Price");
            o.addProperty("Image", imageUrl(r, AmsStore.str(a, "Image")));
            o.addProperty("Status", AmsStore.bool(a, "Transferrable") ? 1 : 0);
            o.addProperty("IsSent", AmsStore.num(row, "IsSent"));
            o.addProperty("IsRcvd", AmsStore.num(row, "IsRcvd"));
            out.add(o);
        }
        return ok(msg(true, "", "RequestDetails", out));
    }

    /**
     * SendTranferHolder body (ReqId, AssetCode[], Remarks, Signatrure, assetimg). Send marks the
     * assets sent; Recieve marks sent assets received and moves them to the request's To_ place and
     * custodian. Codes outside the request, or received before being sent, refuse the whole call.
     */
    private Resp sendOrReceive(JsonObject user, Req r) {
        boolean send = "Send".equalsIgnoreCase(r.q("Type"));
        JsonObject b = body(r);
        JsonObject q = request(AmsStore.str(b, "ReqId"));
        if (q == null || !side(user, q, send))
            return new Resp(404, msg(false, "Request " + AmsStore.str(b, "ReqId") + " not found").toString());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement c : array(b, "AssetCode")) {
            JsonObject row = null;
            for (JsonElement e : q.getAsJsonArray("Assets")) {
                if (AmsStore.same(AmsStore.str(e.getAsJsonObject(), "AssetCode"), c.getAsString())) row = e.getAsJsonObject();
            }
            if (row == null || (!send && AmsStore.num(row, "IsSent") != 1))
                return new Resp(400, msg(false, c.getAsString() + (row == null ? " is not in this request" : " was not sent")).toString());
            rows.add(row);
        }
        if (rows.isEmpty()) return new Resp(400, msg(false, "No assets").toString());
        String stamp = AmsStore.str(q, "Reqid") + (send ? "_send_" : "_recv_") + System.currentTimeMillis();
        for (String k : new String[]{"Signatrure", "assetimg"}) {
            byte[] img = AmsStore.bytes(b, k);
            if (img != null) store.images.put(stamp + "_" + k + ".png", img);
        }
        for (JsonObject row : rows) {
            row.addProperty(send ? "IsSent" : "IsRcvd", 1);
            row.addProperty(send ? "SentBy" : "RcvdBy", userKey(user));
            row.addProperty(send ? "SendRemarks" : "RcvdRemarks", AmsStore.str(b, "Remarks"));
            if (!send) {
                JsonObject a = store.asset(AmsStore.str(row, "AssetCode"));
                for (String k : new String[]{"Location", "Building", "Floor", "Room"}) {
                    String v = AmsStore.str(q, "To_" + k);
                    a.addProperty(k, v == null ? "" : v);
                }
                if (!any(AmsStore.str(q, "To_Custodian"))) a.addProperty("Custodian", AmsStore.str(q, "To_Custodian"));
            }
        }
        return ok(msg(true, rows.size() + " asset(s) " + (send ? "sent" : "received")));
    }

    // ---- stock-take history ----

    /**
     * The stock takes of a location up to StockDate, newest first (at most five): their dates as
     * d1..d5 and, per item code, Found or Missing on each of them.
     */
    private Resp compareItemHistory(Req r) {
        JsonObject b = body(r);
        Date until = parse(AmsStore.str(b, "StockDate"), "dd/MMM/yyyy HH:mm:ss");
        List<JsonObject> takes = new ArrayList<>();
        for (int i = store.verifications.size() - 1; i >= 0 && takes.size() < 5; i--) {
            JsonObject v = store.verifications.get(i);
            Date d = parse(AmsStore.str(v, "Date"), DATE);
            // The missing list's compare button sends no location: every stock take counts.
            if ((AmsStore.empty(AmsStore.str(b, "Location")) || AmsStore.same(AmsStore.str(v, "Location"), AmsStore.str(b, "Location")))
                    && (until == null || d == null || !d.after(until))) takes.add(v);
        }
        JsonObject out = new JsonObject();
        for (int i = 0; i < 5; i++) out.addProperty("d" + (i + 1), i < takes.size() ? AmsStore.str(takes.get(i), "Date") : "");
        JsonArray list = new JsonArray();
        for (JsonElement c : array(b, "ItemCode")) {
            JsonArray details = new JsonArray();
            for (JsonObject v : takes) {
                String status = contains(v, "Found", c.getAsString()) ? "Found"
                        : contains(v, "Missing", c.getAsString()) ? "Missing" : "-";
                details.add(obj("date", AmsStore.str(v, "Date"), "status", status,
                        "remarks", "", // the verification upload carries no remarks
                        "uname", AmsStore.str(v, "User")));
            }
            list.add(obj("ic", c.getAsString(), "details", details));
        }
        out.add("list", list);
        return ok(out);
    }

    static boolean contains(JsonObject v, String key, String code) {
        for (JsonElement e : v.getAsJsonArray(key)) {
            if (AmsStore.same(e.getAsString(), code)) return true;
        }
        return false;
    }

    static Date parse(String text, String pattern) {
        try {
            return text == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- MainActivity: masters, stock verification, encoding, transfers ----

    /** "No <name>", "All" and empty filter values mean "not chosen". */
    static boolean any(String v) {
        return v == null || v.trim().isEmpty() || v.equalsIgnoreCase("All") || v.toLowerCase().startsWith("no ");
    }

    /** True when the asset's field equals the filter value, or the filter is not chosen. */
    static boolean matches(JsonObject a, String key, String v) {
        return any(v) || AmsStore.same(AmsStore.str(a, key), v);
    }

    /** The asset key behind a mapped column name, e.g. CustodianName -> Custodian, Column7 -> Column7. */
    static String assetKey(String columnName) {
        if (columnName == null) return null;
        switch (columnName) {
            case "CategoryName": case "SubCategoryName": case "LocationName": case "BuildingName":
            case "FloorName": case "DepartmentName": case "CustodianName":
                return columnName.substring(0, columnName.length() - 4);
            default:
                return columnName;
        }
    }

    /** GetMasters: ValueHolder lists (ID, OID, Name, Code = the parent's code), custodians, the client's labels. */
    private Resp getMasters(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String type : new String[]{"Category", "SubCategory", "Location", "Building", "Floor"}) {
            JsonArray list = new JsonArray();
            // Every place is listed, not only the user's own: a TYPE2 user's transfer request goes
            // to another location. What is sent is checked against the user's locations.
            for (JsonElement e : store.masters(type)) {
                JsonObject m = e.getAsJsonObject();
                String parentType = type.equals("SubCategory") ? "Category" : type.equals("Building") ? "Location"
                        : type.equals("Floor") ? "Building" : null;
                JsonObject parent = parentType == null ? m : store.master(parentType, AmsStore.str(m, "Mapping"));
                list.add(obj("ID", AmsStore.str(m, "Id"), "OID", AmsStore.str(m, "Oid"), "Name", AmsStore.str(m, "Name"),
                        "Code", parent == null ? "" : AmsStore.str(parent, "Id")));
            }
            out.add(type, list);
        }
        JsonArray custodians = new JsonArray();
        for (JsonObject m : store.visibleMasters(user, "Custodian")) {
            JsonObject dept = store.master("Department", AmsStore.str(m, "Mapping"));
            custodians.add(obj("Description", AmsStore.str(m, "Name"), "ID", AmsStore.str(m, "Id"),
                    "Code", dept == null ? "" : AmsStore.str(dept, "Id")));
        }
        out.add("Custodian", custodians);
        JsonObject labels = store.client(user).getAsJsonObject("Labels");
        for (String k : new String[]{"Location", "Building", "Floor", "Room", "Dispose"}) {
            out.addProperty(k.toLowerCase() + "_name", AmsStore.str(labels, k));
        }
        return ok(out);
    }

    /** GetStockFile: the user's assets at Location/Building/Floor whose code starts with AssetCode (AMSHolder rows). */
    private Resp stockFile(JsonObject user, Req r) {
        String column = null;
        for (JsonElement e : store.client(user).getAsJsonArray("Mapping")) {
            if (AmsStore.same(AmsStore.str(e.getAsJsonObject(), "Id"), r.q("Column")))
                column = assetKey(AmsStore.str(e.getAsJsonObject(), "ColumnName"));
        }
        String prefix = r.q("AssetCode") == null ? "" : r.q("AssetCode");
        JsonArray out = new JsonArray();
        for (JsonObject a : store.assetsOf(user)) {
            if (matches(a, "Location", r.q("Location")) && matches(a, "Building", r.q("Building"))
                    && matches(a, "Floor", r.q("Floor")) && AmsStore.str(a, "AssetCode").startsWith(prefix)
                    && (column == null || AmsStore.same(AmsStore.str(a, column), r.q("Value")))) {
                JsonObject o = view(a, "AssetId", "AssetCode", "SerialNo", "AssetDescription", "Category", "SubCategory",
                        "Price", "DeliveryDate", "AssignDate", "Floor", "Building", "Location", "Room", "Department",
                        "Custodian", "SupplierName", "Quantity");
                o.addProperty("Image", imageUrl(r, AmsStore.str(a, "Image")));
                o.addProperty("Status", AmsStore.bool(a, "Transferrable") ? "1" : "0");
                o.addProperty("Active", "1");
                out.add(o);
            }
        }
        return ok(out);
    }

    static List<String> codes(JsonObject b, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(b, key)) {
            String c = e.isJsonObject() ? AmsStore.str(e.getAsJsonObject(), "AssetCode") : e.getAsString();
            if (!AmsStore.empty(c)) out.add(c);
        }
        return out;
    }

    /** SaveStockVerification: records the stock take (Found/Missing/Extra/Mismatch codes) for its location. */
    private Resp saveVerification(JsonObject user, Req r) {
        JsonObject b = body(r);
        JsonArray filters = array(b, "Filters");
        String location = filters.size() == 0 ? null : AmsStore.str(filters.get(0).getAsJsonObject(), "Location");
        if (AmsStore.empty(location)) return ok(msg(false, "No location in the filters"));
        JsonObject v = obj("User", userKey(user), "Location", location, "Date", now(),
                "Filters", filters, "TimeTaken", AmsStore.str(b, "TimeTaken"));
        for (String k : new String[]{"Found", "Missing", "Extra", "Mismatch"}) v.add(k, AmsStore.strings(codes(b, k)));
        for (String c : codes(b, "Found")) {
            JsonObject a = store.asset(c);
            if (a != null) a.addProperty("LastVerified", AmsStore.str(v, "Date"));
        }
        store.verifications.add(v);
        return ok(msg(true, "Stock verification saved: " + codes(b, "Found").size() + " found, "
                + codes(b, "Missing").size() + " missing"));
    }

    /** GetAssetsForEncoding: the user's assets not yet encoded that match every chosen filter (EncodeListHolder rows). */
    private Resp assetsForEncoding(JsonObject user, Req r) {
        String column = assetKey(r.q("Column"));
        JsonArray out = new JsonArray();
        for (JsonObject a : store.assetsOf(user)) {
            boolean ok = AmsStore.empty(AmsStore.str(a, "TagId"))
                    && (column == null || AmsStore.empty(r.q("Value")) || AmsStore.same(AmsStore.str(a, column), r.q("Value")));
            for (String k : new String[]{"Category", "SubCategory", "Location", "Building", "Floor", "Department", "TagType"}) {
                ok &= matches(a, k, r.q(k));
            }
            if (ok) {
                JsonObject o = encodeView(r, a);
                o.addProperty("IsEncoded", false);
                out.add(o);
            }
        }
        return ok(out);
    }

    /** SaveEncode: the encoded rows get the tag id the reader wrote (client key + asset code, THS encoded). */
    private Resp saveEncode(JsonObject user, Req r) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement e : array(json(r), "")) {
            JsonObject a = store.asset(AmsStore.str(e.getAsJsonObject(), "AssetCode"));
            if (a == null) return ok(msg(false, "Asset " + AmsStore.str(e.getAsJsonObject(), "AssetCode") + " not found"));
            done.add(a);
        }
        if (done.isEmpty()) return ok(msg(false, "No encoded assets"));
        String key = AmsStore.str(store.client(user), "ClientKey");
        for (JsonObject a : done) a.addProperty("TagId", AmsStore.epc((key == null ? "" : key) + AmsStore.str(a, "AssetCode")));
        return ok(msg(true, done.size() + " asset(s) encoded"));
    }

    /** Whether an asset is at the FROM place (chosen parts only) and, when named, with the FROM custodian. */
    static boolean atFrom(JsonObject a, JsonObject from) {
        return matches(a, "Location", AmsStore.str(from, "From_Location")) && matches(a, "Building", AmsStore.str(from, "From_Building"))
                && matches(a, "Floor", AmsStore.str(from, "From_Floor")) && matches(a, "Custodian", AmsStore.str(from, "From_Custodian"));
    }

    /** CheckTransferAssets: each known code as AMSTransferDetailHolder, Status 1 when transferrable and at the FROM side. */
    private Resp checkTransfer(JsonObject user, Req r) {
        JsonObject b = body(r);
        boolean custodian = "Custodian".equalsIgnoreCase(r.q("Type"));
        JsonObject from = b.deepCopy();
        if (!custodian) from.remove("From_Custodian");
        JsonArray out = new JsonArray();
        for (String c : codes(b, "list")) {
            JsonObject a = store.asset(c);
            if (a == null) continue;
            JsonObject o = view(a, "AssetCode", "Quantity", "AssetDescription", "Category", "SubCategory", "Price");
            o.addProperty("Image", imageUrl(r, AmsStore.str(a, "Image")));
            o.addProperty("Status", AmsStore.bool(a, "Transferrable") && store.allowed(user, AmsStore.str(a, "Location"))
                    && atFrom(a, from) && (!custodian || !AmsStore.empty(AmsStore.str(from, "From_Custodian"))) ? 1 : 0);
            out.add(o);
        }
        return ok(out);
    }

    /** The assets behind the codes, or an error naming the first one that is unknown, not transferrable or not at FROM. */
    private Object transferable(JsonObject user, List<String> codes, JsonObject from) {
        List<JsonObject> out = new ArrayList<>();
        for (String c : codes) {
            JsonObject a = store.asset(c);
            if (a == null) return c + " is not a known asset";
            if (!AmsStore.bool(a, "Transferrable")) return c + " is not transferrable";
            if (!store.allowed(user, AmsStore.str(a, "Location")) || !atFrom(a, from)) return c + " is not at the FROM place";
            out.add(a);
        }
        return out.isEmpty() ? "No assets" : out;
    }

    /** StockTransfer: moves the listed assets from the FROM place to the TO place. */
    @SuppressWarnings("unchecked")
    private Resp stockTransfer(JsonObject user, Req r) {
        JsonObject b = body(r);
        if (store.master("Location", AmsStore.str(b, "To_Location")) == null)
            return ok(msg(false, "Unknown TO location " + AmsStore.str(b, "To_Location")));
        JsonObject from = b.deepCopy();
        from.remove("From_Custodian");
        Object found = transferable(user, codes(b, "list"), from);
        if (found instanceof String) return ok(msg(false, (String) found));
        for (JsonObject a : (List<JsonObject>) found) {
            for (String k : new String[]{"Location", "Building", "Floor", "Room"}) {
                String v = AmsStore.str(b, "To_" + k);
                a.addProperty(k, v == null ? "" : v);
            }
        }
        return ok(msg(true, ((List<?>) found).size() + " asset(s) transferred to " + AmsStore.str(b, "To_Location")));
    }

    /** CustodianTransfer: gives each listed asset (CustodianTransferHolder rows) to its To_Custodian. */
    @SuppressWarnings("unchecked")
    private Resp custodianTransfer(JsonObject user, Req r) {
        JsonArray rows = array(body(r), "list");
        List<JsonObject> assets = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (store.master("Custodian", AmsStore.str(row, "To_Custodian")) == null)
                return ok(msg(false, "Unknown custodian " + AmsStore.str(row, "To_Custodian")));
            Object found = transferable(user, List.of(String.valueOf(AmsStore.str(row, "AssetCode"))), row);
            if (found instanceof String) return ok(msg(false, (String) found));
            assets.add(((List<JsonObject>) found).get(0));
        }
        if (assets.isEmpty()) return ok(msg(false, "No assets"));
        for (int i = 0; i < assets.size(); i++) {
            JsonObject to = store.master("Custodian", AmsStore.str(rows.get(i).getAsJsonObject(), "To_Custodian"));
            assets.get(i).addProperty("Custodian", AmsStore.str(to, "Name"));
            if (AmsStore.str(to, "Mapping") != null) assets.get(i).addProperty("Department", AmsStore.str(to, "Mapping"));
        }
        return ok(msg(true, assets.size() + " asset(s) given to their new custodian"));
    }

    /** SaveTransferRequest: opens a request for the listed assets at the FROM side, to be sent and received. */
    @SuppressWarnings("unchecked")
    private Resp saveTransferRequest(JsonObject user, Req r) {
        JsonObject b = body(r);
        if (store.master("Location", AmsStore.str(b, "To_Location")) == null)
            return ok(msg(false, "Unknown TO location " + AmsStore.str(b, "To_Location")));
        List<String> codes = codes(b, "list");
        Object found = transferable(user, codes, b);
        if (found instanceof String) return ok(msg(false, (String) found));
        String id = String.format("REQ%04d", store.nextReqId++);
        JsonObject q = obj("Reqid", id, "User", userKey(user), "Date", now(), "Reason", AmsStore.str(b, "Reason"));
        for (String side : new String[]{"From_", "To_"}) {
            for (String k : new String[]{"Location", "Building", "Floor", "Room", "Custodian"}) q.add(side + k, b.get(side + k));
        }
        JsonArray assets = new JsonArray();
        for (String c : codes) assets.add(obj("AssetCode", c, "Quantity", 1, "IsSent", 0, "IsRcvd", 0));
        q.add("Assets", assets);
        store.requests.add(q);
        return ok(msg(true, "Transfer request " + id + " saved for " + codes.size() + " asset(s)"));
    }

    // ---- multipart ----

    /** The file parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String ct = r.contentType == null ? "" : r.contentType;
        int at = ct.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = ct.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!m.find()) continue;
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            parts.put(m.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }
}
