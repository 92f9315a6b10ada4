/*
 * Holds three public scene-item lists, auto, nfc and manual, each null until assigned.
 */
package com.elrorel.smarthome.bean.scene;

import java.util.List;

public class ScenesPart {
    public List<SceneItem> autoList;
    public List<SceneItem> nfcList;
    public List<SceneItem> manualList;
}
