package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.DataHandler;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for LitePal (org.litepal.guolindev:core, not served): a small object store over the platform SQLite
 * in the database file "litepal.db". Each LitePalSupport subclass gets a table of its fields on first use;
 * conditions are a where clause with ? followed by its values.
 */
public class LitePal {
    public static final String DB_NAME = "litepal.db";
    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "litepal");
        t.setDaemon(true);
        return t;
    });

    public static void initialize(Context context) {
        synchronized (LitePal.class) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            helper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return !new FluentQuery().where(conditions).limit(1).find(modelClass).isEmpty();
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.delete(getDatabase(), modelClass, conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new UpdateOrDeleteExecutor(() -> deleteAll(modelClass, conditions));
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        return DataHandler.saveAll(getDatabase(), models);
    }

    public static boolean saveObject(LitePalSupport model) {
        return DataHandler.save(getDatabase(), model);
    }

    public static boolean updateOrInsert(LitePalSupport model, String... conditions) {
        return DataHandler.updateOrInsert(getDatabase(), model, conditions);
    }

    /** Runs the task on the store's worker thread. */
    public static <R> Future<R> submit(Callable<R> task) {
        return WORKER.submit(task);
    }

    /** Result handler of an async operation, called on the main thread. */
    public interface Result<R> {
        void on(R value);
    }

    /** Runs the task on the store's worker thread, after the operations queued before it, and posts its result to the main thread. */
    public static <R> void runAsync(final Callable<R> task, final Result<R> onMain) {
        WORKER.execute(() -> {
            try {
                final R value = task.call();
                if (onMain != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onMain.on(value));
                }
            } catch (Exception e) {
                android.util.Log.e("LitePal", "async operation failed", e);
            }
        });
    }
}
