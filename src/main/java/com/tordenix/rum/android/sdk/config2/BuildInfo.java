/*
 * Fixed build metadata held as compile-time constants: version strings, release and debug flags, a
 * build time, the two SDK package names and a channel name. Classes compiled against them keep the
 * inlined values until rebuilt.
 */
package com.tordenix.rum.android.sdk.config2;

public final class BuildInfo {

    /** Snapshot 版本 */
    public static final String snapshotVersion = "0.0.0.99-SNAPSHOT";

    /** 发布版本标识 */
    public static final boolean release = false;

    /** 当前版本 */
    public static final String version = "0.1.0-2025011401";

    /** 构建时间 */
    public static final String buildTime = "2026-07-17 16:44:29";
    /** Debug 开关 */
    public static final boolean debug = false;

    public static final String corePackage = "com.tordenix.rum.core";
    public static final String androidPackage = "com.tordenix.rum.android";
    public static final String channel = "distribute";
}
