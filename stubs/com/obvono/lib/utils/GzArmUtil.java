// Stand-in for the stores' licence servers, which cannot be had here: it always refuses.
package com.obvono.lib.utils;

import android.content.Context;

import com.obvono.lib.listeners.GzArmResultListener;

public class GzArmUtil {
	private final Context context;

	public GzArmUtil(Context context, String sktAppId, String lgtAppId) {
		this.context = context;
	}

	public void setExcuteArm(GzArmResultListener listener) {
		// The store is picked by the package's suffix: S, K, L, anything else Google.
		String pkg = context.getPackageName();
		String suffix = pkg.substring(pkg.lastIndexOf("_") + 1);
		GzData.SELECTED_PROVIDER = suffix.equals("S") ? 16 : suffix.equals("K") ? 17 : suffix.equals("L") ? 18 : 19;
		listener.onGetResult(3, -1, "The licence server could not confirm this copy.");
	}
}
