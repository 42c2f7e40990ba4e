/*
 * Opens a product link in an installed shopping app when it can, otherwise in whatever handles the
 * plain URL. skipActionMarket asks getPackage to map text in the URL to a package name and
 * confirms with checkPackage that the package is installed. It then passes the URL to that
 * package's opener, which builds an app-specific link and starts an ACTION_VIEW activity. If no
 * package matches or it is not installed, a non-empty URL is opened directly. An empty URL does
 * nothing.
 */
package com.evterio.lingchuan.service.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.utils.Logger;

public class MarketImpl implements IMarket {

    @Override
    public void skipActionMarket(Context context, MarketInfo marketInfo) {
        String pkg = getPackage(context, marketInfo);
        // getPackage returns only one of the four handled names or "", and checkPackage rejects
        // "", so each installed result reaches exactly one branch below.
        if (checkPackage(context, pkg)) {
            if ("com.tmall.wireless".equals(pkg)) {
                openTMall(context, marketInfo.url);

            } else if ("com.taobao.taobao".equals(pkg)) {
                openTaoBao(context, marketInfo.url);

            } else if ("com.jingdong.app.mall".equals(pkg)) {
                openJD(context, marketInfo.url);

            } else if ("com.xunmeng.pinduoduo".equals(pkg)) {
                openPDD(context, marketInfo.url);

            }
        } else if (!TextUtils.isEmpty(marketInfo.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketInfo.url));
            context.startActivity(intent);
        }
    }

    private String getPackage(Context context, MarketInfo marketInfo) {
        // Checks run in order and the first substring match wins, so a URL containing "taobao.com"
        // never reaches the later checks.
        if (TextUtils.isEmpty(marketInfo.url)) {
            return "";
        } else if (marketInfo.url.contains("taobao.com")) {
            String pkg = "com.taobao.taobao";
            return pkg;
        } else if (marketInfo.url.contains("tb.com")) {
            String pkg = "com.taobao.taobao";
            return pkg;
        } else if (marketInfo.url.contains("tmall.com")) {
            String pkg = "com.tmall.wireless";
            // Prefers its own package when installed; otherwise it falls back to the other
            // package, whose installation skipActionMarket checks again.
            if (checkPackage(context, pkg)) {
                return pkg;
            }
            pkg = "com.taobao.taobao";
            return pkg;
        } else if (marketInfo.url.contains("item.jd.com")) {
            String pkg = "com.jingdong.app.mall";
            return pkg;
        } else if (marketInfo.url.contains("yangkeduo.com")) {
            String pkg = "com.xunmeng.pinduoduo";
            return pkg;
        } else if (marketInfo.url.contains("pinduoduo.com")) {
            String pkg = "com.xunmeng.pinduoduo";
            return pkg;
        }
        return "";
    }

    //天猫
    private void openTMall(Context context, String url) {
        Uri uri = Uri.parse(url);
        // The item id comes from the "id" query parameter of the product URL and is embedded in
        // the app's own link scheme.
        String id = uri.getQueryParameter("id");
        String urls = "tmall://tmallclient/?{action:item:id=" + id + "}";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
        context.startActivity(intent);
    }

    //淘宝
    private void openTaoBao(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // An explicit component sends the original URL straight to the detail activity inside that
        // package rather than to a chooser.
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        context.startActivity(intent);
    }

    //京东
    private void openJD(Context context, String url) {
        // The id is the text after the first "com/" up to the next dot; for example,
        // "...com/12345.html" gives "12345", and with no dot the whole remainder is used.
        int index = url.indexOf("com/") + 4;
        String subUrl = url.substring(index);
        int lastIndex = subUrl.indexOf(".");
        String id = lastIndex < 0 ? subUrl : subUrl.substring(0, lastIndex);
        Logger.e("=====id",id);
        String uri = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22"+id+"%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
        Intent intent= new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(uri);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    //拼多多
    private void openPDD(Context context, String url) {
        Uri uri = Uri.parse(url);
        String idYang = uri.getQueryParameter("goodsId");
        String idPin = uri.getQueryParameter("goods_id");
        // "goodsId" is preferred, and "goods_id" is used only when it is empty or absent, because
        // the two URL forms carry the id under different names.
        String id = TextUtils.isEmpty(idYang)?idPin:idYang;
        Intent intent = null;
        String urls = "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?" + "goods_id="+id;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
        context.startActivity(intent);
    }

    /**
     * 判断是否安装了该应用
     *
     * @param mContext
     * @param pkName   应用包名
     * @return 已安装返回 true
     */
    private boolean checkPackage(Context mContext, String pkName) {
        // A null or empty name is treated as not installed; getApplicationInfo throws
        // NameNotFoundException for an absent package, which also yields false.
        if (pkName != null && !"".equals(pkName)) {
            try {
                mContext.getPackageManager().getApplicationInfo(pkName,
                        0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }
}
