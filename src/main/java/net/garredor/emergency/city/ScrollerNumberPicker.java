/*
 * Draws a five-row scrolling list in which the item in the middle row is the selection. Item i
 * starts at y = unitHeight*(i+2), so item 0 sits in the middle row. Dragging only sets a shared
 * offset on every item. On release, a quick long swipe starts ScrollerFlingTask on a new thread,
 * and anything else goes to actionUp. actionUp commits the move, clamps with noEmpty, then snaps
 * (ScrollerSnapTask) or reports the selection. itemList is guarded by this object's monitor.
 * Redraws go through RedrawHandler so that requests made off the UI thread still invalidate on it.
 */
package net.garredor.emergency.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: 上下拖动, 停下时中间一行为选中项
 */
public class ScrollerNumberPicker extends View {
	private static final int ITEM_NUMBER = 5;
	/**
	 * Row height in pixels. The text size is half of it, fixed at construction.
	 */
	int unitHeight = 60;
	final ArrayList<ScrollerItem> itemList = new ArrayList<ScrollerItem>();
	OnSelectListener onSelectListener;
	final Handler handler = new RedrawHandler(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY;
	private long downTime;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(unitHeight / 2);
	}

	public interface OnSelectListener {
		void onSelect(String value, int index);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	/** 设置数据, 第一项选中 */
	public synchronized void setData(List<String> data) {
		// New items take their start positions, so the first one is centred. No listener is
		// called.
		itemList.clear();
		for (int i = 0; i < data.size(); i++) {
			itemList.add(new ScrollerItem(i, data.get(i)));
		}
		invalidate();
	}

	public synchronized String getSelectedText() {
		for (ScrollerItem item : itemList) {
			if (item.isCenter()) {
				return item.value;
			}
		}
		return "";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always five rows: 300 px at the default row height.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), unitHeight * ITEM_NUMBER);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		for (ScrollerItem item : itemList) {
			paint.setColor(item.isCenter() ? Color.BLACK : Color.GRAY);
			// The baseline sits two-thirds of the way down the item's row.
			canvas.drawText(item.value, getWidth() / 2, item.y + item.offset + unitHeight * 2 / 3, paint);
		}
		paint.setColor(Color.RED);
		// These lines bound the middle row: y 120 to 180 at a row height of 60.
		canvas.drawLine(0, unitHeight * 2, getWidth(), unitHeight * 2, paint);
		canvas.drawLine(0, unitHeight * 3, getWidth(), unitHeight * 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This is computed before the switch. On ACTION_DOWN it uses the previous downY and is
		// ignored.
		int move = (int) (event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			actionThreadMove(move);
			break;
		case MotionEvent.ACTION_UP:
			// A fling needs a release within 200 ms and more than one row of travel. For example,
			// 150 px in 100 ms flings.
			if (System.currentTimeMillis() - downTime < 200 && Math.abs(move) > unitHeight) {
				new Thread(new ScrollerFlingTask(this, move)).start();
			} else {
				actionUp(move);
			}
			break;
		}
		return true;
	}

	/** 拖动中: 各项临时偏移 move */
	synchronized void actionThreadMove(int move) {
		for (ScrollerItem item : itemList) {
			item.offset = move;
		}
		handler.sendEmptyMessage(1);
	}

	/** 松开: 偏移 move 生效, 再对齐到最近的一项 */
	void actionUp(int move) {
		int snap = unitHeight;
		synchronized (this) {
			for (ScrollerItem item : itemList) {
				// The offset is cleared as the same move is added to y, so the drawn position is
				// unchanged.
				item.offset = 0;
				item.move(move);
			}
			noEmpty();
			for (ScrollerItem item : itemList) {
				// The snap is the smallest distance from any item to the middle row, with
				// unitHeight meaning none found. For example, an item at y 140 gives snap -20,
				// which starts a snap task.
				int distance = unitHeight * 2 - item.y;
				if (Math.abs(distance) < Math.abs(snap)) {
					snap = distance;
				}
			}
		}
		handler.sendEmptyMessage(1);
		if (snap != unitHeight && snap != 0) {
			new Thread(new ScrollerSnapTask(this, snap)).start();
		} else if (snap == 0 && onSelectListener != null) {
			String value = getSelectedText();
			// The middle window is exactly one row wide and items are one row apart, so at most
			// one item matches.
			for (ScrollerItem item : itemList) {
				if (item.isCenter()) {
					onSelectListener.onSelect(value, item.index);
				}
			}
		}
	}

	/** 不让列表滚出两端: 第一项不低于、最后一项不高于中间一行 */
	synchronized void noEmpty() {
		if (itemList.isEmpty()) {
			return;
		}
		int shift = 0;
		// Example at row height 60: first item at y 200 gives shift -80, which moves it to 120.
		// Last item at 60 gives shift +60.
		if (itemList.get(0).y > unitHeight * 2) {
			shift = unitHeight * 2 - itemList.get(0).y;
		} else if (itemList.get(itemList.size() - 1).y < unitHeight * 2) {
			shift = unitHeight * 2 - itemList.get(itemList.size() - 1).y;
		}
		for (ScrollerItem item : itemList) {
			item.move(shift);
		}
	}

	class ScrollerItem {
		final int index;
		final String value;
		int y;
		int offset;

		ScrollerItem(int index, String value) {
			this.index = index;
			this.value = value;
			y = unitHeight * (index + 2);
		}

		void move(int distance) {
			y += distance;
		}

		boolean isCenter() {
			// The offset is included so the highlight follows the finger during a drag. The window
			// is (90, 150] at row height 60.
			int top = y + offset;
			return top > unitHeight * 3 / 2 && top <= unitHeight * 5 / 2;
		}
	}

	static class RedrawHandler extends Handler {
		final ScrollerNumberPicker picker;

		RedrawHandler(ScrollerNumberPicker picker) {
			// The main looper makes invalidate run on the UI thread whichever thread sent the
			// message.
			super(Looper.getMainLooper());
			this.picker = picker;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				picker.invalidate();
			}
		}
	}
}
