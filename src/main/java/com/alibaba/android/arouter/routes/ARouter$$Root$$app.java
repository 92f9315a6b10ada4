package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups (the first part of each path), in the form ARouter's annotation processor
 * generates. All groups load the one table ARouter$$Group$$app.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        for (String[] route : ARouter$$Group$$app.ROUTES) {
            routes.put(route[0].substring(1, route[0].indexOf('/', 1)), ARouter$$Group$$app.class);
        }
        for (String[] provider : ARouter$$Providers$$app.PROVIDERS) {
            routes.put(provider[2].substring(1, provider[2].indexOf('/', 1)), ARouter$$Group$$app.class);
        }
    }

    /** The class of that name, or null when it is not in the build. */
    static Class<?> find(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
