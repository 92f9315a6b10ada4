package com.elrorel.smarthome.feedback.detial;

/**
 * A text answer item in the feedback thread.
 */
public class AnswerBean extends AbsCreateTime {

    public AnswerBean(String content) {
        this.content = content;
    }
    public String content;
}
