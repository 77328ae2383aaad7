// Stand-in for the maker's library, which is not here.
package com.obvono.lib.utils;

import android.content.Context;

import java.util.Locale;

public class GzAppData {
	private final Context context;

	private GzAppData(Context context) {
		this.context = context;
	}

	public static GzAppData getGzBasicData(Context context) {
		return new GzAppData(context);
	}

	/** The device's language, named in that language: "한국어", "English". */
	public String getDeviceLanguage() {
		Locale locale = context.getResources().getConfiguration().getLocales().get(0);
		return locale.getDisplayLanguage(locale);
	}
}
