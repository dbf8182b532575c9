/*
 * Fulfils the account book service contract for other modules: home and register screens are
 * handed out as Fragment classes for the caller to instantiate, and the current book is read from
 * AccountBookManager on each access.
 */
package com.lanlevia.youji.accountbook

import androidx.fragment.app.Fragment

import com.lanlevia.youji.accountbook.ui.AccountBookHomeFragment
import com.lanlevia.youji.accountbook.ui.register.HomeRegisterFragment
import com.lanlevia.youji.mediator.accountbook.IAccountBookService
import com.lanlevia.youji.mediator.accountbook.data.IBookDetailData

class AccountBookRouterServiceImpl : IAccountBookService {
    override val frgAccountBook: Class<out Fragment>
        get() = AccountBookHomeFragment::class.java

    override val currentBook: IBookDetailData
        get() = AccountBookManager.currentBook

    override val registerFragment: Class<out Fragment>
        get() = HomeRegisterFragment::class.java
}
