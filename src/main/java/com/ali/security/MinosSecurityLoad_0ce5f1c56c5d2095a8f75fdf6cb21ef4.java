/*
 * Loads a native library by name; an atomic flag makes a call that overlaps another load still in
 * progress return without loading.
 */
package com.ali.security;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_0ce5f1c56c5d2095a8f75fdf6cb21ef4
{
  private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

  public static void SLoad(String libName) {
    if (isLoadLibrary.compareAndSet(false, true)) {
      System.loadLibrary(libName);
      isLoadLibrary.set(false);
    }
  }
}
