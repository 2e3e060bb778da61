/*
 * Starts the topic screen with a server reply in its "jsonString" extra and follows the data to
 * the page. The test reads the asset page the WebView loaded straight from disk, to check that it
 * defines createTable, and checks that readData returns the reply's "result" array. It then
 * reports the page as finished and expects the next load to be a javascript: URL calling
 * window.Android.getSource.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A topic's tables: the reply's rows handed to the page (assets android.html) to draw. */
@RunWith(AppTestRunner.class)
public class SubjectDetailsTest {

	@Test
	public void theTablesOfTheReplyAreHandedToThePage() throws Exception {
		// "result" holds a list of tables and each table a list of rows: here one table with a
		// header row and one data row.
		String reply = "{\"success\":\"1\",\"result\":[[[\"名次\",\"姓名\"],[\"1\",\"张三\"]]]}";
		SubjectDetailsActivity subject = Screens.start(SubjectDetailsActivity.class,
				new Intent().putExtra("jsonString", reply));
		WebView web = (WebView) subject.findViewById(R.id.webview_subject);
		String page = shadowOf(web).getLastLoadedUrl();
		String html = new String(Files.readAllBytes(new File(page.substring("file:///".length())).toPath()), "UTF-8");
		assertTrue(html.contains("function createTable(data)"));
		String data = "[[[\"名次\",\"姓名\"],[\"1\",\"张三\"]]]";
		// readData gives back only the "result" array, as text.
		assertEquals(data, subject.readData().trim());
		// The page-finished callback is what makes the screen hand its data to the page.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.Android.getSource("));
	}
}
