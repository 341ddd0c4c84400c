package unnamed;

import com.melvivan.entities.AdRespData;

/**
 * 广告加载监听
 */
public interface AdListener extends AdBaseListener {

    /**
     * 广告成功加载
     */
    void onAdLoaded(final AdRespData.AdData adInfo);

    /**
     * 广告关闭
     */
    void onAdClosed();
}
