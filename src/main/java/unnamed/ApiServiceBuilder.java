package unnamed;

import com.melvivan.module.community.http.user.sevices.UserPostApi;

/**
 * Builds the user-side community requests on a community Retrofit.
 */
public class ApiServiceBuilder extends ApiServiceFactory {
    public ApiServiceBuilder(BaseRetrofitService retrofit) {
        super(retrofit);
    }

    /**
     * A new request each call, so the fields set on one never carry into another.
     */
    public FollowApi build() {
        return new FollowApi(createService(UserPostApi.class));
    }
}
