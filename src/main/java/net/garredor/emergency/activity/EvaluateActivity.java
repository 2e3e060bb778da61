/*
 * Collects a star rating and written review for an order, posts them, and reports back to the
 * caller whether an evaluation happened. The user id, order number and order type come from the
 * launching intent, and the order type picks the listType code sent with the review. A clickable
 * refund link is appended to a label. A result for request code 1 with RESULT_OK places a call to
 * the service number. setEditable switches between the editable form and a read-only one that
 * shows a different button.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

@SuppressLint({ "InflateParams", "DefaultLocale" })
public class EvaluateActivity extends BaseActivity implements OnClickListener {
	
	private EditText contentEdit;
	private RatingBar ratingBar;
	private TextView refundText;
	private Button submitButton , emptyButton;
	private Map<String, String> params;
	private String orderNumber, userId , orderType;

	Context context;
	
	// Returned as the success extra on both back paths; nothing in this class sets it to true.
	boolean evaluated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_evaluate, baseContainer);
		initViews();
	}

	private void initViews() {
		this.context = this;
		
		// The launching intent must carry extras, because a null bundle throws here.
		Bundle bundle = getIntent().getExtras();
		userId = bundle.getString("userId");
		orderNumber = bundle.getString("orderNumber");
		orderType = bundle.getString("orderType");
		
		refundText = (TextView) findViewById(R.id.textView4);
		SpannableString msp = new SpannableString("退款");
		// The span covers the whole appended refund word. LinkMovementMethod is what lets the span
		// receive taps.
		msp.setSpan(refundSpan, 0, "退款".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.refundText.append(msp);
		refundText.setMovementMethod(LinkMovementMethod.getInstance());

		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		// Starts at five stars, so a zero rating means the user cleared it.
		ratingBar.setRating(5);
		
		contentEdit = (EditText) findViewById(R.id.edt_evaluate);
		submitButton = (Button) findViewById(R.id.btn_evaluate);
		submitButton.setOnClickListener(this);
		// No click listener is attached to this button here.
		emptyButton = (Button)findViewById(R.id.btn_evaluate_empty);
		
		setEditable(true);
	}
	
	public void setEditable(boolean editable){
		if(editable){
			contentEdit.setTextColor(getResources().getColor(R.color.black));
			submitButton.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
		}else{
			contentEdit.setTextColor(getResources().getColor(R.color.silver_gray));
			submitButton.setVisibility(View.GONE);
			emptyButton.setVisibility(View.VISIBLE);
		}
		// The rating, the text and the refund label are toggled together with the button swap.
		contentEdit.setEnabled(editable);
		ratingBar.setEnabled(editable);
		refundText.setEnabled(editable);
	}
	

	@Override
	public int getTitleResId() {
		return R.string.evaluate;
	}
	
	@Override
	public void onClick(View v) {
		
		
		switch (v.getId()) {
		case R.id.btn_evaluate:
				
			String content = contentEdit.getText().toString(); 
			if(0 == ratingBar.getRating()){
				ToastUtil.show(EvaluateActivity.this, "请选择分数", Toast.LENGTH_SHORT);
				return;
			}
			
			// Empty text and the literal string null are both refused; whitespace-only text
			// passes.
			if(!"".equals(content) && !"null".equals(content)){
				String listType = "";
				// An unrecognised orderType sends an empty listType.
				if("C003_0001".equals(orderType)){
					listType = "C018_0005";
				}else if("C003_0002".equals(orderType)){
					listType = "C022_0003";
				}else if("C003_0003".equals(orderType)){
					listType = "C020_0004";
				}
				
				// Stars are doubled and truncated to an int. For example, 3.5 stars gives grade 7.
				int rating = (int) (ratingBar.getRating() * 2f);
								
				params = new HashMap<String, String>();
				//评价字段...
				params.put("orderNumber", orderNumber);
				params.put("userId", userId);
				params.put("grade", rating + "");
				params.put("content", content);
				params.put("listType", listType);
				new LoginPostTask(context, submitCallback, params, "提交中...").executeTask("http://app.example/animationApp/consultation!SubConsultation");
				break;
			}else{
				ToastUtil.show(EvaluateActivity.this, "请输入对医师的评价详情", Toast.LENGTH_SHORT);
				break;
			}
		default:
			break;
		}
	}
	
	int requestCode = 1;
	// Field initializers run at construction, before onCreate. So the span exists when initViews
	// attaches it, even though it is declared lower down.
	ClickableSpan refundSpan = new ServiceCallSpan(this);

	private ResponseCallback submitCallback = new EvaluateSubmitCallback(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for this request code dials the service number.
		if (Activity.RESULT_OK == resultCode && this.requestCode  == requestCode) {
			Intent phone = new Intent();
			phone.setAction(Intent.ACTION_CALL);
			phone.setData(Uri.parse(getResources().getString(R.string.tel)));
			startActivity(phone);
		}
	}
	
	
	
	@Override
	public void goBack(View v) {
		// The result code is always RESULT_OK, so callers must read the success extra to learn
		// whether a review was sent.
		setResult(RESULT_OK, new Intent().putExtra("success", evaluated));
		finish();
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent().putExtra("success", evaluated));
		super.onBackPressed();
	}
	
}
