package com.zendanix.mrjt.mi;

/**
 * 自动生成的编译配置。
 * *不*应当在版本控制上登入。
 *
 * Automatically generated build config. Not meant to be checked in to VCS.
 */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
