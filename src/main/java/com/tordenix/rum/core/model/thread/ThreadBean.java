package com.tordenix.rum.core.model.thread;

/**
 * A copy of one thread's id, name and stack, taken when the bean is made.
 */
public class ThreadBean {
    private final long threadId;
    private final String threadName;
    private final String stackTraceString;

    public ThreadBean(Thread thread) {
        threadId = thread.getId();
        threadName = thread.getName();
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : thread.getStackTrace()) {
            sb.append("at ").append(element).append('\n');
        }
        stackTraceString = sb.toString();
    }

    public long getThreadId() {
        return threadId;
    }

    public String getThreadName() {
        return threadName;
    }

    public String getStackTraceString() {
        return stackTraceString;
    }
}
