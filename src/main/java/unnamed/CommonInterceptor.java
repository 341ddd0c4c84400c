package unnamed;

import com.melvivan.application.AppConfig;
import com.melvivan.application.ElnetroApp;
import com.melvivan.utils.LanguageUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every request of the app's HTTP client carries: platform, app name and the
 * chosen language.
 */
public class CommonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("platform", "android")
                .header("app_name", AppConfig.isSmart4u ? "smart4u_riding" : "elnetro_riding");
        if (ElnetroApp.appContext != null) {
            builder.header("lang", LanguageUtils.getLanguage(ElnetroApp.appContext));
        }
        return chain.proceed(builder.build());
    }
}
