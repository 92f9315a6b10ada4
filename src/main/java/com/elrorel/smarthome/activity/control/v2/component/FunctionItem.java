package com.elrorel.smarthome.activity.control.v2.component;

/**
 * One function of the control panel that the user can add to or remove from the page
 * (AdditionalFunctionEditPage): its name, a short description and its function code.
 */
public class FunctionItem {
    public final String name;
    public final String description;
    /** The function code sent to the cloud in the customised list. */
    public final int value;
    /** Whether the function is on the control page. */
    public boolean select;

    public FunctionItem(String name, String description, int value) {
        this.name = name;
        this.description = description == null ? "" : description;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
