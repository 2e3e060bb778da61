/*
 * An ImageView with no added behaviour; its one constructor passes context and layout attributes
 * straight up.
 */
package net.garredor.emergency.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The portrait's image view.
 */
public class ImageViewPlus extends ImageView {

	public ImageViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
