package unnamed;

import com.melvivan.utils.NetUtils;
import com.melvivan.utils.ToastUtils;
import com.melvivan.utils.LanguageUtils;

import com.melvivan.application.AppConfig;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melvivan.R$string;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.html.WebViewActivity;

/**
 * Opens the user agreement (type 1) or privacy page (type 2) in the web view. Other types do
 * nothing.
 */
public class AgreementSpan extends ClickableSpan {
    public int type;

    public AgreementSpan(int type) {
        super();
        this.type = type;
    }

    /**
     * The base class is not called, so its default link color and underline are never applied.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // keeps the span text unstyled
    }

    @Override
    public void onClick(View widget) {
        // When offline, a toast is shown and no page opens.
        if (!NetUtils.isNetworkAvailable(ElnetroApp.appContext)) {
            ToastUtils.toast(ElnetroApp.appContext.getString(R$string.net_is_not_open), ElnetroApp.appContext);
            return;
        }

        if (type == 1) {
            Intent intent = new Intent(ElnetroApp.appContext, WebViewActivity.class);
            // NEW_TASK is required because the activity is started from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String url;
            // The URL depends on the build flag and on whether the device language is Chinese,
            // giving four pages per type.
            if (AppConfig.isOemBuild) {
                url = LanguageUtils.isChinese(ElnetroApp.appContext) ?
                        "https://resources.vendor.example/html/partner_agreement_cn.html"
                        : "https://resources.vendor.example/html/partner_agreement_en.html";
            } else {
                url = LanguageUtils.isChinese(ElnetroApp.appContext) ?
                        "https://resources.vendor.example/html/app_user_service_agreement_cn.html"
                        : "https://resources.vendor.example/html/app_user_service_agreement.html";
            }
            intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
            intent.putExtra("url", url);
            ElnetroApp.appContext.startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(ElnetroApp.appContext, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String url;
            if (AppConfig.isOemBuild) {
                url = LanguageUtils.isChinese(ElnetroApp.appContext) ?
                        "https://resources.vendor.example/html/partner_privacy_policy_cn.html"
                        : "https://resources.vendor.example/html/partner_privacy_policy_en.html";
            } else {
                url = LanguageUtils.isChinese(ElnetroApp.appContext) ?
                        "https://resources.vendor.example/app/privacy_policy/app_cn.html"
                        : "https://resources.vendor.example/html/app_introduction.html";
            }
            intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
            intent.putExtra("url", url);
            ElnetroApp.appContext.startActivity(intent);
        }
    }
}
