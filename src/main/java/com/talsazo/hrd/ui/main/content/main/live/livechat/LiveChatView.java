/*
 * Lists the calls a live chat screen accepts on top of MvpView: message lists and single new
 * messages, unread and online counts, playback progress, questions with answers, reactions, the
 * last messenger, and a refresh.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.live.Answer;
import com.talsazo.hrd.data.model.response.success.live.LastMessenger;
import com.talsazo.hrd.data.model.response.success.live.Question;
import com.talsazo.hrd.data.model.response.success.live.Reaction;
import com.talsazo.hrd.data.model.response.success.live.ReactionList;
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage;

import java.util.ArrayList;
import java.util.List;

public interface LiveChatView extends MvpView{

    void setDataManager(DataManager mDataManager);

    void showMessages(ArrayList<NewMessage> messages, Integer length);

    void clearMessages();

    void showNewMessage(NewMessage newMessage);

    void showUnreadCount(int uncount);

    /**
     * Position is a boxed Float while duration is a plain int, so only position can arrive as
     * null.
     */
    void updateProgress(int duration, boolean forward, Float position);

    void showQuestion(Question question, ArrayList<Answer> answers, boolean isAnswer);

    void showQuestions(ArrayList<Question> questions);

    void showOnlineCount(int onlineCount);

    void showReactionList(ArrayList<ReactionList> gifts);

    void showReactions(List<Reaction> reactions);

    void showLastMessenger(LastMessenger lastMessenger);

    void refresh();

    /**
     * Depends on the presenter's nested LiveWebSocketListener type, so renaming or moving that
     * class breaks this interface.
     */
    void showReaction(LiveChatPresenter.LiveWebSocketListener currentReaction);
}
