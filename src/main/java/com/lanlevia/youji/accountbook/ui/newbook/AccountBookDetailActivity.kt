/*
 * Shows one account book as a list of its classify entries plus a budget panel for the current
 * month. onCreate reads the book id and name from the intent, registers LiveData observers on
 * AccountBookDetailVH and then builds the adapter; onResume asks the view model again for the
 * classify list and the book each time the screen comes back. The totals request is only sent once
 * a non-null book has arrived, and the totals observer needs bookTable to be set, so the budget
 * panel always follows a book load. The shared data list backs the adapter and is refilled in
 * place by the list observer.
 */
package com.lanlevia.youji.accountbook.ui.newbook

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountbookClassifyType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyData
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.accountbook.ui.AccountBookItemIndicateViewB4
import com.lanlevia.youji.accountbook.ui.AccountQianbaoActivity
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.ui.EditClassifyActivity
import com.lanlevia.youji.accountbook.ui.ShowParentClassifyActivity
import com.lanlevia.youji.accountbook.vh.AccountBookDetailVH
import com.lanlevia.youji.accountbook.vh.HomeBookVH
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.util.SpecialCalendar
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.util.DecimalUtil
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import java.util.Calendar

class AccountBookDetailActivity : AccountbookDsb4BaseNavbarActivity() {
    private lateinit var bookName: String
    lateinit var list: RecyclerView
    val data = ArrayList<ClassifyData>()
    private lateinit var vM: AccountBookDetailVH
    lateinit var adapter: WrapperAdapter
    private lateinit var bookId: String
    /**
     * Stays null until bookLiveData delivers a book; until then the totals observer does nothing.
     */
    var bookTable:BookTable?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_detail)
        list = findViewById(R.id.list)
        vM = ViewModelProvider(this).get(AccountBookDetailVH::class.java)
        // A missing extra gives an empty id, and that empty id is what gets sent to the view model
        // and the settings screen.
        bookId = intent?.getStringExtra("book_id") ?: ""
        bookName = intent?.getStringExtra("book_id_name") ?: ""

        // setListener runs before setAdapter even though its observers use adapter, which works
        // because LiveData only delivers to observers once the activity is at least started, after
        // onCreate has finished.
        setData()
        setListener()
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made in the settings or classify screens show up when
        // the user comes back.
        vM.getAccountBooksClassify(bookId)
        vM.getBook(bookId)
    }

    private fun setData() {
        setNavTitle(bookName)
        // The settings screen gets the same "book_id" and "book_id_name" extras this activity was
        // started with.
        setNavMenu("设置", View.OnClickListener {
            this.startActivity(Intent(this, AccountBookSettingActivity::class.java).apply {
                putExtra("book_id", bookId)
                putExtra("book_id_name", bookName)
            })
        })
        // Creating a book goes the same way as the book list's 新建: login prompt, limit of three.
        findViewById<View>(R.id.btnCreateBook).setOnClickListener {
            ViewModelProvider(this)[HomeBookVH::class.java].apply { setView(this@AccountBookDetailActivity) }.goCreateBook()
        }
    }

    private fun setListener() {
        vM.bookListLiveData.observe(this, Observer {
            // The list is cleared and refilled rather than replaced, because this same instance
            // was handed to the adapter in setAdapter.
            data.clear()
            data.addAll(it)
            adapter.notifyDataSetChanged()
            // Scroll back to the top once the refreshed list has been laid out
            list.postDelayed({
                findViewById<NestedScrollView>(R.id.nestedScrollView).scrollTo(0, 0)
            }, 100)
        })
        vM.bookLiveData.observe(this, Observer {
            // A null book leaves the old title and skips the totals request, so the budget panel
            // keeps its previous values.
            if(it!=null){
                bookTable = it
                bookName =it.name
                setNavTitle(bookName)
                // The totals are requested only after the book is stored, so bookTable is set by
                // the time the totals observer runs.
                vM.getTotalMoney(bookId)
            }

        })
        vM.totalMoneyLiveData.observe(this, Observer {

                val book = bookTable
                if(book!=null){
                    val budgeMoney = book.budget
                    // Remaining budget is clamped at zero; for example, a budget of 30000 with an
                    // expenditure of 35000 gives 0, not -5000.
                    val shengyu = Math.max((budgeMoney - it.expenditure),0)
                    shengyu?.let { shengyu->
                        DecimalUtil.divide(shengyu,100)
                    }
                    // Spending ratio is expenditure over budget times 100; a budget of 50000 with
                    // an expenditure of 12500 gives about 25, and a zero budget shows "∞" instead
                    // of dividing by zero.
                    val radio = if (budgeMoney != 0L) {
                        DecimalUtil.multiply(DecimalUtil.divide(it.expenditure.toDouble(), budgeMoney).toDouble(),100)
                    } else {
                        "∞"
                    }

                    findViewById<AppCompatTextView>(R.id.txtBudget).text = "本月预算 ${AccountUtil.toRmbByFenFormat(budgeMoney)}"
                    findViewById<AppCompatTextView>(R.id.txtBenyuezhichu).text = AccountUtil.toRmbByFenFormat(it.expenditure)
                    // Going over budget turns both the spending and the ratio text to
                    // accountbook_base_r4; spending exactly the budget still uses the normal n8
                    // colour.
                    if((budgeMoney-it.expenditure)<0){
                        findViewById<AppCompatTextView>(R.id.txtBenyuezhichu).setTextColor(ContextCompat.getColor(ContextProvider.get(),R.color.accountbook_base_r4))
                        findViewById<TextView>(R.id.txtYusuanedu).setTextColor(ContextCompat.getColor(ContextProvider.get(),R.color.accountbook_base_r4))
                    }else{
                        findViewById<AppCompatTextView>(R.id.txtBenyuezhichu).setTextColor(ContextCompat.getColor(ContextProvider.get(),R.color.accountbook_base_n8))
                        findViewById<TextView>(R.id.txtYusuanedu).setTextColor(ContextCompat.getColor(ContextProvider.get(),R.color.accountbook_base_n8))
                    }
                    findViewById<TextView>(R.id.txtYusuanedu).text =radio+"%"
                    // Daily average so far is the month's expenditure divided by
                    // SpecialCalendar.getMouthdayOfMonth().
                    findViewById<TextView>(R.id.txtRijunzhichu).text= AccountUtil.toRmbByFenFormat(it.expenditure/SpecialCalendar.getMouthdayOfMonth())
                    // The clamped remainder is spread over the days left this month: the month's
                    // length (leap years included) minus getMouthdayOfMonth(). In a 31-day month
                    // on day 21, that is 10 days; on the last day it counts the one day left.
                    findViewById<TextView>(R.id.txtShengyurijun).text = AccountUtil.toRmbByFenFormat(shengyu/ Math.max(SpecialCalendar.getDaysOfMonth(SpecialCalendar.isLeapYear(Calendar.getInstance().get(Calendar.YEAR)), Calendar.getInstance().get(Calendar.MONTH) + 1)- SpecialCalendar.getMouthdayOfMonth(), 1))
                    // Both click listeners are set again on every totals update, and each new one
                    // replaces the old.
                    findViewById<LinearLayout>(R.id.btnBenyuezhicuh).setOnClickListener {
                        this.startActivity(Intent(this,AccountQianbaoActivity::class.java))
                    }
                    findViewById<AppCompatTextView>(R.id.txtBudget).setOnClickListener {
                        startActivity(Intent(this@AccountBookDetailActivity,AccountBookSettingBudgetActivity::class.java).apply {
                            putExtra("book_id", bookId)
                            putExtra("book_id_budget", budgeMoney)
                        })
                    }
                }

        })


    }

    private fun setAdapter() {
        adapter = object : WrapperAdapter(this) {
            // Each row shows the entry name as the hint and its count as the content, with an icon
            // picked by the name.
            override fun setItemData(holder: WrapperViewHolder, any: Any) {

                if (any is ClassifyData) {
                    val view: AccountBookItemIndicateViewB4 = holder.getView(R.id.itemIndicateView) as AccountBookItemIndicateViewB4
                    view.setHint(any.name)
                    view.setContent(any.count.toString())

                    // A name that matches none of these types gets no setImg call in this method.
                    when (any.name) {
                        ClassifyType.INCOME.typeName -> {
                            ContextCompat.getDrawable(ContextProvider.get(), R.drawable.accountbook_ic_book_detail_income)?.let {
                                view.setImg(it)
                            }
                        }
                        ClassifyType.CONSUME.typeName -> {
                            ContextCompat.getDrawable(ContextProvider.get(), R.drawable.accountbook_ic_book_detail_outmoney)?.let {
                                view.setImg(it)
                            }
                        }
                        ClassifyType.REGISTER.typeName -> {
                            ContextCompat.getDrawable(ContextProvider.get(), R.drawable.accountbook_ic_book_detail_register)?.let {
                                view.setImg(it)
                            }
                        }
                        AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang.typeName -> {
                            ContextCompat.getDrawable(ContextProvider.get(), R.drawable.accountbook_ic_detail_yingshoukuanxiang)?.let {
                                view.setImg(it)
                            }
                        }
                        AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang.typeName -> {
                            ContextCompat.getDrawable(ContextProvider.get(), R.drawable.accountbook_ic_detail_yingfukuanxiang)?.let {
                                view.setImg(it)
                            }
                        }
                        ClassifyType.MEMBER.typeName -> {
                            ContextCompat.getDrawable(ContextProvider.get(), R.drawable.accountbook_ic_book_detail_member)?.let {
                                view.setImg(it)
                            }
                        }
                        ClassifyType.WALLET.typeName -> {
                            ContextCompat.getDrawable(ContextProvider.get(), R.drawable.accountbook_ic_book_detail_wallet)?.let {
                                view.setImg(it)
                            }
                        }
                    }
                }
            }

        }

        // The layout is registered with the same data list that the observer refills.
        adapter.addHolder(R.layout.accountbook_item_detail_classify, data)

        list.adapter = adapter

        list.layoutManager = LinearLayoutManager(this)

        // Rows are split by 1 px lines in accountbook_base_n3 with a 15dp margin, and
        // showLastDivider adds a line under the last row too.
        val decorationH = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.accountbook_base_n3)
            .size(1)
            .margin(DensityUtil.dp2px(15), 0)
            .showLastDivider()
            .build()
        list.addItemDecoration(decorationH)

        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(view: View, holder: WrapperViewHolder, position: Int, data: Any) {
                if (data is ClassifyData) {
                    // The consume entry opens ShowParentClassifyActivity; every other entry opens
                    // EditClassifyActivity with the same book id, classify type and name.
                    if (data.name == ClassifyType.CONSUME.typeName) {
                        ShowParentClassifyActivity.startUI(this@AccountBookDetailActivity, bookId, data.classifyType, data.name)
                    } else {
                        EditClassifyActivity.startUI(this@AccountBookDetailActivity, bookId, data.classifyType, data.name)

                    }
                }


            }
        })


    }
}
