/*
 * Runnable that writes a whole-number percentage into the row's percent text, for example 42
 * becomes "42%"; it touches a view, so it has to run on the UI thread.
 */
package net.garredor.emergency.adapter;

/**
 * 更新viewholder中的progress百分比
 */
class ProgressTextUpdater implements Runnable {

    final ImageSendCallback item;
    private final ChatActivity2.ChatViewHolder views;
    private final int percent;

    ProgressTextUpdater(ImageSendCallback item, ChatActivity2.ChatViewHolder views, int percent) {
        this.item = item;
        this.views = views;
        this.percent = percent;
    }

    @Override
    public void run() {
        views.percentText.setText(percent + "%");
    }
}
