package com.tordenix.rum.logger;

/**
 * Log levels of the SDK's Logger; the declaration order is the severity order that Logger compares
 * by ordinal (a set level prints itself and every later one).
 */
public enum LoggerLevelEnum {
    ALIBABACLOUD_RUM_LEVEL_VERBOSE,
    ALIBABACLOUD_RUM_LEVEL_DEBUG,
    ALIBABACLOUD_RUM_LEVEL_INFO,
    ALIBABACLOUD_RUM_LEVEL_WARNING,
    ALIBABACLOUD_RUM_LEVEL_ERROR,
    ALIBABACLOUD_RUM_LEVEL_ASSERT
}
