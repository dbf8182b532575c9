/*
 * Handles a tap on the book name by querying the stored books inside a ThreadPool UI-pool task,
 * then opening a screen from that result. Exactly one book opens its detail screen, with its id
 * and name as extras; any other count opens the book list.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.content.Intent
import android.view.View
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookDetailActivity
import com.lanlevia.youji.accountbook.ui.newbook.HomeAccountBookActivity
import com.lanlevia.youji.common.ThreadPool

internal class BookNameClickListener(
    private val fragment: HomeRegisterFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ThreadPool.getUiPool().execute {
            val books = DBService.queryBook()
            // Example: one book opens its detail screen, while zero or three books both open
            // HomeAccountBookActivity.
            if (books.size == 1) {
                val item = books.getOrNull(0)
                if (item != null) {
                    val intent = Intent(fragment.requireContext(), AccountBookDetailActivity::class.java).apply {
                        putExtra("book_id", item.bookId)
                        putExtra("book_id_name", item.name)
                    }
                    // The activity is started from within the same pool task, right after the
                    // query.
                    fragment.startActivity(intent)
                }
            } else {
                fragment.startActivity(
                    Intent(
                        fragment.requireActivity(),
                        HomeAccountBookActivity::class.java
                    )
                )
            }
        }
    }
}
