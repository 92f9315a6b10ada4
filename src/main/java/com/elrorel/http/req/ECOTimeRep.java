/*
 * Serializable response holding an ECO operating time and the electricity saved. Both are strings,
 * so parse them before any arithmetic.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class ECOTimeRep implements Serializable {
    private String operateTime;
    private String saveElectricity;

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getSaveElectricity() {
        return saveElectricity;
    }

    public void setSaveElectricity(String saveElectricity) {
        this.saveElectricity = saveElectricity;
    }
}
