// Stand-in for the Cocos2d-x engine's Java side, which is not here: it keeps the class path that the native side calls back.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public final String classPath;

	public Cocos2dxRenderer(String classPath) {
		this.classPath = classPath;
	}
}
