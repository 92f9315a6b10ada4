/*
 * Lets the user choose which additional air-conditioner functions appear on a device's control
 * page, and saves that choice. The comma-separated code strings passed in as "func" and "allFunc"
 * are parsed into the FunctionItem constants below and split into a selected list and an
 * unselected list. integrate() flattens both lists into one mixed list, with a header string
 * before each, for the RecyclerView. Tapping a row moves its item to the other list and rebuilds
 * the view. Confirming sends the selected codes to the server and, on success, returns RESULT_OK
 * and closes the page.
 */
package com.elrorel.smarthome.activity.control.v2.control.edit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.FunctionItem;
import com.elrorel.smarthome.bean.CustomerDevFuncsReq;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class AdditionalFunctionEditPage extends AuxFineFragment {
    private RecyclerMAdapter recyclerMAdapter;
    /**
     * Holds both String section headers and FunctionItem rows; the adapter picks the
     * item_share_title or item_additional_func layout by element type. integrate() rebuilds it
     * from scratch each time.
     */
    private List list = new ArrayList();
    private List<FunctionItem> selectList = new ArrayList<>();
    private List<FunctionItem> unSelectList = new ArrayList<>();
    /**
     * Each constant pairs a label and an optional description with the numeric function code used
     * in the input strings and in the request. addFunctionByValue hands out these same instances,
     * so both lists hold these exact objects rather than copies.
     */
    private final FunctionItem leftRightSwing = new FunctionItem("左右摆风", "", 7);
    private final FunctionItem upDownSwing = new FunctionItem("上下摆风", "", 8);
    private final FunctionItem screen = new FunctionItem("屏显", "", 9);
    private final FunctionItem electricHeating = new FunctionItem("辅热", "辅助加热", 11);
    private final FunctionItem sleep = new FunctionItem("睡眠", "", 12);
    private final FunctionItem health = new FunctionItem("健康", "", 13);
    private final FunctionItem electricLock = new FunctionItem("童锁", "", 25);
    private final FunctionItem comfort = new FunctionItem("舒风", "防止风直吹人", 16);
    /**
     * Same label and description as comfort but a different code, so the row shown depends on
     * whether 16 or 29 appears in the input string.
     */
    private final FunctionItem comfortNew = new FunctionItem("舒风", "防止风直吹人", 29);

    private final FunctionItem infrared = new FunctionItem("人感", "", 26);
    private final FunctionItem humidifier = new FunctionItem("加湿", "", 27);
    private final FunctionItem lightWind = new FunctionItem("轻风", "通过导风门打孔来减少风速，达到无风状态", 28);
    /**
     * 除菌
     */
    private final FunctionItem sterilizationItem = new FunctionItem("除菌", "通过UVC照射，除掉空气中的细菌、病菌等", 39);
    private final FunctionItem motherInfant = new FunctionItem("母婴风", "新风+空调轻风", 31);
    private final FunctionItem smartShareWind = new FunctionItem("智享", "根据人感自动判断，自动开合扫风叶片", 32);
    private final FunctionItem ringWind = new FunctionItem("环域", "制冷/热时，风向上/下吹，送风舒适不吹人", 33);
    /**
     * 超远风
     */
    private final FunctionItem farWind = new FunctionItem("超远风", "风档进入强力档，吹风更远", 37);
    /**
     * breezeWind, breezeWind2 and lightWind share one label and description and differ only by
     * code (38, 40 and 28).
     */
    private final FunctionItem breezeWind=new FunctionItem("轻风", "通过导风门打孔来减少风速，达到无风状态", 38);
    private final FunctionItem breezeWind2=new FunctionItem("轻风", "通过导风门打孔来减少风速，达到无风状态", 40);

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Any of these arguments may be null or empty; addList then adds nothing and leaves that
        // list empty.
        String deviceId = (String) getData("deviceId");
        String func = (String) getData("func");
        String allFunc = (String) getData("allFunc");
        Finelog.d(func);
        Finelog.d(allFunc);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // At least one function must stay on the control page, so the request is not sent
            // while the selected list is empty.
            if (selectList.size() == 0) {
                MyToast.show(R.string.common_device_control_select_one_function_atleast);
                return;
            }
            CustomerDevFuncsReq customerDevFuncsReq = new CustomerDevFuncsReq();
            customerDevFuncsReq.setDeviceId(deviceId);
            StringBuilder listSb = new StringBuilder();
            if (selectList.size() > 0) {
                for (FunctionItem functionItem : selectList) {
                    listSb.append(functionItem.value).append(",");
                }
                // Drops the trailing comma, e.g. items with codes 7 and 12 give "7,12". The size
                // check above guarantees the builder is not empty here.
                listSb.setLength(listSb.length() - 1);
            }
            customerDevFuncsReq.setFuncs(listSb.toString());
            // Progress and failure handling go through ComposeHelper.response with a progress
            // dialog and a toast-on-failure handler. Only the success callback sets RESULT_OK, so
            // a failed request leaves the page open.
            AuxApi.getApi().setCustomFunc(customerDevFuncsReq)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail())).subscribe((next) -> {
                context.setResult(Activity.RESULT_OK, new Intent());
                finish();
            });
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_list_item_1dp_1));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter((recyclerMAdapter = RecyclerMAdapter.create()
                .register(R.layout.item_share_title, new AdapterHelperInjector<String>() {
                    @Override
                    public void onInject(String item, AdapterHelper help, int position) {
                        help.setText(R.id.tv_family, item);
                    }
                }).register(R.layout.item_additional_func, new AdapterHelperInjector<FunctionItem>() {
                    @Override
                    public void onInject(FunctionItem item, AdapterHelper help, int position) {
                        help.setText(R.id.tv_name, item.getName());
                        help.setVisible(R.id.tv_desc, !item.getDescription().isEmpty());
                        help.setText(R.id.tv_desc, item.getDescription());
                        // item.select is set by integrate(), so both the icon and the click branch
                        // below reflect which list the item was last placed in.
                        help.setImageResource(R.id.iv_action, item.select ? R.mipmap.common_btn_delete : R.mipmap.common_btn_add);
                        help.setOnClickListener(v -> {
                            // Moving appends the item to the end of the other list, so a toggled
                            // item shows last in its new section. integrate() then resets the
                            // select flags and refreshes the adapter.
                            if (item.select) {
                                selectList.remove(item);
                                unSelectList.add(item);
                            } else {
                                unSelectList.remove(item);
                                selectList.add(item);
                            }
                            integrate();
                        });
                    }
                })));
        // Order matters: the selected list must be filled first, because addUnSelectList removes
        // those entries from the full set.
        addList(func, selectList);
        addUnSelectList(allFunc, unSelectList);
        integrate();
    }

    /**
     * Builds the unselected list as every code in allFunc minus the selected items. remove drops
     * only one matching entry per selected item, so a code repeated in allFunc can leave a copy
     * behind.
     */
    private void addUnSelectList(String allFunc, List<FunctionItem> unSelectList) {
        addList(allFunc, unSelectList);
        for (FunctionItem item : selectList) {
            unSelectList.remove(item);
        }
    }

    /**
     * Parses a comma-separated code string and appends the matching items to whichever list is
     * passed in. The single-value branch handles strings without a comma. Integer.parseInt throws
     * NumberFormatException for any non-numeric piece, including spaces or an empty piece between
     * two commas.
     */
    private void addList(String allFunc, List<FunctionItem> selectList) {
        if (!TextUtils.isEmpty(allFunc)) {
            if (allFunc.contains(",")) {
                String[] values = allFunc.split(",");
                for (String value : values) {
                    addFunctionByValue(selectList, value);
                }
            } else {
                addFunctionByValue(selectList, allFunc);
            }
        }
    }

    /**
     * Maps one numeric code to its FunctionItem constant. A code with no matching constant is
     * silently ignored, and a repeated code adds the same instance again.
     */
    private void addFunctionByValue(List<FunctionItem> selectList, String value) {
        int valueInt = Integer.parseInt(value);
        if (valueInt == leftRightSwing.value) {
            selectList.add(leftRightSwing);
        } else if (valueInt == upDownSwing.value) {
            selectList.add(upDownSwing);
        } else if (valueInt == screen.value) {
            selectList.add(screen);
        } else if (valueInt == sleep.value) {
            selectList.add(sleep);
        } else if (valueInt == health.value) {
            selectList.add(health);
        } else if (valueInt == comfort.value) {
            selectList.add(comfort);
        } else if (valueInt == comfortNew.value) {
            selectList.add(comfortNew);
        } else if (valueInt == electricLock.value) {
            selectList.add(electricLock);
        } else if (valueInt == lightWind.value) {
            selectList.add(lightWind);
        }else if (valueInt == farWind.value) {
            selectList.add(farWind);
        } else if (valueInt == breezeWind.value) {
            selectList.add(breezeWind);
        }else if (valueInt == breezeWind2.value) {
            selectList.add(breezeWind2);
        }else if (valueInt == electricHeating.value) {
            selectList.add(electricHeating);
        } else if (valueInt == motherInfant.value) {
            selectList.add(motherInfant);
        } else if (valueInt == smartShareWind.value) {
            selectList.add(smartShareWind);
        } else if (valueInt == ringWind.value) {
            selectList.add(ringWind);
        } else if (valueInt == infrared.value) {
            selectList.add(infrared);
        } else if (valueInt == humidifier.value) {
            selectList.add(humidifier);
        } else if (valueInt == sterilizationItem.value) {
            selectList.add(sterilizationItem);
        }
    }

    /**
     * Rebuilds the flat adapter list as: a header, the selected items with select=true, a second
     * header, then the unselected items with select=false. E.g. func "7,12" and allFunc "7,8,12"
     * give header, leftRightSwing, sleep, header, upDownSwing. It must run after the adapter is
     * created, because it calls recyclerMAdapter.setData.
     */
    private void integrate() {
        list.clear();
        list.add("已添加到控制页的功能");
        if (selectList != null && selectList.size() > 0) {
            for (FunctionItem functionItem : selectList) {
                functionItem.select = true;
                list.add(functionItem);
            }
        }
        list.add("更多功能");
        if (unSelectList != null && unSelectList.size() > 0) {
            for (FunctionItem functionItem : unSelectList) {
                functionItem.select = false;
                list.add(functionItem);
            }
        }
        recyclerMAdapter.setData(list);
    }

    @Override
    public int getlayout() {
        return R.layout.additional_function_edit_page;
    }
}
