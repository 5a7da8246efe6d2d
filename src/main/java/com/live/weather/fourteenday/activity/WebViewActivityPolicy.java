/*
 * Screen that shows the privacy policy page in a WebView under a toolbar. Navigating back from the
 * toolbar returns RESULT_OK to the screen that started it, and link clicks stay inside the same
 * WebView.
 */
package com.live.weather.fourteenday.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.weather.fourteenday.R;

public class WebViewActivityPolicy extends AppCompatActivity {

    Toolbar toolbar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);


        initViews();
    }

    public void initViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Privacy Policy");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SettingActivity starts this screen with request code 1, and this result is what
                // it receives.
                setResult(RESULT_OK);
                finish();
            }
        });


        webView=findViewById(R.id.ivWebview);
        // Without this client, tapped links would be handed to an external browser instead of
        // loading here.
        webView.setWebViewClient(new PolicyWebClient());
        loadPolicy();
    }
  private void loadPolicy()
  {
      webView.loadUrl("https://weather-policy.example/2018/05/privacy-policy-we-collects-information.html");
      webView.requestFocus();

  }


    private class PolicyWebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
           view.loadUrl(url);
            // Returning true tells the WebView the URL has been handled, after it has been loaded
            // into the same view.
            return true;
        }
    }
}
