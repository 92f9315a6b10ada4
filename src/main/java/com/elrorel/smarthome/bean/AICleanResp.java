package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to an AI self-clean request, with the analysis steps to show.
 */
public class AICleanResp implements Serializable {

    private List<Analysis> analysisList;

    public List<Analysis> getAnalysisList() {
        return analysisList;
    }

    /** One step of the clean analysis. */
    public static class Analysis implements Serializable {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
