/*
 * Handles a tap on a recommended app: it shows a short toast naming the app, then starts
 * AppDownloadService with that app's bean attached, using the context of the owning
 * AppListAdapter.
 */
package net.garredor.emergency.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.garredor.emergency.bean.AppRecommendationBean;
import net.garredor.emergency.download2.AppDownloadService;
import net.garredor.emergency.widget.ToastUtil;

class AppDownloadListener implements View.OnClickListener
{
    private final AppRecommendationBean bean;
    final AppListAdapter host;

    AppDownloadListener(
            final AppListAdapter adapter,
            AppRecommendationBean bean)
    {
        super();
        host = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view)
    {
        ToastUtil.show(host.context, "开始在后台下载" + bean.getName(),
                Toast.LENGTH_SHORT);

        Intent intent = new Intent(host.context, AppDownloadService.class);
        // The bean travels under the key "Bean"; putExtra accepting it means its type is
        // Serializable or Parcelable.
        intent.putExtra("Bean", bean);
        host.context.startService(intent);

    }
}
