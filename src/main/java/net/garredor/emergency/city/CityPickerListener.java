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
		   String s=dialog.picker.getProvincePicker_string();
			String s1=dialog.picker.getCityPicker_string();
			String s2=dialog.picker.getCounyPicker_string();
			dialog.provinceView.setText(s);
			dialog.cityView.setText(s1);
			dialog.countyView.setText(s2);
		   Log.e("MyDialog", s+s1+s2);
	}
	
}
