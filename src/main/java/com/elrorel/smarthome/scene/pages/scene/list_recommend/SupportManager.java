/*
 * Answers whether every device in a list of ids supports one feature, and each method checks a
 * different flag of the device's app support bean. Each loop stops at the first known device that
 * lacks the flag. Ids that VDeviceManager cannot find are skipped, so an empty list, or a list of
 * only unknown ids, gives true.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;

import java.util.List;

public class SupportManager {
    /**
     * 新风支持情况
     *
     * @param devices deviceId
     * @return 新风支持情况
     */

    public static boolean getNewWindSupport(List<String> devices) {
        // Example: with ids [A, B], where A has the new-wind flag and B does not, the loop stops
        // at B and returns false. With [A, X], where X is unknown, the result is true.
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportWindNew()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Applies the same rule to the second new-wind flag. SceneViewModel.supportNewWind relies on
     * it only after getNewWindSupport fails.
     */
    public static boolean getNewWind2Support(List<String> devices) {
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportWindNew2()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 套风1 或者 套风2
     *
     * @param devices id s
     * @return 是否支持 套风 1 或者 2
     */
    public static boolean getOneNewWindSupport(List<String> devices) {
        // A device fails here only when it lacks both new-wind flags. A mix of devices that each
        // support one flag therefore passes, even though both all-device checks above fail for it.
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportWindNew()
                    && !vDevice.getAppSupportBean().isSupportWindNew2()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Reads the mother-infant flag, which SceneViewModel.supportInfantWind reports.
     */
    public static boolean getInfantSupport(List<String> devices) {
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportMotherInfant()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public static boolean getComfortSupport(List<String> devices) {
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportNewComfort()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Reads the no-wind-feeling flag, which SceneViewModel.supportBreezeWind reports as breeze
     * support.
     */
    public static boolean getBreezeWindSupport(List<String> devices) {
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportNoWindFeeling()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public static boolean getRingWindSupport(List<String> devices) {
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportRingWind()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Reads the smart share wind flag, which supportSmartWind reports.
     */
    public static boolean getSmartWindSupport(List<String> devices) {
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportSmartShareWind()) {
                flag = false;
                break;
            }
        }
        return flag;
    }


    /**
     * Up-down swing and left-right swing each read their own flag, so a selection can support one
     * and not the other.
     */
    public static boolean getUpDownSwingSupport(List<String> devices) {
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportUpDownWing()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public static boolean getLeftRightSwingSupport(List<String> devices) {
        boolean flag = true;
        for (String s : devices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.getAppSupportBean().isSupportLeftRightWing()) {
                flag = false;
                break;
            }
        }
        return flag;
    }
}
