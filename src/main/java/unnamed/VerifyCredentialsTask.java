/*
 * For each TwitterUser it receives, builds an AccountService for that user, submits an impression
 * event, then runs the verify-credentials call synchronously on the calling thread.
 */
package unnamed;

import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

public class VerifyCredentialsTask implements ResultListener2<TwitterUser> {
    public final AccountServiceFactory serviceFactory;
    public final ApiClient2 client;

    public VerifyCredentialsTask() {
        this.serviceFactory = new AccountServiceFactory();
        this.client = ApiClientFactory.createClient();
    }

    @Override
    public void onResult(TwitterUser tUser) {
        AccountService accountService = this.serviceFactory.createService(tUser);
        // The impression is submitted before the request, so it goes out even when verification
        // fails. An IOException or RuntimeException from either step is swallowed, and one thrown
        // by the submit skips the request.
        try {
            sendImpressionEvent();
            accountService.verifyCredentials(Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(false)).execute();
        } catch (IOException e) {
        } catch (RuntimeException e2) {
        }
    }

    public final void sendImpressionEvent() {
        // Without a client no event is sent, but verification still runs.
        if (this.client != null) {
            this.client.submit(new ImpressionEvent[]{new ImpressionEvent.Builder().platform("android").page("credentials").section("").component("").element("").action("impression").build()});
        }
    }

    public static class AccountServiceFactory {
        public AccountService createService(TwitterUser tUser) {
            return new ServiceFactory(tUser).accountService();
        }
    }
}
