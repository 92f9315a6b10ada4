/*
 * Declares an empty class with no fields or methods.
 */
package com.elrorel.smarthome.bean;

public class HistoryError {
}
