/*
 * Shows a toast of the throwable after the base exception handling; error codes are handled
 * exactly as in OnDataFail.
 */
package com.elrorel.http;

import com.dormelor.device.MyToast;

public class OnDialogDataFail extends OnDataFail {
    @Override
    public void onException(Throwable err) {
        super.onException(err);
        MyToast.show(err);
    }

    @Override
    public <T> void onErrorCode(MyResponse<T> myResponse) {
        super.onErrorCode(myResponse);
    }
}
