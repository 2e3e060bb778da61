package net.garredor.emergency.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.bean.EvaluatingBean;
import net.garredor.emergency.util.NetworkUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Test helpers for the quiz screens: a login kept as the app's login keeps it, and answering a question list's rows. */
class Quiz {

	/** Logs a seed account in at the server stand-in and keeps the reply in the prefs the app's login writes. */
	static Context login(String card, String password) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", card);
		// The password goes out hashed twice, as the app's login sends it.
		params.put("password", Store.md5(Store.md5(password)));
		String body = post("http://api.example/api2/login", params);
		JSONObject reply = new JSONObject(body).getJSONObject("result");
		// The server's "zhigong" flag is kept under isShowSurvey; the screens read these keys from
		// "userInfo".
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("account", card)
				.putBoolean("isLogin", true).putString("authorization", reply.getString("authorization"))
				.putInt("isshowtest", reply.getInt("isshowtest")).putInt("isShowSurvey", reply.getInt("zhigong")).commit();
		// The race counters live in a prefs file named after the card number, one per account.
		SharedPreferences.Editor account = context.getSharedPreferences(card, Context.MODE_PRIVATE).edit();
		for (String key : new String[] {"raceTime", "raceTimes", "raceLastNo", "raceNo", "questionsNo"}) {
			account.putInt(key, reply.getInt(key));
		}
		// commit() writes at once, so a screen built right after reads the values.
		account.commit();
		return context;
	}

	/** The options of a question list's row, clicked as a person would: "13" ticks the 1st and 3rd. */
	static void answer(ListView list, int position, String options) {
		List<CompoundButton> buttons = new ArrayList<CompoundButton>();
		collect(list.getAdapter().getView(position, null, list), buttons);
		for (char option : options.toCharArray()) {
			// '1' is the first button. Buttons are in layout order, and a digit past the last
			// button throws IndexOutOfBoundsException.
			buttons.get(option - '1').performClick();
		}
	}

	/**
	 * Depth-first, in child order; it does not look inside a CompoundButton.
	 */
	private static void collect(View view, List<CompoundButton> buttons) {
		if (view instanceof CompoundButton) {
			buttons.add((CompoundButton) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), buttons);
			}
		}
	}

	/** Clicks the button with this id in the list's row. */
	static void click(ListView list, int position, int id) {
		// Acts on a newly bound row rather than one on screen, so the click reaches the adapter's
		// listener for that position.
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
	}

	/** The question set the screen was opened with. */
	static EvaluatingBean set(Activity activity) {
		return new Gson().fromJson(activity.getIntent().getStringExtra("list"), EvaluatingBean.class);
	}

	/** The main screen's More tab, and a click on its entry of that name. */
	static MainActivity more(String entry) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_setting5).performClick();
		// The More tab's list is built after the click, and its entries may come later still. Both
		// must be there before an entry is sought.
		Screens.settle(5000, () -> main.findViewById(R.id.more_listView) != null
				&& position((ListView) main.findViewById(R.id.more_listView), entry) >= 0);
		ListView menu = (ListView) main.findViewById(R.id.more_listView);
		int position = position(menu, entry);
		// The position doubles as the row id, as the adapter's rows have no other.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		return main;
	}

	private static int position(ListView menu, String entry) {
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (entry.equals(((Map<?, ?>) menu.getAdapter().getItem(i)).get("menu_name"))) {
				return i;
			}
		}
		// -1 means no such entry yet, which keeps the settle above polling.
		return -1;
	}

	/** The button showing this text. */
	static View button(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		// The first match in depth-first order wins; null when nothing shows that text.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The server's answer to a path, as the app would get it. */
	static String post(String url, Map<String, String> params) throws Exception {
		return NetworkUtil.postForm(url, params);
	}
}
