/*
 * View callbacks for joining a room: completion, failure code and loading.
 */
package com.melvivan.module.team.presenter;

import com.melvivan.presenter.IView;

public interface IJoinTeamView extends IView {
    void enterChatRoomFinish();
    void getChatRoomFail(int code);
    void showLoadingDialog();
}
