/*
 * Screen for one voice call, incoming or outgoing, using fields it inherits such as audioManager,
 * ringtone, soundPool and callState. onCreate reads username and isComingCall from the intent. An
 * outgoing call shows only the hang-up button, loads a dialing tone and asks the chat SDK to dial.
 * An incoming call hides the controls and rings with the default ringtone on the speaker. onClick
 * then handles mute, speaker, hang-up, refuse and answer.
 */
package net.garredor.emergency.activity;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.UUID;

import net.garredor.emergency.R;

/**
 * Voice call
 */
public class VoiceCallActivity extends CallActivity implements View.OnClickListener{
	
	private Button refuseButton;
	private Button answerButton;
	private Button hangupButton;
	private ImageView muteIcon;
	private ImageView handsFreeIcon;
	/**
	 * Tracks the microphone mute state set in onClick; it starts false, so the first tap mutes.
	 */
	private boolean muted;
	/**
	 * Tracks the speaker toggle; it starts false, so the first tap turns the speaker on.
	 */
	private boolean handsFreeOn;
	private LinearLayout incomingCallLayout;
	private TextView callStateView;
    private TextView nameView;
    private TextView durationView;
    private Chronometer timer; 
    private LinearLayout controlLayout;
    private boolean hungUp = false;
    int outgoingStreamId;
    String statusText;
    /**
     * Created during construction on the main thread, so tasks posted to it run there.
     */
    private Handler handler = new Handler();
	private boolean callAnswered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A restored instance finishes at once instead of setting up a second call.
		if(savedInstanceState != null) {
		    finish();
		    return;
		}

	    setContentView(R.layout.activity_voice_call);
	    
	    incomingCallLayout = (LinearLayout) findViewById(R.id.ll_coming_call);
	    refuseButton = (Button) findViewById(R.id.btn_refuse_call);
	    answerButton =  (Button) findViewById(R.id.btn_answer_call);
	    hangupButton =  (Button) findViewById(R.id.btn_hangup_call);
	    muteIcon = (ImageView) findViewById(R.id.iv_mute);
	    handsFreeIcon = (ImageView) findViewById(R.id.iv_handsfree);
	    callStateView = (TextView) findViewById(R.id.tv_call_state);
	    nameView = (TextView) findViewById(R.id.tv_nick);
	    durationView = (TextView) findViewById(R.id.tv_calling_duration);
	    timer = (Chronometer) findViewById(R.id.chronometer);
	    controlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
	    
	    refuseButton.setOnClickListener(this);
	    answerButton.setOnClickListener(this);
	    hangupButton.setOnClickListener(this);
	    muteIcon.setOnClickListener(this);
	    handsFreeIcon.setOnClickListener(this);

	    // Keeps the screen on and lets the window show over, and dismiss, the lock screen, so a
	    // call can be seen on a locked device.
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
	    		WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    
	    // A fresh random id for each screen instance.
	    callId = UUID.randomUUID().toString();
	    
	    username = getIntent().getStringExtra("username");
	    isComingCall = getIntent().getBooleanExtra("isComingCall",false);
	    nameView.setText(username);
	    
	    if(!isComingCall){//拨打电话
            // Single-stream pool on the ring stream; soundId keeps the id returned by load.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            soundId = soundPool.load(this, R.raw.outgoing,1);
            
	    	incomingCallLayout.setVisibility(View.INVISIBLE);
            hangupButton.setVisibility(View.VISIBLE);
            statusText = getResources().getString(R.string.Are_connected_to_each_other);
            callStateView.setText(statusText);
            // The status task runs 300 ms later through the main-thread handler.
            handler.postDelayed(new VoiceCallStatusTask(this), 300);
	        //拨打电话
	        try {
                // If the SDK is not ready, a toast is posted and the screen stays open.
                EMChatManager.getInstance().makeVoiceCall(username);
            } catch (EMServiceNotReadyException e) {
                e.printStackTrace();
                String notConnectedText = getResources().getString(R.string.Is_not_yet_connected_to_the_server);
                runOnUiThread(new VoiceCallToastTask(this, notConnectedText));
            }
	    }else{ //本地有电话呼入
	        controlLayout.setVisibility(View.INVISIBLE);
            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // Ring mode with the speaker on, so the incoming ringtone is heard without holding the
            // phone.
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(this, ringUri);
            ringtone.play();
	    }
    }
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.iv_mute: //静音开关
            // Each tap flips the icon, the microphone mute and the flag together, so they stay in
            // step.
            if (muted) {
                // 切换到正常模式
                muteIcon.setImageResource(R.drawable.icon_mute_normal);
                audioManager.setMicrophoneMute(false);
                muted = false;
            } else {
                // 切换到静音模式
                muteIcon.setImageResource(R.drawable.icon_mute_on);
                audioManager.setMicrophoneMute(true);
                muted = true;
                
            }
            break;
        case R.id.iv_handsfree: //免提开关
            if (handsFreeOn) {
                handsFreeIcon.setImageResource(R.drawable.icon_speaker_normal);
                disableSpeaker();
                handsFreeOn = false;
            } else {
                handsFreeIcon.setImageResource(R.drawable.icon_speaker_on);
                enableSpeaker();
                handsFreeOn = true;
            }
            break;
        case R.id.btn_hangup_call: //挂断电话
            // soundPool exists only for outgoing calls, hence the null check.
            if (soundPool != null ) {
                soundPool.stop(outgoingStreamId);
            }
            hungUp = true;
            // When endCall succeeds, the activity is not finished here. Only a thrown error ends
            // the call locally with endCall(0) and finishes.
            try {
                EMChatManager.getInstance().endCall();
            } catch (Exception e) {
                e.printStackTrace();
                endCall(0);
                finish();
            }
            
            break;
        case R.id.btn_refuse_call: //拒绝接听
            if (ringtone != null )
                ringtone.stop();
            try {
                EMChatManager.getInstance().rejectCall();
            } catch (Exception e1) {
                e1.printStackTrace();
                endCall(0);
                finish();
            }
            // Set after the try, so it is recorded whether rejectCall succeeded or threw.
            callState = CallingState.REFUESD;
            break;
    
        case R.id.btn_answer_call: //接听电话
            incomingCallLayout.setVisibility(View.INVISIBLE);
            hangupButton.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            if (ringtone != null )
                ringtone.stop();
            disableSpeaker();
            // answerCall applies only to incoming calls; for an outgoing call, the tap only
            // rearranges the buttons.
            if (isComingCall) {
               try {
                   callAnswered = true;
                   EMChatManager.getInstance().answerCall();
               } catch (Exception e1) {
                   e1.printStackTrace();
                   endCall(0);
                   finish();
               }
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	public void onBackPressed() {
	    EMChatManager.getInstance().endCall();
		// The chronometer text is stored as callDuration before endCall(0) and finish run.
		callDuration = timer.getText().toString();
	    endCall(0);
	    finish();
	}
}
