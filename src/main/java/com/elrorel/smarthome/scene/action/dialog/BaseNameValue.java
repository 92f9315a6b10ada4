/*
 * Pairs a string name with a value of any type T; both fields are public and mutable.
 */
package com.elrorel.smarthome.scene.action.dialog;

public class BaseNameValue<T> {
    public String name;
    public T value;

    public BaseNameValue(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
