/*
 * Carries no data; its type alone is the message.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

public class AppBackgroundEvent {
}
