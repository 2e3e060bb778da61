/*
 * Keeps the activity's gift in step with the checked radio button.
 */
package net.garredor.emergency.activity;

import android.widget.RadioGroup;

/**
 * The gift chosen in the prize claim's radio group.
 */
class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final JijiuEvaluatingResultActivity activity;

	RadioCheckedListener(JijiuEvaluatingResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The buttons are added in the same order as giftOptions, so a child index is also the
		// gift index. When no child matches, the index is -1 and the gift stays as it was.
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (index >= 0) {
			activity.gift = activity.giftOptions[index];
		}
	}
}
