package com.telnonix.youxueyi;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
