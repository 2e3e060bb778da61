/*
 * Tests CityPickerDialog on a bare activity, which writes the picked province, city and county
 * into three TextViews passed to it. The picker's three children are ScrollerNumberPicker columns,
 * dragged with synthetic touches by whole rows. The assertions show that a pick in one column
 * resets each column below it to its first entry.
 */
package net.garredor.emergency.city;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The address screen's province, city and county picker. */
@RunWith(AppTestRunner.class)
public class CityPickerTest {

	/** Drags the column by rows (negative: up, to later entries) and lets it settle. */
	private static void drag(View column, int rows) {
		// The drag distance is rows times unitHeight, so -2 moves the finger two rows up from y
		// 150.
		int height = ((ScrollerNumberPicker) column).unitHeight * rows;
		column.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 150, 0));
		column.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 150 + height, 0));
		// A pause comes between the move and the lift, which lands 5 px further on, and another
		// after the lift, so the column has come to rest before the TextViews are read.
		Screens.settle(300);
		column.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 150 + height + 5, 0));
		Screens.settle(500);
	}

	@Test
	public void scrollingAColumnPicksItAndRefillsTheColumnsBelow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView province = new TextView(activity), city = new TextView(activity), county = new TextView(activity);
		CityPickerDialog dialog = new CityPickerDialog(activity, R.style.city_dialog, province, city, county);
		dialog.show();
		// Two rows up in the province column picks 广东省 and resets city and county to that
		// province's first entries.
		drag(dialog.picker.getChildAt(0), -2);
		assertEquals("广东省", province.getText().toString());
		assertEquals("广州市", city.getText().toString());
		assertEquals("越秀区", county.getText().toString());
		drag(dialog.picker.getChildAt(1), -1);
		assertEquals("深圳市", city.getText().toString());
		assertEquals("福田区", county.getText().toString());
		drag(dialog.picker.getChildAt(2), -5);
		assertEquals("南山区", county.getText().toString());
		// Four rows down from 广东省 picks 北京市, and the county again becomes the first of its list.
		drag(dialog.picker.getChildAt(0), 4);
		assertEquals("北京市", province.getText().toString());
		assertEquals("东城区", county.getText().toString());
	}
}
