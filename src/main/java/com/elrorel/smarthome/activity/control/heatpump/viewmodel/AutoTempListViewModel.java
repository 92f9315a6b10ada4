/*
 * Loads a heat pump's curve entries into one mixed list for display: preset common entries
 * (CommonSmartTcDiyVo), then the marker string "add", then the user's own curves
 * (HeatPumpSmartTcDiyAddDto). After a switch, rename or delete request succeeds, the matching
 * element of the current list is changed in place and the same list is set again. The two switch
 * methods send nothing while ECO is on. Every method reads the device from vDevice, and the
 * in-place updates work on the list that getAutoTempList last loaded.
 */
package com.elrorel.smarthome.activity.control.heatpump.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.elrorel.http.AuxApi;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.CommonSmartTcDiyVo;
import com.elrorel.http.req.HeatPumpSmartTcDiyAddDto;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.base.BaseControlViewModel;
import com.elrorel.widget.bottom.BottomDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import zz.base.lib.log.Finelog;

public class AutoTempListViewModel extends BaseControlViewModel {
  public MutableLiveData<List> listMutableLiveData = new MutableLiveData<>();

  public AutoTempListViewModel() {
  }

  //获取自动模式列表
  public void getAutoTempList() {
    // Without a bound device nothing is requested and the list stays as it was.
    if (null == vDevice) {
      return;
    }
    Observable listObservable = AuxApi.getApi().getHeatPumpDiyList(vDevice.getDeviceId())
      .compose(iO2MainAndNetwork(new OnToastDataFail()));
    // The device's endType selects which common entries the server returns.
    Integer endType = vDevice.getAuxACDevice().endType;
    Observable commonList = AuxApi.getApi().getHeatPumpDiyCommonList(vDevice.getDeviceId(), endType)
      .compose(iO2MainAndNetwork(new OnToastDataFail()));
    // zip emits once, after both requests have returned. An error from either request goes to the
    // toast handler instead. Example: common entries [A, B] and own curves [C] give [A, B, "add",
    // C].
    Observable.zip(listObservable, commonList, (curveListR, commonListR) -> {
      List arrayList = new ArrayList();
      arrayList.addAll((List) commonListR);
      arrayList.add("add");
      arrayList.addAll((List) curveListR);
      return arrayList;
    }).compose(iO2MainAndLoading())
      .subscribe(list1 -> {
        listMutableLiveData.setValue((List) list1);
      }, e -> MyToast.show((Throwable) e));
  }

  //开启关闭自动化默认模式
  public void switchDefault(CommonSmartTcDiyVo autoDto, boolean onOff) {
    // ECO counts as on when its on/off value is 1. In that case a toast is shown and no request is
    // sent.
    int ecoOpenOrNot = vDevice.getSelfHeatHumpInfo().getEco().getOnOff();
    if (ecoOpenOrNot == 1) {
      MyToast.show(R.string.common_device_eco_close_to_operate);
      return;
    }
    CommonSmartTcDiyVo dto = new CommonSmartTcDiyVo();
    dto.setCommonId(autoDto.getCommonId());
    dto.setDeviceId(vDevice.getDeviceId());
    dto.setOn(onOff);
    AuxApi.getApi().switchHeatPumpCommon(dto)
      .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
      .subscribe(response -> {
        // Patches the loaded list in place rather than reloading it from the server. Every common
        // entry with the same commonId gets the new state.
        List list = listMutableLiveData.getValue();
        for (int j = 0; j < list.size(); j++) {
          Object data = list.get(j);
          if (data instanceof CommonSmartTcDiyVo) {
            CommonSmartTcDiyVo mdto = (CommonSmartTcDiyVo) list.get(j);
            if (mdto.getCommonId() == autoDto.getCommonId()) {
              mdto.setOn(onOff);
            }
          }
        }
        // Setting the same list instance again is what makes observers redraw with the changed
        // entry.
        listMutableLiveData.setValue(list);
        MyToast.show(onOff ? R.string.common_device_on_success : R.string.common_device_off_success);
      });
  }

  //修改名称
  public void renameDiy(HeatPumpSmartTcDiyAddDto diyInfo, String name, BottomDialog bottomDialog) {
    HeatPumpSmartTcDiyAddDto dto = new HeatPumpSmartTcDiyAddDto();
    dto.setId(diyInfo.getId());
    dto.setName(name);
    AuxApi.getApi().renameHeatPumpDiy(dto)
      .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
      .subscribe(response -> {
        List list = listMutableLiveData.getValue();
        for (int j = 0; j < list.size(); j++) {
          Object data = list.get(j);
          if (data instanceof HeatPumpSmartTcDiyAddDto) {
            HeatPumpSmartTcDiyAddDto mdto = (HeatPumpSmartTcDiyAddDto) list.get(j);
            // Ids are compared with TextUtils.equals, which treats two nulls as equal and a single
            // null as unequal.
            if (TextUtils.equals(mdto.getId(), diyInfo.getId())) {
              mdto.setName(name);
            }
          }
        }
        listMutableLiveData.setValue(list);
        MyToast.show(R.string.common_account_edit_success);
        if (bottomDialog != null) {
          bottomDialog.dismiss();
        }
      }, Finelog::e);
  }

  //删除diy模式
  public void deleteDiy(HeatPumpSmartTcDiyAddDto diyInfo) {
    HeatPumpSmartTcDiyAddDto dto = new HeatPumpSmartTcDiyAddDto();
    dto.setId(diyInfo.getId());
    AuxApi.getApi().deleteHeatPumpDiy(dto)
      .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
      .subscribe(response -> {
        MyToast.show(R.string.common_delete_success);
        List list = listMutableLiveData.getValue();
        // remove matches by equals, so diyInfo must be, or be equal to, the element held in this
        // list for it to leave the display.
        list.remove(diyInfo);
        listMutableLiveData.setValue(list);
      }, Finelog::e);
  }

  //开启关闭自动化
  public void switchDiy(HeatPumpSmartTcDiyAddDto diyInfo, Boolean onOff) {
    // Same ECO gate as switchDefault.
    int ecoOpenOrNot = vDevice.getSelfHeatHumpInfo().getEco().getOnOff();
    if (ecoOpenOrNot == 1) {
      MyToast.show(R.string.common_device_eco_close_to_operate);
      return;
    }
    HeatPumpSmartTcDiyAddDto dto = new HeatPumpSmartTcDiyAddDto();
    dto.setId(diyInfo.getId());
    dto.setOn(onOff);
    AuxApi.getApi().switchHeatPumpDiy(dto)
      .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
      .subscribe(response -> {
        List list = listMutableLiveData.getValue();
        for (int j = 0; j < list.size(); j++) {
          Object data = list.get(j);
          if (data instanceof HeatPumpSmartTcDiyAddDto) {
            HeatPumpSmartTcDiyAddDto mdto = (HeatPumpSmartTcDiyAddDto) list.get(j);
            if (TextUtils.equals(mdto.getId(), diyInfo.getId())) {
              mdto.setOn(onOff);
            }
          }
        }
        listMutableLiveData.setValue(list);
        MyToast.show(onOff ? R.string.common_device_on_success : R.string.common_device_off_success);
      }, Finelog::e);
  }

}
