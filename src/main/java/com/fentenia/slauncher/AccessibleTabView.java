/*
 * Tab label view that lets KeyRouter see each key press and release before TextView does; events
 * the router handles are consumed and never reach the default handling.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

public class AccessibleTabView extends TextView {
	   
	   public AccessibleTabView(Context context) {
			super(context);
		}

		public AccessibleTabView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

	@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (KeyRouter.handleKey(this, keyCode, event)) {
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }

	    @Override
	    public boolean onKeyUp(int keyCode, KeyEvent event) {
	        // Key up goes through the same router as key down, so presses and releases are routed
	        // as matched pairs.
	        if (KeyRouter.handleKey(this, keyCode, event)) {
	            return true;
	        }
	        return super.onKeyUp(keyCode, event);
	    }
	}
