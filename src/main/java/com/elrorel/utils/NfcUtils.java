/*
 * Manages NFC for one activity. The constructor gets the default adapter and builds the
 * PendingIntent and intent filters. If the activity is a LifecycleOwner, it also registers this
 * object, so resume enables foreground dispatch and pause disables it. Tags scanned while the
 * activity is in front then come back to it as intents. The static helpers work on such intents:
 * readNFCFromTag returns the first record's payload, and writeNfc and write build a URI record
 * plus an application record and pass the message to writeTag, which checks writability and
 * capacity before writing.
 */
package com.elrorel.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Parcelable;
import android.os.Process;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import zz.base.lib.log.Finelog;

public class NfcUtils implements LifecycleObserver {

  private final Activity activity;
  private final NfcAdapter mNfcAdapter;
  private IntentFilter[] mIntentFilter = null;
  private PendingIntent mPendingIntent = null;
  private String[][] mTechList = null;

  public NfcUtils(Activity activity) {
    this.activity = activity;
    // Without a LifecycleOwner the callbacks below are not registered, so dispatch is not switched
    // on and off automatically.
    if (activity instanceof LifecycleOwner) {
      ((LifecycleOwner) activity).getLifecycle().addObserver(this);
    }
    // Null on devices without NFC, in which case both lifecycle callbacks do nothing.
    mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    init();
  }


  public void init() {
    //创建PendingIntent，NFC调起App用到
    mPendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);

    IntentFilter action_ndef_discovered = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
    IntentFilter action_tech_discovered = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
    IntentFilter action_tag_discovered = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);

    // 1、 设置处理优于所有其他NFC的处理
    try {
      // 2、设置过滤类型
      action_ndef_discovered.addDataType("*/*");
    } catch (IntentFilter.MalformedMimeTypeException e) {
      e.printStackTrace();
    }
    mIntentFilter = new IntentFilter[]{action_ndef_discovered, action_tech_discovered, action_tag_discovered,};
    //TECH过滤器，不配置，砍掉
    mTechList = null;
  }


  /**
   * 读取NFC的数据
   */
  public static String readNFCFromTag(Intent intent) {
    String result = "";
    //获取NFC
    Parcelable[] rawArray = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
    if (rawArray != null) {
      //转换
      NdefMessage mNdefMsg = (NdefMessage) rawArray[0];
      for (int i = 0; i < mNdefMsg.getRecords().length; i++) {

        NdefRecord mNdefRecord = mNdefMsg.getRecords()[i];
        if (mNdefRecord != null) {
          Finelog.d(new String(mNdefRecord.getId(), StandardCharsets.UTF_8));
          Finelog.d(new String(mNdefRecord.getType(), StandardCharsets.UTF_8));
          Finelog.d(new String(mNdefRecord.getPayload(), StandardCharsets.UTF_8));
        }
      }
      NdefRecord mNdefRecord = mNdefMsg.getRecords()[0];
      if (mNdefRecord != null) {
        // The payload is returned raw, so for standard text or URI records the leading header or
        // prefix byte stays in the string.
        result = new String(mNdefRecord.getPayload(), StandardCharsets.UTF_8);
      }
    }
    return result;
  }

  public static boolean writeNfc(Intent intent, String id) {
    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
    // The tag gets two records. One is a URI carrying the id and type=1 as query parameters. The
    // other is an Android Application Record that makes Android open the named package when the
    // tag is scanned.
    Uri uri = Uri.parse("http://iot.smarthome.example/app_download?id=" + id + "&type=1");
    NdefRecord uriRecord = NdefRecord.createUri(uri);
    NdefRecord aarRecord = NdefRecord.createApplicationRecord("com.norvidor.quadano");
    NdefMessage message = new NdefMessage(uriRecord, aarRecord);
    return writeTag(message, tag);
  }

  public static boolean write(Intent intent, String uriBase) {
    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
    // Same two-record layout as writeNfc, but the caller supplies the whole URI.
    Uri uri = Uri.parse(uriBase);
    NdefRecord uriRecord = NdefRecord.createUri(uri);
    NdefRecord aarRecord = NdefRecord.createApplicationRecord("com.norvidor.quadano");
    NdefMessage message = new NdefMessage(uriRecord, aarRecord);
    return writeTag(message, tag);
  }


  /**
   * 检测开启NFC权限
   *
   * @return true:已开启权限
   */
  public static boolean checkOpPermission(Context context, int op) {
    try {
      AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      if (manager == null) {
        return false;
      }
      // checkOpNoThrow is called by reflection with the op code, this process's uid and the
      // package name. Only MODE_ALLOWED counts as granted; a missing service or any reflection
      // error returns false.
      Method dispatchMethod = manager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
      int mode = (int) dispatchMethod.invoke(manager, op, Process.myUid(), context.getPackageName());
      return (mode == AppOpsManager.MODE_ALLOWED);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean writeTag(NdefMessage data, Tag tag) {

    if (tag == null) {
      Finelog.e("writeTag tag: null");
    } else {
      Finelog.e("writeTag tag: " + tag);
    }
    int size = data.toByteArray().length;
    Ndef ndef = null;
    try {
      // Ndef.get returns null for tags without NDEF support, which falls through to false.
      ndef = Ndef.get(tag);
      if (ndef != null) {
        ndef.connect();
        // A return inside the try still runs the finally block, so the connection is closed on
        // every path after connect.
        if (!ndef.isWritable()) {
          return false;
        }
        Finelog.d("厂商的大小：" + ndef.getMaxSize());
        if (ndef.getMaxSize() < size) {
          return false;
        }

        ndef.writeNdefMessage(data);

        return true;
      }
    } catch (Exception e) {
      Finelog.e(e);
    } finally {
      if (ndef != null) {
        try {
          ndef.close();
        } catch (Exception e) {
          Finelog.e(e);
        }
      }
    }
    return false;
  }

  /**
   * The platform requires foreground dispatch to be disabled before the activity finishes pausing,
   * and this ON_PAUSE hook does that.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  void onPause() {
    if (mNfcAdapter != null) {
      Finelog.e(getClass().getSimpleName(), activity.getClass().getSimpleName() + "disableForegroundDispatch");
      mNfcAdapter.disableForegroundDispatch(activity);
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  void onResume() {
    if (mNfcAdapter != null) {
      Finelog.e(getClass().getSimpleName(), activity.getClass().getSimpleName() + "enableForegroundDispatch");
      mNfcAdapter.enableForegroundDispatch(activity, mPendingIntent, mIntentFilter, mTechList);
    }
  }
}
