/*
 * Shows either the user agreement or the privacy policy from bundled HTML assets in a Tencent X5
 * WebView. The page is chosen by the "page" intent extra. Once a page finishes loading, the client
 * passes the company name and the app name to the page's JavaScript.
 */
package com.evterio.usercenter.regist

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evterio.base.RippleApi
import com.evterio.base.onair.OnAirConsts
import com.evterio.base.ui.statusbar.StatusBarUtil
import com.evterio.usercenter.R
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

@Route(path = "/usercenter/UserAgreementActivity")
class UserAgreementActivity: AppCompatActivity() {
    lateinit var x5WebView: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_useragreement_activity_layout)
        // Falls back to -1 when the extra is missing, so any value other than 1 opens the privacy
        // policy.
        val page = intent.getIntExtra("page", -1)
        StatusBarUtil.darkMode(this)
        var title = this.findViewById<RelativeLayout>(R.id.commonTitle)
        var toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        x5WebView = this.findViewById<WebView>(R.id.x5WebView)
        x5WebView.settings.javaScriptEnabled = true
        var titleColor = R.color.white
        // Context.getColor(int) exists only from API 23, so older devices read the colour through
        // Resources instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            title.setBackgroundColor(getColor(titleColor))
        } else {
            title.setBackgroundColor(resources.getColor(titleColor))
        }
        var titleView = this.findViewById<TextView>(R.id.title)
        val url: String
        if (page == 1) {
            titleView.setText("用户协议")
            url = "file:///android_asset/userAgreement.html"
        } else {
            titleView.setText("隐私政策")
            url = "file:///android_asset/index.html"
        }


        toolbar.setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
        StatusBarUtil.immersive(this)
        // Pads the title bar by the status bar height, because the immersive mode set just above
        // draws content under the status bar.
        StatusBarUtil.setPaddingSmart(this, title)
        x5WebView.loadUrl(url)

        x5WebView.webViewClient = MyWebViewClient()
    }

    public class MyWebViewClient: WebViewClient() {

        /**
         * Builds [{"reg":"XXX","str":company name},{"reg":"YYYY","str":app name}] and calls
         * ownerReplace with it. This needs the JavaScript setting enabled in onCreate, and the
         * loaded page must define ownerReplace.
         */
        override fun onPageFinished(webView: WebView?, url: String?) {
            val jsonArray = JSONArray()
            val company = JSONObject()
            company.put("reg", "XXX")
            company.put("str", OnAirConsts.COMPANY_NAME)
            val app = JSONObject()
            app.put("reg", "YYYY")
            // Reads the app name through RippleApi's context because this nested class holds no
            // reference to the activity.
            app.put("str", RippleApi.getInstance().getContext().getString(R.string.app_name))
            jsonArray.add(company)
            jsonArray.add(app)
            webView?.loadUrl("javascript:ownerReplace("+ jsonArray.toString()+ ")")



        }

    }

}
