/*
 * Runs after a comment submission response on the news detail screen. The input field is cleared,
 * a confirmation toast is shown, the soft keyboard is hidden, and a content-provider update is
 * issued for the news row with the given id.
 */
package net.garredor.emergency.activity;

import android.content.ContentValues;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import net.garredor.emergency.news_db.MyDbOpenHelperNews;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class CommentSubmitCallback implements ResponseCallback
{
    final NewsDetailsActivity owner;

    private final TextView input;
    private final Context context;
    private final String newsId;

    CommentSubmitCallback(NewsDetailsActivity activity, TextView editText,
                               Context context, String id) {
        this.owner = activity;
        this.input = editText;
        this.context = context;
        this.newsId = id;
    }

    @Override
    public void onPostExecute(String result)
    {

        // The response text is not inspected, so every call clears the input and shows the toast.
        input.setText("");
        ToastUtil.show(owner, "发送成功，等待审核",
                Toast.LENGTH_SHORT);

        InputMethodManager imm = (InputMethodManager) owner
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input view's window token, which ties the hide request to the window holding
        // that field.
        imm.hideSoftInputFromWindow(
                input.getWindowToken(), 0);

        // The values object is passed to update with no entries put into it.
        ContentValues cv = new ContentValues();
        context.getContentResolver()
                .update(MyDbOpenHelperNews.getContentUri(context),
                        cv, "_id in (?)",
                        new String[]{newsId});

    }
}
