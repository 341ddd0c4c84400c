/*
 * Builds typed API clients over one Retrofit instance per factory. Every constructor ends in the
 * client-and-endpoint one, which creates the cache and then a Retrofit bound to the endpoint's
 * base URL. Its Gson converter registers list, map and ValueBindings adapters. The no-arg form
 * uses a guest client from ApiCore's guest auth, and the user form a session client. getService
 * creates each interface once and caches it by class, and the named accessors all go through it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.FavoriteService;
import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    public final ConcurrentHashMap<Class, Object> instanceCache;
    public final Retrofit retrofit;

    public ServiceFactory() {
        this(HttpClientFactory.createGuestClient(ApiCore.getInstance().getGuestAuth()), new ApiEndpoint());
    }

    public final ConcurrentHashMap createCache() {
        return new ConcurrentHashMap();
    }

    public final Gson createGson() {
        return new GsonBuilder().registerTypeAdapterFactory(new ListAdapterFactory()).registerTypeAdapterFactory(new MapAdapterFactory()).registerTypeAdapter(ValueBindings.class, new ValueBindingsAdapter()).create();
    }

    public final Retrofit createRetrofit(OkHttpClient client, ApiEndpoint endpoint) {
        return (new Retrofit.Builder()).client(client).baseUrl(endpoint.getBaseUrl()).addConverterFactory(GsonConverterFactory.create(this.createGson())).build();
    }

    public AccountService accountService() {
        return this.getService(AccountService.class);
    }

    public FavoriteService favoriteService() {
        return this.getService(FavoriteService.class);
    }

    public MediaService mediaService() {
        return this.getService(MediaService.class);
    }

    public <T> T getService(Class<T> serviceClass) {
        // If two threads miss together, both create a proxy, but putIfAbsent keeps only the first
        // and get returns that one, so all callers share it.
        if (!this.instanceCache.containsKey(serviceClass)) {
            this.instanceCache.putIfAbsent(serviceClass, this.retrofit.create(serviceClass));
        }

        return (T) this.instanceCache.get(serviceClass);
    }

    public StatusesService statusesService() {
        return this.getService(StatusesService.class);
    }

    public ServiceFactory(TwitterUser user) {
        this(HttpClientFactory.createSessionClient(user, ApiCore.getInstance().getAuthConfig()), new ApiEndpoint());
    }

    public ServiceFactory(OkHttpClient client, ApiEndpoint endpoint) {
        this.instanceCache = this.createCache();
        this.retrofit = this.createRetrofit(client, endpoint);
    }
}
