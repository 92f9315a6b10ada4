/*
 * Wraps one page of run logs: the page-level values last and number sit beside content, a list of
 * ContentBean runs. There are getters only, so every value comes from deserialization, and content
 * or detailList is null when the source omits it.
 */
package com.elrorel.smarthome.bean.scene;

import java.io.Serializable;
import java.util.List;

/**
 * A page of scene run logs.
 */
public class SceneHistory implements Serializable {

    private boolean last;
    private int number;
    private List<ContentBean> content;

    public boolean isLast() {
        return last;
    }

    public int getNumber() {
        return number;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /** A scene run. */
    public static class ContentBean implements Serializable {

        private String createDay;
        private String sceneName;
        private String result;
        /**
         * Each detail is kept as a single string; nothing here splits or parses it.
         */
        private List<String> detailList;
        private int sceneType;

        public String getCreateDay() {
            return createDay;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getResult() {
            return result;
        }

        public List<String> getDetailList() {
            return detailList;
        }

        public int getSceneType() {
            return sceneType;
        }
    }
}
