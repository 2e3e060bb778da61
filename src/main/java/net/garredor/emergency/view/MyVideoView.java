/*
 * A VideoView with no added behaviour: one constructor serves creation from code, the other layout
 * inflation.
 */
package net.garredor.emergency.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放界面的视频控件
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
