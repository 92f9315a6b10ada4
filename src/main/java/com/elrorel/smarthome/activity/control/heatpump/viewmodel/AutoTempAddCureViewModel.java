/*
 * Sends add, edit, rename and delete requests for a user-defined temperature curve and reports
 * success through LiveData. The curve being added or edited is held in diyAddDto, which
 * setSmartTcDiy sets and saveDiy and updateDiy then read. Add, edit and delete all post true to
 * addLiveData, so one observer handles every change that should refresh or close the screen.
 * Renames post to renameLiveData instead. Each request shows a loading state and toasts server
 * failures.
 */
package com.elrorel.smarthome.activity.control.heatpump.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.elrorel.http.AuxApi;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.HeatPumpSmartTcDiyAddDto;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.base.BaseControlViewModel;
import com.elrorel.widget.bottom.BottomDialog;
import com.google.gson.Gson;

import zz.base.lib.log.Finelog;

public class AutoTempAddCureViewModel extends BaseControlViewModel {
  public MutableLiveData<Boolean> addLiveData = new MutableLiveData<>();
  public MutableLiveData<Boolean> renameLiveData = new MutableLiveData<>();
  public MutableLiveData<Boolean> hasChangeLiveData = new MutableLiveData<>();

  public HeatPumpSmartTcDiyAddDto diyAddDto;

  /**
   * Must run before saveDiy or updateDiy, because both dereference this field.
   */
  public void setSmartTcDiy(HeatPumpSmartTcDiyAddDto diyAddDto) {
    this.diyAddDto = diyAddDto;
  }

  //新增自动模式
  public void saveDiy() {
    // The curve bean is serialized to JSON into curveJson just before sending, so the request
    // includes edits made to the bean since the last call.
    diyAddDto.setCurveJson((new Gson()).toJson(diyAddDto.getCurveBean()));
    AuxApi.getApi().addHeatPumpDiy(diyAddDto)
      .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
      .subscribe(myResponse -> addLiveData.postValue(true));
  }

  //编辑自动模式
  public void updateDiy() {
    diyAddDto.setCurveJson((new Gson()).toJson(diyAddDto.getCurveBean()));
    AuxApi.getApi().updateHeatPumpDiy(diyAddDto)
      .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
      .subscribe(myResponse -> addLiveData.postValue(true));
  }

  //修改名称
  public void renameDiy(final HeatPumpSmartTcDiyAddDto diyInfo, final String name, BottomDialog bottomDialog) {
    // A new DTO with just the id and the new name set is sent, so the caller's object is left
    // unchanged until the server confirms.
    HeatPumpSmartTcDiyAddDto dto = new HeatPumpSmartTcDiyAddDto();
    dto.setId(diyInfo.getId());
    dto.setName(name);
    AuxApi.getApi().renameHeatPumpDiy(dto)
      .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
      .subscribe(response -> {
        // The local name changes only after the request succeeds, and only then is the dialog
        // closed.
        diyInfo.setName(name);
        renameLiveData.postValue(true);
        MyToast.show(R.string.common_account_edit_success);
        bottomDialog.dismiss();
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
        addLiveData.postValue(true);
      }, Finelog::e);
  }
}
