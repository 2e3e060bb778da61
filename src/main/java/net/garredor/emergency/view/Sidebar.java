/*
 * Draws 27 index labels, A to Z then #, stacked evenly down the view, and turns a touch into a
 * list jump. The touch's vertical position picks a label. If the ListView given through
 * setListView has an adapter implementing SectionIndexer, and one of its sections equals that
 * label, the list moves to that section's first row. Until setListView is called, touches are
 * consumed and nothing scrolls.
 */
package net.garredor.emergency.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letters beside the contact list: touching one scrolls the list to its section.
 */
public class Sidebar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(24);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets an equal slice of the height and is drawn with the slice's bottom edge
		// as its text baseline.
		float height = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2, height * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a slice: on a 540px view, y=100 gives 100/540*27 = 5, the label F.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (listView == null || !(listView.getAdapter() instanceof SectionIndexer) || index < 0 || index >= LETTERS.length) {
			return true;
		}
		SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
		Object[] sections = indexer.getSections();
		// Sections are scanned from last to first, and only a section equal to the label's String
		// matches; with no match the list stays where it is.
		for (int i = sections.length - 1; i >= 0; i--) {
			if (LETTERS[index].equals(sections[i])) {
				listView.setSelection(indexer.getPositionForSection(i));
				break;
			}
		}
		return true;
	}
}
