/*
 * Hosts three consult tabs (emergency doctor, online consult and expert) as fragments inside one
 * container. The fragments array fixes each tab's index; the first two are added at start with
 * emergency doctor showing, and expert is added the first time it is chosen. A tab click records
 * the new index, disables that tab's button to mark it as current, recolors the tabs and swaps
 * fragments when the index changed. Activity results refresh the matching fragment's orders, or
 * start a phone call for REQUEST_CALL.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import net.garredor.emergency.R;
import net.garredor.emergency.fragment.ExpertConsultFragment;
import net.garredor.emergency.fragment.MyConsultFragment;
import net.garredor.emergency.fragment.MyConsultFragment2;

public class MyConsultActivity extends BaseActivity implements OnClickListener {
	private Button expertButton;
	private Button emergencyDoctorButton;
	private Button onlineConsultButton;
	private ExpertConsultFragment expertFragment;
	private MyConsultFragment emergencyDoctorFragment;
	private MyConsultFragment2 onlineConsultFragment;
	
	/**
	 * The index order is 0 emergency doctor, 1 online consult, 2 expert; onClick sets currentIndex
	 * by this order, not by the REQUEST_ codes.
	 */
	private Fragment[] fragments ;
	/**
	 * Starts at 0, which matches emergencyDoctorFragment being shown by initViews.
	 */
	private int previousIndex;
	private int currentIndex;
	
	private FragmentManager fragmentManager;
	/**
	 * Used only for the initial commit in initViews; each tab switch begins its own transaction.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * Request codes that onActivityResult matches to refresh a fragment or place a call.
	 */
	public static final int REQUEST_EXPERT=1;
	public static final int REQUEST_EMERGENCY_DOCTOR=2;
	public static final int REQUEST_ONLINE_CONSULT=3;
	public static final int REQUEST_CALL = 4;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are made anew in initViews, so no fragment is restored from a saved state.
		super.onCreate(null);
		initViews();
		
	}
	
	private void initViews(){
		fragmentManager=getSupportFragmentManager();
		fragmentTransaction=fragmentManager.beginTransaction();
		LayoutInflater.from(this).inflate(R.layout.activity_my_consult, baseContainer);
		expertButton=(Button) findViewById(R.id.bt_expert);
		emergencyDoctorButton=(Button) findViewById(R.id.bt_emergencyDoctor);
		onlineConsultButton=(Button) findViewById(R.id.bt_onlineConsultant);
		expertButton.setOnClickListener(this);
		emergencyDoctorButton.setOnClickListener(this);
		onlineConsultButton.setOnClickListener(this);
		expertFragment=new ExpertConsultFragment();
		emergencyDoctorFragment=new MyConsultFragment();
		onlineConsultFragment=new MyConsultFragment2();
		fragments=new Fragment[]{
				emergencyDoctorFragment,
				onlineConsultFragment,
				expertFragment
		};
		// The expert fragment is left out here; onClick adds it through the isAdded check the
		// first time its tab is picked.
		fragmentTransaction.add(R.id.layout_contentAsk, emergencyDoctorFragment).add(R.id.layout_contentAsk, onlineConsultFragment)
		.hide(onlineConsultFragment)
		.show(emergencyDoctorFragment).commit();
		// The disabled button marks the current tab, and updateTabColors reads that state to color
		// the tabs.
		emergencyDoctorButton.setEnabled(false);
		onlineConsultButton.setEnabled(true);
		expertButton.setEnabled(true);
		updateTabColors();

	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_emergencyDoctor:
			currentIndex=0;
			expertButton.setEnabled(true);
			emergencyDoctorButton.setEnabled(false);
			onlineConsultButton.setEnabled(true);
			updateTabColors();
			break;
		
		case R.id.bt_onlineConsultant:
			currentIndex=1;
			expertButton.setEnabled(true);
			emergencyDoctorButton.setEnabled(true);
			onlineConsultButton.setEnabled(false);
			updateTabColors();
			break;

		case R.id.bt_expert:
			currentIndex=2;
			expertButton.setEnabled(false);
			emergencyDoctorButton.setEnabled(true);
			onlineConsultButton.setEnabled(true);
			updateTabColors();
			break;
		}
		// For example, going from index 0 to 2 hides emergency doctor, adds expert if it is not
		// yet added, then shows it. When the index is unchanged, no transaction runs.
		if(previousIndex!=currentIndex){
			FragmentTransaction  trx=getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[previousIndex]);
			if(!fragments[currentIndex].isAdded()){
				trx.add(R.id.layout_contentAsk, fragments[currentIndex]);
			}
			trx.show(fragments[currentIndex]).commit();
		}
		previousIndex=currentIndex;
	}
	
	private void updateTabColors() {
		// The first disabled button found, in this order, is painted black and the others silver
		// gray.
		if (!emergencyDoctorButton.isEnabled()) {
			emergencyDoctorButton.setTextColor(getResources().getColor(R.color.black));
			onlineConsultButton.setTextColor(getResources().getColor(R.color.silver_gray));
			expertButton.setTextColor(getResources().getColor(R.color.silver_gray));
		} else if (!onlineConsultButton.isEnabled()) {
			onlineConsultButton.setTextColor(getResources().getColor(R.color.black));
			emergencyDoctorButton.setTextColor(getResources().getColor(R.color.silver_gray));
			expertButton.setTextColor(getResources().getColor(R.color.silver_gray));
		} else if (!expertButton.isEnabled()) {
			onlineConsultButton.setTextColor(getResources().getColor(R.color.silver_gray));
			emergencyDoctorButton.setTextColor(getResources().getColor(R.color.silver_gray));
			expertButton.setTextColor(getResources().getColor(R.color.black));
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.my_consult_titile;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A missing extra counts as success, so a result without it still refreshes the
			// matching fragment.
			boolean success=data.getBooleanExtra("success", true);
			switch (requestCode) {
			case REQUEST_EXPERT:
				
				if(success){
					if(expertFragment!=null){
						Log.e("MyExpert", "刷新我的特需专家页面");
					}
					expertFragment.refreshOrders();
				}
				break;
				
			case REQUEST_EMERGENCY_DOCTOR:
				if(success){
					if(emergencyDoctorFragment!=null){
						Log.e("MyConsultActivity", "刷新我的急救博士页面");
					}
					emergencyDoctorFragment.refreshOrders();
				}
				break;
			
			case REQUEST_ONLINE_CONSULT:
				if (success) {
					if (onlineConsultFragment != null) {
						Log.e("MyConsultActivity", "刷新我的在线咨询页面");
					}
					onlineConsultFragment.refreshOrders();
				}
				break;
				
			case REQUEST_CALL:
				Intent intent = new Intent();
				// ACTION_CALL dials straight away using the tel string resource, which needs the
				// CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse(getResources().getString(R.string.tel)));
				startActivity(intent);
				break;
			default:
				break;
			}
			
			
			
		}
	}

}
