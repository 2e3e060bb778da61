/*
 * When run, shows the given message over VoiceCallActivity as a short toast (duration 0 is
 * Toast.LENGTH_SHORT).
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

class VoiceCallToastTask implements Runnable {
  final VoiceCallActivity activity;
  private final String message;

  VoiceCallToastTask(VoiceCallActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    Toast.makeText(activity, message, 0).show();
  }
}
