/*
 * Serializable work order parsed from the list response, with fields named after its JSON keys.
 * type is set by WorkListPage, to 1 or 2, and drives the label and icon helpers.
 */
package com.elrorel.smarthome.aftersale.work.list;

import java.io.Serializable;

public class WorkOrderInfo implements Serializable {

    public String Id;
    public String State;
    public String StationPhone;
    public String Contact;
    public Object new_time;
    public String Product;
    public String ProductGroup;
    public String Phone;
    public String Createdon;
    public String Color;
    public boolean IsFinsh;
    public String new_name;
    public String EntityName;



    public int type;      //1 安装 2 维修

    public String getWrokType(){
        if (type == 1){
            return "预约安装";
        }else if (type == 2){
            return "预约维修";
        }else{
            return "";
        }
    }
    public boolean isInstall(){
        return  type == 1;
    }
    public boolean isRepair(){
        return  type == 2;
    }
    /**
     * isCenter and isHome call equals on EntityName, so they need it to be non-null.
     */
    public boolean isCenter(){
        return  EntityName.equals("new_srv_workorder");
    }
    public boolean isHome(){
        return  EntityName.equals("new_home_workorder");
    }

}
