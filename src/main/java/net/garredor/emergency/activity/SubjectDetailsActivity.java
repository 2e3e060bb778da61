/*
 * Shows question data in a WebView page. The "jsonString" extra is normalised by ListParser into a
 * JSON array and written to the private file JSData.data. The page android.html is copied from the
 * assets into the app's files directory and loaded from there, with a JsBridge exposed to scripts
 * as "Android". readData returns the saved text, or null if the file cannot be read.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.garredor.emergency.R;
import net.garredor.emergency.helper.DialogUtil;
import net.garredor.emergency.util.JsBridge;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.widget.WidgetInitializer;

/**
 * Android WebView与js通信
 */
public class SubjectDetailsActivity extends BaseActivity {

    WebView webView;
    String htmlFileName = "android.html";
    String dataFileName = "JSData.data";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_subject_details, baseContainer);
        WidgetInitializer.init(getApplicationContext());
        loadSubject();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadSubject() {
        // Requires extras holding "jsonString"; a missing bundle throws here.
        String data = getIntent().getExtras().getString("jsonString");
        // The parsed list is re-serialised as a JSON array string before it is saved.
        data = new org.json.JSONArray(ListParser.parse(data)).toString();
        webView = (WebView) findViewById(R.id.webview_subject);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        copyAssetToFiles();
        // Built exactly as in copyAssetToFiles so both refer to the same file; the name is
        // appended to the directory path with no separator.
        String filePath = getFilesDir().getAbsolutePath() + htmlFileName;
        //载入文件
        webView.loadUrl("file:///" + filePath);
        JsBridge androidJS = new JsBridge(this);
        webView.addJavascriptInterface(androidJS, "Android");
        webView.setWebViewClient(webClient);
        saveData(data);
        //进度条
        progressDialog = DialogUtil.showProgressDialog(this, null, "加载中...", false, true);
    }

    /**
     * Field initialisers run before onCreate, so the client exists when loadSubject installs it.
     */
    WebViewClient webClient = new SubjectWebViewClient(this);

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    /**
     * 拷贝资源到files文件夹
     */
    private void copyAssetToFiles() {
        // The file is overwritten on each call, copying in 1024-byte chunks until read returns -1.
        String filePath = getFilesDir().getAbsolutePath() + htmlFileName;
        File file = new File(filePath);
        file.exists();
        try {
            InputStream in = getAssets().open("android.html");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int read = -1;
            while ((read = in.read(data)) != -1) {
                fileOutputStream.write(data, 0, read);
            }
            fileOutputStream.flush();
            in.close();
            fileOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveData(String data) {
        try {
            FileOutputStream outputStream = this.openFileOutput(dataFileName,
                    Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, and readData decodes with the same
            // default, so the text comes back unchanged.
            outputStream.write(data.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file in 256-byte chunks; a missing file or read error returns null.
     */
    final String readData() {
        try {
            FileInputStream fileInputStream = this.openFileInput(dataFileName);
            byte[] buffer = new byte[256];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int read;
            while ((read = fileInputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            fileInputStream.close();
            String res = new String(bytes.toByteArray());
            return res;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
