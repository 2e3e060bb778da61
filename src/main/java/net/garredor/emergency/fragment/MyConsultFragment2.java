/*
 * Shows the user's consultation orders in a ListView and reacts to taps on each order's action
 * label. onCreateView inflates the layout, and initViews wires an adapter to an empty orders list
 * and then asks the server for orders; OrderListCallback appends them, and a visibility listener
 * switches between the list and the empty hint. Each row's listType picks its label, message and
 * style. A tap on the label checks expiry before chatting, opens a note screen, or requests a
 * refund, and the reply callbacks reach back through the click listener's adapter to this fragment
 * to refresh the list.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.MyOnlineConsultNote;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.activity.MyConsultActivity;

/**
 * 我的咨询页面
 */
public class MyConsultFragment2 extends Fragment {

    /**
     * Package-private so OrderListCallback, the visibility listeners and the click callbacks can
     * read them directly; orders is the same list instance the current adapter displays.
     */
    ConsultAdapter adapter;
    List<Map<String, Object>> orders;
    Context context;
    ListView listView;
    TextView emptyHint;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_myconsult, container, false);
        
        initViews();
        return rootView;
    }

    private void initViews()
    {
        // The host activity; the click handling later casts it to FragmentActivity to start
        // screens for a result.
        context = getActivity();
        listView = (ListView) rootView.findViewById(R.id.listV_consult);
        listView.setDivider(null);
        emptyHint = (TextView) rootView.findViewById(R.id.tv_hint);
        // Hidden until the first load result says whether there is anything to show.
        emptyHint.setVisibility(rootView.GONE);
        emptyHint.setText("抱歉，暂无数据");
        
        // The adapter keeps this exact list, so orders that OrderListCallback appends appear after
        // notifyDataSetChanged.
        orders = new ArrayList<Map<String, Object>>();
        adapter = new ConsultAdapter(context, orders);
        listView.setAdapter(adapter);
        loadOrders(new ListVisibilityListener(this)); 
    }
    
    /**
     * 加载订单列表
     */
    private void loadOrders(DataCallback callback) 
    {
        // The orderType filter is the only post field; OrderListCallback reports to the given
        // DataCallback and then appends the results to orders.
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("orderType", "C003_0003");
        new NetworkPostTask(context, new OrderListCallback(this, callback), postData, "加载数据").
                start("http://api.example/animationApp/order!getOrderList");
    }

    /**
     * Reloads from scratch: it empties the current list, swaps in a new one, starts a load and
     * rebinds the adapter.
     */
    public void refreshOrders()
    {
        if(orders != null)
        {
            // Emptying first matters because the adapter still holds this list; the reassignment
            // below would not clear what it shows.
            orders.clear();
        }
        orders = new ArrayList<Map<String, Object>>();
        loadOrders(new RefreshVisibilityListener(this));
        
        // The adapter's list is the one just cleared, so isEmpty() is true here and a new adapter
        // is bound to the new orders list, which is the list OrderListCallback fills.
        if(adapter.isEmpty())
        {
            adapter = new ConsultAdapter(context, orders);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the loaded rows when the fragment is destroyed.
        if(orders != null)
        {
            orders.clear();
        }
    }

    /**
     * Renders one row per order map; each map must hold orderNumber, orderTimeSub and listType,
     * plus the keys that the click handling reads.
     */
    class ConsultAdapter extends BaseAdapter {

        // outer fragment, used by the response callbacks
        final MyConsultFragment2 fragment = MyConsultFragment2.this;
        Context context;
        List<Map<String, Object>> items;

        public ConsultAdapter(Context context, List<Map<String, Object>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConsultViewHolder holder = null;

            // On first use it inflates the row and caches its four TextViews in a holder stored as
            // the tag; recycled rows reuse the holder and skip findViewById.
            if (convertView == null) {
                holder = new ConsultViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_onlineconsultant_list_item, null);
                holder.orderNumberView = (TextView) convertView.findViewById(R.id.tv_orderNumber);
                holder.orderTimeView = (TextView) convertView.findViewById(R.id.tv_orderTime);
                holder.orderTypeView = (TextView) convertView.findViewById(R.id.tv_orderType);
                holder.orderMessageView = (TextView) convertView.findViewById(R.id.tv_orderMessage);
                convertView.setTag(holder);
            } else {
                holder = (ConsultViewHolder) convertView.getTag();
            }

            holder.orderNumberView.setText(items.get(position).get("orderNumber").toString());
            holder.orderTimeView.setText(items.get(position).get("orderTimeSub").toString());
            String listType = items.get(position).get("listType").toString();
            String orderMsg = "";
            String orderTypeView = "";
            
            // listType picks the style, label and message. Paint.setFlags replaces the whole flag
            // set, so the ANTI_ALIAS_FLAG branches also drop an underline left on a recycled row;
            // for example, "C020_0003" gives a plain news_text_color label. An unlisted listType
            // gives empty text and keeps the recycled row's style.
            if("C020_0001".equals(listType))
            {
                holder.orderTypeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
                holder.orderTypeView.setTextColor(context.getResources().getColor(R.color.blue));
                orderMsg = "咨询中，仍可继续提问";
                orderTypeView = "去咨询";
            }
            else if("C020_0002".equals(listType))
            {
                holder.orderTypeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
                holder.orderTypeView.setTextColor(context.getResources().getColor(R.color.blue));
                orderMsg = "已成功咨询";
                orderTypeView = "去评论";
            }
            else if("C020_0003".equals(listType))
            {
                holder.orderTypeView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG );
                holder.orderTypeView.setTextColor(context.getResources().getColor(R.color.news_text_color));
                orderMsg = "咨询无应答，已退款至账户余额";
                orderTypeView = "已退款";
            }
            else if("C020_0004".equals(listType))
            {
                holder.orderTypeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
                holder.orderTypeView.setTextColor(context.getResources().getColor(R.color.blue));
                orderMsg = "已成功咨询";
                orderTypeView = "已完成";
            }
            else if("C020_0005".equals(listType))
            {
                holder.orderTypeView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG );
                holder.orderTypeView.setTextColor(context.getResources().getColor(R.color.news_text_color));
                orderMsg = "咨询失败";
                orderTypeView = "退款中";
            }
            else if("C020_0006".equals(listType))
            {
                holder.orderTypeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
                holder.orderTypeView.setTextColor(context.getResources().getColor(R.color.blue));
                orderMsg = "咨询失败";
                orderTypeView = "去退款";
            }
            
            holder.orderTypeView.setText(orderTypeView);
            holder.orderMessageView.setText(orderMsg);

            // A new listener per bind captures this position, so a tap on a recycled view refers
            // to the row that view now shows.
            holder.orderTypeView.setOnClickListener(new ConsultClickListener(position));
            return convertView;
        }

        /**
         * Runs the action for one row; position is public because the reply callbacks read it to
         * find the row's map again after a network reply.
         */
        class ConsultClickListener implements View.OnClickListener
        {
            // outer adapter, used by the response callbacks
            final ConsultAdapter adapter = ConsultAdapter.this;
            public int position;

            public ConsultClickListener(int position)
            {
                this.position = position;
            }

            @Override
            public void onClick(View v)
            {
                // Looks the row up in items at tap time, not at bind time; each map needs listType
                // and orderNumber.
                String consultType = items.get(position).get("listType").toString();
                String orderNumber = items.get(position).get("orderNumber").toString();
                //去咨询
                if("C020_0001".equals(consultType))
                {
                    Map<String, String> postValue = new HashMap<String, String>();
                    postValue.put("orderNumber", orderNumber);
                    // No direct chat here: ExpiredCheckCallback decides from the server reply
                    // whether to open the chat or end the consultation.
                    new LoginPostTask(context, new ExpiredCheckCallback(this, orderNumber), postValue, "")
                    .executeTask("http://api.example/animationApp/order!isExpired");
                }
                else if("C020_0002".equals(consultType))
                {
                    // Needs the row's userId; the screen is started for a result with
                    // MyConsultActivity.REQUEST_ONLINE_CONSULT.
                    Intent intent = new Intent(context, MyOnlineConsultNote.class);
                    intent.putExtra("userId", items.get(position).get("userId").toString());
                    intent.putExtra("orderNumber", orderNumber);
                    ((FragmentActivity)context).startActivityForResult(intent, MyConsultActivity.REQUEST_ONLINE_CONSULT);
                }
                else if("C020_0003".equals(consultType))
                {
                    //已退款
                }
                else if("C020_0004".equals(consultType))
                {
                    // This status passes the start and end times in a bundle through
                    // ActivityNavigator instead of a for-result intent.
                    Bundle data = new Bundle();
                    data.putString("orderNumber", orderNumber);
                    data.putString("advisoryStartTime", items.get(position).get("advisoryStartTime").toString());
                    data.putString("advisoryEndTime", items.get(position).get("advisoryEndTime").toString());
                    ActivityNavigator.startActivity(context, MyOnlineConsultNote.class, data, false);
                }
                else if("C020_0005".equals(consultType))
                {
                    //退款中
                }
                else if("C020_0006".equals(consultType))
                {
                    //去退款
                    HashMap<String, String> postValue = new HashMap<String, String>();
                    postValue.put("orderNumber", orderNumber);
                    // RefundCallback refreshes the list whatever the reply, so the row's new
                    // status comes from the reloaded orders.
                    LoginPostTask postTask = new LoginPostTask(context, new RefundCallback(this), postValue, "申请退款...");
                    postTask.executeTask("http://api.example/animationApp/consultation!ConsultationRefund");
                }
            }
        }
        
        private class ConsultViewHolder {
            TextView orderNumberView;
            TextView orderTimeView;
            TextView orderTypeView;
            TextView orderMessageView;
        }
    }
}
