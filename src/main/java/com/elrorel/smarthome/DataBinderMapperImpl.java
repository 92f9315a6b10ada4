/*
 * Turns a layout resource id and its inflated root view into the matching binding object for this
 * module's 89 layouts. The id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a dense
 * internal id from 1 to 89, which picks one of two switch methods. The chosen case checks the root
 * view's tag before building the binding. getLayoutId runs the reverse path, from a tag string to
 * a resource id through InnerLayoutIdLookup, and convertBrIdToString maps bindable property ids to
 * names through InnerBrLookup. Every table is filled in a static initializer and not written again
 * in this class, so no call order is needed beyond class loading.
 */
package com.elrorel.smarthome;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.databinding.ActivityHomeConfigStartBindingImpl;
import com.elrorel.smarthome.databinding.ActivityOrderBindingImpl;
import com.elrorel.smarthome.databinding.ChooseDeviceFragmentBindingImpl;
import com.elrorel.smarthome.databinding.DialogOutgoingBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAdBannerBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAdditionalPaneBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAiCleanBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAiGoodAirBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAutoTempActionBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAutoTempCustomBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAutoTempDefaultBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAutoTempDetailBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAutoTempDetailInfoBindingImpl;
import com.elrorel.smarthome.databinding.FragmentAutoTemperatureBindingImpl;
import com.elrorel.smarthome.databinding.FragmentComfortPlusBindingImpl;
import com.elrorel.smarthome.databinding.FragmentControlDiyBindingImpl;
import com.elrorel.smarthome.databinding.FragmentControlElderBindingImpl;
import com.elrorel.smarthome.databinding.FragmentControlHeatPumpBindingImpl;
import com.elrorel.smarthome.databinding.FragmentControlRecordBindingImpl;
import com.elrorel.smarthome.databinding.FragmentControlV2BindingImpl;
import com.elrorel.smarthome.databinding.FragmentDealerBindBindingImpl;
import com.elrorel.smarthome.databinding.FragmentDeviceCommonFunctionBindingImpl;
import com.elrorel.smarthome.databinding.FragmentDeviceInfoBindingImpl;
import com.elrorel.smarthome.databinding.FragmentDeviceListBindingImpl;
import com.elrorel.smarthome.databinding.FragmentDeviceListFunctionBindingImpl;
import com.elrorel.smarthome.databinding.FragmentDeviceStatusBindingImpl;
import com.elrorel.smarthome.databinding.FragmentDeviceStatusV2BindingImpl;
import com.elrorel.smarthome.databinding.FragmentDeviceTransferBindingImpl;
import com.elrorel.smarthome.databinding.FragmentElderAddDeviceBindingImpl;
import com.elrorel.smarthome.databinding.FragmentElderDeviceListBindingImpl;
import com.elrorel.smarthome.databinding.FragmentElderMyProfileBindingImpl;
import com.elrorel.smarthome.databinding.FragmentElderMyProfileV2BindingImpl;
import com.elrorel.smarthome.databinding.FragmentElectricControlUpdateBindingImpl;
import com.elrorel.smarthome.databinding.FragmentErrorInfoBindingImpl;
import com.elrorel.smarthome.databinding.FragmentFirewareUpdateBindingImpl;
import com.elrorel.smarthome.databinding.FragmentHeatHumpChartBindingImpl;
import com.elrorel.smarthome.databinding.FragmentHeatPumpScheduleBindingImpl;
import com.elrorel.smarthome.databinding.FragmentHeatpumpAutoTemperatureBindingImpl;
import com.elrorel.smarthome.databinding.FragmentHeatpumpOrderEditBindingImpl;
import com.elrorel.smarthome.databinding.FragmentHeatpumpPeakValleyBindingImpl;
import com.elrorel.smarthome.databinding.FragmentIndexHeatPumpBindingImpl;
import com.elrorel.smarthome.databinding.FragmentMainBindingImpl;
import com.elrorel.smarthome.databinding.FragmentMainV2BindingImpl;
import com.elrorel.smarthome.databinding.FragmentMyProfileV2BindingImpl;
import com.elrorel.smarthome.databinding.FragmentNewWindScheduleEditBindingImpl;
import com.elrorel.smarthome.databinding.FragmentOrderBindingImpl;
import com.elrorel.smarthome.databinding.FragmentPeakValleySavingBindingImpl;
import com.elrorel.smarthome.databinding.FragmentPeakvalleyEditBindingImpl;
import com.elrorel.smarthome.databinding.FragmentPositionGuiBindingImpl;
import com.elrorel.smarthome.databinding.FragmentPowerOnPresetBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSaveEnergyPlusBindingImpl;
import com.elrorel.smarthome.databinding.FragmentScanDeviceNoPermissionBindingImpl;
import com.elrorel.smarthome.databinding.FragmentScanDeviceOngoingBindingImpl;
import com.elrorel.smarthome.databinding.FragmentScanDeviceResultBindingImpl;
import com.elrorel.smarthome.databinding.FragmentScanNearbyDeviceBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSceneListBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSceneMainBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSceneMoreBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSceneRecommendBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSceneTitleBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSelectRegionBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSelectTimeRepeatRuleBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSpeechControlBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSpeechControlRecordBindingImpl;
import com.elrorel.smarthome.databinding.FragmentSpeechSceneCompleteBindingImpl;
import com.elrorel.smarthome.databinding.FragmentUserInfoBindingImpl;
import com.elrorel.smarthome.databinding.FragmentVoiceDistributionBindingImpl;
import com.elrorel.smarthome.databinding.FragmentVoicePrintEditBindingImpl;
import com.elrorel.smarthome.databinding.FragmentVoicePrintEditFunctionBindingImpl;
import com.elrorel.smarthome.databinding.FragmentVoicePrintRecognitionBindingImpl;
import com.elrorel.smarthome.databinding.FragmentVoicePrintUserBindingImpl;
import com.elrorel.smarthome.databinding.FragmentVoicePrintUserEditBindingImpl;
import com.elrorel.smarthome.databinding.FragmentZonedWindBindingImpl;
import com.elrorel.smarthome.databinding.FragmentZonedWindSettingBindingImpl;
import com.elrorel.smarthome.databinding.HomeScanQrActivityBindingImpl;
import com.elrorel.smarthome.databinding.LoginRegisterPageBindingImpl;
import com.elrorel.smarthome.databinding.PageBarreryStatsBindingImpl;
import com.elrorel.smarthome.databinding.PageDeviceErrorInfoBindingImpl;
import com.elrorel.smarthome.databinding.PageMessageCenterBindingImpl;
import com.elrorel.smarthome.databinding.PageMessageDeviceSettingBindingImpl;
import com.elrorel.smarthome.databinding.PageMessagePushCenterBindingImpl;
import com.elrorel.smarthome.databinding.PageMessagePushCommonDetailBindingImpl;
import com.elrorel.smarthome.databinding.PageMessagePushSettingCommonDetailBindingImpl;
import com.elrorel.smarthome.databinding.PageMessagePushSettingDisturbDetailBindingImpl;
import com.elrorel.smarthome.databinding.PageMessageSettingBindingImpl;
import com.elrorel.smarthome.databinding.PageMessageSettingV2BindingImpl;
import com.elrorel.smarthome.databinding.PagePowerSaveEcoBindingImpl;
import com.elrorel.smarthome.databinding.PageSpeechControlTimerBindingImpl;
import com.elrorel.smarthome.databinding.ScheduledTaskDetailPageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers three kinds of questions from the data binding runtime: a binding for a layout id and
 * view, a layout id for a tag, and a property name for an id. Each answer is a read from a static
 * table. An unknown layout gives null or 0 rather than an error, so the caller can move on to the
 * mappers returned by collectDependencies. The only exceptions come from views whose tag is
 * missing or does not match the layout they are bound as.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 89 in the sorted order of the layout file names, with '_' sorting
   * before letters, not in the order of these declarations. 0 is never used because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not this
   * module's layout". The value also picks the dispatch method: 1 to 50 go to
   * internalGetViewDataBinding0 and 51 to 89 go to internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ACTIVITYHOMECONFIGSTART = 1;

  /**
   * The next id in the dense range; each constant is used as both a value in
   * INTERNAL_LAYOUT_ID_LOOKUP and a case label, so two constants sharing a number would not
   * compile as case labels in one switch.
   */
  private static final int LAYOUT_ACTIVITYORDER = 2;

  private static final int LAYOUT_CHOOSEDEVICEFRAGMENT = 3;

  private static final int LAYOUT_DIALOGOUTGOING = 4;

  private static final int LAYOUT_FRAGMENTADBANNER = 5;

  private static final int LAYOUT_FRAGMENTADDITIONALPANE = 6;

  private static final int LAYOUT_FRAGMENTAICLEAN = 7;

  private static final int LAYOUT_FRAGMENTAIGOODAIR = 8;

  private static final int LAYOUT_FRAGMENTAUTOTEMPACTION = 9;

  private static final int LAYOUT_FRAGMENTAUTOTEMPCUSTOM = 10;

  private static final int LAYOUT_FRAGMENTAUTOTEMPDEFAULT = 11;

  private static final int LAYOUT_FRAGMENTAUTOTEMPDETAIL = 12;

  private static final int LAYOUT_FRAGMENTAUTOTEMPDETAILINFO = 13;

  private static final int LAYOUT_FRAGMENTAUTOTEMPERATURE = 14;

  private static final int LAYOUT_FRAGMENTCOMFORTPLUS = 15;

  private static final int LAYOUT_FRAGMENTCONTROLDIY = 16;

  private static final int LAYOUT_FRAGMENTCONTROLELDER = 17;

  private static final int LAYOUT_FRAGMENTCONTROLHEATPUMP = 18;

  private static final int LAYOUT_FRAGMENTCONTROLRECORD = 19;

  private static final int LAYOUT_FRAGMENTCONTROLV2 = 20;

  private static final int LAYOUT_FRAGMENTDEALERBIND = 21;

  private static final int LAYOUT_FRAGMENTDEVICECOMMONFUNCTION = 22;

  private static final int LAYOUT_FRAGMENTDEVICEINFO = 23;

  private static final int LAYOUT_FRAGMENTDEVICELIST = 24;

  private static final int LAYOUT_FRAGMENTDEVICELISTFUNCTION = 25;

  private static final int LAYOUT_FRAGMENTDEVICESTATUS = 26;

  private static final int LAYOUT_FRAGMENTDEVICESTATUSV2 = 27;

  private static final int LAYOUT_FRAGMENTDEVICETRANSFER = 28;

  private static final int LAYOUT_FRAGMENTELDERADDDEVICE = 29;

  private static final int LAYOUT_FRAGMENTELDERDEVICELIST = 30;

  private static final int LAYOUT_FRAGMENTELDERMYPROFILE = 31;

  private static final int LAYOUT_FRAGMENTELDERMYPROFILEV2 = 32;

  private static final int LAYOUT_FRAGMENTELECTRICCONTROLUPDATE = 33;

  private static final int LAYOUT_FRAGMENTERRORINFO = 34;

  private static final int LAYOUT_FRAGMENTFIREWAREUPDATE = 35;

  /**
   * Id 36 is followed numerically by LAYOUT_FRAGMENTHEATPUMPSCHEDULE (37), which is declared
   * further down. "fragment_heat_hump_chart" sorts before "fragment_heat_pump_schedule" because
   * 'h' comes before 'p'.
   */
  private static final int LAYOUT_FRAGMENTHEATHUMPCHART = 36;

  /**
   * Numbered 38, not 37: "fragment_heat_pump_schedule" sorts ahead of
   * "fragment_heatpump_auto_temperature" because '_' comes before 'p'. The constant is still
   * declared before the one holding 37.
   */
  private static final int LAYOUT_FRAGMENTHEATPUMPAUTOTEMPERATURE = 38;

  private static final int LAYOUT_FRAGMENTHEATPUMPORDEREDIT = 39;

  private static final int LAYOUT_FRAGMENTHEATPUMPPEAKVALLEY = 40;

  /**
   * Holds 37 even though it is declared after 38 to 40. Any renumbering must keep every value
   * unique and keep it within the 1 to 50 band, so that (37 - 1) / 50 = 0 still routes it to
   * internalGetViewDataBinding0, where its case lives.
   */
  private static final int LAYOUT_FRAGMENTHEATPUMPSCHEDULE = 37;

  /**
   * Numbering continues at 41 after the out-of-order 37 to 40 group, so the range has no gap.
   */
  private static final int LAYOUT_FRAGMENTINDEXHEATPUMP = 41;

  private static final int LAYOUT_FRAGMENTMAIN = 42;

  private static final int LAYOUT_FRAGMENTMAINV2 = 43;

  private static final int LAYOUT_FRAGMENTMYPROFILEV2 = 44;

  private static final int LAYOUT_FRAGMENTNEWWINDSCHEDULEEDIT = 45;

  private static final int LAYOUT_FRAGMENTORDER = 46;

  /**
   * Holds 48 although declared before the 47 constant: "fragment_peak_valley_saving" sorts before
   * "fragment_peakvalley_edit" because '_' comes before 'v'.
   */
  private static final int LAYOUT_FRAGMENTPEAKVALLEYEDIT = 48;

  /**
   * Holds 47; its case sits in internalGetViewDataBinding0, since (47 - 1) / 50 = 0.
   */
  private static final int LAYOUT_FRAGMENTPEAKVALLEYSAVING = 47;

  private static final int LAYOUT_FRAGMENTPOSITIONGUI = 49;

  /**
   * Last id of the first band: (50 - 1) / 50 = 0, so internalGetViewDataBinding0 must hold this
   * case. Moving it to the second method would make getDataBinder return null for this layout.
   */
  private static final int LAYOUT_FRAGMENTPOWERONPRESET = 50;

  /**
   * First id of the second band: (51 - 1) / 50 = 1, so its case has to be in
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_FRAGMENTSAVEENERGYPLUS = 51;

  private static final int LAYOUT_FRAGMENTSCANDEVICENOPERMISSION = 52;

  private static final int LAYOUT_FRAGMENTSCANDEVICEONGOING = 53;

  private static final int LAYOUT_FRAGMENTSCANDEVICERESULT = 54;

  private static final int LAYOUT_FRAGMENTSCANNEARBYDEVICE = 55;

  private static final int LAYOUT_FRAGMENTSCENELIST = 56;

  private static final int LAYOUT_FRAGMENTSCENEMAIN = 57;

  private static final int LAYOUT_FRAGMENTSCENEMORE = 58;

  private static final int LAYOUT_FRAGMENTSCENERECOMMEND = 59;

  private static final int LAYOUT_FRAGMENTSCENETITLE = 60;

  private static final int LAYOUT_FRAGMENTSELECTREGION = 61;

  private static final int LAYOUT_FRAGMENTSELECTTIMEREPEATRULE = 62;

  private static final int LAYOUT_FRAGMENTSPEECHCONTROL = 63;

  private static final int LAYOUT_FRAGMENTSPEECHCONTROLRECORD = 64;

  private static final int LAYOUT_FRAGMENTSPEECHSCENECOMPLETE = 65;

  private static final int LAYOUT_FRAGMENTUSERINFO = 66;

  private static final int LAYOUT_FRAGMENTVOICEDISTRIBUTION = 67;

  private static final int LAYOUT_FRAGMENTVOICEPRINTEDIT = 68;

  private static final int LAYOUT_FRAGMENTVOICEPRINTEDITFUNCTION = 69;

  private static final int LAYOUT_FRAGMENTVOICEPRINTRECOGNITION = 70;

  private static final int LAYOUT_FRAGMENTVOICEPRINTUSER = 71;

  private static final int LAYOUT_FRAGMENTVOICEPRINTUSEREDIT = 72;

  private static final int LAYOUT_FRAGMENTZONEDWIND = 73;

  private static final int LAYOUT_FRAGMENTZONEDWINDSETTING = 74;

  /**
   * Ids from here on belong to layouts whose names do not start with "fragment_". They stay in the
   * same dense sequence, so they still fall in the 51 to 89 band.
   */
  private static final int LAYOUT_HOMESCANQRACTIVITY = 75;

  private static final int LAYOUT_LOGINREGISTERPAGE = 76;

  private static final int LAYOUT_PAGEBARRERYSTATS = 77;

  private static final int LAYOUT_PAGEDEVICEERRORINFO = 78;

  private static final int LAYOUT_PAGEMESSAGECENTER = 79;

  private static final int LAYOUT_PAGEMESSAGEDEVICESETTING = 80;

  private static final int LAYOUT_PAGEMESSAGEPUSHCENTER = 81;

  private static final int LAYOUT_PAGEMESSAGEPUSHCOMMONDETAIL = 82;

  private static final int LAYOUT_PAGEMESSAGEPUSHSETTINGCOMMONDETAIL = 83;

  private static final int LAYOUT_PAGEMESSAGEPUSHSETTINGDISTURBDETAIL = 84;

  private static final int LAYOUT_PAGEMESSAGESETTING = 85;

  private static final int LAYOUT_PAGEMESSAGESETTINGV2 = 86;

  private static final int LAYOUT_PAGEPOWERSAVEECO = 87;

  private static final int LAYOUT_PAGESPEECHCONTROLTIMER = 88;

  /**
   * The highest id, 89, equals the number of layouts; (89 - 1) / 50 = 1, so getDataBinder never
   * needs a third dispatch method. A 101st layout would need case 2 there.
   */
  private static final int LAYOUT_SCHEDULEDTASKDETAILPAGE = 89;

  /**
   * Keys are this module's R.layout resource ids and values are the internal ids above. The
   * capacity of 89 matches the 89 puts below, so the arrays do not grow while the static block
   * runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(89);

  static {
    // Each layout needs one put here, one constant, one case in the method chosen by its id and
    // one entry in InnerLayoutIdLookup. Without the put or the case, getDataBinder returns null
    // for that layout; without the map entry, getLayoutId returns 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_config_start, LAYOUT_ACTIVITYHOMECONFIGSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order, LAYOUT_ACTIVITYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_device_fragment, LAYOUT_CHOOSEDEVICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_outgoing, LAYOUT_DIALOGOUTGOING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ad_banner, LAYOUT_FRAGMENTADBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_additional_pane, LAYOUT_FRAGMENTADDITIONALPANE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_clean, LAYOUT_FRAGMENTAICLEAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_good_air, LAYOUT_FRAGMENTAIGOODAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_temp_action, LAYOUT_FRAGMENTAUTOTEMPACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_temp_custom, LAYOUT_FRAGMENTAUTOTEMPCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_temp_default, LAYOUT_FRAGMENTAUTOTEMPDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_temp_detail, LAYOUT_FRAGMENTAUTOTEMPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_temp_detail_info, LAYOUT_FRAGMENTAUTOTEMPDETAILINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_temperature, LAYOUT_FRAGMENTAUTOTEMPERATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comfort_plus, LAYOUT_FRAGMENTCOMFORTPLUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_control_diy, LAYOUT_FRAGMENTCONTROLDIY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_control_elder, LAYOUT_FRAGMENTCONTROLELDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_control_heat_pump, LAYOUT_FRAGMENTCONTROLHEATPUMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_control_record, LAYOUT_FRAGMENTCONTROLRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_control_v2, LAYOUT_FRAGMENTCONTROLV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dealer_bind, LAYOUT_FRAGMENTDEALERBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_common_function, LAYOUT_FRAGMENTDEVICECOMMONFUNCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_info, LAYOUT_FRAGMENTDEVICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_list, LAYOUT_FRAGMENTDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_list_function, LAYOUT_FRAGMENTDEVICELISTFUNCTION);
    // SparseIntArray keeps its keys sorted by resource id and finds them by binary search, so the
    // order of these puts has no effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_status, LAYOUT_FRAGMENTDEVICESTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_status_v2, LAYOUT_FRAGMENTDEVICESTATUSV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_transfer, LAYOUT_FRAGMENTDEVICETRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_elder_add_device, LAYOUT_FRAGMENTELDERADDDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_elder_device_list, LAYOUT_FRAGMENTELDERDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_elder_my_profile, LAYOUT_FRAGMENTELDERMYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_elder_my_profile_v2, LAYOUT_FRAGMENTELDERMYPROFILEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_electric_control_update, LAYOUT_FRAGMENTELECTRICCONTROLUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_error_info, LAYOUT_FRAGMENTERRORINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fireware_update, LAYOUT_FRAGMENTFIREWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_heat_hump_chart, LAYOUT_FRAGMENTHEATHUMPCHART);
    // This put stores 37 between the puts for 36 and 38, in name order, even though the constant
    // was declared after 38 to 40; any put order gives the same table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_heat_pump_schedule, LAYOUT_FRAGMENTHEATPUMPSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_heatpump_auto_temperature, LAYOUT_FRAGMENTHEATPUMPAUTOTEMPERATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_heatpump_order_edit, LAYOUT_FRAGMENTHEATPUMPORDEREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_heatpump_peak_valley, LAYOUT_FRAGMENTHEATPUMPPEAKVALLEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_index_heat_pump, LAYOUT_FRAGMENTINDEXHEATPUMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_v2, LAYOUT_FRAGMENTMAINV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_profile_v2, LAYOUT_FRAGMENTMYPROFILEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_wind_schedule_edit, LAYOUT_FRAGMENTNEWWINDSCHEDULEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order, LAYOUT_FRAGMENTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_peak_valley_saving, LAYOUT_FRAGMENTPEAKVALLEYSAVING);
    // Stores 48 right after the put for 47; both layouts resolve in the first dispatch band.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_peakvalley_edit, LAYOUT_FRAGMENTPEAKVALLEYEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_position_gui, LAYOUT_FRAGMENTPOSITIONGUI);
    // Last put in the first band (id 50); every put after this one stores an id from 51 to 89.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_power_on_preset, LAYOUT_FRAGMENTPOWERONPRESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_save_energy_plus, LAYOUT_FRAGMENTSAVEENERGYPLUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_device_no_permission, LAYOUT_FRAGMENTSCANDEVICENOPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_device_ongoing, LAYOUT_FRAGMENTSCANDEVICEONGOING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_device_result, LAYOUT_FRAGMENTSCANDEVICERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_nearby_device, LAYOUT_FRAGMENTSCANNEARBYDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scene_list, LAYOUT_FRAGMENTSCENELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scene_main, LAYOUT_FRAGMENTSCENEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scene_more, LAYOUT_FRAGMENTSCENEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scene_recommend, LAYOUT_FRAGMENTSCENERECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scene_title, LAYOUT_FRAGMENTSCENETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_region, LAYOUT_FRAGMENTSELECTREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_time_repeat_rule, LAYOUT_FRAGMENTSELECTTIMEREPEATRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_speech_control, LAYOUT_FRAGMENTSPEECHCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_speech_control_record, LAYOUT_FRAGMENTSPEECHCONTROLRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_speech_scene_complete, LAYOUT_FRAGMENTSPEECHSCENECOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_info, LAYOUT_FRAGMENTUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voice_distribution, LAYOUT_FRAGMENTVOICEDISTRIBUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voice_print_edit, LAYOUT_FRAGMENTVOICEPRINTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voice_print_edit_function, LAYOUT_FRAGMENTVOICEPRINTEDITFUNCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voice_print_recognition, LAYOUT_FRAGMENTVOICEPRINTRECOGNITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voice_print_user, LAYOUT_FRAGMENTVOICEPRINTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voice_print_user_edit, LAYOUT_FRAGMENTVOICEPRINTUSEREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zoned_wind, LAYOUT_FRAGMENTZONEDWIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zoned_wind_setting, LAYOUT_FRAGMENTZONEDWINDSETTING);
    // The final fifteen puts cover the layouts that do not start with "fragment_"; their ids 75 to
    // 89 all route to internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_scan_qr_activity, LAYOUT_HOMESCANQRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_register_page, LAYOUT_LOGINREGISTERPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_barrery_stats, LAYOUT_PAGEBARRERYSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_device_error_info, LAYOUT_PAGEDEVICEERRORINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_message_center, LAYOUT_PAGEMESSAGECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_message_device_setting, LAYOUT_PAGEMESSAGEDEVICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_message_push_center, LAYOUT_PAGEMESSAGEPUSHCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_message_push_common_detail, LAYOUT_PAGEMESSAGEPUSHCOMMONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_message_push_setting_common_detail, LAYOUT_PAGEMESSAGEPUSHSETTINGCOMMONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_message_push_setting_disturb_detail, LAYOUT_PAGEMESSAGEPUSHSETTINGDISTURBDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_message_setting, LAYOUT_PAGEMESSAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_message_setting_v2, LAYOUT_PAGEMESSAGESETTINGV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_power_save_eco, LAYOUT_PAGEPOWERSAVEECO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_speech_control_timer, LAYOUT_PAGESPEECHCONTROLTIMER);
    // Final put, storing 89. After the static block the table holds 89 distinct keys, one per
    // layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduled_task_detail_page, LAYOUT_SCHEDULEDTASKDETAILPAGE);
  }

  /**
   * Builds the binding for one inflated root view. Example: R.layout.fragment_main reads back 42,
   * and the view's tag must be non-null. (42 - 1) / 50 = 0 routes to internalGetViewDataBinding0,
   * where case 42 compares the tag with "layout/fragment_main_0" and returns a new
   * FragmentMainBindingImpl. A layout id from another module reads back 0, and the method returns
   * null without reading the view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key gives 0, so this single read both translates the id and decides whether this
    // module owns the layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only inside this branch, so a foreign layout whose root has no tag leads to
    // a null result, not an exception.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // With no tag on the root there is nothing to check the layout against. A registered layout
      // therefore fails here with a RuntimeException rather than a null result, which a caller
      // could take to mean "not my layout".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split across lookup methods, 50 per method; internal ids start at 1.
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Across 1 to 89 the index is only 0 or 1. For example, 50 gives 0 and 51 and 89 give 1. Any
      // other value would have no case and fall through to the null return.
      switch(methodIndex) {
        case 0: {
          // The tag read above is passed along, so the case compares it without another getTag
          // call.
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Ids 51 to 89 land here; the called method uses the same tag rule as the first.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for every layout id absent from INTERNAL_LAYOUT_ID_LOOKUP. The null tells the caller
    // that this mapper does not handle the layout.
    return null;
  }

  /**
   * Variant for a layout bound to several root views. A null or empty array gives null. For a
   * registered layout, the first view's tag must be non-null or a RuntimeException is thrown.
   * After that check the method returns null for every layout id, so no binding is ever built from
   * a view array by this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, which would otherwise throw ArrayIndexOutOfBoundsException
    // on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same translation as the single-view method; 0 again means the layout belongs elsewhere.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag to its R.layout id. Example:
   * "layout/fragment_scene_main_0" gives R.layout.fragment_scene_main, which getDataBinder then
   * maps to internal id 57 and, since (57 - 1) / 50 = 1, to internalGetViewDataBinding1. Any
   * string not in the table, including the tag of another module's layout, yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning 0 early gives the same answer a lookup would, and it means a null tag never causes
    // InnerLayoutIdLookup to be loaded.
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys runs InnerLayoutIdLookup's static block, so the 89-entry map is
    // built on the first non-null tag and not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A miss returns a null Integer, and unboxing it directly would throw NullPointerException, so
    // it is turned into 0 here.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a bindable property id to its name, for example 18 to "name" and 0 to "_all". Ids outside
   * 0 to 31 give null because SparseArray.get returns null for a missing key; nothing is thrown.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Reading sKeys initializes InnerBrLookup on first use; after that, each call is one binary
    // search over 32 sorted keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the further mappers whose layouts and property ids should also be resolvable: the
   * androidx base-adapters mapper followed by eight module mappers. Each call builds a fresh list
   * of fresh instances. The capacity of 9 matches the nine adds, so the list never grows.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    // The library's base-adapters mapper comes first; this class only constructs it and never
    // calls it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The remaining eight entries are other modules' mappers of the same kind. Their order is the
    // order in which they appear to whoever walks this list.
    result.add(new com.elrorel.smarthome.aftersale.DataBinderMapperImpl());
    result.add(new com.elrorel.smarthome.eshop.DataBinderMapperImpl());
    result.add(new com.elrorel.smarthome.myprofile.DataBinderMapperImpl());
    result.add(new com.elrorel.smarthome.scene.DataBinderMapperImpl());
    result.add(new com.elrorel.widget.DataBinderMapperImpl());
    result.add(new com.jalvavan.oldman.DataBinderMapperImpl());
    result.add(new com.obvaren.config.DataBinderMapperImpl());
    result.add(new com.beldenix.basemodule.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles internal ids 1 to 50. Each case returns a new binding only when the tag equals
   * "layout/<layout name>_0". Otherwise it throws IllegalArgumentException naming the layout and
   * the tag received. An id with no case here falls through to the null return at the end.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Example: id 1 with tag "layout/activity_home_config_start_0" returns an
      // ActivityHomeConfigStartBindingImpl. The same id with any other tag, such as another
      // layout's tag, throws.
      case  LAYOUT_ACTIVITYHOMECONFIGSTART: {
        // equals is called on the string literal, so a tag that is not a String simply fails the
        // match rather than needing a cast.
        if ("layout/activity_home_config_start_0".equals(tag)) {
          return new ActivityHomeConfigStartBindingImpl(component, view);
        }
        // Throwing here, instead of returning null, stops a view inflated from a different layout
        // from being bound as this one; the message quotes the tag that arrived.
        throw new IllegalArgumentException("The tag for activity_home_config_start is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDER: {
        if ("layout/activity_order_0".equals(tag)) {
          return new ActivityOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order is invalid. Received: " + tag);
      }
      case  LAYOUT_CHOOSEDEVICEFRAGMENT: {
        if ("layout/choose_device_fragment_0".equals(tag)) {
          return new ChooseDeviceFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for choose_device_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGOUTGOING: {
        if ("layout/dialog_outgoing_0".equals(tag)) {
          return new DialogOutgoingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_outgoing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADBANNER: {
        if ("layout/fragment_ad_banner_0".equals(tag)) {
          return new FragmentAdBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ad_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDITIONALPANE: {
        if ("layout/fragment_additional_pane_0".equals(tag)) {
          return new FragmentAdditionalPaneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_additional_pane is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAICLEAN: {
        if ("layout/fragment_ai_clean_0".equals(tag)) {
          return new FragmentAiCleanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_clean is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIGOODAIR: {
        if ("layout/fragment_ai_good_air_0".equals(tag)) {
          return new FragmentAiGoodAirBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_good_air is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUTOTEMPACTION: {
        if ("layout/fragment_auto_temp_action_0".equals(tag)) {
          return new FragmentAutoTempActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auto_temp_action is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUTOTEMPCUSTOM: {
        if ("layout/fragment_auto_temp_custom_0".equals(tag)) {
          return new FragmentAutoTempCustomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auto_temp_custom is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUTOTEMPDEFAULT: {
        if ("layout/fragment_auto_temp_default_0".equals(tag)) {
          return new FragmentAutoTempDefaultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auto_temp_default is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUTOTEMPDETAIL: {
        if ("layout/fragment_auto_temp_detail_0".equals(tag)) {
          return new FragmentAutoTempDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auto_temp_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUTOTEMPDETAILINFO: {
        if ("layout/fragment_auto_temp_detail_info_0".equals(tag)) {
          return new FragmentAutoTempDetailInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auto_temp_detail_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUTOTEMPERATURE: {
        if ("layout/fragment_auto_temperature_0".equals(tag)) {
          return new FragmentAutoTemperatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auto_temperature is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMFORTPLUS: {
        if ("layout/fragment_comfort_plus_0".equals(tag)) {
          return new FragmentComfortPlusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comfort_plus is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTROLDIY: {
        if ("layout/fragment_control_diy_0".equals(tag)) {
          return new FragmentControlDiyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_control_diy is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTROLELDER: {
        if ("layout/fragment_control_elder_0".equals(tag)) {
          return new FragmentControlElderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_control_elder is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTROLHEATPUMP: {
        if ("layout/fragment_control_heat_pump_0".equals(tag)) {
          return new FragmentControlHeatPumpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_control_heat_pump is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTROLRECORD: {
        if ("layout/fragment_control_record_0".equals(tag)) {
          return new FragmentControlRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_control_record is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTROLV2: {
        if ("layout/fragment_control_v2_0".equals(tag)) {
          return new FragmentControlV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_control_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEALERBIND: {
        if ("layout/fragment_dealer_bind_0".equals(tag)) {
          return new FragmentDealerBindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dealer_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICECOMMONFUNCTION: {
        if ("layout/fragment_device_common_function_0".equals(tag)) {
          return new FragmentDeviceCommonFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_common_function is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEINFO: {
        if ("layout/fragment_device_info_0".equals(tag)) {
          return new FragmentDeviceInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_info is invalid. Received: " + tag);
      }
      // Id 24 reaches this case because (24 - 1) / 50 = 0. A root tagged
      // "layout/fragment_device_list_function_0" would fail here even though the two names share a
      // prefix, because equals needs the whole string to match.
      case  LAYOUT_FRAGMENTDEVICELIST: {
        if ("layout/fragment_device_list_0".equals(tag)) {
          return new FragmentDeviceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICELISTFUNCTION: {
        if ("layout/fragment_device_list_function_0".equals(tag)) {
          return new FragmentDeviceListFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_list_function is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICESTATUS: {
        if ("layout/fragment_device_status_0".equals(tag)) {
          return new FragmentDeviceStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_status is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICESTATUSV2: {
        if ("layout/fragment_device_status_v2_0".equals(tag)) {
          return new FragmentDeviceStatusV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_status_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICETRANSFER: {
        if ("layout/fragment_device_transfer_0".equals(tag)) {
          return new FragmentDeviceTransferBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_transfer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTELDERADDDEVICE: {
        if ("layout/fragment_elder_add_device_0".equals(tag)) {
          return new FragmentElderAddDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_elder_add_device is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTELDERDEVICELIST: {
        if ("layout/fragment_elder_device_list_0".equals(tag)) {
          return new FragmentElderDeviceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_elder_device_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTELDERMYPROFILE: {
        if ("layout/fragment_elder_my_profile_0".equals(tag)) {
          return new FragmentElderMyProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_elder_my_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTELDERMYPROFILEV2: {
        if ("layout/fragment_elder_my_profile_v2_0".equals(tag)) {
          return new FragmentElderMyProfileV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_elder_my_profile_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTELECTRICCONTROLUPDATE: {
        if ("layout/fragment_electric_control_update_0".equals(tag)) {
          return new FragmentElectricControlUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_electric_control_update is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTERRORINFO: {
        if ("layout/fragment_error_info_0".equals(tag)) {
          return new FragmentErrorInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_error_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIREWAREUPDATE: {
        if ("layout/fragment_fireware_update_0".equals(tag)) {
          return new FragmentFirewareUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fireware_update is invalid. Received: " + tag);
      }
      // Case 36 comes just before case 37 in name order; the switch matches on values, so where a
      // case sits in the source does not affect dispatch.
      case  LAYOUT_FRAGMENTHEATHUMPCHART: {
        if ("layout/fragment_heat_hump_chart_0".equals(tag)) {
          return new FragmentHeatHumpChartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_heat_hump_chart is invalid. Received: " + tag);
      }
      // Case 37 sits between 36 and 38 here even though its constant was declared after 38 to 40.
      case  LAYOUT_FRAGMENTHEATPUMPSCHEDULE: {
        if ("layout/fragment_heat_pump_schedule_0".equals(tag)) {
          return new FragmentHeatPumpScheduleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_heat_pump_schedule is invalid. Received: " + tag);
      }
      // Case 38; the tag literal uses "heatpump" without an underscore, exactly as the layout name
      // does, and must keep matching the key in InnerLayoutIdLookup.
      case  LAYOUT_FRAGMENTHEATPUMPAUTOTEMPERATURE: {
        if ("layout/fragment_heatpump_auto_temperature_0".equals(tag)) {
          return new FragmentHeatpumpAutoTemperatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_heatpump_auto_temperature is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHEATPUMPORDEREDIT: {
        if ("layout/fragment_heatpump_order_edit_0".equals(tag)) {
          return new FragmentHeatpumpOrderEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_heatpump_order_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHEATPUMPPEAKVALLEY: {
        if ("layout/fragment_heatpump_peak_valley_0".equals(tag)) {
          return new FragmentHeatpumpPeakValleyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_heatpump_peak_valley is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINDEXHEATPUMP: {
        if ("layout/fragment_index_heat_pump_0".equals(tag)) {
          return new FragmentIndexHeatPumpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_index_heat_pump is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAIN: {
        if ("layout/fragment_main_0".equals(tag)) {
          return new FragmentMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINV2: {
        if ("layout/fragment_main_v2_0".equals(tag)) {
          return new FragmentMainV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYPROFILEV2: {
        if ("layout/fragment_my_profile_v2_0".equals(tag)) {
          return new FragmentMyProfileV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_profile_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWWINDSCHEDULEEDIT: {
        if ("layout/fragment_new_wind_schedule_edit_0".equals(tag)) {
          return new FragmentNewWindScheduleEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_wind_schedule_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDER: {
        if ("layout/fragment_order_0".equals(tag)) {
          return new FragmentOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order is invalid. Received: " + tag);
      }
      // Case 47, placed before case 48 because it follows the sorted layout names.
      case  LAYOUT_FRAGMENTPEAKVALLEYSAVING: {
        if ("layout/fragment_peak_valley_saving_0".equals(tag)) {
          return new FragmentPeakValleySavingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_peak_valley_saving is invalid. Received: " + tag);
      }
      // Case 48; as with every case, its tag literal matches the InnerLayoutIdLookup key for the
      // same layout, so getLayoutId and this check agree.
      case  LAYOUT_FRAGMENTPEAKVALLEYEDIT: {
        if ("layout/fragment_peakvalley_edit_0".equals(tag)) {
          return new FragmentPeakvalleyEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_peakvalley_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPOSITIONGUI: {
        if ("layout/fragment_position_gui_0".equals(tag)) {
          return new FragmentPositionGuiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_position_gui is invalid. Received: " + tag);
      }
      // Last case of the first method (id 50). With this case the method covers all 50 ids from 1
      // to 50.
      case  LAYOUT_FRAGMENTPOWERONPRESET: {
        if ("layout/fragment_power_on_preset_0".equals(tag)) {
          return new FragmentPowerOnPresetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_power_on_preset is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case above; every id from 1 to 50 that getDataBinder sends
    // here has one.
    return null;
  }

  /**
   * Handles internal ids 51 to 89 with the same tag rule as internalGetViewDataBinding0: a
   * matching "layout/<name>_0" tag gives a new binding, and any other tag throws
   * IllegalArgumentException naming the layout.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Example: id 51 arrives because (51 - 1) / 50 = 1. With tag
      // "layout/fragment_save_energy_plus_0" it returns a FragmentSaveEnergyPlusBindingImpl; with
      // any other tag it throws.
      case  LAYOUT_FRAGMENTSAVEENERGYPLUS: {
        if ("layout/fragment_save_energy_plus_0".equals(tag)) {
          return new FragmentSaveEnergyPlusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_save_energy_plus is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCANDEVICENOPERMISSION: {
        if ("layout/fragment_scan_device_no_permission_0".equals(tag)) {
          return new FragmentScanDeviceNoPermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scan_device_no_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCANDEVICEONGOING: {
        if ("layout/fragment_scan_device_ongoing_0".equals(tag)) {
          return new FragmentScanDeviceOngoingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scan_device_ongoing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCANDEVICERESULT: {
        if ("layout/fragment_scan_device_result_0".equals(tag)) {
          return new FragmentScanDeviceResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scan_device_result is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCANNEARBYDEVICE: {
        if ("layout/fragment_scan_nearby_device_0".equals(tag)) {
          return new FragmentScanNearbyDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scan_nearby_device is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCENELIST: {
        if ("layout/fragment_scene_list_0".equals(tag)) {
          return new FragmentSceneListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scene_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCENEMAIN: {
        if ("layout/fragment_scene_main_0".equals(tag)) {
          return new FragmentSceneMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scene_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCENEMORE: {
        if ("layout/fragment_scene_more_0".equals(tag)) {
          return new FragmentSceneMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scene_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCENERECOMMEND: {
        if ("layout/fragment_scene_recommend_0".equals(tag)) {
          return new FragmentSceneRecommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scene_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCENETITLE: {
        if ("layout/fragment_scene_title_0".equals(tag)) {
          return new FragmentSceneTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scene_title is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTREGION: {
        if ("layout/fragment_select_region_0".equals(tag)) {
          return new FragmentSelectRegionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_region is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTTIMEREPEATRULE: {
        if ("layout/fragment_select_time_repeat_rule_0".equals(tag)) {
          return new FragmentSelectTimeRepeatRuleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_time_repeat_rule is invalid. Received: " + tag);
      }
      // Id 63 is routed here because (63 - 1) / 50 = 1. The tag must match in full, so
      // "layout/fragment_speech_control_record_0" belongs to case 64, not this one.
      case  LAYOUT_FRAGMENTSPEECHCONTROL: {
        if ("layout/fragment_speech_control_0".equals(tag)) {
          return new FragmentSpeechControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_speech_control is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPEECHCONTROLRECORD: {
        if ("layout/fragment_speech_control_record_0".equals(tag)) {
          return new FragmentSpeechControlRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_speech_control_record is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPEECHSCENECOMPLETE: {
        if ("layout/fragment_speech_scene_complete_0".equals(tag)) {
          return new FragmentSpeechSceneCompleteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_speech_scene_complete is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERINFO: {
        if ("layout/fragment_user_info_0".equals(tag)) {
          return new FragmentUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOICEDISTRIBUTION: {
        if ("layout/fragment_voice_distribution_0".equals(tag)) {
          return new FragmentVoiceDistributionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voice_distribution is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOICEPRINTEDIT: {
        if ("layout/fragment_voice_print_edit_0".equals(tag)) {
          return new FragmentVoicePrintEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voice_print_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOICEPRINTEDITFUNCTION: {
        if ("layout/fragment_voice_print_edit_function_0".equals(tag)) {
          return new FragmentVoicePrintEditFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voice_print_edit_function is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOICEPRINTRECOGNITION: {
        if ("layout/fragment_voice_print_recognition_0".equals(tag)) {
          return new FragmentVoicePrintRecognitionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voice_print_recognition is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOICEPRINTUSER: {
        if ("layout/fragment_voice_print_user_0".equals(tag)) {
          return new FragmentVoicePrintUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voice_print_user is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOICEPRINTUSEREDIT: {
        if ("layout/fragment_voice_print_user_edit_0".equals(tag)) {
          return new FragmentVoicePrintUserEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voice_print_user_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTZONEDWIND: {
        if ("layout/fragment_zoned_wind_0".equals(tag)) {
          return new FragmentZonedWindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_zoned_wind is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTZONEDWINDSETTING: {
        if ("layout/fragment_zoned_wind_setting_0".equals(tag)) {
          return new FragmentZonedWindSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_zoned_wind_setting is invalid. Received: " + tag);
      }
      // First case for a layout whose name does not start with "fragment_" (id 75). It uses the
      // same "layout/<name>_0" form.
      case  LAYOUT_HOMESCANQRACTIVITY: {
        if ("layout/home_scan_qr_activity_0".equals(tag)) {
          return new HomeScanQrActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_scan_qr_activity is invalid. Received: " + tag);
      }
      // Id 76; the message names the layout so a failed match can be traced to the view that
      // carried the wrong tag.
      case  LAYOUT_LOGINREGISTERPAGE: {
        if ("layout/login_register_page_0".equals(tag)) {
          return new LoginRegisterPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for login_register_page is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEBARRERYSTATS: {
        if ("layout/page_barrery_stats_0".equals(tag)) {
          return new PageBarreryStatsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_barrery_stats is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEDEVICEERRORINFO: {
        if ("layout/page_device_error_info_0".equals(tag)) {
          return new PageDeviceErrorInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_device_error_info is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEMESSAGECENTER: {
        if ("layout/page_message_center_0".equals(tag)) {
          return new PageMessageCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_message_center is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEMESSAGEDEVICESETTING: {
        if ("layout/page_message_device_setting_0".equals(tag)) {
          return new PageMessageDeviceSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_message_device_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEMESSAGEPUSHCENTER: {
        if ("layout/page_message_push_center_0".equals(tag)) {
          return new PageMessagePushCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_message_push_center is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEMESSAGEPUSHCOMMONDETAIL: {
        if ("layout/page_message_push_common_detail_0".equals(tag)) {
          return new PageMessagePushCommonDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_message_push_common_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEMESSAGEPUSHSETTINGCOMMONDETAIL: {
        if ("layout/page_message_push_setting_common_detail_0".equals(tag)) {
          return new PageMessagePushSettingCommonDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_message_push_setting_common_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEMESSAGEPUSHSETTINGDISTURBDETAIL: {
        if ("layout/page_message_push_setting_disturb_detail_0".equals(tag)) {
          return new PageMessagePushSettingDisturbDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_message_push_setting_disturb_detail is invalid. Received: " + tag);
      }
      // Id 85 and id 86 below have names that differ only by the "_v2" suffix; each tag is checked
      // in full, so neither can be bound as the other.
      case  LAYOUT_PAGEMESSAGESETTING: {
        if ("layout/page_message_setting_0".equals(tag)) {
          return new PageMessageSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_message_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEMESSAGESETTINGV2: {
        if ("layout/page_message_setting_v2_0".equals(tag)) {
          return new PageMessageSettingV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_message_setting_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEPOWERSAVEECO: {
        if ("layout/page_power_save_eco_0".equals(tag)) {
          return new PagePowerSaveEcoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_power_save_eco is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGESPEECHCONTROLTIMER: {
        if ("layout/page_speech_control_timer_0".equals(tag)) {
          return new PageSpeechControlTimerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for page_speech_control_timer is invalid. Received: " + tag);
      }
      // Last case overall (id 89). With this case the method covers all 39 ids from 51 to 89.
      case  LAYOUT_SCHEDULEDTASKDETAILPAGE: {
        if ("layout/scheduled_task_detail_page_0".equals(tag)) {
          return new ScheduledTaskDetailPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scheduled_task_detail_page is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case above; every id from 51 to 89 has one.
    return null;
  }

  /**
   * Holds the property-id names. As a nested static class it is initialized only when
   * convertBrIdToString first reads sKeys. Ids run from 0 to 31 without gaps, and the capacity of
   * 32 matches the number of puts.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(32);

    static {
      // Id 0, "_all", is the data binding library's id for a change to every property of an
      // observable rather than one named property.
      sKeys.put(0, "_all");
      // The names that follow take ids 1 to 31 in alphabetical order; convertBrIdToString returns
      // exactly these strings.
      sKeys.put(1, "airLevel");
      sKeys.put(2, "appUser");
      sKeys.put(3, "bindInfo");
      sKeys.put(4, "btnText");
      sKeys.put(5, "chooseImage");
      sKeys.put(6, "deviceDisplayStyle");
      sKeys.put(7, "elderModeOn");
      sKeys.put(8, "hasError");
      sKeys.put(9, "hasFilter");
      sKeys.put(10, "hasVerificationCode");
      sKeys.put(11, "humidity");
      sKeys.put(12, "isClose");
      sKeys.put(13, "isElderMode");
      sKeys.put(14, "isEntered");
      sKeys.put(15, "isLogin");
      sKeys.put(16, "isSmsLogin");
      sKeys.put(17, "modeOn");
      sKeys.put(18, "name");
      sKeys.put(19, "nearbyImage");
      sKeys.put(20, "promptText");
      sKeys.put(21, "scanImage");
      sKeys.put(22, "selectCustom");
      sKeys.put(23, "selectEveryday");
      sKeys.put(24, "selectNoRepeat");
      sKeys.put(25, "selectWeekend");
      sKeys.put(26, "selectWorkday");
      sKeys.put(27, "selectedIdx");
      sKeys.put(28, "supportIndoorAirQuality");
      sKeys.put(29, "supportPurify");
      sKeys.put(30, "testModeOn");
      // Last entry, id 31; any higher id is absent, and convertBrIdToString returns null for it.
      sKeys.put(31, "voiceLock");
    }
  }

  /**
   * Holds the tag-to-resource map used by getLayoutId and is initialized on first access, like
   * InnerBrLookup. It inverts the tag checks in the dispatch methods: each key is exactly the
   * literal the matching case compares against. A tag that resolves here therefore reaches its
   * binding in getDataBinder rather than the IllegalArgumentException.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A capacity of 89 rounds up to a 128-slot table whose resize threshold of 96, at the default
     * 0.75 load factor, stays above the 89 entries, so filling it causes no resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(89);

    static {
      // Values are this module's R.layout ids, the same ones used as keys in
      // INTERNAL_LAYOUT_ID_LOOKUP, so a value read here can be passed straight to getDataBinder.
      sKeys.put("layout/activity_home_config_start_0", com.elrorel.smarthome.R.layout.activity_home_config_start);
      sKeys.put("layout/activity_order_0", com.elrorel.smarthome.R.layout.activity_order);
      sKeys.put("layout/choose_device_fragment_0", com.elrorel.smarthome.R.layout.choose_device_fragment);
      sKeys.put("layout/dialog_outgoing_0", com.elrorel.smarthome.R.layout.dialog_outgoing);
      sKeys.put("layout/fragment_ad_banner_0", com.elrorel.smarthome.R.layout.fragment_ad_banner);
      sKeys.put("layout/fragment_additional_pane_0", com.elrorel.smarthome.R.layout.fragment_additional_pane);
      sKeys.put("layout/fragment_ai_clean_0", com.elrorel.smarthome.R.layout.fragment_ai_clean);
      sKeys.put("layout/fragment_ai_good_air_0", com.elrorel.smarthome.R.layout.fragment_ai_good_air);
      sKeys.put("layout/fragment_auto_temp_action_0", com.elrorel.smarthome.R.layout.fragment_auto_temp_action);
      sKeys.put("layout/fragment_auto_temp_custom_0", com.elrorel.smarthome.R.layout.fragment_auto_temp_custom);
      sKeys.put("layout/fragment_auto_temp_default_0", com.elrorel.smarthome.R.layout.fragment_auto_temp_default);
      sKeys.put("layout/fragment_auto_temp_detail_0", com.elrorel.smarthome.R.layout.fragment_auto_temp_detail);
      sKeys.put("layout/fragment_auto_temp_detail_info_0", com.elrorel.smarthome.R.layout.fragment_auto_temp_detail_info);
      sKeys.put("layout/fragment_auto_temperature_0", com.elrorel.smarthome.R.layout.fragment_auto_temperature);
      sKeys.put("layout/fragment_comfort_plus_0", com.elrorel.smarthome.R.layout.fragment_comfort_plus);
      sKeys.put("layout/fragment_control_diy_0", com.elrorel.smarthome.R.layout.fragment_control_diy);
      sKeys.put("layout/fragment_control_elder_0", com.elrorel.smarthome.R.layout.fragment_control_elder);
      sKeys.put("layout/fragment_control_heat_pump_0", com.elrorel.smarthome.R.layout.fragment_control_heat_pump);
      sKeys.put("layout/fragment_control_record_0", com.elrorel.smarthome.R.layout.fragment_control_record);
      sKeys.put("layout/fragment_control_v2_0", com.elrorel.smarthome.R.layout.fragment_control_v2);
      sKeys.put("layout/fragment_dealer_bind_0", com.elrorel.smarthome.R.layout.fragment_dealer_bind);
      sKeys.put("layout/fragment_device_common_function_0", com.elrorel.smarthome.R.layout.fragment_device_common_function);
      sKeys.put("layout/fragment_device_info_0", com.elrorel.smarthome.R.layout.fragment_device_info);
      sKeys.put("layout/fragment_device_list_0", com.elrorel.smarthome.R.layout.fragment_device_list);
      sKeys.put("layout/fragment_device_list_function_0", com.elrorel.smarthome.R.layout.fragment_device_list_function);
      sKeys.put("layout/fragment_device_status_0", com.elrorel.smarthome.R.layout.fragment_device_status);
      sKeys.put("layout/fragment_device_status_v2_0", com.elrorel.smarthome.R.layout.fragment_device_status_v2);
      sKeys.put("layout/fragment_device_transfer_0", com.elrorel.smarthome.R.layout.fragment_device_transfer);
      sKeys.put("layout/fragment_elder_add_device_0", com.elrorel.smarthome.R.layout.fragment_elder_add_device);
      sKeys.put("layout/fragment_elder_device_list_0", com.elrorel.smarthome.R.layout.fragment_elder_device_list);
      sKeys.put("layout/fragment_elder_my_profile_0", com.elrorel.smarthome.R.layout.fragment_elder_my_profile);
      sKeys.put("layout/fragment_elder_my_profile_v2_0", com.elrorel.smarthome.R.layout.fragment_elder_my_profile_v2);
      sKeys.put("layout/fragment_electric_control_update_0", com.elrorel.smarthome.R.layout.fragment_electric_control_update);
      sKeys.put("layout/fragment_error_info_0", com.elrorel.smarthome.R.layout.fragment_error_info);
      sKeys.put("layout/fragment_fireware_update_0", com.elrorel.smarthome.R.layout.fragment_fireware_update);
      sKeys.put("layout/fragment_heat_hump_chart_0", com.elrorel.smarthome.R.layout.fragment_heat_hump_chart);
      // Listed in name order between the 36 and 38 layouts, like its put and its case; HashMap
      // ignores insertion order, so this placement has no effect on lookups.
      sKeys.put("layout/fragment_heat_pump_schedule_0", com.elrorel.smarthome.R.layout.fragment_heat_pump_schedule);
      sKeys.put("layout/fragment_heatpump_auto_temperature_0", com.elrorel.smarthome.R.layout.fragment_heatpump_auto_temperature);
      sKeys.put("layout/fragment_heatpump_order_edit_0", com.elrorel.smarthome.R.layout.fragment_heatpump_order_edit);
      sKeys.put("layout/fragment_heatpump_peak_valley_0", com.elrorel.smarthome.R.layout.fragment_heatpump_peak_valley);
      sKeys.put("layout/fragment_index_heat_pump_0", com.elrorel.smarthome.R.layout.fragment_index_heat_pump);
      sKeys.put("layout/fragment_main_0", com.elrorel.smarthome.R.layout.fragment_main);
      sKeys.put("layout/fragment_main_v2_0", com.elrorel.smarthome.R.layout.fragment_main_v2);
      sKeys.put("layout/fragment_my_profile_v2_0", com.elrorel.smarthome.R.layout.fragment_my_profile_v2);
      sKeys.put("layout/fragment_new_wind_schedule_edit_0", com.elrorel.smarthome.R.layout.fragment_new_wind_schedule_edit);
      sKeys.put("layout/fragment_order_0", com.elrorel.smarthome.R.layout.fragment_order);
      sKeys.put("layout/fragment_peak_valley_saving_0", com.elrorel.smarthome.R.layout.fragment_peak_valley_saving);
      sKeys.put("layout/fragment_peakvalley_edit_0", com.elrorel.smarthome.R.layout.fragment_peakvalley_edit);
      sKeys.put("layout/fragment_position_gui_0", com.elrorel.smarthome.R.layout.fragment_position_gui);
      sKeys.put("layout/fragment_power_on_preset_0", com.elrorel.smarthome.R.layout.fragment_power_on_preset);
      // First entry of the second band (id 51); the map itself is not split, since only
      // getDataBinder needs the two bands.
      sKeys.put("layout/fragment_save_energy_plus_0", com.elrorel.smarthome.R.layout.fragment_save_energy_plus);
      sKeys.put("layout/fragment_scan_device_no_permission_0", com.elrorel.smarthome.R.layout.fragment_scan_device_no_permission);
      sKeys.put("layout/fragment_scan_device_ongoing_0", com.elrorel.smarthome.R.layout.fragment_scan_device_ongoing);
      sKeys.put("layout/fragment_scan_device_result_0", com.elrorel.smarthome.R.layout.fragment_scan_device_result);
      sKeys.put("layout/fragment_scan_nearby_device_0", com.elrorel.smarthome.R.layout.fragment_scan_nearby_device);
      sKeys.put("layout/fragment_scene_list_0", com.elrorel.smarthome.R.layout.fragment_scene_list);
      sKeys.put("layout/fragment_scene_main_0", com.elrorel.smarthome.R.layout.fragment_scene_main);
      sKeys.put("layout/fragment_scene_more_0", com.elrorel.smarthome.R.layout.fragment_scene_more);
      sKeys.put("layout/fragment_scene_recommend_0", com.elrorel.smarthome.R.layout.fragment_scene_recommend);
      sKeys.put("layout/fragment_scene_title_0", com.elrorel.smarthome.R.layout.fragment_scene_title);
      sKeys.put("layout/fragment_select_region_0", com.elrorel.smarthome.R.layout.fragment_select_region);
      sKeys.put("layout/fragment_select_time_repeat_rule_0", com.elrorel.smarthome.R.layout.fragment_select_time_repeat_rule);
      sKeys.put("layout/fragment_speech_control_0", com.elrorel.smarthome.R.layout.fragment_speech_control);
      sKeys.put("layout/fragment_speech_control_record_0", com.elrorel.smarthome.R.layout.fragment_speech_control_record);
      sKeys.put("layout/fragment_speech_scene_complete_0", com.elrorel.smarthome.R.layout.fragment_speech_scene_complete);
      sKeys.put("layout/fragment_user_info_0", com.elrorel.smarthome.R.layout.fragment_user_info);
      sKeys.put("layout/fragment_voice_distribution_0", com.elrorel.smarthome.R.layout.fragment_voice_distribution);
      sKeys.put("layout/fragment_voice_print_edit_0", com.elrorel.smarthome.R.layout.fragment_voice_print_edit);
      sKeys.put("layout/fragment_voice_print_edit_function_0", com.elrorel.smarthome.R.layout.fragment_voice_print_edit_function);
      sKeys.put("layout/fragment_voice_print_recognition_0", com.elrorel.smarthome.R.layout.fragment_voice_print_recognition);
      sKeys.put("layout/fragment_voice_print_user_0", com.elrorel.smarthome.R.layout.fragment_voice_print_user);
      sKeys.put("layout/fragment_voice_print_user_edit_0", com.elrorel.smarthome.R.layout.fragment_voice_print_user_edit);
      sKeys.put("layout/fragment_zoned_wind_0", com.elrorel.smarthome.R.layout.fragment_zoned_wind);
      sKeys.put("layout/fragment_zoned_wind_setting_0", com.elrorel.smarthome.R.layout.fragment_zoned_wind_setting);
      sKeys.put("layout/home_scan_qr_activity_0", com.elrorel.smarthome.R.layout.home_scan_qr_activity);
      sKeys.put("layout/login_register_page_0", com.elrorel.smarthome.R.layout.login_register_page);
      sKeys.put("layout/page_barrery_stats_0", com.elrorel.smarthome.R.layout.page_barrery_stats);
      sKeys.put("layout/page_device_error_info_0", com.elrorel.smarthome.R.layout.page_device_error_info);
      sKeys.put("layout/page_message_center_0", com.elrorel.smarthome.R.layout.page_message_center);
      sKeys.put("layout/page_message_device_setting_0", com.elrorel.smarthome.R.layout.page_message_device_setting);
      sKeys.put("layout/page_message_push_center_0", com.elrorel.smarthome.R.layout.page_message_push_center);
      sKeys.put("layout/page_message_push_common_detail_0", com.elrorel.smarthome.R.layout.page_message_push_common_detail);
      sKeys.put("layout/page_message_push_setting_common_detail_0", com.elrorel.smarthome.R.layout.page_message_push_setting_common_detail);
      sKeys.put("layout/page_message_push_setting_disturb_detail_0", com.elrorel.smarthome.R.layout.page_message_push_setting_disturb_detail);
      sKeys.put("layout/page_message_setting_0", com.elrorel.smarthome.R.layout.page_message_setting);
      sKeys.put("layout/page_message_setting_v2_0", com.elrorel.smarthome.R.layout.page_message_setting_v2);
      sKeys.put("layout/page_power_save_eco_0", com.elrorel.smarthome.R.layout.page_power_save_eco);
      sKeys.put("layout/page_speech_control_timer_0", com.elrorel.smarthome.R.layout.page_speech_control_timer);
      // Last of the 89 keys. Any tag not listed, including one with a suffix other than "_0",
      // makes getLayoutId return 0.
      sKeys.put("layout/scheduled_task_detail_page_0", com.elrorel.smarthome.R.layout.scheduled_task_detail_page);
    }
  }
}
