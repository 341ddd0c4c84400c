/*
 * Checks RxBus as a type-filtered bus that replays nothing. Subscribers from toObservable see
 * posted objects of their class or its subclasses. Objects of other types reach none of them. A
 * subscriber added after a post sees only later posts.
 */
package com.melvivan.rxbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melvivan.rxbus.event.LoginEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.rxbus.event.TeamEvent;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class RxBusTest {

    @Test
    public void deliversEachEventToSubscribersOfItsTypeOnly() {
        // test() subscribes at once, so all three observers listen before the first post.
        TestObserver<LoginEvent> logins = RxBus.getInstance().toObservable(LoginEvent.class).test();
        TestObserver<TeamEvent> teams = RxBus.getInstance().toObservable(TeamEvent.class).test();
        // MusicPresenter and AccountActivity subscribe to RxEvent and see every subclass.
        TestObserver<RxEvent> all = RxBus.getInstance().toObservable(RxEvent.class).test();

        LoginEvent login = new LoginEvent();
        login.code = -1;
        login.errorCode = 104;
        RxBus.getInstance().postObj(login);
        TeamEvent team = new TeamEvent();
        team.userAccount = "42";
        RxBus.getInstance().postObj(team);
        // A plain string matches none of the three types and reaches no subscriber.
        RxBus.getInstance().postObj("not an event");

        logins.assertValuesOnly(login);
        teams.assertValuesOnly(team);
        // The RxEvent observer gets both events in post order, since both event classes are
        // RxEvents.
        all.assertValuesOnly(login, team);
        assertEquals(104, logins.values().get(0).errorCode);
        // Disposing unsubscribes, because the bus instance is shared with the other test.
        logins.dispose();
        teams.dispose();
        all.dispose();
    }

    @Test
    public void keepsNothingForLaterSubscribers() {
        // Posted before any TeamEvent subscriber exists, so late never sees it; delivery is
        // synchronous, as next is in values() right after postObj.
        RxBus.getInstance().postObj(new TeamEvent());
        TestObserver<TeamEvent> late = RxBus.getInstance().toObservable(TeamEvent.class).test();
        late.assertNoValues();
        TeamEvent next = new TeamEvent();
        RxBus.getInstance().postObj(next);
        assertSame(next, late.values().get(0));
        late.dispose();
    }
}
