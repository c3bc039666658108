/*
 * Displays a web page in a WebView under a toolbar with a back arrow that finishes the screen.
 * createIntent packs a title and URL into extras under "title" and "url", and onCreate reads the
 * same keys back, so both sides must use matching key strings.
 */
package com.syvanix.app.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.Toolbar
import android.webkit.WebView
import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.commons.BaseActivity

class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_webview)

        val toolbarView = findViewById<Toolbar>(ViewIds.toolbarView)
        toolbarView.navigationIcon = ResourcesCompat.getDrawable(toolbarView.resources, R.drawable.ic_arrow_back_white, null)
        // A missing title extra leaves the toolbar title empty.
        toolbarView.title = intent?.extras?.getString("title") ?: ""
        toolbarView.setNavigationOnClickListener { onBackPressed() }

        // With no "url" extra nothing is loaded and the WebView stays blank.
        intent?.extras?.getString("url")?.let {
            findViewById<WebView>(ViewIds.webView).loadUrl(it)
        }

    }

    companion object IntentBuilder {

        /**
         * Builds the intent from the application context, so callers need no Context of their own.
         */
        fun createIntent(title: String, url: String): Intent {
            val context = App.getInstance().applicationContext
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            return intent
        }

    }

}
