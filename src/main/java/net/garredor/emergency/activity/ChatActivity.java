package net.garredor.emergency.activity;

import android.app.Activity;

/**
 * The chat with the doctor (the chat developer writes the screen).
 */
public class ChatActivity extends Activity {
}
