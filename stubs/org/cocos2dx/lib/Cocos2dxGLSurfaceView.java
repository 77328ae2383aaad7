// Stand-in for the Cocos2d-x engine's Java side, which is not here: no renderer runs and no GL thread
// starts, so queued events run at once.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxRenderer renderer;
	public Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Only stores the renderer, whereas Cocos2d-x's own view also passes it to
	 * GLSurfaceView.setRenderer, which starts the GL thread.
	 */
	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		this.renderer = renderer;
	}

	public void setTextField(Cocos2dxEditText textField) {
		this.textField = textField;
	}

	@Override
	public void queueEvent(Runnable r) {
		r.run();
	}
}
