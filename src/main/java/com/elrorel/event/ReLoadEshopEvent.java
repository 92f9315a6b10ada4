/*
 * An empty event class; handlers act on its type only.
 */
package com.elrorel.event;

public class ReLoadEshopEvent {
}
