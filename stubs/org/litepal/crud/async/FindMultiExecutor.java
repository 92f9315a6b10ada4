package org.litepal.crud.async;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in for LitePal's FindMultiExecutor (not served): runs a find on a worker thread and hands the rows to the callback on the main thread. */
public class FindMultiExecutor<T> {
    private final Callable<List<T>> task;

    public FindMultiExecutor(Callable<List<T>> task) {
        this.task = task;
    }

    public void listen(FindMultiCallback<T> callback) {
        LitePal.runAsync(task, callback == null ? null : callback::onFinish);
    }
}
