/*
 * Shows one search result. It reads the id and title from the intent extras, shows the title as
 * plain text, and posts the id to the detail endpoint when the network is available. The response
 * goes to a SearchDetailsResponseCallback built with this activity.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;

public class SearchDetailsActivity extends BaseActivity {
	private String title;
	private String articleId;
	private TextView titleView;
	 
	TextView contentView;
	 
	TextView expertView;
	 
	TextView expertContentView;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		// Inflates the layout before the findViewById calls below, which would return null without
		// it.
		LayoutInflater.from(this).inflate(R.layout.activity_search_details,
				baseContainer);
		Bundle bundle = getIntent().getExtras();
		// The id must be in the extras; it becomes the only request parameter in loadDetail.
		articleId = bundle.getString("id");
		title = bundle.getString("title");
		titleView = (TextView) findViewById(R.id.searchDetails_title);
		contentView = (TextView) findViewById(R.id.searchDetailsText);
		// fromHtml followed by toString removes markup, so a title like "<b>Burn</b> care" shows
		// as "Burn care".
		Spanned spannedTitle = Html.fromHtml(title);
		titleView.setText(spannedTitle.toString());
		expertView = (TextView) findViewById(R.id.searchDetailsExpert);
		expertContentView = (TextView) findViewById(R.id.searchDetailsExpertText);
		loadDetail();
	}

	private void loadDetail() {
		if (NetworkUtil.checkNetwork(this, true)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", articleId);
			LoginPostTask postTask = new LoginPostTask(this,
					new SearchDetailsResponseCallback(this), params, "");
			postTask.executeTask("http://app-server.example/api2/getSearchDetail");
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.app_name;
	}

}
