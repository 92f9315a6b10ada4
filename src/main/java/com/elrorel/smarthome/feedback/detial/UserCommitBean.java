/*
 * Holds the submitted text, its image URLs and the inherited time fields.
 */
package com.elrorel.smarthome.feedback.detial;

import java.util.List;

public class UserCommitBean extends AbsCreateTime {

    public String content;
    public List<String> urlList;


}
