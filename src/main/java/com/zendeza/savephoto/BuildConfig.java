package com.zendeza.savephoto;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
