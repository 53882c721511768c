/*
 * Wraps one private SharedPreferences file named cfg behind static typed setters and getters. init
 * must run before any other call, because sp is null until then.
 */
package cn.jalnevik.common.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class Cfg {
	
	static SharedPreferences sp;
	static String SP_NAME = "cfg";
	
	public static void init(Application app){
		sp = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
	
	public static void set(String key, String value){
		// commit writes synchronously on the calling thread, and each setter opens its own editor.
		sp.edit().putString(key, value).commit();
	}
	public static void set(String key, int value){
		sp.edit().putInt(key, value).commit();
	}
	public static void set(String key, boolean value){
		sp.edit().putBoolean(key, value).commit();
	}
	public static void set(String key, float value){
		sp.edit().putFloat(key, value).commit();
	}
	public static void set(String key, long value){
		sp.edit().putLong(key, value).commit();
	}
	
	/**
	 * Missing keys read as null here, 0 for the numeric getters and false for booleans.
	 */
	public static String getString(String key){
		return sp.getString(key, null);
	}
	public static int getInt(String key){
		return sp.getInt(key, 0);
	}
	public static boolean getBoolean(String key){
		return sp.getBoolean(key, false);
	}
	public static long getLong(String key){
		return sp.getLong(key, 0);
	}
	public static float getFloat(String key){
		return sp.getFloat(key, 0);
	}
}
