package com.tordenix.rum.core.model.thread;

/**
 * Which threads a long-task snapshot takes: only the main thread, or all of them.
 */
public enum ThreadScopeEnum {
    ONLY_MAIN,
    ALL
}
