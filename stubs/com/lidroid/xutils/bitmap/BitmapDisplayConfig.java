// Stand-in for xUtils 2 (not served): how a picture is shown.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
