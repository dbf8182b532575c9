// Stand-in for the mediator's account-book service interface, through which the host reaches this plug-in.
package com.lanlevia.youji.mediator.accountbook

import androidx.fragment.app.Fragment
import com.lanlevia.youji.mediator.accountbook.data.IBookDetailData

interface IAccountBookService {
    val frgAccountBook: Class<out Fragment>
    val currentBook: IBookDetailData
    val registerFragment: Class<out Fragment>
}
