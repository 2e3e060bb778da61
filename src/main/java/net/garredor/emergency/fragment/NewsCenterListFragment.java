/*
 * Shows a pull-to-refresh news list whose rows come from a content-provider cursor, requests pages
 * of news from a web service, and opens a detail screen for a tapped row. initView wires the
 * views, starts a first-page request through loadNews, then queries the cursor newest _id first. A
 * pull down or up sets refreshing and runs RefreshTask, which waits three seconds and then either
 * restarts at page 1 or advances pageIndex before calling loadNews again. Without a network,
 * loadNews parses the text cached from the last page-1 response instead.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.AccountInfoActivity;
import net.garredor.emergency.activity.NewsDetailsActivity;
import net.garredor.emergency.news_db.MyDbOpenHelperNews;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.CacheFiles;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.widget.PullToRefreshListView;

public class NewsCenterListFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Set in initView from getActivity and read by NewsResponseHandler to show toasts, so it is
     * null until onCreateView runs.
     */
    Context context = null;
    /**
     * Package-private so NewsLoadMoreCallback and NewsRefreshCallback can set its has-more-data
     * flag through RefreshTask.fragment.
     */
    PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Only created, checked, counted and cleared in this class; the visible rows come from cursor,
     * not from this list.
     */
    private ArrayList<Map<String, Object>> newsList;
    private TextView emptyHint;
    /**
     * Formats the last-updated label as two-digit month and day, two spaces, then 24-hour hour and
     * minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm");
    /**
     * Written by NewsRefreshListener before each RefreshTask starts and read in handleResult: true
     * means a pull down that restarts at page 1, false a pull up that asks for the next page.
     */
    boolean refreshing = true;
    private NewsCursorAdapter adapter;
    private Cursor cursor;
    private ImageButton userButton;

    /**
     * 1-based page number sent as pageindex; handleResult resets it to 1 or adds 1, and only page
     * 1 has its response cached by NewsResponseHandler.
     */
    private int pageIndex = 1;
    /**
     * Sent as pagesize on every request.
     */
    private int pageSize = 16;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_center_list,
                container, false);

        initView();

        return rootView;
    }

    private void initView() {
        newsList = new ArrayList<>();
        context = getActivity();

        emptyHint = (TextView) rootView.findViewById(R.id.hint_empty_news);
        userButton = (ImageButton) rootView.findViewById(R.id.ib_user);
        userButton.setOnClickListener(this);
        refreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.news_center_list);

        // Enables pull-up loading so onPullUpToRefresh can fire.
        refreshListView.setPullLoadEnabled(true);

        refreshListView.onPullDownRefreshComplete();

        refreshListView.setOnRefreshListener(new NewsRefreshListener(this));

        // Sets the last-updated label to the current time before any refresh has run.
        updateRefreshTime();
        listView = refreshListView.getRefreshableView();
        // 分割线
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.main_list_divider);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        listView.setDivider(drawable);

        // The first-page request starts before the cursor exists, and its callback ignores the
        // result.
        loadNews(context, pageIndex, pageSize, new EmptyLoadCallback(this));
        // Null projection, selection and arguments return every column and row, sorted by _id
        // descending so the newest row comes first; onDestroy closes this cursor.
        cursor = context.getContentResolver().query(
                MyDbOpenHelperNews.getContentUri(context), null, null, null,
                "_id desc");
        adapter = new NewsCursorAdapter(context, cursor);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener());
    }

    @Override
    public void onClick(View view) {
        // Only the user button is handled; it logs an analytics event before opening the account
        // screen.
        switch (view.getId()) {
            case R.id.ib_user:
                MobclickAgent.onEvent(context, "userinfo_click");
                ActivityNavigator.startActivity(context, AccountInfoActivity.class,
                        false);
                break;

            default:
                break;
        }

    }

    /**
     * Posts pageindex and pagesize to the news list service, with the response going to
     * NewsResponseHandler along with the page, context and callback. Without a network it falls
     * back to the cached text, but only while newsList is empty.
     */
    private void loadNews(Context context, int pageIndex, int pageSize,
                          final DataCallback callback) {
        // Checks the fragment's own context field, not the context parameter.
        boolean isNetAvailable = NetworkUtil.checkNetwork(
                this.context, true);
        if (isNetAvailable) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageindex", pageIndex + "");
            map.put("pagesize", pageSize + "");
            // loading hint is shown only for the first page
            String currentId = "";
            if ("1".equals(pageIndex) || 1 == pageIndex) {
                currentId = "资讯列表加载中...";
            }
            new NetworkPostTask(this.context, new NewsResponseHandler(
                    this, pageIndex, context, callback), map, currentId)
                    .start("http://service.example/api2/zixunlist?attributionType=2");
            super.onResume();
        } else {
            if (newsList.isEmpty()) {
                // The cache file is written by NewsResponseHandler whenever page 1 answers, so
                // this replays the last first page; the parsed list is not kept here.
                String string = CacheFiles.readData(CacheFiles.NEWS_DATA_PATH);
                ListParser.parseList(context, string, pageIndex);
            }
        }
    }

    private void updateRefreshTime() {
        String refreshTime = formatTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(refreshTime);
    }

    private String formatTime(long timeMillis) {
        // Zero gives an empty label; any other value, such as currentTimeMillis, is formatted with
        // dateFormat.
        return 0 == timeMillis ? "" : dateFormat.format(new Date(timeMillis));
    }

    @Override
    public void onDestroy() {
        // Closes the adapter's cursor and then the field, each after a null check, before the
        // fragment is destroyed.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    /**
     * Runs after a pull gesture: waits in the background, then on the UI thread starts the next
     * load and ends both pull indicators.
     */
    class RefreshTask extends AsyncTask<Void, Void, Integer> {
        // enclosing fragment, reached by the page load callbacks
        final NewsCenterListFragment fragment = NewsCenterListFragment.this;

        @Override
        protected Integer doInBackground(Void... params) {
            return delayAndCount(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        /**
         * Blocks the worker thread for 3000 ms; an interrupt just ends the wait early. The
         * newsList count it returns reaches handleResult but does not choose the page.
         */
        protected Integer delayAndCount(Void... params) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            return newsList.size();
        }

        /**
         * Example: after two pull-ups from the start, pageIndex goes 1 to 2 to 3; a pull down then
         * clears newsList and requests page 1 again. pageIndex moves before the response arrives,
         * so a failed request still advances it.
         */
        protected void handleResult(Integer itemCount) {
            if (refreshing) {
                newsList.clear();
                pageIndex = 1;
                loadNews(context, pageIndex, pageSize, new NewsLoadMoreCallback(this));
            } else {
                pageIndex = pageIndex + 1;
                loadNews(context, pageIndex, pageSize, new NewsRefreshCallback(this));
            }
            // Both indicators end whichever direction started the task, and before the new request
            // answers.
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            updateRefreshTime();
            super.onPostExecute(itemCount);
        }
    }

    /**
     * Passes the tapped row's _id, isCollect, title and num, plus a flag naming this fragment, to
     * the details screen.
     */
    class NewsItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The item is cast to a Cursor, so the adapter must return its cursor placed on the
            // tapped row.
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            String _id = cursor.getString(cursor
                    .getColumnIndex("_id"));
            String isCollect = cursor.getString(cursor
                    .getColumnIndex("isCollect"));
            String title = cursor.getString(cursor
                    .getColumnIndex("title"));
            String num = cursor.getString(cursor.getColumnIndex("num"));
            Bundle bundle = new Bundle();
            bundle.putString("flag", "NewsCenterListFragment");
            bundle.putString("id", _id);
            bundle.putString("isCollect", isCollect);
            bundle.putString("title", title);
            bundle.putString("num", num);
            ActivityNavigator.startActivity(context, NewsDetailsActivity.class,
                    bundle, false);
        }
    }
}
