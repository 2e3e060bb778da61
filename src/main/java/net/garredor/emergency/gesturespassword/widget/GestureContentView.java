/*
 * Lays out nine plain Views as a 3x3 grid, each wrapped in a GesturePoint numbered 1 to 9 row by
 * row. The same point list is handed to a GestureDrawline, which handles touches and draws the
 * lines. setParentView gives both views the same square size in the same parent, so the grid
 * coordinates set here match the line layer's touch coordinates. The line layer is added second,
 * so it sits on top.
 */
package net.garredor.emergency.gesturespassword.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格: 九个点和其上的连线层 GestureDrawline
 */
public class GestureContentView extends ViewGroup {
	private final List<GestureDrawline.GesturePoint> points = new ArrayList<GestureDrawline.GesturePoint>();
	private final GestureDrawline gestureDrawline;

	/** isVerify 为 true 时与 passWord 比对, 否则把画出的密码交给 callBack.onGestureCodeComplete */
	public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.OnGestureListener callBack) {
		super(context);
		for (int i = 1; i <= 9; i++) {
			View node = new View(context);
			addView(node);
			points.add(new GestureDrawline.GesturePoint(node, i));
		}
		gestureDrawline = new GestureDrawline(context, points, isVerify, passWord, callBack);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example for a 900 px square: block 300 and margin 75. Point 5 is at row 1, column 1,
		// with bounds 375 to 525 both ways.
		int block = Math.min(r - l, b - t) / 3;
		int margin = block / 4;
		for (GestureDrawline.GesturePoint point : points) {
			int row = (point.num - 1) / 3, col = (point.num - 1) % 3;
			point.setBounds(col * block + margin, row * block + margin, (col + 1) * block - margin, (row + 1) * block - margin);
		}
	}

	/** 把九宫格和连线层放进 parent, 边长为屏幕宽度 */
	public void setParentView(ViewGroup parent) {
		int width = getResources().getDisplayMetrics().widthPixels;
		parent.addView(this, new LayoutParams(width, width));
		parent.addView(gestureDrawline, new LayoutParams(width, width));
	}

	/**
	 * Delegates to the line layer, which disables drawing until the reset runs.
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}
}
