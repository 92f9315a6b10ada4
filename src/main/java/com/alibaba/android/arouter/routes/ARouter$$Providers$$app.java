/*
 * Registers each service implementation whose class loads as a PROVIDER route in the fixed group
 * "service". The one-argument loadInto fills ARouter's providers index keyed by interface name.
 * ARouter$$Group$$app calls the two-argument form with byPath true, which adds the same entries
 * keyed by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * The app's services (IProvider), in the form ARouter's annotation processor generates: the service
 * interface, its implementing class and its path. navigation(Service.class) finds them here; an
 * implementation that is not in the build is left out (navigation then gives null).
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    /**
     * Each row is {service interface name, implementation class name, path}. Every path starts
     * with "/service/", which matches the fixed group "service" used below and the group
     * ARouter$$Root$$app cuts from the path.
     */
    static final String[][] PROVIDERS = {
            {"com.elrorel.service.LoginService", "com.elrorel.smarthome.activity.passport.v2.index.LoginServiceImpl", "/service/login"},
            {"com.elrorel.rpc.MainPageService", "com.elrorel.smarthome.rpc.MainPageServiceImpl", "/service/main_page"},
            {"com.elrorel.rpc.DeviceListService", "com.elrorel.smarthome.rpc.DeviceListServiceImpl", "/service/device_list"},
            {"com.elrorel.rpc.DeviceControlService", "com.elrorel.smarthome.rpc.DeviceControlServiceImpl", "/service/device_control"},
            {"com.elrorel.rpc.GroupDeviceService", "com.elrorel.smarthome.rpc.GroupDeviceServiceImpl", "/service/group_device"},
            {"com.elrorel.rpc.VirtualDeviceService", "com.elrorel.smarthome.rpc.VirtualDeviceServiceImpl", "/service/virtual_device"},
            {"com.elrorel.rpc.AddDeviceService", "com.elrorel.smarthome.rpc.AddDeviceServiceImpl", "/service/add_device"},
            {"com.elrorel.rpc.PassportService", "com.elrorel.smarthome.rpc.PassportServiceImpl", "/service/passport"},
            {"com.elrorel.rpc.FeedbackModuleService", "com.elrorel.smarthome.rpc.FeedbackModuleServiceImpl", "/service/feedback"},
            {"com.elrorel.rpc.UpdateService", "com.elrorel.rpc.UpdateServiceImpl", "/service/update"},
            {"com.elrorel.rpc.ConfigDeviceService", "com.obvaren.config.rpc.ConfigDeviceServiceImpl", "/service/config_device"},
            {"com.elrorel.rpc.EshopService", "com.elrorel.smarthome.eshop.rpc.EshopServiceImpl", "/service/eshop"},
            {"com.elrorel.rpc.LocationService", "com.elrorel.smarthome.amap.rpc.LocationServiceImpl", "/service/location"},
            {"com.elrorel.smarthome.rpc.DeviceInfoService", "com.elrorel.smarthome.rpc.DeviceInfoServiceImpl", "/service/device_info"},
    };

    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Keys the entries by interface name, the form in which a lookup by service class finds
        // its entry.
        loadInto(providers, false);
    }

    /** Keyed by service interface (the providers index) or by path (the group's routes). */
    void loadInto(Map<String, RouteMeta> atlas, boolean byPath) {
        for (String[] provider : PROVIDERS) {
            // A null here skips the row in whichever map is being filled, the index or the path
            // table.
            Class<?> implementation = ARouter$$Root$$app.find(provider[1]);
            if (implementation != null) {
                // For the first row the key is "com.elrorel.service.LoginService" when byPath is
                // false and "/service/login" when it is true. The RouteMeta is built the same way
                // in both cases.
                atlas.put(byPath ? provider[2] : provider[0],
                        RouteMeta.build(RouteType.PROVIDER, implementation, provider[2], "service", null, -1, Integer.MIN_VALUE));
            }
        }
    }
}
