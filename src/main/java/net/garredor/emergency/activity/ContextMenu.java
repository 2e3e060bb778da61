/*
 * Shows a menu of actions for one chat message, laid out by message type, and returns the chosen
 * action to the caller as a result code together with the message's position. The codes are 1
 * copy, 2 delete, 3 forward, 4 open, 5 download and 6 toCloud.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage.Type;

import net.garredor.emergency.R;

public class ContextMenu extends BaseActivity{
	
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The type extra is compared with EMMessage.Type ordinals; a missing or unmatched value
		// sets no layout.
		int type = getIntent().getIntExtra("type", -1);
		if(type == Type.TXT.ordinal()){
			setContentView(R.layout.context_menu_for_text);
		}else if(type == Type.LOCATION.ordinal()){
			setContentView(R.layout.context_menu_for_location);
		}else if(type == Type.IMAGE.ordinal()){
			setContentView(R.layout.context_menu_for_image);
		}else if(type == Type.VOICE.ordinal()){
			setContentView(R.layout.context_menu_for_voice);
		}else if(type == Type.VIDEO.ordinal()){
			setContentView(R.layout.context_menu_for_video);
		}
		// Defaults to -1 when the caller sends no position; it is echoed back unchanged in every
		// result.
		position = getIntent().getIntExtra("position", -1);
	}
	
	/**
	 * Any touch that reaches the activity closes the menu without setting a result, which the
	 * caller receives as RESULT_CANCELED.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	/**
	 * 打开
	 * 
	 * @param v
	 */
	public void open(View v){
		setResult(4, new Intent().putExtra("position", position));
		finish();
	}

	/**
	 * 保存
	 * 
	 * @param v
	 */
	public void download(View v){
		setResult(5, new Intent().putExtra("position", position));
		finish();
	}
	/**
	 * 收藏
	 * 
	 * @param v
	 */
	public void toCloud(View v){
		setResult(6, new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * 复制消息
	 * 
	 * @param view
	 */
	public void copy(View view){
		setResult(1, new Intent().putExtra("position", position));
		finish();
		
	}
	
	/**
	 * 删除消息
	 * 
	 * @param view
	 */
	public void delete(View view){
		setResult(2, new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * 转发消息
	 * 
	 * @param view
	 */
	public void forward(View view){
		setResult(3, new Intent().putExtra("position", position));
		finish();
	}

	@Override
	public int getTitleResId() {
		return 0;
	}
	
}
