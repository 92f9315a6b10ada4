/*
 * Creates random UUIDs as 32 hex characters without hyphens and keeps the latest one for getUUID
 * to return.
 */
package com.elrorel.utils;

import java.util.UUID;

public class UUIDUtil {

  private static String configUUID = "";

  public static String createUUID() {
    configUUID = UUID.randomUUID().toString().replace("-", "");
    return configUUID;
  }


  public static String getUUID() {
    return configUUID;
  }
}
