/*
 * Shows the app's contacts in a list sorted by username and returns the tapped contact's username
 * as the activity result. onCreate fills users from the contacts map held by AppApplication and
 * sorts it. Only then does it build ContactAdapter on that list, so the adapter sees the finished
 * order. A tap goes through ContactItemClickListener to selectUser, which sets RESULT_OK with a
 * "username" extra and finishes.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.ContactAdapter;
import net.garredor.emergency.huanxin.domain.User;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.view.Sidebar;

public class ContactPickerActivity extends BaseActivity {
	protected ContactAdapter adapter;
	private ListView listView;
	private Sidebar sidebar;
	private List<User> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pick_contact_no_checkbox);

		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		users = new ArrayList<User>();
		// 获取设置contactlist
		loadContacts();
		// 将list添加进adapter
		adapter = new ContactAdapter(this, R.layout.row_contact, users);
		listView.setAdapter(adapter);
		// 设置contact列表item的点击事件
		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}

	/**
	 * The position must be a valid index in the adapter's data, because the user is read from the
	 * adapter at that position.
	 */
	protected void selectUser(int position) {
		setResult(RESULT_OK, new Intent().putExtra("username", adapter.getUser(position).getUsername()));
		finish();
	}

	public void back(View view) {
		finish();
	}

	/*---------------------------------------
	 * 获取，设置联系人列表
	 * --------------------------------------*/
	private void loadContacts() {
		// Clearing first means a repeated call rebuilds the list instead of adding duplicates.
		users.clear();
		Map<String, User> users1 = AppApplication.getInstance().getContacts();
		for (Map.Entry<String, User> entry : users1.entrySet()) {
			// Only entries whose keys are not item_new_friends or item_groups are added, so those
			// two keys never show as rows.
			if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups"))
				users.add(entry.getValue());
		}
		// 排序
		Collections.sort(users, new UsernameComparator(this));
	}

	@Override
	public int getTitleResId() {
		return 0;
	}
}
