package com.elrorel.scan;

/**
 * Closes the scan screen after a spell of inactivity.
 */
public final class InactivityTimer {
}
