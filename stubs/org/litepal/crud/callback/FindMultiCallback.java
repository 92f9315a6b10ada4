package org.litepal.crud.callback;

import java.util.List;

/** Stand-in for LitePal's FindMultiCallback (not served): receives the rows of an async find on the main thread. */
public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
