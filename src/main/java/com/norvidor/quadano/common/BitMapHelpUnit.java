/*
 * Lazily builds one BitmapUtils shared process-wide, created from the context of whichever caller
 * arrives first.
 */
package com.norvidor.quadano.common;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitMapHelpUnit {

	private static BitmapUtils bitmapUtils;

	private BitMapHelpUnit() {
	};

	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}
}
