package com.daldavel.apponly_lib;

import android.content.Context;

/**
 * Values of the library, kept in the "apponly-lib" preferences that APORate uses too.
 */
public class APOUtil {

	/**
	 * A key that was never set reads as 0.
	 */
	public static long getLongByKey(Context context, String key) {
		return context.getSharedPreferences("apponly-lib", Context.MODE_PRIVATE)
				.getLong(key, 0);
	}

	/**
	 * commit returns only once the value is stored, so a read right after sees it.
	 */
	public static void setValue(Context context, String key, long value) {
		context.getSharedPreferences("apponly-lib", Context.MODE_PRIVATE).edit()
				.putLong(key, value).commit();
	}

}
