/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package com.obvono.brix_G;

public final class Manifest
{
	public static final class permission
	{
		public static final java.lang.String C2D_MESSAGE="com.obvono.brix_G.permission.C2D_MESSAGE";

	}


}
