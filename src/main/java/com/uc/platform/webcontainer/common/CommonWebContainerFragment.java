/*
 * Builds the web page screen routed at /fragment/web. createView inflates the bound layout,
 * creates a WebView in code inside its container, and applies the bundle options. It then hands
 * the WebView to the presenter, which owns redirect handling and the JS bridge, and only after
 * that loads the page. The presenter calls closePage when the page closes its window.
 */
package com.uc.platform.webcontainer.common;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.webcontainer.WebContainerResources;
import com.uc.platform.webcontainer.WebViewActivity;
import com.uc.platform.webcontainer.databinding.WebContainerBinding;

/**
 * <p>webcontainer通用容器实现fragment</p>
 */
@Route(path = "/fragment/web")
public class CommonWebContainerFragment extends BaseFragment<CommonWebContainerPresenter> implements WebContainerContract.WebContainerView {

    private WebContainerBinding binding;
    /**
     * Shared with the presenter and destroyed in closePage.
     */
    private WebView webView;

    @Override
    public final Class getViewClass() {
        return WebViewActivity.class;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, WebContainerResources.LayoutRes.fragment_common_webcontainer, container, false);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow behaves like the system back key.
                requireActivity().onBackPressed();
            }
        });

        FrameLayout containerView = binding.container;
        // The WebView is created in code rather than declared in the layout, and it fills the
        // container frame.
        webView = new WebView(getContext());
        android.webkit.WebSettings webSettings = webView.getSettings();
        // JavaScript has to stay on, because the presenter sends events and callbacks to the page
        // as javascript: URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(12);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.addView(webView, layoutParams);


        Bundle bundle = getBundle();
        String url = "";
        if (bundle != null) {
            url = bundle.getString("url");
            // A missing or empty url becomes "" so the expander and loadUrl get a non-null value;
            // with no bundle at all, the url stays "".
            url = TextUtils.isEmpty(url) ? "" : url;
            url = UCParamExpander.expandUCParamFromUrl(url);
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                this.binding.titleView.setText(title);
            }
            String needTopBar = bundle.getString("needTopBar");
            // Only the exact strings "0" or "false" hide the toolbar; any other value, or none,
            // keeps it shown.
            if ("0".equals(needTopBar) || "false".equals(needTopBar)) {
                this.binding.toolbar.setVisibility(View.GONE);
            }
        }

        final CommonWebContainerPresenter presenter = getPresenter();
        final WebView view = webView;
        // The presenter must hold the WebView before the clients and the bridge are set, because
        // handleRedirect and all script delivery go through presenter.webView.
        presenter.webView = view;

        presenter.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading the request itself; handleRedirect
                // returns false only for http, https and javascript.
                return presenter.handleRedirect(view, request);
            }
        });
        presenter.webView.setWebChromeClient(new WebChromeClient() {
            public void onCloseWindow(WebView window) {
                // When a script closes its window, the whole page is closed.
                presenter.getView().closePage();
            }
        });

        // Content debugging is on only for debuggable builds; this setting covers every WebView in
        // the process.
        android.webkit.WebView.setWebContentsDebuggingEnabled(
                (requireContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // The bridge takes the presenter as its container and the WebView's hash code as its key,
        // and it is created before the first load.
        presenter.jsBridge = JsSdkManager.Holder.INSTANCE.createJsBridge(presenter, view.hashCode());
        webView.loadUrl(url);

        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void closePage() {
        // With one back stack entry or none, the activity is finished; otherwise only the top
        // entry is popped.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
        // The WebView is destroyed on either path, after the page has been removed.
        if (webView != null) {
            webView.destroy();
        }
    }
}
