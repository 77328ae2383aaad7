/*
 * Checks two Utils lookups: the store link chosen from the letter after a package name's last
 * underscore, and the PTYPE string chosen from GzData.SELECTED_PROVIDER.
 */
package com.obvono.brix_G;

import static org.junit.Assert.assertEquals;

import com.obvono.lib.utils.GzData;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void storeLinkFollowsThePackageSuffix() {
		assertEquals(Utils.TSTORE, Utils.getStoreLink("com.obvono.brix_S"));
		assertEquals(Utils.OLLEH, Utils.getStoreLink("com.obvono.brix_K"));
		assertEquals(Utils.OZSTORE, Utils.getStoreLink("com.obvono.brix_L"));
		assertEquals(Utils.GOOGLEMARKET, Utils.getStoreLink("com.obvono.brix_G"));
	}

	@Test
	public void ptypeFollowsTheProvider() {
		// 16 to 19 are the values GzArmUtil sets for the S, K and L packages and for any other
		// package; 0 matches none of them and must give an empty string.
		int[] providers = { 16, 17, 18, 19, 0 };
		String[] ptypes = { Utils.PTYPE_SKT, Utils.PTYPE_KT, Utils.PTYPE_LGT, Utils.PTYPE_GOOGLE, "" };
		for (int i = 0; i < providers.length; i++) {
			GzData.SELECTED_PROVIDER = providers[i];
			assertEquals(ptypes[i], Utils.getPtype());
		}
	}
}
