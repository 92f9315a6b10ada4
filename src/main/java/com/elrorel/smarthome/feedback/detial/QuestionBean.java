/*
 * Holds the question text plus the inherited time fields.
 */
package com.elrorel.smarthome.feedback.detial;

public class QuestionBean extends AbsCreateTime {

    public QuestionBean(String content) {
        this.content = content;
    }
    public String content;

}
