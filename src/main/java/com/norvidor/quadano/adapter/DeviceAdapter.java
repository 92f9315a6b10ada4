/*
 * Binds a list of ManageDevice entries to recycled rows showing name, MAC, an icon and a status
 * badge. getView reuses a ViewHolder kept in each row's tag, loads a cached icon file named from
 * MAC plus sub-device id, and queries device status on AuxApplaction.cachedThreadPool, posting the
 * badge back on the activity's UI thread. Tapping the icon stores a device in
 * AuxApplaction.mControlDevice and opens EditDevice. One fixed device-name literal takes a
 * separate branch with no MAC text, status badge or network check.
 */
package com.norvidor.quadano.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.EditDevice;
import com.norvidor.quadano.common.BitMapHelpUnit;
import com.norvidor.quadano.common.FileUtils;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.blauxparse.BLAuxParse;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DeviceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity activity;
	private ControlTools mControltools;
	/**
	 * Replaced in the constructor by the caller's own list, so the adapter reads whatever that
	 * list holds at bind time.
	 */
	private List<ManageDevice> mDeviceList = new ArrayList<ManageDevice>();
	private ResultInfo resultInfo = null;
	private Context mContext;
	private BLAuxParse mBlAuxParse = new BLAuxParse();
	private ManageDevice device;
	private BitmapUtils mBitmapUtils;

	public DeviceAdapter(Activity ac, Context context,
			List<ManageDevice> objects) {
		mBitmapUtils = BitMapHelpUnit.getBitmapUtils(context);
		activity = ac;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDeviceList = objects;
	}

	@Override
	public int getCount() {
		return mDeviceList.size();
	}

	@Override
	public ManageDevice getItem(int position) {
		return mDeviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	class ViewHolder {
		ImageView deviceIcon;
		public ImageView deviceStatus;
		TextView deviceName;
		TextView qrInfo;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.device_list_item_layout,
					null);
			holder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_icon);
			holder.deviceStatus = (ImageView) convertView.findViewById(R.id.device_status);
			holder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
			holder.qrInfo = (TextView) convertView.findViewById(R.id.qr_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.e("shmshmshm","adapter\u6570\u636e = "+JSON.toJSONString(mDeviceList.get(position)));
		if(!getItem(position).getDeviceName().equals("\u5965\u514b\u65af\u7a7a\u8c03(\u865a\u62df)")){
			holder.deviceName.setText(getItem(position).getDeviceName());
			holder.qrInfo.setText(getItem(position).getDeviceMac());
			// Example: MAC aa:bb:cc:dd:ee:ff with sub-device 0 gives aabbccddeeff0, so the icon
			// file is aabbccddeeff0.png under DEVICE_ICON_PATH.
			String panth = new StringBuilder().append(getItem(position).getDeviceMac()).append(getItem(position).getSubDevice()).toString().replace(":", "");
			String mPath = Settings.DEVICE_ICON_PATH+File.separator+panth+".png";
			File fileIcon = new File(mPath);
			// A final copy of the holder lets the anonymous callbacks below capture it.
			final ViewHolder holder2 = holder;
			if(fileIcon.exists()){
				mBitmapUtils.display(holder.deviceIcon,mPath, new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container,
							String uri, Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						holder2.deviceIcon.setImageBitmap(bitmap);
					}
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						holder2.deviceIcon.setImageResource(R.drawable.device_icon);
					}
				});
			}else{
				// With no file, the default icon is shown and also written to mPath, so later
				// binds of this device take the file branch.
				holder.deviceIcon.setImageResource(R.drawable.device_icon);
				Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.device_icon);
				FileUtils.saveBitmapToFile(icon, mPath);
			}
			
			// The status lookup runs off the UI thread on every bind; each result is applied
			// through runOnUiThread because views may only be changed on that thread.
			AuxApplaction.cachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					// Without any connected network the badge is set to off and no status is
					// queried.
					if(!isNetworkAvailable(mContext)){
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								holder2.deviceStatus.setBackgroundResource(R.drawable.statusoff);
							}
						});
						
					}else{
						mControltools = ControlTools.getInstance(mContext);
						ManageDevice device = mDeviceList.get(position);
						final int deviceStatus = mControltools.getDeviceState(device.getDeviceMac());
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Status 1 shows initialization, 2 shows statuson, 3 shows remote;
								// 4 and any other value show statusoff.
								if (deviceStatus == 1) {
									holder2.deviceStatus.setBackgroundResource(R.drawable.initialization);
								} else if (deviceStatus == 2) {
									holder2.deviceStatus.setBackgroundResource(R.drawable.statuson);
								} else if (deviceStatus == 3) {
									holder2.deviceStatus.setBackgroundResource(R.drawable.remote);
								} else if (deviceStatus == 4) {
									holder2.deviceStatus.setBackgroundResource(R.drawable.statusoff);
								} else {
									holder2.deviceStatus.setBackgroundResource(R.drawable.statusoff);
								}
							}
						});
					}
				}
			});
			
			holder.deviceIcon.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					if (!isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
					} else {
						// The chosen device is handed to EditDevice through the static
						// AuxApplaction.mControlDevice, not through an intent extra. Like the row click
						// it carries the bare MAC: a sub-device's entry keeps its "<mac>:<subId>" key,
						// so a clone is stripped.
						ManageDevice device = getItem(position).clone();
						if (device.getSubDevice() != 0) {
							String mac = device.getDeviceMac();
							// Example: MAC aa:bb:cc:dd:ee:ff:12 with sub-device 12 drops 2+1
							// characters, leaving aa:bb:cc:dd:ee:ff.
							device.setDeviceMac(mac.substring(0, mac.length() - String.valueOf(device.getSubDevice()).length() - 1));
						}
						AuxApplaction.mControlDevice = device;
						Intent intent = new Intent();
						intent.setClass(mContext, EditDevice.class);
						mContext.startActivity(intent);
					}
				}
			});
		}else{
			// The MAC text and badge are cleared because a recycled view may still show another
			// row's values.
			holder.deviceName.setText(getItem(position).getDeviceName());
			holder.qrInfo.setText("");
			holder.deviceStatus.setBackground(null);
			holder.deviceIcon.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					// Unlike the other branch, this stores the list's own entry rather than a
					// clone.
					AuxApplaction.mControlDevice = getItem(position);
					Intent intent = new Intent();
					intent.setClass(mContext, EditDevice.class);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Joins each two-character pair with colons, e.g. "a1b2c3" becomes "a1:b2:c3"; with an odd
	 * length the last character is dropped, and an empty string returns "".
	 */
	public String toMacFormat(String mac) {
		String formatMac = "";
		for (int i = 0; i < mac.length() / 2; i++) {
			if (i == mac.length() / 2 - 1) {
				formatMac = formatMac + mac.substring(i * 2, i * 2 + 2);
			} else {
				formatMac = formatMac + mac.substring(i * 2, i * 2 + 2) + ":";
			}
		}
		return formatMac;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; false when the manager or its network
	 * array is null or none is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
