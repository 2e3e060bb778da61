/*
 * Opens VideoDetails for one search result's video, passing its id under the "videoId" bundle key;
 * the adapter attaches this listener to the watch button of each video row.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.view.View;

import net.garredor.emergency.util.ActivityNavigator;

class VideoIdClickListener implements View.OnClickListener{
    final SearchResultAdapter adapter;
    VideoIdClickListener(SearchResultAdapter adapter,String videoId){
        this.adapter=adapter;
        this.videoId=videoId;
    }
    private final String videoId;
    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        bundle.putString("videoId",videoId);
        ActivityNavigator.startActivity(adapter.context, VideoDetails.class, bundle,false);
    }
}
