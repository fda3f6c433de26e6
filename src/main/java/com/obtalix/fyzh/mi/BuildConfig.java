package com.obtalix.fyzh.mi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
