/*
 * Click handler for a chat voice message: plays the message's local audio file with MediaPlayer
 * and animates the status icon while it plays. The static isPlaying and current fields track the
 * playing message across every instance, and a click first stops that playback, so clicking the
 * message that is already playing just stops it. Playback sets the ChatActivity's playMsgId, marks
 * a received message as read and listened, and ends through PlaybackCompletionListener or
 * stopPlayback. A received message still downloading shows a hint; a failed one also starts
 * FetchMessageTask to fetch it again.
 */
package net.garredor.emergency.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.ChatActivity;
import net.garredor.emergency.huanxin.ChatMessageManager;

public class VoicePlayer implements View.OnClickListener {
    VoiceMessageBody body;
    ImageView unreadIcon;
    BaseAdapter adapter;
    ImageView statusIcon;
    Activity activity;
    private EMMessage.ChatType chatType;
    EMMessage message;
    /**
     * Static, so it is shared by every voice message on screen, together with current.
     */
    public static boolean isPlaying = false;
    public static VoicePlayer current = null;
    /**
     * Set only by startAnimation; stopPlayback calls stop on it, so stopPlayback needs a playback
     * started through playFile first.
     */
    private AnimationDrawable animation = null;
    /**
     * Package-private so PlaybackCompletionListener can release it and set it to null.
     */
    MediaPlayer mediaPlayer = null;

    public VoicePlayer(EMMessage message, ImageView iv, ImageView unreadView,
            BaseAdapter adapter, Activity ctx, String toChatUsername) {
        super();
        this.message = message;
        // The message body must be a VoiceMessageBody, or this cast throws a ClassCastException.
        this.body = (VoiceMessageBody) message.getBody();
        this.unreadIcon = unreadView;
        this.adapter = adapter;
        this.statusIcon = iv;
        this.activity = ctx;
        this.chatType = message.getChatType();

    }

    public void stopPlayback() {

        animation.stop();
        // Puts back the static icon matching the message direction in place of the animation.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            statusIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            statusIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // Null after PlaybackCompletionListener has already released the player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        ((ChatActivity) activity).playMsgId = null;
        adapter.notifyDataSetChanged();

    }

    public void playFile(String fillPath) {
        // A missing file returns before any state changes, so nothing starts playing.
        if (!(new File(fillPath).exists())) {
            return;
        }
        ((ChatActivity) activity).playMsgId = message.getMsgId();
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // With the speaker on, playback uses normal mode, the speakerphone and the ring stream;
        // otherwise in-call mode, the earpiece and the voice call stream.
        if (ChatMessageManager.getInstance().getModel().isSpeakerOn()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

        }
        // If setDataSource or prepare throws, the empty catch ends the call with isPlaying and
        // current left unchanged.
        try {

            mediaPlayer.setDataSource(fillPath);
            mediaPlayer.prepare();
            // The completion listener is attached before start so that a short clip's end is not
            // missed.
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            isPlaying = true;
            current = VoicePlayer.this;
            mediaPlayer.start();
            startAnimation();

            if (message.direct == EMMessage.Direct.RECEIVE) {
                try {
                    // isAcked is set before the ack is sent and reset in the catch if the ack
                    // throws, so a later play tries again.
                    if (!message.isAcked) {
                        message.isAcked = true;
                        // 如果是群聊，不需要发已读回执
                        if (chatType != EMMessage.ChatType.GroupChat) {
                            EMChatManager.getInstance().ackMessageRead(
                                    message.getFrom(), message.getMsgId());
                        }
                    }
                } catch (Exception e) {
                    message.isAcked = false;
                }
                // The listened flag is set only while the unread dot is visible, then the dot is
                // hidden.
                if (!message.isListened() && unreadIcon != null
                        && unreadIcon.getVisibility() == View.VISIBLE) {
                    // 隐藏自己未播放这条语音消息的标志
                    unreadIcon.setVisibility(View.INVISIBLE);
                    EMChatManager.getInstance().setMessageListened(message);
                }
            }
        } catch (Exception e) {
        }

    }

    private void startAnimation() {
        if (message.direct == EMMessage.Direct.RECEIVE) {
            statusIcon.setImageResource(R.anim.voice_from_icon);
        } else {
            statusIcon.setImageResource(R.anim.voice_to_icon);
        }
        // The animation-list resource set above yields an AnimationDrawable, which this cast
        // depends on.
        animation = (AnimationDrawable) statusIcon.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View v) {
        String downloadingHint = activity.getResources().getString(
                R.string.Is_download_voice_click_later);
        if (isPlaying) {
            // Clicking the message that is playing only stops it, so a second click on a voice
            // message acts as a toggle.
            if (((ChatActivity) activity).playMsgId != null
                    && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())) {
                current.stopPlayback();
                return;
            }
            // current is set together with isPlaying in playFile, so it is non-null here while
            // another message is playing.
            current.stopPlayback();
        }
        // Sent messages play their local file directly; received ones need a SUCCESS status and an
        // existing file.
        if (message.direct == EMMessage.Direct.SEND) {
            playFile(body.getLocalUrl());
        } else {
            if (this.message.status == EMMessage.Status.SUCCESS) {
                File file = new File(body.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playFile(body.getLocalUrl());
                } else {
                    System.err.println("file not exist");
                }

            } else if (message.status == EMMessage.Status.INPROGRESS) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, downloadingHint, 0).show();
            } else if (message.status == EMMessage.Status.FAIL) {
                Toast.makeText(activity, downloadingHint, 0).show();
               //刷新自身
               new FetchMessageTask(VoicePlayer.this).execute();

            }

        }

    }

}
