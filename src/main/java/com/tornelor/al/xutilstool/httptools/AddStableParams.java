/*
 * Fills a request parameter map with fixed device identification entries before it is sent.
 */
package com.tornelor.al.xutilstool.httptools;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class AddStableParams {

	private static SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyyMMddHHmmssSSS", Locale.CHINA);
	private static String KEY = "YOUR_SIGN_KEY";

	public static HashMap<String, String> addStableParams(
			HashMap<String, String> bizPrams) {

		// These entries are written into the caller's map itself, replacing any same-named keys,
		// and that same map is returned; a null map throws.
		bizPrams.put("did", "2");
		bizPrams.put("dkey", "bc_android");
		bizPrams.put("dsecret", "YOUR_DSECRET");

		return bizPrams;
	}

}
