/*
 * Factory that builds a Retrofit instance. get reads the base URL, HTTP client and converter
 * factory from their providers and passes them with the module to provideRetrofit. provideRetrofit
 * delegates to the module's createRetrofit and passes the result through
 * Preconditions.checkNotNull. create is a static shortcut for the constructor.
 */
package unnamed;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RetrofitFactory2 implements Factory<Retrofit> {
    public final NetworkModule module;
    public final Provider<String> baseUrl;
    public final Provider<OkHttpClient> okHttpClient;
    public final Provider<Converter.Factory> converterFactory;

    public RetrofitFactory2(NetworkModule module, Provider<String> baseUrl, Provider<OkHttpClient> okHttpClient, Provider<Converter.Factory> converterFactory) {
        this.module = module;
        this.baseUrl = baseUrl;
        this.okHttpClient = okHttpClient;
        this.converterFactory = converterFactory;
    }

    @Override
    public Retrofit get() {
        // Every get queries all three providers again and calls createRetrofit anew.
        return provideRetrofit(module, baseUrl.get(), okHttpClient.get(), converterFactory.get());
    }

    public static RetrofitFactory2 create(NetworkModule module, Provider<String> baseUrl, Provider<OkHttpClient> okHttpClient, Provider<Converter.Factory> converterFactory) {
        return new RetrofitFactory2(module, baseUrl, okHttpClient, converterFactory);
    }

    public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl, OkHttpClient client, Converter.Factory factory) {
        // 创建 Retrofit 实例
        Retrofit retrofit = instance.createRetrofit(baseUrl, client, factory);
        // 确保返回的 Retrofit 实例不为 null
        return Preconditions.checkNotNull(retrofit);
    }
}
