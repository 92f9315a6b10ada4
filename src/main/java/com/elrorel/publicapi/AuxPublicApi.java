/*
 * Lets code outside the app module start the app's third-party setup and open its pages without
 * depending on that module at compile time. Each call looks up a class by its fully qualified name
 * through reflection and invokes a method on it. When the class or method is absent, the stack
 * trace is printed and the call returns without doing anything.
 */
package com.elrorel.publicapi;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Aux对外实现api
 */
public class AuxPublicApi {
    
    public static void initThirdParty(Context context) {
        try {
            Class<?> initializeService = Class.forName("com.elrorel.smarthome.app.InitializeService");
            // newInstance needs a public no-argument constructor, and a fresh instance is created
            // on every call.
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
            // An exception thrown inside start arrives wrapped in InvocationTargetException and is
            // only printed, never passed to the caller.
            e.printStackTrace();
        }
    }

    /** Opens the app's page named fragId (the app module's NavUtil.navigateTo), looked up the same way. */
    public static void toPageByFragmentTab(Activity activity, String fragId) {
        callNavUtil("navigateTo", new Class<?>[]{Activity.class, String.class}, activity, fragId);
    }

    /** Opens the login page; after the login the app goes on to fragId (NavUtil.toLoginPage). */
    public static void toLoginPage(Activity activity, String fragId, Integer tabIndex) {
        callNavUtil("toLoginPage", new Class<?>[]{Activity.class, String.class, Integer.class}, activity, fragId, tabIndex);
    }

    private static void callNavUtil(String name, Class<?>[] types, Object... args) {
        try {
            // invoke with a null receiver works only for a static method. getMethod matches the
            // types array exactly, so toLoginPage needs a target declared with Integer, not int.
            Class.forName("com.elrorel.smarthome.activity.main.NavUtil").getMethod(name, types).invoke(null, args);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                 | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
