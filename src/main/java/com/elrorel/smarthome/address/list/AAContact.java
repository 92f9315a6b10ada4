/*
 * A frequent-contact address record, filled from JSON by field name and passed between pages as a
 * Serializable. It builds display strings for the area and the full address. Through
 * KvmSerializable it exposes only Name, Id and Phone, at property indices 0, 1 and 2.
 */
package com.elrorel.smarthome.address.list;

import com.quadano.aftersale.dao.ksoap2.serialization.KvmSerializable;
import com.quadano.aftersale.dao.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class AAContact implements Serializable, KvmSerializable {
    public String Id;
    public String Name;
    public String Phone;
    public String Province;
    public String City;
    public String County;
    public String Town;
    public String Address;

    public String ProvinceId;
    public String CityId;
    public String CountyId;
    public String TownId;
    public boolean IsDefault;

    /**
     * Replaces a null City, County or Town with "" on the object itself, then joins the area parts
     * with single spaces. With Province "A", City "B" and the rest null, the result is "A B  ".
     */
    public String getArea() {
        if (Town == null) {
            Town = "";
        }
        if (County == null) {
            County = "";
        }
        if (City == null) {
            City = "";
        }
        return Province + " " + City + " " + County + " " + Town;
    }

    /**
     * Appends Address directly, with no separator. With the area "A B  " and Address "X", the
     * result is "A B  X".
     */
    public String getDetail() {
        return getArea() + Address;
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return Name;
            case 1:
                return Id;
            case 2:
                return Phone;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                Name = value.toString();
                break;
            case 1:
                Id = value.toString();
                break;
            case 2:
                Phone = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (index) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Name";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Id";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Phone";
                break;
        }
    }
}
