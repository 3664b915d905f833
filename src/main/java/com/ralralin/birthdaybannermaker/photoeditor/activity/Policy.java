/*
 * Shows the policy page in a WebView, loading the URL held in the policy string resource. A
 * "Loading..." dialog stays up while a page loads: it is shown on each page start, dismissed on
 * each finish and dismissed again when the activity is destroyed.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralralin.birthdaybannermaker.photoeditor.R;

public class Policy extends AppCompatActivity {
   private final String tag=Policy.class.getSimpleName();
   WebView webView;
    ProgressDialog progressDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.nagyrhaga_activity_policy);
       webView=findViewById(R.id.web);
        progressDialog=new ProgressDialog(Policy.this);
        progressDialog.setMessage("Loading...");
        // These callbacks fire for every navigation inside the WebView, not only the first load,
        // so each new page toggles the dialog again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                progressDialog.dismiss();
                super.onPageFinished(view, url);


            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(getResources().getString(R.string.policy));

    }

    @Override
    protected void onDestroy() {
        // A dialog still showing at teardown would otherwise outlive the activity's window.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
