/*
 * Shows a fixed page in an embedded WebView with JavaScript and automatic image loading turned on,
 * plus a navigation view that returns to StartFragment. init binds the views and configures the
 * WebView. It then sets a client that shows progressBarLayout while a page loads and hides it when
 * loading ends, and finally loads the page through reload.
 */
package com.ralvavik.ui.fragments.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;

public class WepViewFragment extends Fragment {


    //    Webview
    WebView home_webView;

    // Strings
    String url;

    //    Relative layout
    RelativeLayout progressBarLayout;

    //    Layouts
    View view;

    //    Text Views
    TextView navigation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wep_view, container, false);
        init();
        return view;
    }

    private void init() {
        navigation = view.findViewById(R.id.navigation);
        // Replaces this fragment in R.id.container with StartFragment, sliding right to left,
        // without a back-stack entry.
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                fragmentTransaction.replace(R.id.container, new StartFragment());
                fragmentTransaction.commit();
            }
        });

        progressBarLayout = view.findViewById(R.id.progressBarLayout);
        home_webView = view.findViewById(R.id.home_webView);
        home_webView.setWebViewClient(new CustomBrowser());
        home_webView.getSettings().setLoadsImagesAutomatically(true);
        home_webView.getSettings().setJavaScriptEnabled(true);
        home_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // onPageStarted shows progressBarLayout and onPageFinished hides it, so the overlay comes
        // back for every page load, including links followed inside the view.
        home_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBarLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBarLayout.setVisibility(View.VISIBLE);
            }
        });

        // The URL is loaded only after the client above is set, so the overlay logic also covers
        // this first load.
        url = "https://portal.example/mobileVersion";
        reload(url);

    }


    private class CustomBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * Loads the given address into home_webView, which init must have bound already.
     */
    private void reload(String url) {
        home_webView.loadUrl(url);

    }
}
