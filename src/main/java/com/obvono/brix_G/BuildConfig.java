package com.obvono.brix_G;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
