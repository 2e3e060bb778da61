/*
 * Processes one page of search results. It toasts a failure status, reports through loadCallback
 * whether the page held any rows, and appends the rows to the activity's shared list, then
 * refreshes the adapter if one exists.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.JsonParser;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;

class SearchResponseCallback implements ResponseCallback{
    final SearchActivity activity;
    private final int pageNumber;
    private final DataCallback loadCallback;
    SearchResponseCallback(SearchActivity activity,int pageNumber,DataCallback loadCallback){
        this.activity = activity;
        this.pageNumber = pageNumber;
        this.loadCallback = loadCallback;
    }
    @Override
    public void onPostExecute(String result) {

        // On the first page a failing status shows the server's message; on later pages it shows a
        // fixed end-of-results toast. Neither case stops the rows below from being processed.
        if (pageNumber ==1){
            ResponseStatusBean rs=new ResponseStatusBean();
            try {
                rs=JsonParser.parseResponseStatus(result);
                if(!rs.getSuccess().equals("1")){
                    ToastUtil.show(activity,rs.getMessage(), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            ResponseStatusBean rs=new ResponseStatusBean();
            try {
                rs=JsonParser.parseResponseStatus(result);
                if(!rs.getSuccess().equals("1")){
                    ToastUtil.show(activity,"已加载全部！", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayList<Map<String, Object>> temp = ListParser.parseSearchList(result);
        // loadCallback runs before the rows are appended. SearchLoadListener can still attach a
        // new adapter at this point, because that adapter holds the same list, so the rows added
        // next appear after the notify call.
        if (temp.size() == 0)
            loadCallback.onDataLoaded(false);
        else
            loadCallback.onDataLoaded(true);
        activity.searchResults.addAll(temp);
        if (activity.helper != null){
            activity.helper.notifyDataSetChanged();
        }
    }
}
