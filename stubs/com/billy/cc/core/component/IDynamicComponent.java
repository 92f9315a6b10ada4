package com.billy.cc.core.component;

/** Stand-in for CC's IDynamicComponent (com.billy.android:cc, not served): a component registered at run time. */
public interface IDynamicComponent {
    /** The component name that callers pass to CC.obtainBuilder. */
    String getName();

    /**
     * Handles one call. Returns true when the result is sent later through CC.sendCCResult(cc.getCallId(), ...);
     * when it returns false, the result must have been sent before returning.
     */
    boolean onCall(CC cc);
}
