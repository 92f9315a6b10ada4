/*
 * Compares the device's firmware version with the newest version offered by a web service and
 * starts an upgrade on request. onCreate launches GetVersionListTask. In the background, the task
 * reads the local version, either from the device record or from a ControlTools query. It then
 * picks section "1" or "3" of the server JSON according to fwtype and swaps the download host for
 * its resolved IP. onPostExecute stores cloudVersion and fills both text views. onClick treats
 * non-empty text views as proof that cloudVersion and mLocalVersion were loaded.
 */
package com.norvidor.quadano.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.FWresult;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.data.VersionInfo;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.net.UpdateUnit;
import com.norvidor.quadano.view.BLAlert;
import com.norvidor.quadano.view.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class FirmwareUpdate extends TitleActivity implements View.OnClickListener {

	private Button mUpdateBtn = null;
	private TextView mCurrentTV = null;
	private TextView mNewTV = null;
	private ManageDevice mControlDev = null;
	private VersionInfo cloudVersion = null;
	private UpdateUnit mUpdateUnit = null;
	/**
	 * 0 means unknown; getLocalVersion only asks the device when the stored value is 0.
	 */
	private int mLocalVersion = 0;
	private ControlTools mControltools = null;
	/**
	 * Only doInBackground changes this, setting it to false when the local version exceeds 20000.
	 * Once false, it stays false for the life of the activity.
	 */
	private boolean fwtype = true; // true 为 正常固件升级  ， false  用于表示 特殊固件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firmwar_update_layout);

		findView();
		setBackVisible();
		setTitle(R.string.updata_title);
		mControlDev = AuxApplaction.mControlDevice;
		mUpdateUnit = new UpdateUnit(mControlDev, this);
		mControltools = ControlTools.getInstance(this);
		new GetVersionListTask().execute();

	}

	public void findView() {
		mUpdateBtn = (Button) findViewById(R.id.btn_force_update);
		mCurrentTV = (TextView) findViewById(R.id.current_get);
		mNewTV = (TextView) findViewById(R.id.new_get);
		mUpdateBtn.setOnClickListener(this);
	}

	/**
	 * Runs on the AsyncTask background thread. The device reply is used only when its "code" is 0,
	 * and its "version" string is parsed to an int.
	 */
	public void getLocalVersion() {
		mLocalVersion = mControlDev.getLocalVersion();
		if (mLocalVersion == 0) {
			JsonObject result = mControltools.getDevVersion(mControlDev.getDeviceMac());
			if (result != null) {
				int code = result.get("code").getAsInt();
				if (code == 0) {
					mLocalVersion = Integer.parseInt(result.get("version").getAsString());
				}
			}
		}
	}

	/*
	 * 比较云端版本和本地版本 确定是否需要进行升级
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_force_update:

			String current = mCurrentTV.getText().toString();
			String newversion = mNewTV.getText().toString();
			// Empty text means the task has not filled the views yet or found no version, so the
			// alert offers to query again.
			if (current.equals("") || newversion.equals("")) {
				BLAlert.showAlert(this, R.string.reget, new BLAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						new GetVersionListTask().execute();
					}
				});
			} else {
				// Compares the two as integers. For example, a local version of 10025 against a
				// cloud "10030" starts the upgrade, while a local 10030 just shows the
				// already-newest toast.
				if (mLocalVersion >= Integer.parseInt(cloudVersion.getVersion())) {
					CommonUnit.toastShow(this, R.string.isnewversion);
				} else {
					mControltools.upgradeFirmware(mControlDev, this, cloudVersion.getUrl(),
							new ControlTools.ControlCallBack() {

								@Override
								public void success(ResultInfo resultInfo) {
									// After a successful upgrade, returns to DeviceActivity and
									// closes this screen.
									CommonUnit.toastShow(FirmwareUpdate.this, R.string.update_success_back);
									Intent intent = new Intent();
									intent.setClass(FirmwareUpdate.this, DeviceActivity.class);
									startActivity(intent);
									FirmwareUpdate.this.finish();
								}

								@Override
								public void failed(ResultInfo resultInfo) {
									CommonUnit.toastShow(FirmwareUpdate.this, R.string.updata_error);
								}
							});
				}

			}

			break;
		}

	}

	class GetVersionListTask extends AsyncTask<Void, Void, List<VersionInfo>> {

		MyProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(FirmwareUpdate.this);
			myProgressDialog.setMessage(R.string.query_version);
			myProgressDialog.show();
		}

		@Override
		protected List<VersionInfo> doInBackground(Void... params) {
			List<VersionInfo> versionList = new ArrayList<VersionInfo>();
			getLocalVersion();

			// A version above 20000, for example 20005, selects the special firmware section "3".
			if (mLocalVersion > 20000) {
				fwtype = false;
			}

			// Skips the network query entirely when the local version is still unknown, which
			// leaves the list empty.
			if (mLocalVersion != 0) {
				String url = String.format("http://firmware.example/getfwversion?devicetype=%1$s", 20010);
				JSONAccessor accessorHttps = new JSONAccessor(FirmwareUpdate.this, 2);
				String resultJson = accessorHttps.execute(url, null, null);
				
				if (resultJson != null){
					JSONObject jsonObject = (JSONObject) JSONObject.parse(resultJson);
					
					JSONObject oselfvalue = null;
					FWresult fWresult = null;
					// Both branches take the first entry of that section's "versions" array and
					// deserialize it with Gson into FWresult; they differ only in the key.
					if(fwtype){
						oselfvalue = jsonObject.getJSONObject("1");
						JSONArray JA1 = oselfvalue.getJSONArray("versions");
						String B1 = JA1.getString(0);
						Gson g1 = new Gson();
						fWresult =g1.fromJson(B1, FWresult.class);
					}else{
						oselfvalue = jsonObject.getJSONObject("3");
						JSONArray JA1 = oselfvalue.getJSONArray("versions");
						String B1 = JA1.getString(0);
						Gson g1 = new Gson();
						fWresult =g1.fromJson(B1, FWresult.class);
					}
					VersionInfo vv = new VersionInfo();
					vv.setDate(fWresult.getDate());
					vv.setVersion(fWresult.getVersion());
					String u = fWresult.getUrl();
					try {
						// 将下载地址中的主机名替换为解析出的 IP
						String ip = null;
						String name = u.split("//")[1].split("/")[0];
						InetAddress ia = InetAddress.getByName(name);
						ip = ia.toString().split("/")[1];
						u = u.replaceAll(name, ip);
						vv.setUrl(u);
					} catch (UnknownHostException e) {
						e.printStackTrace();
						// When the host cannot be resolved, an empty list is returned, which
						// onPostExecute reports with an error toast.
						return versionList;
					}
					versionList.add(vv);
				}
			}
			return versionList;
		}

		@Override
		protected void onPostExecute(List<VersionInfo> result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();
			// Leaves the views alone when the activity is already finishing.
			if (!FirmwareUpdate.this.isFinishing()) {
				if (result == null) {
					mCurrentTV.setText(String.valueOf(mLocalVersion));
					mNewTV.setText(String.valueOf(mLocalVersion));
				} else {
					if (result.size() != 0) {
						// Only the first entry is used; it becomes the target of the upgrade
						// button.
						cloudVersion = result.get(0);
						mCurrentTV.setText(String.valueOf(mLocalVersion));
						mNewTV.setText(cloudVersion.getVersion());
					} else {
						CommonUnit.toastShow(FirmwareUpdate.this, R.string.error);
					}
				}
			}

		}

	}
}
