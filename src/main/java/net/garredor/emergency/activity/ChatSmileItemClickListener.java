/*
 * Handles taps in the smile grid. A normal item's name is looked up by reflection as a public
 * static String field of SmileUtils, and that key becomes a smiled Spannable appended to the chat
 * input. The delete item removes the smile key or single character before the cursor. Taps act
 * only while the expression grid is not visible, and any exception, such as an unknown field name,
 * is swallowed.
 */
package net.garredor.emergency.activity;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;

import net.garredor.emergency.adapter.SmileAdapter;
import net.garredor.emergency.util.SmileUtils;

class ChatSmileItemClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;
	private final SmileAdapter adapter;
	ChatSmileItemClickListener(ChatActivity activity, SmileAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String emojiName = adapter.getItem(position);

		try {
			if (activity.expressionGrid.getVisibility() != View.VISIBLE) {
				if (emojiName != "delete_expression") { // 不是删除键，显示表情
					Class clazz = Class
							.forName("net.garredor.emergency.util.SmileUtils");

					// The item text must equal a field name, and field.get(null) works only
					// because the field is static.
					Field field = clazz.getField(emojiName);
					String key = (String) field.get(null);

					Spannable smiledText = SmileUtils.getSmiledText(activity,
							key);
					activity.inputEdit.append(smiledText);
				} else { // 删除文字或者表情
					if (!TextUtils.isEmpty(activity.inputEdit.getText())) {
						int selectionStart = activity.inputEdit.getSelectionStart();// 获取光标的位置
						// With the cursor at position 0 there is nothing before it to delete.
						if (selectionStart > 0) {
							String body = activity.inputEdit.getText().toString()
									.substring(0, selectionStart);
							// If the text from the last "[" up to the cursor is a known key, the
							// whole key is deleted; otherwise one character goes. Example: with
							// "hi[abc]" and the cursor at 7, if "[abc]" is a key then 2..7 is
							// deleted, leaving "hi".
							int lastIndexOfEmoji = body.lastIndexOf("[");
							if (lastIndexOfEmoji != -1) {
								CharSequence cs = body.substring(
										lastIndexOfEmoji, selectionStart)
										.toString();
								if (SmileUtils.containsKey(cs.toString()))
									activity.inputEdit.getEditableText().delete(
											lastIndexOfEmoji, selectionStart);
								else
									activity.inputEdit.getEditableText().delete(
											selectionStart - 1, selectionStart);
							} else {
								activity.inputEdit.getEditableText().delete(
										selectionStart - 1, selectionStart);
							}
						}
					}

				}
			}
		} catch (Exception e) {

		}
	}
}
