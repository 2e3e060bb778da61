/*
 * Shows a dialog holding a CityPicker from the my_dialog layout, and through a CityPickerListener
 * copies the picker's province, city and county strings into three TextViews. Only the
 * five-argument constructor stores those views. The listener reads the dialog's package-private
 * picker and view fields directly, so they must be set before the first selection change.
 */
package net.garredor.emergency.city;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import net.garredor.emergency.R;

public class CityPickerDialog extends Dialog {

	TextView cityView,countyView,provinceView;
	
	
	public CityPickerDialog(Context context) {
		super(context);
	}

	public CityPickerDialog(Context context, int theme) {
		super(context, theme);
	}
	
	
	public CityPickerDialog(Context context, int theme,TextView mTextView) {
		super(context, theme);
	}

    public CityPickerDialog(Context context, int theme,TextView province,TextView city,TextView county) {
       super(context, theme);
       cityView=city;
       countyView=county;
       provinceView=province;
   }

    
   

	public CityPickerDialog(Context context,TextView mTextView) {
		super(context);

	}

	/**
	 * Assigned in onCreate and read by CityPickerListener each time the selection changes.
	 */
	CityPicker picker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		
        picker=(CityPicker) findViewById(R.id.citypicker);
        picker.setOnSelectingListener(new CityPickerListener(this));
	}


}
