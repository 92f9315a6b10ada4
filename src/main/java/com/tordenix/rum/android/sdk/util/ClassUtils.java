package com.tordenix.rum.android.sdk.util;

/**
 * 最简化的ClassUtils。
 */
public class ClassUtils {

    /**
     * 简单封装Class.forName
     * 
     * @param className 类全路径名
     * @return Class对象
     * @throws ClassNotFoundException 类未找到异常
     */
    public static Class<?> forName(String className) throws ClassNotFoundException {
        // The class is loaded using the caller's class loader, which is the loader of ClassUtils,
        // and static initializers are run.
        return Class.forName(className);
    }
}
