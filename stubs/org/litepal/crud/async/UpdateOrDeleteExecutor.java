package org.litepal.crud.async;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Stand-in for LitePal's UpdateOrDeleteExecutor (not served): the delete starts on a worker thread at once;
 * listen() hands its row count to the callback on the main thread.
 */
public class UpdateOrDeleteExecutor {
    private final Future<Integer> running;

    public UpdateOrDeleteExecutor(Callable<Integer> task) {
        running = LitePal.submit(task);
    }

    public void listen(UpdateOrDeleteCallback callback) {
        if (callback != null) {
            LitePal.runAsync(running::get, callback::onFinish);
        }
    }
}
