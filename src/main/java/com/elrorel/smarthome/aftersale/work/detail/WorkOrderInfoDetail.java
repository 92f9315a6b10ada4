/*
 * Work order detail read from the GetWorkOrderDetail response. WorkDetailPage takes from it the
 * dates, time slot code, contact, channel text, memo, order number, creation time and logistics
 * text.
 */
package com.elrorel.smarthome.aftersale.work.detail;

import com.elrorel.smarthome.address.list.AAContact;

public class WorkOrderInfoDetail {
    public int new_timequantum;
    public String RequireinstalTime2;
    public String new_purchase_date;
    public String new_channeltype;
    public String new_channeltypeText;
    public String Memo;
    public String createdon;
    public ProductBean Product;
    public String new_name;
    public AAContact TopContact;
    public String RequireinstalTime;
    public String new_logisticsstatus;
    public int LogisticsType;
    public String Logistics;
}
