package com.tordenix.rum.android.sdk.callback;

/**
 * Interface for task execution, allowing for dependency-free asynchronous task handling.
 */
public interface TaskExecutor {
    /**
     * Executes the given task.
     *
     * @param task The Runnable task to execute.
     */
    void execute(Runnable task);
}
