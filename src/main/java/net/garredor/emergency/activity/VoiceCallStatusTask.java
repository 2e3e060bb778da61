/*
 * Plays the call sound and keeps the stream id it returns in the activity's outgoingStreamId.
 */
package net.garredor.emergency.activity;

class VoiceCallStatusTask implements Runnable {
  final VoiceCallActivity activity;

  VoiceCallStatusTask(VoiceCallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.outgoingStreamId = activity.playCallSound();
  }
}
