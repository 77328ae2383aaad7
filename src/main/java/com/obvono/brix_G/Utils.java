/*
 * Static helpers that map the package-name suffix to a store link and the selected provider to a
 * p_type code. BrixU appends getPtype's result to the more-games URL.
 */
package com.obvono.brix_G;

import android.content.Context;

import com.obvono.lib.utils.GzData;

public class Utils {

	final static boolean isTest = false;
	
	static Context mContext;

	static void showLog(String tag, String msg) {
	}
	
	final static String GOOGLEMARKET = "market://details?id=com.obvono.brix_G";         
	final static String TSTORE = "tstore://PRODUCT_VIEW/YOUR_SKT_APP_ID/0";	
	final static String OLLEH = "cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=c&P_ID=YOUR_KT_PRODUCT_ID&N_ID=YOUR_KT_N_ID&CAT_TYPE=GAME"; 
	final static String OZSTORE = "ozstore://STORE/PID=YOUR_LGT_PRODUCT_ID";
	static String getStoreLink(String pkg) {                 
		// For example, "com.obvono.brix_G" gives "G", which maps to Google Play. With no
		// underscore, lastIndexOf returns -1, so the whole name is compared.
		String suffix = pkg.substring(pkg.lastIndexOf("_")+1);                 
		// Suffixes S, K and L pick the three other store links; any other suffix, including one
		// left empty by a trailing underscore, falls back to the Google Play link.
		return  suffix.equals("S") ? TSTORE : suffix.equals("K") ? OLLEH : (suffix.equals("L") ? OZSTORE : GOOGLEMARKET);         
	}
	
	final static String PTYPE_GOOGLE = "1";                             
	final static String PTYPE_SKT = "2";                             
	final static String PTYPE_KT = "3";                             
	final static String PTYPE_LGT = "4";
	
	static String getPtype() {         
		
		// Maps provider codes to type strings, e.g. 17 returns "3"; any unlisted provider returns
		// an empty string, so the URL's p_type gets no value.
		switch (GzData.SELECTED_PROVIDER) {         
			case 19:         
				return PTYPE_GOOGLE;         
			case 17:         
				return PTYPE_KT;         
			case 18:         
				return PTYPE_LGT;         
			case 16:         
				return PTYPE_SKT;                 
			default:         
				return "";         
		}         
	}
}
