/*
 * Stores per-device auto state, an on/off flag and a distance in the private "auto" preferences
 * file. Each setter commits synchronously, so a getter called right after sees the new value.
 */
package com.norvidor.quadano.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoUnit {
	/**
	 * 回家
	 */
	public final static int AUTO_HOME = 0X01;
	/**
	 * 离开
	 */
	public final static int AUTO_AWAY = 0X02;
	/**
	 * 默认
	 */
	public final static int DEFAULT = 0X00;
	
	private SharedPreferences mAutoHomeUnit;


	public AutoUnit(Context context) {
		mAutoHomeUnit = context.getSharedPreferences("auto", Context.MODE_PRIVATE);
	}

	/**
	 * Keys by the raw mac string. A mac that was never stored reads as AUTO_HOME, not DEFAULT.
	 */
	public int getAutoState(String mac) {
		return mAutoHomeUnit.getInt(mac,AUTO_HOME);
	}

	public void putAutoState(String mac, int state) {
		SharedPreferences.Editor editor = mAutoHomeUnit.edit();
		editor.putInt(mac, state);
		editor.commit();
	}
	
	public void openAutoHome(boolean isOpen){
		SharedPreferences.Editor editor = mAutoHomeUnit.edit();
		editor.putBoolean("openAutoHome", isOpen);
		editor.commit();
	}
	
	public boolean getOpenAutoHome(){
		// Reads false until openAutoHome has stored a value.
		return mAutoHomeUnit.getBoolean("openAutoHome",false);
	}
	
	public void putAutoHomeDistance(float distance){
		SharedPreferences.Editor editor = mAutoHomeUnit.edit();
		editor.putFloat("distance", distance);
		editor.commit();
	}
	
	public float getAutoHomeDistance(){
		// Reads 1 until putAutoHomeDistance has stored a value.
		return mAutoHomeUnit.getFloat("distance", 1f);
	}
}
