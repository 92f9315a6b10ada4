package com.elrorel.smarthome.auxacnetwork;

/**
 * The device link's name for the app's main-thread runner; one implementation serves both names.
 */
public class MainLooper extends com.dormelor.postcard.MainLooper {
}
