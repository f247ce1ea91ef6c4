// Training server stand-in (not the real training server): the in-memory state, seeded from
// seed.json at start. Users and the app version records are typed; every other top-level array
// of objects in the seed is kept as a named, mutable table for the endpoints that read it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {

    /** An app version record, one per device type ("0" is Android). */
    public static final class AppVersion {
        /** The version code of the newest build. */
        public int appCode;
        /** Its version name. */
        public String currentVersion;
        public String packageFileUrl;
        public String description;
        /** Whether older builds must update (status 2) or may skip it (status 1). */
        public boolean forcedUpdate;
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, AppVersion> versions = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Tokens tokens = new Tokens();
    private final Rsa rsa = new Rsa();

    /** Reads the seed file, then every seed/*.json beside it (one per endpoint group, tables only). */
    public static State load(Path seed) throws IOException {
        State state = new State();
        state.read(seed);
        Path groups = seed.resolveSibling("seed");
        if (Files.isDirectory(groups)) {
            try (java.util.stream.Stream<Path> files = Files.list(groups)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                    state.read(file);
                }
            }
        }
        return state;
    }

    private void read(Path file) throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        State state = this;
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            String key = e.getKey();
            JsonElement value = e.getValue();
            if (key.equals("users")) {
                for (JsonElement u : value.getAsJsonArray()) {
                    state.users.add(Json.GSON.fromJson(u, User.class));
                }
            } else if (key.equals("appVersions")) {
                for (Map.Entry<String, JsonElement> v : value.getAsJsonObject().entrySet()) {
                    state.versions.put(v.getKey(), Json.GSON.fromJson(v.getValue(), AppVersion.class));
                }
            } else if (value.isJsonArray()) {
                List<JsonObject> rows = Collections.synchronizedList(new ArrayList<>());
                for (JsonElement row : value.getAsJsonArray()) {
                    if (row.isJsonObject()) {
                        rows.add(row.getAsJsonObject());
                    }
                }
                if (state.tables.putIfAbsent(key, rows) != null) {
                    throw new IllegalStateException("table " + key + " seeded twice (" + file + ")");
                }
            }
        }
    }

    public Tokens tokens() {
        return tokens;
    }

    public Rsa rsa() {
        return rsa;
    }

    public synchronized User userById(String id) {
        for (User u : users) {
            if (u.id != null && u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByLogin(String username) {
        for (User u : users) {
            if (u.username != null && u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    /** countryCode may be null to match the number under any code. */
    public synchronized User userByMobile(String countryCode, String mobile) {
        for (User u : users) {
            if (u.hasMobile(countryCode, mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Adds an account made by registration, under the next free numeric id. */
    public synchronized User addUser(User user) {
        long max = 0;
        for (User u : users) {
            try {
                max = Math.max(max, Long.parseLong(u.id));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part in the numbering
            }
        }
        user.id = String.valueOf(max + 1);
        users.add(user);
        return user;
    }

    public synchronized AppVersion version(String deviceType) {
        return versions.get(deviceType);
    }

    /** Replaces the newest record for a device type (a published version). */
    public synchronized void putVersion(String deviceType, AppVersion version) {
        versions.put(deviceType, version);
    }

    /** A seed table by its top-level name (empty and kept when the seed has none). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }
}
