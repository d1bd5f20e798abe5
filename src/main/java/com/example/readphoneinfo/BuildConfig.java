package com.example.readphoneinfo;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
