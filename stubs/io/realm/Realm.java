// Stand-in for the Realm runtime, whose native library runs on Android only: a small object store
// kept in memory and written as JSON to one file per Realm under the app's files folder.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * One open Realm file. Instances are cached per thread and counted: close releases one count, and
 * the instance is closed for good when no count is left.
 */
public final class Realm {

    private static final Gson GSON = new Gson();
    private static File folder;
    private static RealmConfiguration default_configuration;
    private static final Map<String, Map<Class<?>, List<RealmObject>>> stores = new HashMap<>();
    private static ThreadLocal<Map<String, Realm>> opened = new ThreadLocal<>();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> objects;
    private int count;

    private Realm(RealmConfiguration configuration, Map<Class<?>, List<RealmObject>> objects) {
        this.configuration = configuration;
        this.objects = objects;
    }

    /** Runs inside a write; the store is written to its file when it returns. */
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static synchronized void init(Context context) {
        folder = context.getFilesDir();
        stores.clear();
        opened = new ThreadLocal<>();
        default_configuration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        default_configuration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (default_configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return getInstance(default_configuration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> thread_instances = opened.get();
        if (thread_instances == null) {
            thread_instances = new HashMap<>();
            opened.set(thread_instances);
        }
        Realm realm = thread_instances.get(configuration.getName());
        if (realm == null) {
            Map<Class<?>, List<RealmObject>> store = stores.get(configuration.getName());
            if (store == null) {
                store = load(configuration);
                stores.put(configuration.getName(), store);
            }
            realm = new Realm(configuration, store);
            thread_instances.put(configuration.getName(), realm);
        }
        realm.count++;
        return realm;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void close() {
        check_open();
        if (--count == 0) {
            opened.get().remove(configuration.getName());
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        check_open();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        check_open();
        try {
            // Realm throws when an object is created outside a write transaction, or when this
            // one-argument form is used for a class with a primary key; this stub checks neither,
            // so such calls succeed here.
            E object = clazz.newInstance();
            synchronized (objects) {
                list(clazz).add(object);
            }
            object.realm = this;
            return object;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public constructor without arguments", e);
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primary_key) {
        Field key = primary_key(clazz);
        if (new RealmQuery<>(this, clazz).equalTo(key.getName(), primary_key).findFirst() != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primary_key);
        }
        E object = createObject(clazz);
        try {
            key.set(object, primary_key);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    public void executeTransaction(Transaction transaction) {
        check_open();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            rollback();
            throw e;
        }
        save();
    }

    /**
     * Runs the write at once, then posts the outcome to the calling thread's looper, as the
     * callbacks of an asynchronous write arrive.
     */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess on_success,
                                        final Transaction.OnError on_error) {
        // Unlike Realm, which runs the transaction on a background thread and returns a
        // RealmAsyncTask, this stub runs it at once on the calling thread, so the write is done
        // before this method returns; only the callbacks are deferred.
        check_open();
        Runnable outcome;
        try {
            executeTransaction(transaction);
            outcome = new Runnable() {
                @Override
                public void run() {
                    if (on_success != null) {
                        on_success.onSuccess();
                    }
                }
            };
        } catch (final RuntimeException e) {
            outcome = new Runnable() {
                @Override
                public void run() {
                    if (on_error != null) {
                        on_error.onError(e);
                    }
                }
            };
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(outcome);
        } else {
            outcome.run();
        }
    }

    List<RealmObject> list(Class<?> clazz) {
        List<RealmObject> list = objects.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            objects.put(clazz, list);
        }
        return list;
    }

    Map<Class<?>, List<RealmObject>> objects() {
        check_open();
        return objects;
    }

    private void check_open() {
        // Only the count is checked; Realm also throws when an instance is used from a thread
        // other than the one that opened it, which this stub does not check.
        if (count <= 0) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private static Field primary_key(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no primary key");
    }

    private static File file(RealmConfiguration configuration) {
        return new File(folder, configuration.getName());
    }

    /** Writes every object of this Realm to its file, with the schema version. */
    private void save() {
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", configuration.getSchemaVersion());
        JsonObject classes = new JsonObject();
        synchronized (objects) {
            for (Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                JsonArray array = new JsonArray();
                for (RealmObject object : entry.getValue()) {
                    array.add(GSON.toJsonTree(object));
                }
                classes.add(entry.getKey().getName(), array);
            }
        }
        root.add("objects", classes);
        try {
            Files.write(file(configuration).toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file(configuration), e);
        }
    }

    /** Puts the store back as its file last held it. */
    private void rollback() {
        Map<Class<?>, List<RealmObject>> saved = load(configuration);
        synchronized (objects) {
            objects.clear();
            objects.putAll(saved);
        }
    }

    private static Map<Class<?>, List<RealmObject>> load(RealmConfiguration configuration) {
        Map<Class<?>, List<RealmObject>> store = new HashMap<>();
        File file = file(configuration);
        if (!file.exists()) {
            return store;
        }
        try {
            JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.get("schemaVersion").getAsLong() != configuration.getSchemaVersion()) {
                throw new RealmMigrationNeededException(file.getPath(), "Schema version "
                        + root.get("schemaVersion") + " differs from " + configuration.getSchemaVersion());
            }
            for (Entry<String, JsonElement> entry : root.getAsJsonObject("objects").entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                List<RealmObject> list = new ArrayList<>();
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    list.add((RealmObject) GSON.fromJson(element, clazz));
                }
                store.put(clazz, list);
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return store;
    }
}
