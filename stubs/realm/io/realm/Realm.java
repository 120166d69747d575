// Stand-in for Realm's io.realm.Realm (whose library only runs on Android): one shared store of
// rows per model class, kept in memory and written as JSON to <filesDir>/default.realm on each
// commit. Every RealmObject reached through a field or a RealmList is a row of its class; a row
// with a @PrimaryKey is shared, so every row that links to it sees its updates.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm {

    private static final Realm instance = new Realm();
    private static final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private static final Gson gson = new Gson();
    private static File file;
    private static long version = -1;

    private Realm() {
    }

    /** Forgets any earlier store and loads the one kept under this context's files folder. */
    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        tables.clear();
        version = -1;
        if (file.exists()) {
            load();
        }
    }

    /**
     * Migrates at once, when the configuration is set, where Realm migrates on first opening the
     * file; a lower version, or a higher one with no migration, is taken silently here, where
     * Realm throws.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        long old = version;
        version = configuration.schemaVersion;
        if (old >= 0 && old < version && configuration.migration != null) {
            configuration.migration.migrate(new DynamicRealm(), old, version);
            save();
        }
    }

    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return instance;
    }

    /**
     * Does nothing, since every read here sees the one shared store; Realm would move this
     * instance on to the latest committed data.
     */
    public void refresh() {
    }

    /**
     * Does nothing: changes land at once, with no rollback and no error outside a transaction,
     * where Realm throws IllegalStateException.
     */
    public void beginTransaction() {
    }

    /**
     * Rewrites the whole store to the file on every commit, whatever changed.
     */
    public void commitTransaction() {
        save();
    }

    /**
     * Returns the stored row itself, a plain object, where Realm returns a managed proxy; later
     * field writes change the store even outside a transaction.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        return (E) copy(object, new IdentityHashMap<>(), false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return (E) copy(object, new IdentityHashMap<>(), true);
    }

    /**
     * Copies any object, even one never stored, where Realm throws IllegalArgumentException for an
     * unmanaged one.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        return (E) copy(realmObject, new IdentityHashMap<>(), null);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : realmObjects) {
            list.add((E) copy(object, copies, null));
        }
        return list;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(new ArrayList<>((List<E>) table(clazz)));
    }

    /**
     * Deleted rows stay readable plain objects, unlike Realm, where they become invalid and throw
     * on access.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        remove(new ArrayList<>(table(clazz)));
    }

    public void deleteAll() {
        tables.clear();
    }

    /** Removes the rows, and every link to them from the rows left. */
    static void remove(Collection<? extends RealmObject> rows) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(rows);
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(gone::contains);
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                for (Field f : fields(row.getClass())) {
                    Object value = get(f, row);
                    if (value instanceof List) {
                        ((List<?>) value).removeIf(gone::contains);
                    } else if (gone.contains(value)) {
                        set(f, row, null);
                    }
                }
            }
        }
    }

    /**
     * Deep copy. update == null copies out of the store; otherwise each RealmObject goes into the
     * store: onto the stored row with its primary key if update (an existing key throws if not),
     * else as a new row. List fields come out as RealmLists, never null.
     */
    private static Object copy(Object src, Map<Object, Object> copies, Boolean update) {
        if (!(src instanceof RealmObject)) {
            return src;
        }
        Object dst = copies.get(src);
        if (dst != null) {
            return dst;
        }
        Class<?> c = src.getClass();
        if (update != null) {
            for (Field f : fields(c)) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    for (RealmObject row : table(c)) {
                        if (Objects.equals(get(f, row), get(f, src))) {
                            dst = row;
                        }
                    }
                    if (dst != null && !update) {
                        throw new RuntimeException("Primary key value already exists: " + get(f, src));
                    }
                }
            }
        }
        if (dst == null) {
            dst = newInstance(c);
            if (update != null) {
                table(c).add((RealmObject) dst);
            }
        }
        copies.put(src, dst);
        for (Field f : fields(c)) {
            Object value = get(f, src);
            if (value instanceof List || (value == null && f.getType() == RealmList.class)) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object element : (List<?>) value) {
                        list.add(copy(element, copies, update));
                    }
                }
                value = list;
            } else {
                value = copy(value, copies, update);
            }
            set(f, dst, value);
        }
        return dst;
    }

    /** Writes every row as its class name and fields; a RealmObject in a field is {"@ref": row}. */
    private static void save() {
        Map<Object, Integer> ids = new IdentityHashMap<>();
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                ids.put(row, ids.size());
            }
        }
        JsonArray rows = new JsonArray();
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                JsonObject json = new JsonObject();
                json.addProperty("@class", row.getClass().getName());
                for (Field f : fields(row.getClass())) {
                    json.add(f.getName(), encode(get(f, row), ids));
                }
                rows.add(json);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        root.add("rows", rows);
        try {
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonElement encode(Object value, Map<Object, Integer> ids) {
        if (value instanceof RealmObject) {
            JsonObject ref = new JsonObject();
            ref.addProperty("@ref", ids.get(value));
            return ref;
        }
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object element : (List<?>) value) {
                array.add(encode(element, ids));
            }
            return array;
        }
        return gson.toJsonTree(value);
    }

    private static void load() {
        JsonObject root;
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        version = root.get("version").getAsLong();
        JsonArray rows = root.getAsJsonArray("rows");
        List<RealmObject> all = new ArrayList<>();
        for (JsonElement json : rows) {
            Class<?> c;
            try {
                c = Class.forName(json.getAsJsonObject().get("@class").getAsString());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            RealmObject row = (RealmObject) newInstance(c);
            all.add(row);
            table(c).add(row);
        }
        for (int i = 0; i < all.size(); i++) {
            JsonObject json = rows.get(i).getAsJsonObject();
            for (Field f : fields(all.get(i).getClass())) {
                if (json.has(f.getName())) {
                    set(f, all.get(i), decode(json.get(f.getName()), f.getGenericType(), all));
                }
            }
        }
    }

    private static Object decode(JsonElement json, Type type, List<RealmObject> all) {
        Class<?> raw = TypeToken.get(type).getRawType();
        if (json.isJsonNull()) {
            return null;
        }
        if (RealmObject.class.isAssignableFrom(raw)) {
            return all.get(json.getAsJsonObject().get("@ref").getAsInt());
        }
        if (List.class.isAssignableFrom(raw)) {
            Type elementType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            RealmList<Object> list = new RealmList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(decode(element, elementType, all));
            }
            return list;
        }
        return gson.fromJson(json, type);
    }

    private static List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /** The fields of a model and its superclasses up to RealmObject, less static and transient ones. */
    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + c.getSimpleName());
    }

    static Object get(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object row, Object value) {
        try {
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
