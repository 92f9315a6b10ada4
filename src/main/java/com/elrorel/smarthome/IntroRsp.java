package com.elrorel.smarthome;

import java.io.Serializable;
import java.util.List;

/**
 * The intro texts of the functions, from the server's config.
 */
public class IntroRsp implements Serializable {

    private ConfigContent configContent;

    public ConfigContent getConfigContent() {
        return configContent;
    }

        /** The intro list of the config. */
        public static class ConfigContent implements Serializable {
            private List<IntroBean> list;

            public List<IntroBean> getList() {
                return list;
            }
        }
}
