/*
 * Holds the community topic themes in LiveData and stops fetching once a load has succeeded.
 * getInstance returns the holder-class singleton, and loadTopicThemes requests the themes with the
 * current user token. onThemesLoaded publishes successful non-null data, which observers read
 * through getTopicThemes.
 */
package unnamed;

import io.reactivex.Single;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.topic.api.TopicApi;
import com.melvivan.module.community.http.topic.request.TopicThemeRequest;
import com.melvivan.module.community.http.topic.model.TopicTheme;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import java.util.List;

public final class TopicThemeRepository {
   
   public final MutableLiveData<List<TopicTheme>> topicThemes = new MutableLiveData<>();
   
   public static TopicThemeRepository getInstance() {
      return TopicThemeRepository.SingletonHolder.instance;
   }
   
   public TopicThemeRepository() {
   
   }
   
   public void loadTopicThemes() {
      // Once a list is published no further request is made; until then each call starts a new
      // one, so a failed load can be retried.
      if(topicThemes.getValue() != null){
         return;
      }
      TopicThemeRequest themeRequest = new TopicApi(CommunityHttp.getDefault()).getTopicThemeRequest();
      themeRequest.withToken(UserSessionManager.getInstance().getToken());
      Single.fromObservable(themeRequest.fetchTopicTheme())
         .compose(new GenericSchedulersSingleTransformer<>())
         .subscribe(this::onThemesLoaded, error->{
         
         });
   }
   
   public LiveData<List<TopicTheme>> getTopicThemes() {
      return topicThemes;
   }
   
   /**
    * Failed responses and null data leave the current value untouched; LiveData.setValue may only
    * be called on the main thread.
    */
   public final void onThemesLoaded(HttpResp<List<TopicTheme>> resp) throws Exception {
      if (!resp.isSuccessful()) {
         return;
      }
      List<TopicTheme> data = resp.getData();
      if (data == null) {
         return;
      }
      topicThemes.setValue(data);
   }
   
   /**
    * The holder class defers building the singleton until getInstance first touches it, and JVM
    * class initialization creates it exactly once.
    */
   public static final class SingletonHolder {
      
      public static final TopicThemeRepository instance = new TopicThemeRepository();
   }
}
