/*
 * A RelativeLayout that turns a Back key press into the close broadcast, which CloseReceiver uses
 * to dismiss the popup and stop the service.
 */
package com.fentenia.slauncher.newrecommend;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class NewRecommendView extends RelativeLayout {

	public NewRecommendView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		
	}

	public NewRecommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public NewRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public NewRecommendView(Context context) {
		super(context);
		
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN sends, so one press (down then up) sends one broadcast, not two.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
              Intent intent = new Intent();
              intent.setAction(NewInstallNotifyService.ACTION_CLOSE_NEW_RECOMMEND);
              this.getContext().sendBroadcast(intent);
            }
            
        }
        // The event still goes through normal dispatch, so children also see Back.
        return super.dispatchKeyEvent(event);
    }

}
