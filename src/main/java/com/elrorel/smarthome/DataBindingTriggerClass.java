/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.elrorel.smarthome;

public class DataBindingTriggerClass {
}
