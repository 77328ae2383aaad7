// Stand-in for the maker's library, which is not here.
package com.obvono.lib.listeners;

public interface GzArmResultListener {
	public void onGetResult(int net, int resCode, String resMsg);
}
