/*
 * Opens the web page whose address arrives in the launching intent's "url" extra, with JavaScript
 * on, and hides the progress bar once a page finishes loading.
 */
package com.talbelix.agristaff;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = "WebViewActivity";

    private WebView webView;

    private String url;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        try{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }catch (Exception e){}

        // The launching intent must carry extras; getExtras returns null when it has none.
        url = getIntent().getExtras().getString("url");

        Log.d(TAG, "onCreate: " + url);

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        // The bar is only ever hidden, so it does not reappear for later pages opened inside the
        // view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

        });

        webView.loadUrl(url);

    }
}
