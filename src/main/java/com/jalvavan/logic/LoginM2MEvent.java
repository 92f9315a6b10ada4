/*
 * Declares an empty class with no fields or methods.
 */
package com.jalvavan.logic;

public class LoginM2MEvent {
}
