/*
 * Pairs a function's code and value with their display names and an enable flag, and carries the
 * mutex rules for it. Rules can sit per entry in specs, each MutexDTO grouping show, toast and
 * control rules, or directly in the top-level toast and control lists. ShowMutexDTO and
 * ToastMutexDTO have getters only, while ControlMutexDTO also has setters and nests its own type,
 * so one control rule can carry further controls.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A function of a device with its value and shown names, and the mutex rules that go with it (from the server's mutex config or the bundled all_function.json).
 */
public class SpeechControlBean implements Serializable {

    private String key;
    /**
     * keyN and valueN are the names shown for key and value; the class never derives one from the
     * other.
     */
    private String keyN;
    private String value;
    private String valueN;
    /**
     * Defaults to false with the no-argument constructor or reflective filling.
     */
    private boolean enable;
    /**
     * Declared as HashMap rather than Map, so whoever sets it must supply a HashMap; it has no
     * setter and stays null unless filled reflectively.
     */
    private HashMap<String, MutexDTO> specs;
    /**
     * Same element types as MutexDTO's lists, but stored on the function itself rather than per
     * entry; with no setters, both stay null unless filled reflectively.
     */
    private List<MutexDTO.ToastMutexDTO> toastMutex;
    private List<MutexDTO.ControlMutexDTO> controlMutex;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyN() {
        return keyN;
    }

    public void setKeyN(String keyN) {
        this.keyN = keyN;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueN() {
        return valueN;
    }

    public void setValueN(String valueN) {
        this.valueN = valueN;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller alter this bean.
     */
    public HashMap<String, MutexDTO> getSpecs() {
        return specs;
    }

    public List<MutexDTO.ToastMutexDTO> getToastMutex() {
        return toastMutex;
    }

    public List<MutexDTO.ControlMutexDTO> getControlMutex() {
        return controlMutex;
    }

        /**
         * Leaves enable false and every reference null.
         */
        public SpeechControlBean() {
        }

        /**
         * Shortcut for an enabled function: it delegates with enable true, so new
         * SpeechControlBean(k, kn, v, vn).isEnable() returns true.
         */
        public SpeechControlBean(String key, String keyN, String value, String valueN) {
            this(key, keyN, value, valueN, true);
        }

        /**
         * Sets the five display fields; specs and both mutex lists stay null.
         */
        public SpeechControlBean(String key, String keyN, String value, String valueN, boolean enable) {
            this.key = key;
            this.keyN = keyN;
            this.value = value;
            this.valueN = valueN;
            this.enable = enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        /** The mutex rules that apply while the function has one value. */
        public static class MutexDTO implements Serializable {
            /**
             * A display-name field mirroring the outer valueN; like the three rule lists, it has a
             * getter only.
             */
            private String valueN;
            private List<ShowMutexDTO> showMutex;
            private List<ToastMutexDTO> toastMutex;
            private List<ControlMutexDTO> controlMutex;

            public String getValueN() {
                return valueN;
            }

            public List<ShowMutexDTO> getShowMutex() {
                return showMutex;
            }

            public List<ToastMutexDTO> getToastMutex() {
                return toastMutex;
            }

            public List<ControlMutexDTO> getControlMutex() {
                return controlMutex;
            }

            /** While key has value, only the functions in func are shown. */
            public static class ShowMutexDTO implements Serializable {
                private String key;
                private String value;
                private List<String> func;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }

                public List<String> getFunc() {
                    return func;
                }
            }

            /** While key has value, the toast is shown instead of the control. */
            public static class ToastMutexDTO implements Serializable {
                private String key;
                private String value;
                private String toast;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }

                public String getToast() {
                    return toast;
                }
            }

            /** While key has value, the controls in control are sent along. */
            public static class ControlMutexDTO implements Serializable {
                private String key;
                private String value;
                /**
                 * Nests the same type, so follow-up controls are themselves key-value pairs that
                 * may carry further controls; code that walks this recursively must stop at null
                 * lists.
                 */
                private List<ControlMutexDTO> control;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }

                public List<ControlMutexDTO> getControl() {
                    return control;
                }

                /**
                 * ControlMutexDTO is the only mutex type with setters, so control rules can be
                 * built in code as well as read.
                 */
                public void setKey(String key) {
                    this.key = key;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setControl(List<ControlMutexDTO> control) {
                    this.control = control;
                }
            }
        }
}
