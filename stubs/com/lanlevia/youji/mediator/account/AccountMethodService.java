// Stand-in for the host's sign-in service interface (the host app implements it).
package com.lanlevia.youji.mediator.account;

import android.app.Activity;

import androidx.lifecycle.LiveData;

public interface AccountMethodService {
    /** The signed-in user's id, -1 when nobody is signed in. */
    long getId();

    boolean isLogin();

    void showLogin(Activity activity);

    LiveData<LoginEvent> getLoginSender();

    LiveData<Long> getLogoutSender();

    /** Posted on login; isBook tells that the server already holds the user's books. */
    class LoginEvent {
        private final boolean book;

        public LoginEvent(boolean book) {
            this.book = book;
        }

        public boolean isBook() {
            return book;
        }
    }
}
