/*
 * Persists login data, appearance choices and per-device values in the private "rm_vibrate"
 * preferences file. Each setter opens an editor, writes one key and commits synchronously, and
 * each getter returns a fixed default when its key is absent. Per-device keys join the mac with a
 * suffix, so every device shares this one file and is told apart only by its key string.
 */
package com.norvidor.quadano.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUnit {
	private SharedPreferences mSettingSharedPreference;
	
	public SettingUnit(Context context) {
		mSettingSharedPreference = context.getSharedPreferences("rm_vibrate",Context.MODE_PRIVATE);
	}
	
	public void putLoginUserId(int userid){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		editor.putInt("userId", userid);
		editor.commit();
	}
	
	public int getLoginUserId(){
		// Integer.MIN_VALUE marks that no id is stored, so a stored 0 can be told apart from an
		// absent id.
		return mSettingSharedPreference.getInt("userId", Integer.MIN_VALUE);
	}
	
	public void putLoginToken(String token){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		editor.putString("token", token);
		editor.commit();
	}
	
	public String getLoginToken(){
		// Returns null when no token has been saved.
		return mSettingSharedPreference.getString("token", null);
	}
	
	public void putLoginTokenExpire(int expire){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		editor.putInt("expire", expire);
		editor.commit();
	}
	
	public int getLoginTokenExpire(){
		// Reads 0 until putLoginTokenExpire is called.
		return mSettingSharedPreference.getInt("expire", 0);
	}
	
	/**
	 * Token, expire and time are separate keys with no link between them, so each must be written
	 * by its own call to keep them consistent.
	 */
	public void putLoginTokenTime(long time){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		editor.putLong("time", time);
		editor.commit();
	}
	
	public long getLoginTokenTime(){
		// Reads 0 until putLoginTokenTime is called.
		return mSettingSharedPreference.getLong("time", 0l);
	}

	
	public void putBoyOrGirl(int sex){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		editor.putInt("sex", sex);
		editor.commit();
	}
	
	public int getBoyOrGirl(){
		// Falls back to Constants.interface_boy.
		return mSettingSharedPreference.getInt("sex", Constants.interface_boy);
	}
	
	public void setClassicStyle(int state, String mac) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		// The key is the mac followed by "style", so mac "a1" gives "a1style".
		editor.putInt(mac + "style", state);
		editor.commit();
	}
	
	public int getClassicStyle(String mac) {
		return mSettingSharedPreference.getInt(mac + "style", Constants.style_normal);
	}
	
	/**
	 * 设置子设备风格
	 * @param state 风格值
	 * @param mac
	 * @param subMac
	 */
	public void setSubClassicStyle(int state, String mac, String subMac) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		// The key is mac, "style" and subMac joined together, so mac "a1" with subMac "s2" gives
		// "a1styles2".
		editor.putInt(mac + "style"+subMac, state);
		editor.commit();
	}
	
	/**
	 * 获取子设备风格
	 * @param mac
	 * @param subMac
	 */
	public int getSubClassicStyle(String mac, String subMac) {
		return mSettingSharedPreference.getInt(mac + "style"+subMac, Constants.style_normal);
	}
	
	public void setFirstInApp(boolean whetherFirstinapp){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		// The key is spelled "whetherfitst" here and in getFirstInApp, which must match it
		// exactly. An unset key reads true.
		editor.putBoolean("whetherfitst", whetherFirstinapp);
		editor.commit();
	}
	
	public boolean getFirstInApp(){
		return mSettingSharedPreference.getBoolean("whetherfitst", true);
	}
	
	public void setFirstInAppByMac(String mac, boolean whether_firstinapp){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		// The bare mac is the key, with no suffix. An unknown mac reads true.
		editor.putBoolean(mac, whether_firstinapp);
		editor.commit();
	}
	
	public boolean getFirstInAppByMac(String mac){
		return mSettingSharedPreference.getBoolean(mac, true);
	}
	
	public void setWastageDateType(int whetherDate){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		editor.putInt("date_type", whetherDate);
		editor.commit();
	}
	
	public int getWastageDateType(){
		// Reads 0 until setWastageDateType is called.
		return mSettingSharedPreference.getInt("date_type", 0);
	}
	
	public void setECO(int eco,String mac){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		// Keys are the mac plus "_eco" and the mac plus "_power". Both read 0 when unset.
		editor.putInt(mac+"_eco", eco);
		editor.commit();
	}
	
	public int getECO(String mac){
		return mSettingSharedPreference.getInt(mac+"_eco", 0);
	}
	
	
	public void setPower(int powerState,String mac){
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();
		editor.putInt(mac+"_power", powerState);
		editor.commit();
	}
	
	public int getPower(String mac){
		return mSettingSharedPreference.getInt(mac+"_power", 0);
	}
}
