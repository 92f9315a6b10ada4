/*
 * Turns a six-digit region code into a province-level name by matching only its first two digits
 * against a fixed table of 25 entries. The constructor fills the table, and getRegionByList then
 * scans it in order and returns the first matching name, or an empty string.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import com.elrorel.smarthome.bean.RegionBean;

import java.util.ArrayList;
import java.util.List;

public class RegionUtil {

    /**
     * Public and mutable; calling initRegionList again appends a second copy of every entry, and
     * lookups still return the first match.
     */
    public List<RegionBean> regionList = new ArrayList<>();

    public RegionUtil(){
        initRegionList();
    }
    public void initRegionList(){

        regionList.add(new RegionBean("北京市","110000"));
        regionList.add(new RegionBean("天津市","120000"));
        regionList.add(new RegionBean("河北省","130000"));
        regionList.add(new RegionBean("山西省","140000"));
        regionList.add(new RegionBean("山东省","370000"));
        regionList.add(new RegionBean("上海市","310000"));
        regionList.add(new RegionBean("江苏省","320000"));
        regionList.add(new RegionBean("浙江省","330000"));
        regionList.add(new RegionBean("安徽省","340000"));
        regionList.add(new RegionBean("福建省","350000"));
        regionList.add(new RegionBean("湖北省","420000"));
        regionList.add(new RegionBean("湖南省","430000"));
        regionList.add(new RegionBean("河南省","410000"));
        regionList.add(new RegionBean("江西省","360000"));
        regionList.add(new RegionBean("四川省","510000"));
        regionList.add(new RegionBean("重庆市","500000"));
        regionList.add(new RegionBean("辽宁省","210000"));
        regionList.add(new RegionBean("吉林省","220000"));
        regionList.add(new RegionBean("黑龙江省","230000"));
        regionList.add(new RegionBean("内蒙古","150000"));
        regionList.add(new RegionBean("陕西省","610000"));
        regionList.add(new RegionBean("甘肃省","620000"));
        regionList.add(new RegionBean("青海省","630000"));
        regionList.add(new RegionBean("宁夏","640000"));
        regionList.add(new RegionBean("新疆","650000"));

    }

    /**
     * Example: "320583" has prefix "32", which matches "320000" and returns 江苏省; null, a wrong
     * length, or an unlisted prefix such as "710000" returns "".
     */
    public String getRegionByList(String s){
        for(int i = 0;i<regionList.size();i++){
            if (isSameRegion(regionList.get(i).getCode(),s)){
                return regionList.get(i).getName();
            }
        }
        return "";
    }

    // Two six-digit region codes belong to the same province when their first two digits match
    private boolean isSameRegion(String code1, String code2){
        // Only the argument's length is checked, because every table code is six characters.
        if((code2 != null) && (code2.length() == 6)){
            String substring1 = code1.substring(0, 2);
            String substring2 = code2.substring(0, 2);
            if(substring1.equals(substring2)){
                return true;
            }
        }
        return false;
    }
}
