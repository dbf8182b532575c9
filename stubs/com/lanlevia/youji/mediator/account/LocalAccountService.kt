// Stand-in for the host app's sign-in: logged out (id -1) until something logs in.
package com.lanlevia.youji.mediator.account

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class LocalAccountService : AccountMethodService {
    private val loginSender = MutableLiveData<AccountMethodService.LoginEvent>()
    private val logoutSender = MutableLiveData<Long>()
    private var userId = -1L

    override fun getId(): Long = userId

    override fun isLogin(): Boolean = userId > 0

    /** Logs the fixed local user in, as the host's login page would. */
    override fun showLogin(activity: Activity) {
        login(LOCAL_USER_ID, false)
    }

    /** isBook tells that the server already holds this user's books. */
    fun login(id: Long, isBook: Boolean) {
        userId = id
        loginSender.postValue(AccountMethodService.LoginEvent(isBook))
    }

    fun logout() {
        val id = userId
        userId = -1L
        logoutSender.postValue(id)
    }

    override fun getLoginSender(): LiveData<AccountMethodService.LoginEvent> = loginSender

    override fun getLogoutSender(): LiveData<Long> = logoutSender

    companion object {
        const val LOCAL_USER_ID = 10001L
    }
}
