// Stand-in for the game's native side (libgame), which is not here: a Robolectric shadow that serves
// BrixU's two native methods. The game's status starts at the menu; a test or run may set it.
package com.obvono.brix_G;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(BrixU.class)
public class ShadowBrixU extends ShadowActivity {
	static final int PLAY = 0, PAUSE = 1, MENU = 2;

	public static int gameStatus = MENU;

	@Implementation
	protected static int nativeGetGameStatus() {
		return gameStatus;
	}

	@Implementation
	protected static void nativeShowPausePopup() {
		gameStatus = PAUSE;
	}
}
