// Stand-in for the Cocos2d-x engine's Java side, which is not here: the text field under the GL view.
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
	public Cocos2dxEditText(Context context) {
		super(context);
	}
}
