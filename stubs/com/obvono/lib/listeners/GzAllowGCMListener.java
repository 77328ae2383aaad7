// Stand-in for the maker's library, which is not here.
package com.obvono.lib.listeners;

public interface GzAllowGCMListener {
	public void getAllowResult(int resultCode);
}
