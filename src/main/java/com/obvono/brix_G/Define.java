/*
 * Holds the app IDs and rank table name that BrixU passes to its SDK utilities.
 */
package com.obvono.brix_G;

public class Define {
	/* SDK init */
	static final String SKT_APPID = "YOUR_SKT_APP_ID";
	static final String LGT_APPID = "YOUR_LGT_APP_ID";
	static final int APLATFORM_APP_ID = 15;
	static final String RANK_TABLE = "Brix";

}
