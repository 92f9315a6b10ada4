/*
 * Provides a test screen for the native parser. onCreate builds a BLAuxParse and logs the
 * period-task query frame, and the private test method round-trips a sleep list through
 * setSleepInfoList and parseSleepInfoList.
 */
package com.norvidor.blauxparse;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends Activity {
	private final String TAG = "AuxParserTest";
	private BLAuxParse mAuxParse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mAuxParse = new BLAuxParse();
		Log.e(TAG, Arrays.toString(mAuxParse.querryPeriodTaskList()));
	}

	
	private void test() {
		BLAuxParse mAuxParse = new BLAuxParse();
		ArrayList<SleepInfo> mArrayList = new ArrayList<SleepInfo>();
		SleepInfo mInfo = new SleepInfo();
		mInfo.setWind(1);
		mInfo.setTem(1);
		// Adds the same SleepInfo object three times, so the list holds three references to one
		// instance.
		mArrayList.add(mInfo);
		mArrayList.add(mInfo);
		mArrayList.add(mInfo);
		byte[] retVal = mAuxParse.setSleepInfoList(mArrayList);
		Toast.makeText(getApplicationContext(), bytes2HexString(retVal), Toast.LENGTH_LONG).show();
		Log.e("test", bytes2HexString(retVal));
		// Hand-built 16-byte reply frame fed to parseSleepInfoList; the unset bytes stay 0.
		byte[] test = new byte[16];
		test[0] = (byte) 0xbb;
		test[2] = 0x07;
		test[6] = 0x4b;
		test[8] = 1;
		test[9] = 1;
		test[10] = 0x03;
		test[11] = 0x21;
		test[12] = 0x21;
		test[13] = 0x21;
		test[14] = (byte) 0xbb;
		test[15] = (byte) 0xCD;
		ArrayList<SleepInfo> list = mAuxParse.parseSleepInfoList(test);
		for (int i = 0; i<list.size(); i++) {
			Log.e("test", list.get(i).toString());
		}
	}
	
	
	
	private int[] bytes2Ints(byte[] in) {
		int len = in.length;
		int[] out = new int[len];
		for (int i = 0; i < len; i++){
			// Masks each signed byte to the range 0-255, so (byte) 0xbb becomes 187 instead of
			// -69.
			out[i]  =  in[i] & 0xff;
		}
		return out;
	}
	
	/**
	 * byte[] 转16进制String
	 */
	public static String bytes2HexString(byte[] b) {  
			// Each byte becomes a space followed by two upper-case hex digits, so {0x0B, (byte)
			// 0xFF} gives " 0B FF", and an empty array gives an empty string.
			String ret = "";  
			for (int i = 0; i < b.length; i++) {  
					String hex = Integer.toHexString(b[i] & 0xFF);  
					if (hex.length() == 1) {  
							hex = '0' + hex;  
					}  
					ret += " " + hex.toUpperCase();  
			}  
			return ret;  
	
	}
}
