/*
 * Lists the saved devices and turns a tap on one into a ready-to-control device. mDeviceList is
 * shared with DeviceAdapter and is reloaded from ManageDeviceDao on the UI thread by
 * refreshDeviceList. That reload runs from a 5-second timer between onResume and onPause, from
 * pull-to-refresh and after a delete. Tapping a real device runs GetDeviceInfoTask, which queries
 * ControlTools in sequence and stores the parsed results on the device. It then publishes the
 * device as AuxApplaction.mControlDevice, seeds default sleep curves through GetSleepCurve and
 * opens HomeControlMenuActivity. Long-press deletes a device, and a header button toggles the
 * auto-home distance feature kept in AutoUnit.
 */
package com.norvidor.quadano.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.broadlink.blnetwork.BLNetwork;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.adapter.DeviceAdapter;
import com.norvidor.quadano.common.AutoUnit;
import com.norvidor.quadano.common.CheckSerDataUnit;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.Constants;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.db.data.SleepLinePoint;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.view.BLAlert;
import com.norvidor.quadano.view.BLListAlert;
import com.norvidor.quadano.view.MyAutoHomeDialog;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.google.gson.JsonObject;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The ResourceAsColor suppression covers setListener, where a color resource id is passed to
 * setProgressBackgroundColor.
 */
@SuppressLint("ResourceAsColor")
public class DeviceActivity extends TitleActivity {
	private ListView mDeviceListView;
	private DeviceAdapter mDeviceAdapter;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place rather than
	 * replaced; notifyDataSetChanged alone then updates the view. Click handlers index it by
	 * adapter position.
	 */
	private volatile List<ManageDevice> mDeviceList = new ArrayList<ManageDevice>();
	private Button btnSetAutoHome;
	/**
	 * Holds the persisted auto-home on/off flag and distance read by initView and the toggle
	 * button.
	 */
	private AutoUnit mAutoUnit;

	/**
	 * Set by the first back press and reset to false by mExitTimer 1000 ms later; a second press
	 * while it is true ends the process.
	 */
	private boolean mCanExit;
	private Context mContext;
	private Timer mExitTimer;

