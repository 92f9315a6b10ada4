package com.elrorel.scan;

/**
 * Plays the beep (and vibration) after a code is read.
 */
public final class BeepManager {
}
