/*
 * Finds the ViewModel subclass that an object's class names as a type argument of its direct
 * generic superclass. getViewModel returns null when nothing matches or when the match is
 * AndroidViewModel or NoViewModel.
 */
package com.elrorel.utils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;

import com.elrorel.base.NoViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtil {

  public static <T> Class<T> getViewModel(Object o) {
    Class<T> viewModel = getGenericClass(o.getClass(), ViewModel.class);
    if (viewModel != null && viewModel != AndroidViewModel.class && viewModel != NoViewModel.class) {
      return viewModel;
    }
    return null;
  }

  private static <T> Class<T> getGenericClass(Class<?> clazz, Class<?> baseClass) {
    // Only the immediate superclass is read. For Page extends Base<LoginVM, Binding> the result is
    // LoginVM. A class two levels below Base gets null unless its own parent is parameterized.
    Type superclass = clazz.getGenericSuperclass();
    if (superclass != null && superclass instanceof ParameterizedType) {
      ParameterizedType parameterizedType = (ParameterizedType) superclass;
      Type[] types = parameterizedType.getActualTypeArguments();
      for (Type type : types) {
        Class<T> tClass = (Class) type;
        if (baseClass.isAssignableFrom(tClass)) {
          return tClass;
        }
      }
    }
    return null;
  }

}
