/*
 * Parses JSON into the MyResponse wrapper, building the parameterized type at runtime so Gson
 * keeps the element class.
 */
package com.elrorel.smarthome.util;

import com.dormelor.device.GsonManager;
import com.elrorel.http.MyResponse;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class GsonHelp {

    public static <T> MyResponse<List<T>> fromJsonArray(String jsonArray,Class<T> classOfT){
        // Builds MyResponse<List<T>>, so each array element is parsed as classOfT rather than as a
        // generic map.
        return  GsonManager.fromJson(jsonArray, TypeBuilder.newInstance(MyResponse.class).beginSubType(List.class).addTypeParam(classOfT).endSubType().build());
    }

    public static <T> MyResponse<T> fromJsonObject(String jsonArray,Class<T> classOfT){
        return  GsonManager.fromJson(jsonArray, TypeBuilder.newInstance(MyResponse.class).addTypeParam(classOfT).build());
    }
}
