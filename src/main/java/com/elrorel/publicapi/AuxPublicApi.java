package com.elrorel.publicapi;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Aux对外实现api
 */
public class AuxPublicApi {
    
    /**
     * The class is looked up by name at run time, so this module needs no compile-time dependency
     * on the app module that defines it.
     */
    public static void initThirdParty(Context context) {
        try {
            Class<?> initializeService = Class.forName("com.elrorel.smarthome.app.InitializeService");
            Object object = initializeService.newInstance();
            Method method = initializeService.getMethod("start", Context.class);
            method.setAccessible(true);
            method.invoke(object, context);
        } catch (
                ClassNotFoundException |
                        NoSuchMethodException |
                        IllegalAccessException |
                        InvocationTargetException |
                        InstantiationException e
        ) {
            // Any lookup or invocation failure, including an exception thrown inside start
            // (wrapped as InvocationTargetException), is only printed, so initialization silently
            // does nothing.
            e.printStackTrace();
        }
    }
    
}
