/*
 * Builds Retrofit service implementations for a given interface, using the Retrofit instance that
 * the wrapped BaseRetrofitService returns on each call.
 */
package unnamed;

import retrofit2.Retrofit;

public abstract class ApiServiceFactory {

    public final BaseRetrofitService retrofit;

    public ApiServiceFactory(BaseRetrofitService retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T createService(Class<T> classTag){

        final Retrofit apiRetrofit = retrofit.getRetrofit();

        return apiRetrofit.create(classTag);
    }
}
