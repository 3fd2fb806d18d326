package com.pelmevan.pc.utils;

import com.google.gson.Gson;

/**
 * The one Gson instance shared by the models' JSON conversions.
 */
public class GsonUtils {
	/**
	 * Gson instances are thread-safe, so this one instance serves every caller.
	 */
	private static final Gson GSON = new Gson();

	public static Gson getGson() {
		return GSON;
	}
}
