/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.elrorel.smarthome.bean;

public class BaseFunction {
}
