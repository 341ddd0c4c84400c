/*
 * Builds community requests on a shared Retrofit service. createPostRequest wraps a PostApi
 * service in a PostRequest2, and build wraps a CommentApi service in a CommentRequest, each as a
 * new object on every call.
 */
package unnamed;

import com.melvivan.module.community.http.topic.services.CommentApi;
import com.melvivan.module.community.http.topic.services.PostApi;

/**
 * Builds the post and comment requests on a community Retrofit.
 */
public class ApiBuilder extends ApiServiceFactory {
    public ApiBuilder(BaseRetrofitService retrofit) {
        super(retrofit);
    }

    public PostRequest2 createPostRequest() {
        return new PostRequest2(createService(PostApi.class));
    }

    public CommentRequest build() {
        return new CommentRequest(createService(CommentApi.class));
    }
}
