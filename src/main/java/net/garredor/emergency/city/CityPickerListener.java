/*
 * Reacts to each selection change of the dialog's CityPicker by reading its three current strings,
 * writing them to the dialog's province, city and county TextViews, and logging them.
 */
package net.garredor.emergency.city;

import android.util.Log;

 class CityPickerListener implements CityPicker.OnSelectingListener {
	final CityPickerDialog dialog;

	CityPickerListener(CityPickerDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onSelectingChanged(boolean finished) {
		   // The finished flag is ignored, so the views update on every change and not only when
		   // scrolling stops.
		   String province=dialog.picker.getProvincePicker_string();
			String city=dialog.picker.getCityPicker_string();
			String county=dialog.picker.getCountyPicker_string();
			dialog.provinceView.setText(province);
			dialog.cityView.setText(city);
			dialog.countyView.setText(county);
		   Log.e("MyDialog", province+city+county);
	}
	
}
