package com.norvidor.quadano.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Reflection helpers for turning parameter objects into request fields. */
public class DataParseUtils {

    /** The instance fields of cls and of its superclasses up to (not including) stop. */
    public static List<Field> getFields(Class<?> cls, Class<?> stop) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && c != stop; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    fields.add(f);
                }
            }
        }
        return fields;
    }
}
