package com.norvidor.blauxparse;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
