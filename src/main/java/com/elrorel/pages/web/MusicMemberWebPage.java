/*
 * Web page that hides its title bar after base data setup.
 */
package com.elrorel.pages.web;

public class MusicMemberWebPage extends BaseWebPage {

    @Override
    protected void initData() {
        super.initData();
        titleBarMode = TITLE_BAR_MODE_HIDE;
    }
}
