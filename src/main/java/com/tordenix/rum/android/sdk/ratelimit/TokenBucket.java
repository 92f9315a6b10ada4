package com.tordenix.rum.android.sdk.ratelimit;

import java.util.concurrent.TimeUnit;

/**
 * Token count is kept in nanoseconds and capped at intervalNanos; callers drain the nanoseconds
 * they spend.
 */
public class TokenBucket {

    public static final long DEFAULT_INTERVAL_MILLIS = 100;

    /**
     * number of nanoseconds per interval, the upper bound of the tokens
     */
    public final long intervalNanos;
    public final double intervalSeconds;

    public volatile long tokens;
    public volatile long lastTimestamp = 0;

    public TokenBucket() {
        this(DEFAULT_INTERVAL_MILLIS);
    }

    public TokenBucket(long intervalMillis) {
        this.intervalNanos = TimeUnit.MILLISECONDS.toNanos(intervalMillis);
        // The interval in seconds is also the refill rate, e.g. 100 ms gives 0.1 ns of tokens per
        // elapsed ns.
        this.intervalSeconds = intervalMillis / (double) TimeUnit.SECONDS.toMillis(1);
        this.tokens = intervalNanos;
    }

    public void drain(long nanos) {
        tokens -= nanos;
    }

    public final void refill(long nanoTime) {
        long nanos = nanoTime - lastTimestamp;
        // When lastTimestamp is 0, the first refill adds a large amount, which the cap below
        // limits to a full bucket.
        tokens += (long) (nanos * intervalSeconds);
        if (tokens > intervalNanos) {
            tokens = intervalNanos;
        }
    }

    /**
     * Refills the tokens up to the given time and tells whether any are left
     *
     * @return {@code true} if the token count is not negative;
     * {@code false} otherwise
     */
    public boolean tryAcquire(long nanoTime) {
        refill(nanoTime);
        // The timestamp is updated after the refill so the next refill counts only the time since
        // this call.
        lastTimestamp = nanoTime;
        return tokens >= 0;
    }
}
