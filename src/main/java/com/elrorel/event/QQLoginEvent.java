package com.elrorel.event;

import android.content.Intent;

/** An activity result for the QQ login (request code 11101) handed to the page that asked. */
public class QQLoginEvent {

    public int requestCode;
    public int resultCode;
    public Intent data;
}
