/*
 * Runnable posted by GestureDrawline.clearDrawlineState, which resets the drawing once its delay
 * has passed.
 */
package net.garredor.emergency.gesturespassword.widget;

class ClearStateTask implements Runnable {
	final GestureDrawline drawline;

	ClearStateTask(GestureDrawline drawline) {
		this.drawline = drawline;
	}

	@Override
	public void run() {
		drawline.clearState();
	}
}
