package com.dormelor.finefragment.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** What a page started for a result gave back. */
public class ResultData {

    public final int resultCode;
    public final Intent intent;

    public ResultData(int resultCode, Intent intent) {
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public boolean isOk() {
        return resultCode == Activity.RESULT_OK;
    }

    /** The extras of the returned intent (empty when there are none). */
    public Bundle getBundle() {
        Bundle extras = intent == null ? null : intent.getExtras();
        return extras == null ? new Bundle() : extras;
    }
}
