/*
 * Serializable holder of a scene's name, home-page flag, device list and a map from string keys to
 * integer lists.
 */
package com.elrorel.smarthome.bean.scene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneCentralItem implements Serializable {
    public String sceneName;
    public boolean homePageFlag;
    public Map<String, ArrayList<Integer>> dstMap;
    public List<String> deviceList;
}
