package com.lanlavan.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
