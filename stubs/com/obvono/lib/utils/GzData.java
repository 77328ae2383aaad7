// Stand-in for the maker's library, which is not here.
package com.obvono.lib.utils;

public class GzData {
	/** 16 SKT, 17 KT, 18 LGT, 19 Google; set by GzArmUtil.setExcuteArm. */
	public static int SELECTED_PROVIDER;

	public enum SCORE_ID_TYPE {
		GZ_SCORE_ID_TYPE_ID
	}
}
