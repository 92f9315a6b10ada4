/*
 * ARouter provider contract whose three methods each open an adding page: location, time or
 * manual.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SceneService extends IProvider {

    void goPageLocationAdd();

    void goPageTimeAdd();

    void goPageManualAdd();
}
