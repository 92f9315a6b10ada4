/*
 * Commands the location service exposes to callers bound through GoHomeServiceHelp.
 */
package com.elrorel.smarthome.amap.server;

public interface MyGohomeBinder {

    /**
     * 关闭 gohome服务
     */
    void closeGoHome();

    void startGoHome();

    /**
     *查询场景是否符合进入地理围栏模式
     */
    void startCalculateForLocationScene();

}
