/*
 * Row holder with a nested vertical list of device actions. Tapping an action opens
 * `PageActionUpdate` with it; on `RESULT_OK`, it copies mode, `onOff` and temperature from the
 * returned action onto the list entry with the same `deviceId`. Long-pressing asks for
 * confirmation and removes the entry. Each item shows the device name and a summary line built
 * from `onOff`, mode name and temperature.
 */
package com.elrorel.smarthome.scene.pages.scene.time_detail.comp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.finefragment.result.ResultData;
import com.dormelor.postcard.IArrival;
import com.dormelor.postcard.Postcard;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.dialog.MaterialDialogAction;
import com.elrorel.smarthome.scene.pages.device.control.PageActionUpdate;

import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action1;

public class DeviceActionPane extends AdapterHelper {
  /**
   * Public so the owner can fill and read the action list.
   */
  public final RecyclerAdapter<DeviceAction> recyclerMAdapter;

  public DeviceActionPane(View itemView) {
    super(itemView);
    RecyclerView view = getView(R.id.recyclerview);
    // Disabling nested scrolling leaves scrolling to the enclosing scroll container.
    view.setNestedScrollingEnabled(false);
    view.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
    view.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

    recyclerMAdapter = new RecyclerAdapter<DeviceAction>(R.layout.device_action_item) {
      @Override
      protected void convert(AdapterHelper helper, final DeviceAction deviceAction, int position) {
        helper.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", deviceAction);
            AuxRouter.toAuxFineActivityForResult(PageActionUpdate.class, bundle, DeviceActionPane.this.context).subscribe(new Action1<ResultData>() {
              @Override public void call(ResultData resultData) {
                // A cancelled or extras-less result leaves the list unchanged.
                if (resultData.resultCode == Activity.RESULT_OK) {
                  Intent data = resultData.intent;
                  if (data != null && data.getExtras() != null) {
                    DeviceAction data1 = (DeviceAction) data.getExtras().getSerializable("data");
                    List<DeviceAction> data2 = recyclerMAdapter.getData();
                    // Entries are matched by `deviceId`, and only the first match is updated; its
                    // other fields, such as `deviceName`, are kept.
                    for (int i = 0; i < data2.size(); i++) {
                      DeviceAction deviceAction = data2.get(i);
                      if (deviceAction.deviceId.equals(data1.deviceId)) {
                        deviceAction.mode = data1.mode;
                        deviceAction.onOff = data1.onOff;
                        deviceAction.temperature = data1.temperature;
                        break;
                      }
                    }
                    // The whole list is refreshed even when no entry matched.
                    recyclerMAdapter.notifyDataSetChanged();
                  }
                }
              }
            });
          }
        });
        helper.setOnLongClickListener(new View.OnLongClickListener() {
          @Override public boolean onLongClick(View v) {
            Postcard.build(DeviceActionPane.this.context)
                .putData("title", "提示")
                .putData("msg", "是否删除设备动作")
                .putData("ok", "删除")
                .doNext(new MaterialDialogAction())
                .send(new IArrival<Boolean>() {
                  @Override public void onArrival(Postcard postcard, Boolean data) {
                    if (data) {
                      // `List.remove` drops the first element equal to this action; rows are
                      // redrawn afterwards.
                      recyclerMAdapter.getData().remove(deviceAction);
                      recyclerMAdapter.notifyDataSetChanged();
                    }
                  }
                });

            // Returning true consumes the long press, so no normal click follows.
            return true;
          }
        });

        helper.setText(R.id.info1, deviceAction.deviceName);
        // Only "1" shows on; any other value shows off. For example, `onOff` "1" with mode name M
        // and temperature T gives "开" + 4 spaces + M + 5 spaces + T; null parts are left out.
        String info2 = "1".equals(deviceAction.onOff) ? "开" : "关";
        String modeName = deviceAction.getModeName();
        if (modeName != null) {
          info2 += ("    " + modeName);
        }
        if (deviceAction.temperature != null) {
          info2 += ("     " + deviceAction.temperature);
        }
        helper.setText(R.id.info2, info2);
      }
    };
    view.setAdapter(recyclerMAdapter);
  }
}
