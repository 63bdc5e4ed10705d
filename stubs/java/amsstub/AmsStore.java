/*
 * In-memory data store of the AssetManagement web API stand-in (see AmsStubServer): users,
 * clients, masters and assets seeded from the data file, plus what the app's requests add
 * (identification transactions, transfer requests, images, verification history). Nothing is
 * written back to the file. Not the customer's code.
 */
package amsstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AmsStore {
    /** Master types in the order the app's master downloads name them. */
    static final String[] MASTER_TYPES = {"Location", "Building", "Floor", "Room", "Category",
            "SubCategory", "Department", "Custodian", "Supplier", "TagType"};

    final JsonObject users, clients, masters;
    final JsonArray assets;
    /** Identification transactions by TranId: TranId, User, Date, Location, Assets. */
    final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    /** Transfer requests: Reqid, User, From_/To_ fields, Reason, Date, Assets (with IsSent/IsRcvd). */
    final List<JsonObject> requests = new ArrayList<>();
    /** Uploaded images by file name. */
    final Map<String, byte[]> images = new LinkedHashMap<>();
    /** Verification uploads: User, Location, Date, Found, Missing (asset codes), Remarks. */
    final List<JsonObject> verifications = new ArrayList<>();
    /** App parameters saved by SaveAppParameters. */
    final JsonObject appParameters = new JsonObject();
    int nextTranId = 1, nextReqId = 1, nextRecordId = 1;

    AmsStore(JsonObject root) {
        users = root.getAsJsonObject("users");
        clients = root.getAsJsonObject("clients");
        masters = root.getAsJsonObject("masters");
        assets = root.getAsJsonArray("assets");
        for (String type : MASTER_TYPES) {
            if (!masters.has(type)) masters.add(type, new JsonArray());
        }
    }

    static AmsStore load(Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return new AmsStore(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---- JSON helpers ----

    /** The value under key (any case) as text; null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        if (e == null) {
            for (String k : o.keySet()) {
                if (k.equalsIgnoreCase(key)) {
                    e = o.get(k);
                    break;
                }
            }
        }
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first of the keys that holds a non-empty value. */
    static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    static int num(JsonObject o, String key) {
        String v = str(o, key);
        try {
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String v = str(o, key);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }

    /** A JSON byte array as Gson writes byte[] (numbers -128..127); null when absent. */
    static byte[] bytes(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) return null;
        JsonArray a = e.getAsJsonArray();
        byte[] b = new byte[a.size()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) a.get(i).getAsInt();
        return b;
    }

    // ---- users and clients ----

    /** The user record for a user name (case-insensitive), or null when there is none. */
    JsonObject user(String name) {
        if (name == null) return null;
        for (String key : users.keySet()) {
            if (key.equalsIgnoreCase(name.trim())) return users.getAsJsonObject(key);
        }
        return null;
    }

    JsonObject client(JsonObject user) {
        return clients.getAsJsonObject(str(user, "Client"));
    }

    /** True when the user may see this location; a user with no location list sees them all. */
    boolean allowed(JsonObject user, String location) {
        JsonArray locs = user.getAsJsonArray("Locations");
        if (locs == null || locs.size() == 0) return true;
        for (JsonElement e : locs) {
            if (same(e.getAsString(), location)) return true;
        }
        return false;
    }

    // ---- masters ----

    JsonArray masters(String type) {
        return masters.getAsJsonArray(type);
    }

    JsonObject master(String type, String name) {
        return master(type, name, null);
    }

    /** The master of that name under the parent named mapping (under any parent when null), or null. */
    JsonObject master(String type, String name, String mapping) {
        for (JsonElement e : masters(type)) {
            JsonObject m = e.getAsJsonObject();
            if (same(str(m, "Name"), name) && (mapping == null || same(str(m, "Mapping"), mapping))) return m;
        }
        return null;
    }

    /** The location a master record hangs under (Building, Floor, Room), or null. */
    String locationOf(String type, JsonObject m) {
        String parent = str(m, "Mapping");
        switch (type) {
            case "Location":
                return str(m, "Name");
            case "Building":
                return parent;
            case "Floor":
                JsonObject b = master("Building", parent);
                return b == null ? null : str(b, "Mapping");
            case "Room":
                JsonObject f = master("Floor", parent);
                return f == null ? null : locationOf("Floor", f);
            default:
                return null;
        }
    }

    /** Masters of a type the user may see: place masters under the user's locations, all others. */
    List<JsonObject> visibleMasters(JsonObject user, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : masters(type)) {
            JsonObject m = e.getAsJsonObject();
            String loc = locationOf(type, m);
            if (loc == null || empty(loc) || allowed(user, loc)) out.add(m);
        }
        return out;
    }

    /** Adds a master record with the next id and object id; returns it. */
    JsonObject addMaster(String type, String name, String mapping) {
        JsonArray list = masters(type);
        int oid = 0;
        for (JsonElement e : list) oid = Math.max(oid, num(e.getAsJsonObject(), "Oid"));
        JsonObject m = new JsonObject();
        m.addProperty("Id", type.substring(0, 1) + String.format("%02d", list.size() + 1));
        m.addProperty("Oid", oid + 1);
        m.addProperty("Name", name.trim());
        if (mapping != null) m.addProperty("Mapping", mapping.trim());
        list.add(m);
        return m;
    }

    // ---- assets ----

    JsonObject asset(String code) {
        if (empty(code)) return null;
        for (JsonElement e : assets) {
            JsonObject a = e.getAsJsonObject();
            if (same(str(a, "AssetCode"), code)) return a;
        }
        return null;
    }

    JsonObject assetById(int id) {
        for (JsonElement e : assets) {
            if (num(e.getAsJsonObject(), "AssetId") == id) return e.getAsJsonObject();
        }
        return null;
    }

    List<JsonObject> assetsOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : assets) {
            JsonObject a = e.getAsJsonObject();
            if (allowed(user, str(a, "Location"))) out.add(a);
        }
        return out;
    }

    JsonObject newAsset(String code) {
        int id = 0;
        for (JsonElement e : assets) id = Math.max(id, num(e.getAsJsonObject(), "AssetId"));
        JsonObject a = new JsonObject();
        a.addProperty("AssetId", id + 1);
        a.addProperty("AssetCode", code);
        a.addProperty("TagId", "");
        a.addProperty("Quantity", 1);
        a.addProperty("Transferrable", true);
        a.addProperty("IsTagged", false);
        a.addProperty("Image", "");
        assets.add(a);
        return a;
    }

    /** The tag code TagitEncrypt reads back as this text: 16 characters ('?'-padded), 6 bits each, as 24 hex digits. */
    static String epc(String text) {
        String table = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ [\\]^_{|}~!#$%&()*+,-./:;?@=";
        java.math.BigInteger bits = java.math.BigInteger.ZERO;
        for (int i = 0; i < 16; i++) {
            int index = table.indexOf(i < text.length() ? text.charAt(i) : '?');
            bits = bits.shiftLeft(6).add(java.math.BigInteger.valueOf(Math.max(index, 0)));
        }
        return String.format("%24s", bits.toString(16).toUpperCase()).replace(' ', '0');
    }

    static void put(JsonObject o, String key, String value) {
        if (value != null) o.add(key, new JsonPrimitive(value));
    }
}
