/*
 * Shows a three-column province, city and county picker built from R.array.city_data. The resource
 * is loaded into a nested ordered map, and each column is a ScrollerNumberPicker whose setData
 * centres its first item. So after the province column is filled, showCities and showCounties fill
 * the lower columns from the current selections. When any column settles, onSelect refreshes
 * whichever lower column no longer matches the one above it. It then tells the listener.
 */
package net.garredor.emergency.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;

/**
 * 省市区三级联动选择器; 数据为 R.array.city_data, 每行 "省,市,区 区 区"
 */
public class CityPicker extends LinearLayout implements ScrollerNumberPicker.OnSelectListener {
	/**
	 * LinkedHashMap keeps the resource order, so provinces and cities appear in the columns as
	 * they appear in the file.
	 */
	private final Map<String, Map<String, List<String>>> data = new LinkedHashMap<String, Map<String, List<String>>>();
	private final ScrollerNumberPicker provincePicker, cityPicker, countyPicker;
	private OnSelectingListener onSelectingListener;

	public interface OnSelectingListener {
		void onSelectingChanged(boolean finished);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (String line : getResources().getStringArray(R.array.city_data)) {
			// Each line needs three comma-separated fields. For example, "A,B,C D" gives data {A:
			// {B: [C, D]}}. A repeated province adds its cities to the same inner map, while a
			// repeated city replaces that city's county list.
			String[] parts = line.split(",");
			if (!data.containsKey(parts[0])) {
				data.put(parts[0], new LinkedHashMap<String, List<String>>());
			}
			data.get(parts[0]).put(parts[1], Arrays.asList(parts[2].split(" ")));
		}
		// Columns are added left to right in this order.
		provincePicker = addPicker(context);
		cityPicker = addPicker(context);
		countyPicker = addPicker(context);
		// This must come before showCities, which reads the province column's selected text.
		provincePicker.setData(new ArrayList<String>(data.keySet()));
		showCities();
	}

	private ScrollerNumberPicker addPicker(Context context) {
		ScrollerNumberPicker picker = new ScrollerNumberPicker(context);
		picker.setOnSelectListener(this);
		// Width 0 with weight 1 splits the row into three equal columns.
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private void showCities() {
		cityPicker.setData(new ArrayList<String>(data.get(provincePicker.getSelectedText()).keySet()));
		// Chained so the county column always follows the city that setData just centred.
		showCounties();
	}

	private void showCounties() {
		countyPicker.setData(data.get(provincePicker.getSelectedText()).get(cityPicker.getSelectedText()));
	}

	public void setOnSelectingListener(OnSelectingListener listener) {
		onSelectingListener = listener;
	}

	/** 选中项变化 (可能在滚动线程上): 在界面线程刷新下级列表并通知 */
	@Override
	public void onSelect(String value, int index) {
		// post runs the refresh on the UI thread that owns these views.
		post(new Runnable() {
			@Override
			public void run() {
				// This is null when the province column has nothing centred, because
				// getSelectedText then returns "".
				Map<String, List<String>> cities = data.get(getProvincePicker_string());
				// After a province change, the city column still holds the old cities, so the
				// centred city is not a key. Both lower columns are then rebuilt. If only the city
				// changed, the else branch rebuilds just the counties.
				if (cities != null && !cities.containsKey(getCityPicker_string())) {
					showCities();
				} else if (cities != null && !cities.get(getCityPicker_string()).contains(getCountyPicker_string())) {
					showCounties();
				}
				if (onSelectingListener != null) {
					onSelectingListener.onSelectingChanged(true);
				}
			}
		});
	}

	public String getProvincePicker_string() {
		return provincePicker.getSelectedText();
	}

	public String getCityPicker_string() {
		return cityPicker.getSelectedText();
	}

	public String getCountyPicker_string() {
		return countyPicker.getSelectedText();
	}
}
