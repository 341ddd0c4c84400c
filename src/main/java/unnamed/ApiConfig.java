package unnamed;

import com.melvivan.module.community.config.CommunityConfig;
import com.melvivan.utils.LogUtils;

import retrofit2.Retrofit;

/**
 * The community server's Retrofit, which the community requests (ApiBuilder, ApiServiceBuilder)
 * are built on: one shared instance on CommunityConfig's host.
 */
public class ApiConfig extends BaseRetrofitService {
    private static volatile ApiConfig sInstance;

    public ApiConfig(Retrofit retrofit) {
        super(retrofit);
    }

    public static ApiConfig getDefault() {
        if (sInstance == null) {
            synchronized (ApiConfig.class) {
                if (sInstance == null) {
                    boolean debug = LogUtils.isDebug;
                    String baseUrl = (debug ? CommunityConfig.DEBUG_BASE_URL : CommunityConfig.RELEASE_BASE_URL)
                            + CommunityConfig.URL_VERSION;
                    sInstance = new ApiConfig(createRetrofit(debug, baseUrl));
                }
            }
        }
        return sInstance;
    }
}
