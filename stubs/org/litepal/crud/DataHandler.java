package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the LitePal stand-in (not served): maps a LitePalSupport subclass to a table named after the class
 * (its fields are the columns, created on first use) and runs the inserts, updates, deletes and queries with
 * the values passed as parameters.
 */
public final class DataHandler {
    public static final String ID = "id";
    private static final Set<String> CREATED = new HashSet<>();

    private DataHandler() {
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The stored fields of the model: its non-static, non-transient fields of supported types, down from LitePalSupport. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || (column != null && column.ignore()) || sqlType(f.getType()) == null
                        || f.getName().equalsIgnoreCase(ID)) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == java.util.Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    /**
     * Builds a table from the model's fields the first time the model is used, with CREATE TABLE
     * IF NOT EXISTS, so an existing table never gains columns for fields added later. LitePal
     * itself builds its tables from the mapping list and version in litepal.xml, and upgrades them
     * when that version rises.
     */
    public static synchronized void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = table(modelClass);
        if (CREATED.contains(db.getPath() + "/" + table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            Column column = f.getAnnotation(Column.class);
            if (column != null && column.unique()) sql.append(" UNIQUE");
            if (column != null && !column.nullable()) sql.append(" NOT NULL");
        }
        db.execSQL(sql.append(')').toString());
        CREATED.add(db.getPath() + "/" + table);
    }

    static ContentValues values(LitePalSupport model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                String name = f.getName();
                if (v == null) cv.putNull(name);
                else if (v instanceof String) cv.put(name, (String) v);
                else if (v instanceof Character) cv.put(name, v.toString());
                else if (v instanceof Boolean) cv.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof java.util.Date) cv.put(name, ((java.util.Date) v).getTime());
                else if (v instanceof Float || v instanceof Double) cv.put(name, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(name, ((Number) v).longValue());
                else if (v instanceof byte[]) cv.put(name, (byte[]) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    public static <T> T fromCursor(Cursor cursor, Class<T> modelClass) {
        try {
            java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            for (Field f : columns(modelClass)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(model, cursor.getString(i));
                else if (t == char.class || t == Character.class) f.set(model, cursor.getString(i).charAt(0));
                else if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
                else if (t == short.class || t == Short.class) f.set(model, cursor.getShort(i));
                else if (t == byte.class || t == Byte.class) f.set(model, (byte) cursor.getInt(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
                else if (t == java.util.Date.class) f.set(model, new java.util.Date(cursor.getLong(i)));
                else if (t == byte[].class) f.set(model, cursor.getBlob(i));
            }
            if (model instanceof LitePalSupport) {
                ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + modelClass, e);
        }
    }

    public static boolean save(SQLiteDatabase db, LitePalSupport model) {
        ensureTable(db, model.getClass());
        ContentValues cv = values(model);
        if (model.baseObjId > 0) {
            return db.update(table(model.getClass()), cv, ID + " = ?", new String[]{String.valueOf(model.baseObjId)}) > 0;
        }
        long id = db.insert(table(model.getClass()), null, cv);
        if (id > 0) {
            model.baseObjId = id;
        }
        return id > 0;
    }

    public static boolean saveAll(SQLiteDatabase db, Collection<? extends LitePalSupport> models) {
        boolean ok = true;
        db.beginTransaction();
        try {
            for (LitePalSupport m : models) {
                ok &= save(db, m);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ok;
    }

    public static boolean updateOrInsert(SQLiteDatabase db, LitePalSupport model, String... conditions) {
        ensureTable(db, model.getClass());
        int rows = db.update(table(model.getClass()), values(model), conditions[0], args(conditions));
        return rows > 0 || save(db, model);
    }

    public static int delete(SQLiteDatabase db, Class<?> modelClass, String... conditions) {
        ensureTable(db, modelClass);
        if (conditions == null || conditions.length == 0) {
            return db.delete(table(modelClass), null, null);
        }
        return db.delete(table(modelClass), conditions[0], args(conditions));
    }

    /** The values after the where clause, as query arguments. */
    public static String[] args(String... conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
