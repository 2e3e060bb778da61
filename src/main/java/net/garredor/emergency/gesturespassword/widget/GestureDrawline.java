/*
 * Turns a finger drag over the nine points into a code string and draws the joining lines.
 * ACTION_DOWN and ACTION_MOVE add each newly touched point once and append its number. ACTION_UP
 * disables drawing, then either hands the code to the callback in setup mode or compares it with
 * passWord in verify mode. A mismatch marks the points ERROR. Drawing stays disabled until
 * clearDrawlineState posts a ClearStateTask whose clearState resets everything. Point bounds come
 * from GestureContentView's layout of the same list.
 */
package net.garredor.emergency.gesturespassword.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的连线层: 手指经过的点依次连成密码 (点的编号 1-9), 抬起时校验或交给回调
 */
public class GestureDrawline extends View {
	/**
	 * This is the list shared with GestureContentView, which sets each point's bounds in onLayout.
	 */
	private final List<GesturePoint> points;
	private final List<GesturePoint> selected = new ArrayList<GesturePoint>();
	private final boolean isVerify;
	private final String passWord;
	private final OnGestureListener callBack;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Kept in step with selected. For example, crossing points 1, 5 and 9 gives "159".
	 */
	private final StringBuilder passWordSb = new StringBuilder();
	private boolean isDrawEnable = true;
	private float fingerX, fingerY;

	public interface OnGestureListener {
		/** 设置手势时: 画完一次, code 为所连的点 */
		void onGestureCodeComplete(String code);

		void onGestureSuccess();

		void onGestureFailure();
	}

	public GestureDrawline(Context context, List<GesturePoint> points, boolean isVerify, String passWord, OnGestureListener callBack) {
		super(context);
		this.points = points;
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint.setStrokeWidth(10);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After a finger lift, touches are ignored until clearState re-enables drawing.
		if (!isDrawEnable) {
			return true;
		}
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			for (GesturePoint point : points) {
				// Only points under a reported touch position are added, so a fast move can pass a
				// point without selecting it. Already selected points are never added again.
				if (point.contains(fingerX, fingerY) && !selected.contains(point)) {
					point.setState(GesturePoint.SELECTED);
					selected.add(point);
					passWordSb.append(point.num);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A lift that selected nothing keeps drawing enabled and calls no callback.
			if (selected.isEmpty()) {
				return true;
			}
			isDrawEnable = false;
			String code = passWordSb.toString();
			if (!isVerify) {
				callBack.onGestureCodeComplete(code);
			} else if (code.equals(passWord)) {
				callBack.onGestureSuccess();
			} else {
				for (GesturePoint point : selected) {
					point.setState(GesturePoint.ERROR);
				}
				callBack.onGestureFailure();
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The lines turn red only when the first point is ERROR, which happens only after a failed
		// verify.
		paint.setColor(selected.isEmpty() || selected.get(0).state != GesturePoint.ERROR ? Color.BLUE : Color.RED);
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(selected.get(i - 1).centerX, selected.get(i - 1).centerY, selected.get(i).centerX, selected.get(i).centerY, paint);
		}
		// The trailing line to the finger shows only while drawing is still enabled.
		if (isDrawEnable && !selected.isEmpty()) {
			GesturePoint last = selected.get(selected.size() - 1);
			canvas.drawLine(last.centerX, last.centerY, fingerX, fingerY, paint);
		}
	}

	/** 过 delayTime 毫秒后清除所画的手势, 其间不接受绘制 */
	public void clearDrawlineState(long delayTime) {
		isDrawEnable = false;
		postDelayed(new ClearStateTask(this), delayTime);
	}

	void clearState() {
		for (GesturePoint point : selected) {
			point.setState(GesturePoint.NORMAL);
		}
		selected.clear();
		passWordSb.setLength(0);
		isDrawEnable = true;
		invalidate();
	}

	/** 九宫格中的一个点 */
	public static class GesturePoint {
		/**
		 * The view colours are light grey for NORMAL, blue for SELECTED and red for ERROR.
		 */
		static final int NORMAL = 0, SELECTED = 1, ERROR = 2;
		final View view;
		final int num;
		int left, top, right, bottom, centerX, centerY;
		int state = NORMAL;

		GesturePoint(View view, int num) {
			this.view = view;
			this.num = num;
			// This gives the point's view its grey background as soon as it is created.
			setState(NORMAL);
		}

		void setBounds(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			centerX = (left + right) / 2;
			centerY = (top + bottom) / 2;
			view.layout(left, top, right, bottom);
		}

		boolean contains(float x, float y) {
			// Right and bottom edges are excluded, so neighbouring bounds never both match one
			// position.
			return x >= left && x < right && y >= top && y < bottom;
		}

		void setState(int state) {
			this.state = state;
			view.setBackgroundColor(state == NORMAL ? Color.LTGRAY : state == SELECTED ? Color.BLUE : Color.RED);
		}
	}
}
