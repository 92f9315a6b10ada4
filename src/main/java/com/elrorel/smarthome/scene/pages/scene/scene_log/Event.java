package com.elrorel.smarthome.scene.pages.scene.scene_log;

import java.util.List;

/**
 * One run of a scene in the scene log: time, name, result and detail lines. isFollow marks a row
 * followed by one of the same minute, isEnd the last row of a date block; like marks a row of the
 * same minute as the one before it, showMore an expanded row.
 */
public class Event {

    public boolean isFollow;
    public boolean isEnd;

    private String time;
    private String name;
    private String result;
    private List<String> content;
    private String type;
    private boolean like;
    private boolean showMore;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
