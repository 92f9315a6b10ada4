/*
 * Describes recommended scenes as a two-level tree: the top list holds TypeItem sections, and each
 * section has a type, a name and its own list of Item entries. Every class has getters only, so
 * the tree is filled by deserialization and read as is, and any list can be null if the source
 * omits it. Readers walk the sections first, then the items within each.
 */
package com.elrorel.smarthome.bean.scene;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended scenes, in sections.
 */
public class SceneRecommend implements Serializable {

    private List<TypeItem> list;

    public List<TypeItem> getList() {
        return list;
    }

    /** A section of recommended scenes; type "banner" is shown as a banner. */
    public static class TypeItem implements Serializable {

        private String type;
        private String name;
        private List<Item> list;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public List<Item> getList() {
            return list;
        }

        /** A recommended scene; type is the recommended scene id, sceneType its kind (1, 2 and 6 run automatically). */
        public static class Item implements Serializable {
            /**
             * type is an int here, while RecommendBean keeps its type as a String, so a value must
             * be converted when moving between the two.
             */
            private int type;
            private int sceneType;
            private String title;
            private String describe;
            private String icon;
            private String backgroundImage;
            /**
             * defaultAction and defaultConditions stay raw strings; nothing here parses them.
             */
            private String defaultAction;
            private String defaultConditions;
            private boolean show;

            public int getType() {
                return type;
            }

            public int getSceneType() {
                return sceneType;
            }

            public String getTitle() {
                return title;
            }

            public String getDescribe() {
                return describe;
            }

            public String getIcon() {
                return icon;
            }

            public String getBackgroundImage() {
                return backgroundImage;
            }

            public String getDefaultAction() {
                return defaultAction;
            }

            public String getDefaultConditions() {
                return defaultConditions;
            }

            public boolean isShow() {
                return show;
            }
        }
    }
}
