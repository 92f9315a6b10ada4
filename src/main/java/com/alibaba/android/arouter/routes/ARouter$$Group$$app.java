/*
 * Builds ARouter's route map for the app's paths from one table of rows, each giving a path, a
 * class name and a route type. loadInto resolves each class name through ARouter$$Root$$app.find
 * and takes the route's group from the first segment of its path. It then adds the service routes
 * of ARouter$$Providers$$app to the same map, keyed by path. ARouter$$Root$$app reads this same
 * ROUTES array to register the groups, so a row added here both names its group and fills it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The app's route table, in the form ARouter's annotation processor generates (no class of the app
 * carries @Route): path, page or activity class, type. Every group of ARouter$$Root$$app loads this one
 * table, with the services' paths. A class that is not in the build is left out, so its path is "not found" as for any unknown path.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    /**
     * Each row is {path, fully qualified class name, RouteType constant name}. A path must start
     * with "/" and contain a second "/", because the group is cut from between the two. The third
     * column must match a RouteType constant exactly, or valueOf throws. Two paths may share one
     * class, as the first two rows do.
     */
    static final String[][] ROUTES = {
            {"/fine/activity", "com.elrorel.pages.page.AuxFineActivity2", "ACTIVITY"},
            {"/fine/activity1", "com.elrorel.pages.page.AuxFineActivity2", "ACTIVITY"},
            {"/base/activity", "com.elrorel.base.BaseAuxActivity", "ACTIVITY"},
            {"/my_profile/ir_control", "com.elrorel.smarthome.ui.ircontrol.IRActivity", "ACTIVITY"},
            {"/base/webpage", "com.elrorel.pages.web.WebPage", "FRAGMENT"},
            {"/base/webpage/base", "com.elrorel.pages.web.BaseWebPage", "FRAGMENT"},
            {"/base/webpage/new", "com.elrorel.pages.web.WebPageFragment", "FRAGMENT"},
            {"/base/webpage/permission", "com.elrorel.pages.web.BasePermissionPage", "FRAGMENT"},
            {"/base/webpage/ai", "com.elrorel.pages.web.AiAssistantWebPage", "FRAGMENT"},
            {"/base/webpage/pdf", "com.elrorel.pages.web.BasePDFWebPage", "FRAGMENT"},
            {"/base/webpage/music_member", "com.elrorel.pages.web.MusicMemberWebPage", "FRAGMENT"},
            {"/fragment/scene", "com.elrorel.smarthome.ui.scene.SceneH5Page", "FRAGMENT"},
            {"/fragment/webpage/bridge", "com.elrorel.smarthome.ui.voice.BaseBridgeH5Page", "FRAGMENT"},
            {"/fragment/voice_message", "com.elrorel.smarthome.ui.base.VoiceMessageH5Page", "FRAGMENT"},
            {"/fragment/loginRegister", "com.elrorel.smarthome.activity.passport.v2.index.LoginRegisterPage", "FRAGMENT"},
            {"/eshop/webpage", "com.elrorel.smarthome.eshop.web.ShopWebPage", "FRAGMENT"},
            {"/eshop/search", "com.elrorel.smarthome.eshop.search.SearchFragment", "FRAGMENT"},
            {"/control/webpage/pet", "com.elrorel.smarthome.eshop.web.PetWebPage", "FRAGMENT"},
            {"/app/scene/qr", "com.elrorel.smarthome.activity.share.ShareSceneQrCodePage", "FRAGMENT"},
            {"/app/scene/user", "com.elrorel.smarthome.activity.share.ShareSceneUserListPage", "FRAGMENT"},
            {"/share/center", "com.elrorel.smarthome.activity.share.SubuserListPage", "FRAGMENT"},
            {"/share/devices", "com.elrorel.smarthome.activity.share.ShareDevicePage", "FRAGMENT"},
            {"/info/5g", "com.elrorel.smarthome.activity.configdevice.v2.scan.Info5GPage", "FRAGMENT"},
            {"/activity/scan", "com.elrorel.smarthome.activity.configdevice.v2.scan.HomeQrScanPage", "FRAGMENT"},
            {"/msg/config/fail", "com.elrorel.smarthome.activity.configdevice.v2.result.BindFailFragment", "FRAGMENT"},
            {"/aftersale/worklist", "com.elrorel.smarthome.aftersale.work.list.WorkListPage", "FRAGMENT"},
            {"/aftersale/install", "com.elrorel.smarthome.aftersale.install.InstallPage2", "FRAGMENT"},
            {"/aftersale/repair", "com.elrorel.smarthome.aftersale.repair.RepairPage", "FRAGMENT"},
            {"/scene/log", "com.elrorel.smarthome.scene.pages.scene.scene_log.SceneLogFragment", "FRAGMENT"},
            {"/scene/share", "com.elrorel.smarthome.scene.pages.scene.setting.ShareScenePage", "FRAGMENT"},
            {"/scene/select", "com.elrorel.smarthome.scene.pages.device.select.DeviceSelectPage", "FRAGMENT"},
            {"/amap/amappage", "com.elrorel.smarthome.amap.scene.LocationSelectPage", "FRAGMENT"},
            {"/sleep/detail", "com.elrorel.smarthome.activity.control.sleep.detail.SleepDetailPage", "FRAGMENT"},
            {"/voice_print/user", "com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voicePrintUser.VoicePrintUserFragment", "FRAGMENT"},
            {"/elder/elderMode", "com.jalvavan.oldman.myprofile.mine.ElderAssistFragment", "FRAGMENT"},
            {"/elder/elderModeDetail", "com.jalvavan.oldman.myprofile.mine.ElderDetailFragment", "FRAGMENT"},
            {"/old/accountSafe", "com.elrorel.smarthome.setting.accountsafety.OldAccountSafePage", "FRAGMENT"},
            {"/feedback/index", "com.elrorel.smarthome.feedback.HelpAndFeedbackPage", "FRAGMENT"},
            {"/feedback/webpage", "com.elrorel.smarthome.feedback.HelpAndFeedbackPage", "FRAGMENT"},
            {"/user/info", "com.elrorel.smarthome.activity.user.info.UserInfoFragment", "FRAGMENT"},
            {"/setting/state_query", "com.elrorel.smarthome.activity.control.v2.setting.StateQueryWebPage", "FRAGMENT"},
    };

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Every row is put into the map each time this runs, whichever group caused the load. A
        // repeated path would replace the earlier entry; the paths here are all distinct.
        for (String[] route : ROUTES) {
            // Any class that fails to load or link yields null, including through LinkageError.
            Class<?> destination = ARouter$$Root$$app.find(route[1]);
            if (destination != null) {
                // The group is the text between the leading slash and the next one. For
                // "/base/webpage/pdf", indexOf('/', 1) is 5 and substring(1, 5) is "base". A path
                // with no second slash gives -1, and substring throws.
                String group = route[0].substring(1, route[0].indexOf('/', 1));
                // Passes the type, class, path and group, with no parameter-type map, priority -1
                // and extra Integer.MIN_VALUE.
                atlas.put(route[0], RouteMeta.build(RouteType.valueOf(route[2]), destination, route[0], group, null, -1, Integer.MIN_VALUE));
            }
        }
        // With byPath true, service paths such as "/service/login" enter this map, so navigating
        // by path finds them like page routes. Their group "service" is registered by
        // ARouter$$Root$$app.
        new ARouter$$Providers$$app().loadInto(atlas, true);
    }
}
