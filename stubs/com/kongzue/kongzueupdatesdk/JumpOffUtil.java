package com.kongzue.kongzueupdatesdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the Kongzue update SDK's JumpOffUtil (not served): opens an app-store page or a web page. */
public class JumpOffUtil {
    /** Opens the store page of the package; false when no app-store app is installed. */
    public static boolean openMarket2(Context context, String packageName) {
        return open(context, Uri.parse("market://details?id=" + packageName));
    }

    /** Opens the url in a browser; false when none is installed. */
    public static boolean openBrower(Context context, String url) {
        return open(context, Uri.parse(url));
    }

    private static boolean open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
