/*
 * Calls the page's JavaScript wave() function in Demo's web view through a javascript: URL.
 */
package net.garredor.emergency.activity;

class JsWaveRunnable implements Runnable {
	final Demo.DemoJavaScriptInterface jsInterface;
	JsWaveRunnable(Demo.DemoJavaScriptInterface jsInterface) {this.jsInterface = jsInterface;}

	@Override
	public void run() {
		jsInterface.activity.webView.loadUrl("javascript:wave()");
	}
}
