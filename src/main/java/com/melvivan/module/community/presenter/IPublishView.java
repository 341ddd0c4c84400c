/*
 * Callbacks the publish presenter uses to report a post's start, success and failure.
 */
package com.melvivan.module.community.presenter;

import com.melvivan.presenter.IView;

public interface IPublishView extends IView {

    void startPublish();

    void publishComplete(int postId,String postType);

    void publishFail();
}
