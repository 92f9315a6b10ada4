package org.litepal.crud.callback;

/** Stand-in for LitePal's UpdateOrDeleteCallback (not served): receives the row count of an async delete on the main thread. */
public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
