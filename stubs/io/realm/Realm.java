package io.realm;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

/**
 * Stand-in for Realm (its AAR holds only native libraries and needs Realm's Gradle bytecode
 * transformer): an in-memory object store, one for each configuration's file path, kept for the
 * life of the process. Writes between beginTransaction and commitTransaction hold a lock, so a
 * background thread may write while the main thread reads.
 */
public class Realm {
    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    static File defaultDirectory;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();

    public static synchronized void init(Context context) {
        defaultDirectory = context.getFilesDir();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (INSTANCES) {
            Realm realm = INSTANCES.get(configuration.getPath());
            if (realm == null) {
                realm = new Realm();
                INSTANCES.put(configuration.getPath(), realm);
            }
            return realm;
        }
    }

    public void beginTransaction() {
        writeLock.lock();
    }

    public void commitTransaction() {
        writeLock.unlock();
    }

    /**
     * The store lives for the process, so a closed instance has nothing of its own to release.
     */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores a managed copy; throws when an object with the same primary key is already stored.
     */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        if (findByPrimaryKey(object) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue(object));
        }
        E copy = copy(object);
        copy.realm = this;
        table(object.getClass()).add(copy);
        return copy;
    }

    /**
     * Stores a managed copy, in the place of the stored object with the same primary key if any.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        RealmObject stored = findByPrimaryKey(object);
        if (stored == null) {
            return copyToRealm(object);
        }
        E copy = copy(object);
        copy.realm = this;
        List<RealmObject> table = table(object.getClass());
        table.set(table.indexOf(stored), copy);
        stored.realm = null;
        return copy;
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    synchronized List<RealmObject> snapshot(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    synchronized void remove(RealmObject object) {
        table(object.getClass()).remove(object);
        object.realm = null;
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private RealmObject findByPrimaryKey(RealmObject object) {
        Object key = primaryKeyValue(object);
        if (key == null) {
            return null;
        }
        for (RealmObject stored : table(object.getClass())) {
            if (key.equals(primaryKeyValue(stored))) {
                return stored;
            }
        }
        return null;
    }

    private static Object primaryKeyValue(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return get(field, object);
            }
        }
        return null;
    }

    /**
     * The model's own persisted fields; RealmObject's bookkeeping is left out.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