	/**
	 * Created lazily by startRefresh, then cancelled and nulled by stopRefresh, so each resume
	 * gets a fresh Timer.
	 */
	private Timer mRefreshDeviceTimer;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout mAddDevice;
	private SettingUnit mSettingUnit;
	/**
	 * Only created when a device row is tapped, and dismissed in GetDeviceInfoTask.onPostExecute,
	 * which therefore relies on a tap having created it.
	 */
	private MyProgressDialog mDialog = null;
	private BLAuxParse mBlAuxParse;
	private ControlTools mControltools = null;
	/**
	 * True from the moment the user drags until the list goes idle; a fling leaves the value
	 * unchanged. The periodic refresh skips its tick while it is true, so rows are not reloaded
	 * under the finger.
	 */
	private boolean isListViewScroll = false;
	private ManageDeviceDao manageDeviceDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list_layout);
		setTitle(R.string.device_list);
		setDeviceListBackVisible();
		mContext = this;
		mBlAuxParse = new BLAuxParse();
		mSettingUnit = new SettingUnit(this);
		mAutoUnit = new AutoUnit(this);
		manageDeviceDao = ManageDeviceDao.getInstace(this);
		findView();
		setListener();
		initView();
		// The adapter wraps mDeviceList itself, so later in-place changes show after
		// notifyDataSetChanged.
		mDeviceAdapter = new DeviceAdapter(this, this, mDeviceList);
		mDeviceListView.setAdapter(mDeviceAdapter);
		// onResume calls startScan on this instance, so it must be assigned here before the first
		// resume.
		mControltools = ControlTools.getInstance(this);
		Log.e("shmshmshm", "isNetworkAvailable = " + isNetworkAvailable(mContext));
	}

	private void findView() {
		btnSetAutoHome = (Button) findViewById(R.id.btn_set_auto_home);
		mDeviceListView = (ListView) findViewById(R.id.device_list_view);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		mAddDevice = (LinearLayout) findViewById(R.id.add_device_layout);
	}

	/**
	 * Mirrors the stored auto-home state in the right-hand drawable, switch_on when enabled and
	 * switch_off otherwise; the left drawable is auto_home_valid in both cases.
	 */
	private void initView() {
		if (mAutoUnit.getOpenAutoHome()) {
			btnSetAutoHome.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.auto_home_valid, 0, R.drawable.switch_on, 0);
		} else {
			btnSetAutoHome.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.auto_home_valid, 0, R.drawable.switch_off, 0);
		}
	}

	/**
	 * Wires every user interaction: pull-to-refresh, add device, the back button, the auto-home
	 * toggle, and tap, long-press and scroll on the list.
	 */
	private void setListener() {
		swipeRefreshLayout.setColorSchemeResources(R.color.color_white,
				R.color.color_white, R.color.color_white, R.color.color_white);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
		swipeRefreshLayout.setProgressBackgroundColor(R.color.btn_blue_normal);
		// The spinner scales as it appears and settles 200 px from the top.
		swipeRefreshLayout.setProgressViewEndTarget(true, 200);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The Handler is created on the UI thread, so after 1000 ms the SDK
						// re-initialisation, the SDK_version dispatch and the reload all run
						// there. This keeps the spinner visible for at least a second.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Log.e("shmshmshm", "循环初始化 + " + mControltools.initSDK());
								mControltools.initNet();

								BLNetwork.getInstanceBLNetwork(getApplicationContext());
								// Builds {"api_id":2,"command":"SDK_version"} as JSON text for
								// requestDispatch; the response is only logged.
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("api_id", 2);
								jsonObject.put("command", "SDK_version");
								Log.e("shmshmshm", "mBLNetwork.requestDispatch" + AuxApplaction.mBLNetwork.requestDispatch(JSON.toJSONString(jsonObject)));

								refreshDeviceList();
								// Because this runs on the UI thread, runOnUiThread inside
								// refreshDeviceList executes the reload at once, so the list is
								// already updated when the spinner stops.
								swipeRefreshLayout.setRefreshing(false);
							}
						}, 1000);
					}
				});

		mAddDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs a connected network. The stored "Config" value "next" goes straight to
				// ConfigDeviceActivity; a missing key or any other value shows ConfigHelpActivity
				// first.
				if (isNetworkAvailable(mContext)) {
					SharedPreferences share = getSharedPreferences("Config", 0);
					String first = share.getString("Config", "");
					if (first.equals("next")) {
						Intent intent = new Intent();
						intent.setClass(DeviceActivity.this,
								ConfigDeviceActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(DeviceActivity.this,
								ConfigHelpActivity.class);
						startActivity(intent);
					}
				} else {
					Toast.makeText(DeviceActivity.this,"网络连接异常!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		setDeviceListBackBtnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Same double-press rule as onBackPressed, except that this path exits without
				// calling mControltools.release.
				if (mCanExit) {
					System.exit(0);
				} else {
					mCanExit = true;
					Toast.makeText(DeviceActivity.this, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
					// Each first press creates a new Timer whose single task clears mCanExit after
					// 1000 ms.
					mExitTimer = new Timer();
					mExitTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							mCanExit = false;
						}
					}, 1000);
				}
			}
		});

		btnSetAutoHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning the feature off happens at once. Turning it on goes through
				// MyAutoHomeDialog, and the switch is only shown as on after a valid distance has
				// been accepted.
				if (isNetworkAvailable(mContext)) {
					if (mAutoUnit.getOpenAutoHome()) {
						btnSetAutoHome
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.auto_home_valid, 0,
										R.drawable.switch_off, 0);
						mAutoUnit.openAutoHome(false);
					} else {
						final MyAutoHomeDialog myAutoHomeDialog = MyAutoHomeDialog
								.createDialog(DeviceActivity.this);
						myAutoHomeDialog
								.setYesBtnListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										myAutoHomeDialog
												.getKM(new MyAutoHomeDialog.OnTouchListener() {
													@Override
													public void onTouchListener(
															String km,
															EditText editText) {
														// Only unsigned decimals pass, such as "3" or
														// "0.75"; input like "-1", ".5" or "1." fails the
														// pattern and nothing happens. A matching value
														// below 0.5, such as "0.3", shows least_kilometre
														// and leaves the dialog open.
														if (km.matches("^[0-9]+(\\.[0-9]+)?$")) {
															if (Float
																	.parseFloat(km) >= 0.5) {
																CommonUnit
																		.closeInput(
																				DeviceActivity.this,
																				editText);
																mAutoUnit
																		.putAutoHomeDistance(Float
																				.parseFloat(km));
																btnSetAutoHome
																		.setCompoundDrawablesWithIntrinsicBounds(
																				R.drawable.auto_home_valid,
																				0,
																				R.drawable.switch_on, 0);
																mAutoUnit
																		.openAutoHome(true);
																myAutoHomeDialog
																		.dismiss();

																// Warns about every device whose latitude or
																// longitude is exactly 0. For main devices,
																// deviceMac remembers the last warned MAC, so
																// adjacent rows with the same MAC give one toast;
																// sub-devices are always warned. For example,
																// main-device MACs A, A, B in that order give two
																// toasts.
																String deviceMac = "";
																for (ManageDevice manageDevice : mDeviceList) {
																	if (manageDevice
																			.getLatitude() == 0
																			|| manageDevice
																					.getLongitude() == 0) {
																		if (manageDevice
																				.getSubDevice() == 0) {
																			if (!deviceMac
																					.equals(manageDevice
																							.getDeviceMac())) {
																				Toast.makeText(
																						DeviceActivity.this,
																						String.format(
																								getString(R.string.location_fail),
																								manageDevice
																										.getDeviceMac()),
																						Toast.LENGTH_LONG)
																						.show();
																			}
																			deviceMac = manageDevice
																					.getDeviceMac();
																		} else {

																			Toast.makeText(
																					DeviceActivity.this,
																					String.format(
																							getString(R.string.location_fail),
																							manageDevice
																									.getDeviceMac()),
																					Toast.LENGTH_LONG)
																					.show();
																		}
																	}
																}
															} else {
																Toast.makeText(
																		DeviceActivity.this,
																		R.string.least_kilometre,
																		Toast.LENGTH_SHORT)
																		.show();
															}
														}
													}
												});
									}
								});
						myAutoHomeDialog
								.setCancelBtnListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Cancel closes the keyboard and dismisses the dialog
										// without changing the stored state.
										CommonUnit.closeInput(
												DeviceActivity.this, v);
										myAutoHomeDialog.dismiss();
									}
								});
						myAutoHomeDialog.show();
					}
				} else {
					Toast.makeText(DeviceActivity.this,"网络连接异常!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				if (isNetworkAvailable(mContext)) {
					// Position indexes mDeviceList directly because the adapter shows that same
					// list.
					final ManageDevice manageDevice = mDeviceList.get(position);
					// refreshDeviceList adds a placeholder row with this name and no MAC when
					// there are no devices; that row opens HomeFictitiousActivity instead of
					// querying hardware.
					if (manageDevice.getDeviceName().equals(
							"奥克斯空调(虚拟)")
							&& manageDevice.getDeviceMac() == null) {
						Intent intent = new Intent();
						intent.setClass(DeviceActivity.this,
								HomeFictitiousActivity.class);
						startActivity(intent);
					} else {
						Log.e("shmshmshm", "查询设备状态进入设备列表");

						// A sub-device MAC carries one separator character plus the sub-device
						// number, which is cut off before querying. For sub-device 12, the last 3
						// characters are removed. This changes the shared list entry itself.
						if (manageDevice.getSubDevice() != 0) {
							String mac = manageDevice.getDeviceMac();
							String subID = String.valueOf(manageDevice.getSubDevice());
							mac = mac.substring(0, mac.length() - subID.length() - 1);
							manageDevice.setDeviceMac(mac);
						}

						Log.e("shmshmshm", "1111111111111111111");

						// Created on the UI thread here; GetDeviceInfoTask.onPostExecute dismisses
						// it on every outcome.
						mDialog = MyProgressDialog.createDialog(DeviceActivity.this);
						mDialog.setMessage(R.string.wating);
						mDialog.show();
						// A worker thread starts the task and blocks on get() for up to 60000 ms.
						// A timeout is only logged; the task is not cancelled, so onPostExecute
						// still runs when it finishes.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Log.e("shmshmshm", "22222222222222222222");
									GetDeviceInfoTask getDeviceInfoTask = new GetDeviceInfoTask();
									getDeviceInfoTask.execute(manageDevice).get(60000, TimeUnit.MILLISECONDS);
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (ExecutionException e) {
									e.printStackTrace();
								} catch (TimeoutException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				} else {
					Toast.makeText(DeviceActivity.this,"网络连接异常!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mDeviceListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, final int position, long id) {
						final ManageDevice manageDevice = mDeviceList
								.get(position);

						// Returning true consumes the long click, so the item click handler does
						// not also fire.
						popShow(manageDevice);

						return true;
					}
				});

		mDeviceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only idle and touch-scroll change the flag; fling keeps whatever value
				// touch-scroll set.
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						isListViewScroll = false;
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						isListViewScroll = true;
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Offers the delete_device_array options and handles only index 0. That option asks for
	 * confirmation through BLAlert and, on button 0, removes the database row, the icon file and
	 * the list entry.
	 */
	private void popShow(final ManageDevice device) {
		String[] deleteArray = this.getResources().getStringArray(R.array.delete_device_array);
		BLListAlert.showAlert(DeviceActivity.this, "", deleteArray,
				new BLListAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
							case 0:
								BLAlert.showAlert(
										DeviceActivity.this,
										getString(R.string.delete_device_hint),
										new BLAlert.OnAlertSelectId() {
											@Override
											public void onClick(int whichButton) {
												if (whichButton == 0) {
													// The database delete runs on its own thread while
													// the icon cleanup runs on another and the list cleanup
													// on the UI thread, so they are not ordered. refreshDeviceList may briefly
													// reload the device before the delete finishes.
													new DeleteDeviceThread(
															device)
															.start();

													new Thread(
															new Runnable() {
																@Override
																public void run() {
																	// The icon name is the MAC followed by the
																	// sub-device number, with every ':' removed. For
																	// example, MAC "A1:B2" with sub-device 0 gives
																	// DEVICE_ICON_PATH/A1B20.png.
																	String fileName = "";
																	fileName = device
																			.getDeviceMac()
																			+ device.getSubDevice();
																	fileName = fileName
																			.replace(
																					":",
																					"");

																	String path = Settings.DEVICE_ICON_PATH
																			+ File.separator
																			+ fileName
																			+ ".png";
																	File fileIcon = new File(
																			path);
																	if (fileIcon
																			.exists()) {
																		fileIcon.delete();
																	}

																	// List and ControlTools changes must happen on the
																	// UI thread because the adapter reads mDeviceList
																	// there.
																	runOnUiThread(new Runnable() {
																		@Override
																		public void run() {
																			mDeviceList
																					.remove(device);
																			// Only main devices are removed from ControlTools;
																			// sub-devices leave the list and the database only.
																			if (device.getSubDevice() == 0) {
																				mControltools
																						.deleteDevice(device);
																			}

																			// With no devices left, auto-home is switched off
																			// and its button reset and hidden.
																			if (mDeviceList
																					.size() == 0) {
																				btnSetAutoHome
																						.setVisibility(View.GONE);
																				mAutoUnit
																						.openAutoHome(false);
																				btnSetAutoHome
																						.setCompoundDrawablesWithIntrinsicBounds(
																								R.drawable.auto_home_valid,
																								0,
																								R.drawable.switch_off,
																								0);
																			}

																			refreshDeviceList();
																		}
																	});
																}
															}).start();
												}
											}
										});
								break;
						}
					}
				}).show();
	}

	/**
	 * Asks for confirmation and on button 0 runs SoftResetTask with the device; the task's result
	 * only reaches a super call.
	 */
	private void softReset(final ManageDevice device) {
		BLAlert.showAlert(DeviceActivity.this,
				getString(R.string.soft_reset_hint),
				new BLAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						if (whichButton == 0) {
							new SoftResetTask().execute(device);
						}
					}
				});
	}

	/**
	 * 开启刷新计时器
	 */
	private void startRefresh() {
		// Runs at once and then every 5000 ms on the Timer thread, while refreshDeviceList moves
		// the work to the UI thread. Calling this twice without stopRefresh would add a second
		// periodic task to the same timer.
		if (mRefreshDeviceTimer == null) {
			mRefreshDeviceTimer = new Timer();
		}

		mRefreshDeviceTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!isListViewScroll) {
					refreshDeviceList();
				}
			}
		}, 0, 5000);
	}

	/**
	 * 停止刷新计时器
	 */
	private void stopRefresh() {
		// A cancelled Timer cannot take new tasks, so it is nulled to let startRefresh build a new
		// one.
		if (mRefreshDeviceTimer != null) {
			mRefreshDeviceTimer.cancel();
			mRefreshDeviceTimer.purge();
			mRefreshDeviceTimer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scanning and the periodic refresh run only while the activity is in the foreground;
		// onPause stops both.
		mControltools.startScan(5 * 1000);
		startRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRefresh();
		mControltools.stopScan();
	}

	/**
	 * 刷新设备列表
	 */
	private synchronized void refreshDeviceList() {
		// synchronized only covers posting the Runnable; the reload itself runs on the UI thread.
		// The list is cleared and then refilled from the DAO.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mDeviceList.clear();
					mDeviceList.addAll(manageDeviceDao.getDeviceList());
					Log.e("shmshmshm", "设备列表数据 = " + JSON.toJSONString(manageDeviceDao.getDeviceList()));
					mDeviceAdapter.notifyDataSetChanged();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// An empty store, or an SQLException that left the list cleared, shows a single
				// placeholder ManageDevice with only a name. The item click handler recognises
				// that row, and the auto-home button is hidden.
				if (mDeviceList.size() > 0) {
					btnSetAutoHome.setVisibility(View.VISIBLE);
				} else {
					ManageDevice manageDevice = new ManageDevice();
					manageDevice.setDeviceName("奥克斯空调(虚拟)");
					mDeviceList.add(manageDevice);
					mDeviceAdapter.notifyDataSetChanged();
					btnSetAutoHome.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// A second press within 1000 ms of the first releases ControlTools and ends the process
		// with System.exit(0).
		if (mCanExit) {
			mControltools.release();
			System.exit(0);
		} else {
			mCanExit = true;
			Toast.makeText(DeviceActivity.this, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
			mExitTimer = new Timer();
			mExitTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mCanExit = false;
				}
			}, 1000);
		}
	}

	/**
	 * 获取设备信息结果处理
	 *
	 */
	class GetDeviceInfoTask extends AsyncTask<ManageDevice, Void, ResultInfo> {
		/**
		 * Assigned in doInBackground and read in onPostExecute. It is the tapped list entry
		 * itself, so the fetched AcInfo and AuxInfo are stored on that object.
		 */
		ManageDevice device = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResultInfo doInBackground(ManageDevice... params) {
			Log.e("shmshmshm", "3333333333333333333");
			device = params[0];
			Log.e("shmshmshm", "查询设备状态进 device = " + device.getDeviceMac());
			String cmd_getDevData = "BB0006800000020021011B7E";
			ResultInfo result1 = mControltools.getDeviceData(device,
					cmd_getDevData);
			if (result1 != null) {
				if (result1.getCode() == 0) {
					AcInfo mAcInfo;
					// Sub-devices (getSubDevice() > 0) parse with parseAcComInfo; main devices use
					// parseAcInfo.
					if (device.getSubDevice() > 0) {
						mAcInfo = mBlAuxParse.parseAcComInfo(result1
								.getDatas());
					} else {
						mAcInfo = mBlAuxParse
								.parseAcInfo(result1.getDatas());
					}

					if (mAcInfo != null) {
						device.setAcInfo(mAcInfo);

						String cmd_getAuxInfo = "BB0006800000020011012B7E";
						result1 = mControltools.getDeviceInfo(device,
								cmd_getAuxInfo);
						if (result1 != null) {
							if (result1.getCode() == 0) {
								AuxInfo mAuxInfo = mBlAuxParse
										.parseAuxInfo(result1.getDatas());
								if (mAuxInfo != null) {
									device.setAuxInfo(mAuxInfo);
									if (device.getDeviceType() != 20132) {
										// A null or failed period-task query is ignored, and the
										// device keeps whatever period task list it had.
										ResultInfo periodResult = mControltools
												.getPeriodTask(device);
										if (periodResult != null) {
											if (periodResult.getCode() == 0) {
												device.setPeriodTaskList(mBlAuxParse
														.parsePeriodTaskList(periodResult
																.getDatas()));
											}
										}
									}

									if (device.getDeviceType() != 20132) {
										JsonObject jsonObject = mControltools
												.getDevVersion(device
														.getDeviceMac());
										if (jsonObject == null) {
											return null;
										} else {
											int code = jsonObject.get("code")
													.getAsInt();
											if (code == 0) {
												// The version text must parse as an int. For
												// example, "9800" gives HW_8782 because it is below
												// 10000, while "10200" gives HW_7681.
												int localVersion = Integer
														.parseInt(jsonObject
																.get("version")
																.getAsString());
												device.setLocalVersion(localVersion);
												device.setHwPlatform(localVersion < 10000 ? Constants.HW_PLATFORM.HW_8782
														: Constants.HW_PLATFORM.HW_7681);
											} else {
												result1 = new ResultInfo();
												result1.setCode(code);
												return result1;
											}
										}
									}

									// When AuxApplaction.mTimeDiff is 0, getSerDateDiff starts on
									// its own thread and is not awaited, so it does not delay the
									// result.
									if (AuxApplaction.mTimeDiff == 0) {

										new Thread(new Runnable() {
											@Override
											public void run() {
												CheckSerDataUnit checkSerDataUnit = new CheckSerDataUnit();
												checkSerDataUnit
														.getSerDateDiff();
											}
										}).start();
									}
									return result1;
								}
							} else {
								return result1;
							}
						}
					}
				} else {
					return result1;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(ResultInfo result) {
			super.onPostExecute(result);
			// The list is reloaded whatever the outcome; this runs on the UI thread.
			refreshDeviceList();
			if (result != null) {
				if (result.getCode() == 0) {
					// GetSleepCurve and the next screen both read this global, so it is assigned
					// before either starts.
					AuxApplaction.mControlDevice = device;

					if (device.getDeviceType() != 20132) {
						new GetSleepCurve().start();
					}

					// On the first entry for a MAC, the classic style is set to 3 when acChild is
					// 1 and to 1 otherwise. The flag is then cleared, so this runs once per MAC.
					if (mSettingUnit.getFirstInAppByMac(device.getDeviceMac())) {
						if (AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
							mSettingUnit.setClassicStyle(
									3,
									device.getDeviceMac());
						} else {
							mSettingUnit.setClassicStyle(
									1,
									device.getDeviceMac());
						}

						mSettingUnit.setFirstInAppByMac(device.getDeviceMac(),
								false);
					}

					Intent intent = new Intent();
					intent.setClass(DeviceActivity.this,
							HomeControlMenuActivity.class);
					startActivity(intent);
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				} else {
					// A nonzero code shows the text ErrCodeParseUnit maps it to, while a null
					// result shows err_network.
					CommonUnit.toastShow(DeviceActivity.this,
							ErrCodeParseUnit.parser(DeviceActivity.this,
									result.getCode()));
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			} else {
				CommonUnit.toastShow(DeviceActivity.this, R.string.err_network);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	/**
	 * 删除设备线程
	 *
	 */
	class DeleteDeviceThread extends Thread {
		ManageDevice manageDevice;

		DeleteDeviceThread(ManageDevice manageDevice) {
			this.manageDevice = manageDevice;
		}

		@Override
		public void run() {
			super.run();
			try {
				ManageDeviceDao dao = ManageDeviceDao.getInstace(DeviceActivity.this);
				String deviceId = manageDevice.getDeviceMac();

				if (manageDevice.getSubDevice() > 0
						&& !deviceId.endsWith(":" + manageDevice.getSubDevice())) {
					deviceId += ":" + manageDevice.getSubDevice();
				}
				dao.deleteById(deviceId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 恢复出厂设置结果处理
	 *
	 */
	class SoftResetTask extends AsyncTask<ManageDevice, Void, ResultInfo> {
		@Override
		protected ResultInfo doInBackground(ManageDevice... params) {
			return mControltools.sotfReset(params[0].getDeviceMac());
		}

		@Override
		protected void onPostExecute(ResultInfo result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Returns true when any network reported by getAllNetworkInfo is CONNECTED; a null manager or
	 * null array gives false. It reports connection state only, not whether a server can be
	 * reached.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Seeds default sleep curves for AuxApplaction.mControlDevice when no line exists yet for its
	 * MAC. Child devices (acChild == 1) get four named lines and others get one. Each line gets
	 * paired points: mode 1 from the colde_* arrays and mode 4 from the heat_* arrays, all at wind
	 * speed 1 and ordered from 1.
	 */
	class GetSleepCurve extends Thread {
		@Override
		public void run() {
			try {
				ManageDevice mDevice = AuxApplaction.mControlDevice;
				SleepLineDao sleepLineDao = new SleepLineDao(getHelper());
				SleepLinePointDao sleepLinePointDao = SleepLinePointDao
						.getInstance(DeviceActivity.this);
				SleepLine sleepLine = new SleepLine();
				List<SleepLine> sleepLineList = new ArrayList<SleepLine>();
				List<SleepLine> sleepLineListbymac = new ArrayList<SleepLine>();
				// sleepLineList holds the lines of all devices and is only used to pick the next
				// id: the last entry's id plus 1, or the loop index plus 1 when it is empty.
				sleepLineList.addAll(sleepLineDao.queryForAll());

				sleepLineListbymac.addAll(sleepLineDao
						.getSleepLineListByMac(mDevice.getDeviceMac()));

				if (sleepLineListbymac.isEmpty()) {
					int[] code_first_default_sleeptemp = getResources()
							.getIntArray(
									R.array.colde_less_than_5s_child_temp);// <5
					int[] code_second_default_sleeptemp = getResources()
							.getIntArray(
									R.array.colde_less_than_8s_child_temp);// <8
					int[] code_third_default_sleeptemp = getResources()
							.getIntArray(
									R.array.colde_more_than_9s_child_temp);// >9
					int[] heat_first_default_sleeptemp = getResources()
							.getIntArray(
									R.array.heat_less_than_5s_child_temp);// <5
					int[] heat_second_default_sleeptemp = getResources()
							.getIntArray(
									R.array.heat_less_than_8s_child_temp);// <8
					int[] heat_third_default_sleeptemp = getResources()
							.getIntArray(
									R.array.heat_more_than_9s_child_temp);// >9

					if (AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
						String[] sleepLineName = DeviceActivity.this
								.getResources().getStringArray(
										R.array.default_child_sleepLine);

						// One SleepLine object is reused for all four lines, and each pass saves
						// it under a new id. The list is then re-read so the next id follows the
						// one just saved. With an empty store, the lines get ids 1, 2, 3 and 4.
						for (int x = 0; x < 4; x++) {
							if (sleepLineList.isEmpty()) {
								sleepLine.setId(x + 1);
							} else {
								sleepLine.setId(sleepLineList.get(
										sleepLineList.size() - 1).getId() + 1);
							}

							sleepLine.setSelected(false);
							sleepLine.setUsed(false);
							sleepLine.setName(sleepLineName[x]);
							sleepLine.setType(AuxApplaction.mControlDevice
									.getAcInfo().acType);
							sleepLine.setMac(mDevice.getDeviceMac());
							sleepLineDao.createOrUpdate(sleepLine);

							sleepLineList.clear();
							sleepLineList.addAll(sleepLineDao.queryForAll());

							switch (x) {
								case 0:// >9
									for (int i = 0; i < 48; i++) {
										SleepLinePoint sleepLinePoint = new SleepLinePoint();
										sleepLinePoint
												.setTemp(code_third_default_sleeptemp[i]);
										sleepLinePoint.setSleepLineId(sleepLine
												.getId());
										sleepLinePoint.setOrder(i + 1);
										sleepLinePoint.setMode(1);
										sleepLinePoint.setWindSpeed(1);

										SleepLinePoint sleepLinePointheat = new SleepLinePoint();
										sleepLinePointheat
												.setTemp(heat_third_default_sleeptemp[i]);
										sleepLinePointheat
												.setSleepLineId(sleepLine
														.getId());
										sleepLinePointheat.setOrder(i + 1);
										sleepLinePointheat.setMode(4);
										sleepLinePointheat.setWindSpeed(1);

										sleepLinePointDao
												.createOrUpdate(sleepLinePoint);
										sleepLinePointDao
												.createOrUpdate(sleepLinePointheat);
									}
									break;
								case 1:// <5
									for (int i = 0; i < 60; i++) {
										SleepLinePoint sleepLinePoint = new SleepLinePoint();
										sleepLinePoint
												.setTemp(code_first_default_sleeptemp[i]);
										sleepLinePoint.setSleepLineId(sleepLine
												.getId());
										sleepLinePoint.setOrder(i + 1);
										sleepLinePoint.setMode(1);
										sleepLinePoint.setWindSpeed(1);

										SleepLinePoint sleepLinePointheat = new SleepLinePoint();
										sleepLinePointheat
												.setTemp(heat_first_default_sleeptemp[i]);
										sleepLinePointheat
												.setSleepLineId(sleepLine
														.getId());
										sleepLinePointheat.setOrder(i + 1);
										sleepLinePointheat.setMode(4);
										sleepLinePointheat.setWindSpeed(1);

										sleepLinePointDao
												.createOrUpdate(sleepLinePoint);
										sleepLinePointDao
												.createOrUpdate(sleepLinePointheat);
									}
									break;
								case 2:// <8
									for (int i = 0; i < 54; i++) {
										SleepLinePoint sleepLinePoint = new SleepLinePoint();
										sleepLinePoint
												.setTemp(code_second_default_sleeptemp[i]);
										sleepLinePoint.setSleepLineId(sleepLine
												.getId());
										sleepLinePoint.setOrder(i + 1);
										sleepLinePoint.setMode(1);
										sleepLinePoint.setWindSpeed(1);

										SleepLinePoint sleepLinePointheat = new SleepLinePoint();
										sleepLinePointheat
												.setTemp(heat_second_default_sleeptemp[i]);
										sleepLinePointheat
												.setSleepLineId(sleepLine
														.getId());
										sleepLinePointheat.setOrder(i + 1);
										sleepLinePointheat.setMode(4);
										sleepLinePointheat.setWindSpeed(1);

										sleepLinePointDao
												.createOrUpdate(sleepLinePoint);
										sleepLinePointDao
												.createOrUpdate(sleepLinePointheat);
									}
									break;
								case 3:// >9
									for (int i = 0; i < 48; i++) {
										SleepLinePoint sleepLinePoint = new SleepLinePoint();
										sleepLinePoint
												.setTemp(code_third_default_sleeptemp[i]);
										sleepLinePoint.setSleepLineId(sleepLine
												.getId());
										sleepLinePoint.setOrder(i + 1);
										sleepLinePoint.setMode(1);
										sleepLinePoint.setWindSpeed(1);

										SleepLinePoint sleepLinePointheat = new SleepLinePoint();
										sleepLinePointheat
												.setTemp(heat_third_default_sleeptemp[i]);
										sleepLinePointheat
												.setSleepLineId(sleepLine
														.getId());
										sleepLinePointheat.setOrder(i + 1);
										sleepLinePointheat.setMode(4);
										sleepLinePointheat.setWindSpeed(1);

										sleepLinePointDao
												.createOrUpdate(sleepLinePointheat);
										sleepLinePointDao
												.createOrUpdate(sleepLinePoint);
									}
									break;
							}
						}
					} else {
						// The single default line takes the next id the same way and gets 48
						// points from the >9 arrays.
						if (sleepLineList.isEmpty()) {
							sleepLine.setId(1);
						} else {
							sleepLine.setId(sleepLineList.get(
									sleepLineList.size() - 1).getId() + 1);
						}
						sleepLine.setSelected(false);
						sleepLine.setName(DeviceActivity.this.getResources()
								.getString(R.string.default_sleep_line));
						sleepLine.setType(AuxApplaction.mControlDevice
								.getAcInfo().acType);
						sleepLine.setMac(mDevice.getDeviceMac());
						sleepLineDao.createOrUpdate(sleepLine);
						for (int i = 0; i < 48; i++) {
							SleepLinePoint sleepLinePoint = new SleepLinePoint();
							sleepLinePoint
									.setTemp(code_third_default_sleeptemp[i]);
							sleepLinePoint
									.setSleepLineId(sleepLine.getId());
							sleepLinePoint.setOrder(i + 1);
							sleepLinePoint.setMode(1);
							sleepLinePoint.setWindSpeed(1);

							SleepLinePoint sleepLinePointheat = new SleepLinePoint();
							sleepLinePointheat
									.setTemp(heat_third_default_sleeptemp[i]);
							sleepLinePointheat.setSleepLineId(sleepLine
									.getId());
							sleepLinePointheat.setOrder(i + 1);
							sleepLinePointheat.setMode(4);
							sleepLinePointheat.setWindSpeed(1);

							sleepLinePointDao.createOrUpdate(sleepLinePoint);
							sleepLinePointDao
									.createOrUpdate(sleepLinePointheat);
						}
					}
				}
			} catch (SQLException e) {
				// A failure part-way leaves the lines and points already written. Since the MAC
				// then has lines, seeding is not attempted again for it.
				e.printStackTrace();
			}
		}
	}
}
