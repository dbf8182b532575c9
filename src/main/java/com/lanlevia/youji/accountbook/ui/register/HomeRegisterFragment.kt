/*
 * Runs the screen for entering a new bookkeeping record or editing an existing one in the current
 * account book. onViewCreated wires the views, gets the ClassifyVH and HomeRegisterVH view models
 * and lists today's records. init builds the five pager pages, fills the form from an edited
 * record, and adds missing wallet, yingshoukuanxiang and yingfukuanxiang classifies to the
 * database. The pager position decides which member list the label uses and which record type save
 * writes. All choices meet in the shared registerData, which save hands to
 * ClassifyVH.saveOrUpdateRegister; setEditData must come before the view exists, and
 * memberClassifyData must be filled before init.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.AccountbookClassifyType
import com.lanlevia.youji.accountbook.Callback
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ResContainer
import com.lanlevia.youji.accountbook.data.request.RegisterData
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountBookRegisterEditActivity
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookSettingActivity
import com.lanlevia.youji.accountbook.ui.wallet.ChooseWalletActivity
import com.lanlevia.youji.accountbook.ui.yingfukuanxiang.YingfukuanrenActivity
import com.lanlevia.youji.accountbook.ui.yingshoukuanxiang.YingshoukuanrenActivity
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.ClassifyVH
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.accountbook.widget.MyScrollView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.business_common.util.StatusBarUtil
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.util.MoneyUtil
import com.lanlevia.youji.common.util.ViewUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.accountbook.data.IClassify
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.widget.dialog.DialogLoader
import com.xuexiang.xui.widget.guidview.GuideCaseView
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Form state lives in registerData across pages and saves, and a non-null registerTable switches
 * the screen into edit behaviour.
 */
class HomeRegisterFragment: BaseFragment() {
    // Pads the hex value to six digits and prefixes an alpha byte
    private fun intToHexColor(number: Int, alpha: Boolean = true): String {
        // toHexString drops leading zeros, so 255 gives "ff" and 0x3366FF gives "3366ff".
        val data = Integer.toHexString(number)
        var repair = ""
        // Runs 6 - length times, so "ff" gets "0000" in front; for six digits the range 1..0 is
        // empty and nothing is added.
        for (index in 1..(6 - data.length)) {
            repair = "0$repair"
        }
        // A false flag yields the "66" prefix and true yields "dd"; e.g. 255 with the default
        // gives "dd0000ff".
        repair = if (!alpha) {
            "66".plus(repair)
        } else {
            "dd".plus(repair)
        }
        return "$repair$data"
    }

    /**
     * Set in onViewCreated, so the page callbacks below do nothing before the view exists.
     */
    private var homeRegisterVH: HomeRegisterVH? = null
    /**
     * Record being edited. When non-null, the book name takes no click, today's list is hidden,
     * init prefills the form, and save closes the activity.
     */
    internal var registerTable: RegisterTable?=null
    /**
     * Set by the caller apart from registerTable; it decides the back button's visibility and how
     * setInputmodeByViewpager fills the member label.
     */
    var editMode = false
    /**
     * Assigned in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var titles: Array<String>

    /**
     * Each of the four classify pages forwards the string it reports to
     * homeRegisterVH.quickWallet.
     */
    private val expenditureFragment = ClassifySelectFragment(object : Callback<String> {
        override fun call(it: String) {
            homeRegisterVH?.quickWallet(it)
        }
    })
    private val incomeFragment = ClassifySelectFragment(object : Callback<String> {
        override fun call(it: String) {
            homeRegisterVH?.quickWallet(it)
        }
    })
    private val yingshoukuanxiangFragment = ClassifySelectFragment(object : Callback<String> {
        override fun call(it: String) {
            homeRegisterVH?.quickWallet(it)
        }
    })
    private val yingfukuanxiangFragment = ClassifySelectFragment(object : Callback<String> {
        override fun call(it: String) {
            homeRegisterVH?.quickWallet(it)
        }
    })

    /**
     * Last page, at pager index 4, under the 系统 title.
     */
    private val transferFragment = TransferFragment()

    /**
     * The order of this list matches titles and the pager indexes 0 to 4 that save and
     * setInputmodeByViewpager map to record types.
     */
    internal val fragments = arrayListOf<BaseFragment>()
    /**
     * Used for database seeding in init and for saveOrUpdateRegister; it starts empty and is not
     * set in this class.
     */
    internal var bookId  = ""
    /**
     * Read once at construction. init takes the book name and member names from it, while the
     * adapter and the pickers call getCurrentBook() again.
     */
    internal var currentBook = AccountBookManager.getCurrentBook()
    /**
     * Defaults to when the fragment was created; in edit mode init replaces it with the record's
     * time.
     */
    var registerTime: Long = System.currentTimeMillis()
    /**
     * The first entry is the default member, and init requires the list to be non-empty.
     */
    internal val memberClassifyData = arrayListOf<IClassify>()
    /**
     * Source of the names and ids for the wallet picker in showWallet.
     */
    internal val walletClassifyData = arrayListOf<IClassify>()
    /**
     * The same instance collects memberId, walletId, time, remark, money and classify for every
     * save, so earlier choices carry over to the next record.
     */
    val registerData = RegisterData()

    /**
     * Assigned first in onViewCreated, because setListener and the adapter read it.
     */
    private lateinit var classifyVH: ClassifyVH

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's layout params do not come from container.
        return inflater.inflate(R.layout.accountbook_fragment_home_register, null)
    }

    /**
     * Must be called before the view is created, because onViewCreated and init read
     * registerTable.
     */
    fun setEditData(registerTable: RegisterTable) {
        this.registerTable = registerTable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so it lives as long as the fragment does.
        this.classifyVH = ViewModelProvider(this).get(ClassifyVH::class.java)

        // When editing, the book cannot be switched: the padding is removed and no click listener
        // is set.
        if(registerTable != null) {
            requireView().findViewById<TextView>(R.id.bookName).setPadding(0, 0, 0, 0)
        } else {
            requireView().findViewById<TextView>(R.id.bookName).setOnClickListener(BookNameClickListener(this))
        }

        // setView gives the view model a reference back to this fragment.
        homeRegisterVH = ViewModelProvider(this).get(HomeRegisterVH::class.java)
        homeRegisterVH?.setView(this)

        requireView().findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener { v: View? ->
            requireActivity().finish()
        }
        val linearLayout = requireView().findViewById<LinearLayout>(R.id.stubTop)
        StatusBarUtil.setViewFitSystemWindow(linearLayout)
        // The back button only shows in editMode.
        if (!editMode) {
            requireView().findViewById<AppCompatImageView>(R.id.btnBack).setVisibility(View.GONE)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.btnBack).setVisibility(View.VISIBLE)
        }

        // Placed after classifyVH is assigned, because setListener observes
        // classifyVH.saveClassifyLiveData.
        setListener()

        // Stores the host activity in the shared manager.
        AccountBookManager.activity = requireActivity()
        // Each item bound here is a RegisterTable from classifyVH.topRegisters.
        val wrapperAdapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                holder?.itemView?.findViewById<TextView>(R.id.txtName)?.let {
                    val currentBook = AccountBookManager.getCurrentBook()
                    // The name comes only from the consume classify id; a null id is looked up as
                    // an empty string.
                    it.text = currentBook.getConsumeNameById((data as RegisterTable).consumeClassifyId?:"")
                }

                holder?.itemView?.findViewById<TextView>(R.id.txtMoney)?.let {
                    // The stored amount is in fen and is turned into display text; a null amount
                    // shows as 0.
                    it.text = AccountUtil.toRmbByFenRmb((data as RegisterTable).registerMoney?:0L)
                }

                val img = holder?.itemView?.findViewById<AppCompatImageView>(R.id.img)
                // For the icon, the consume classify id is tried first, and the income id is used
                // when it is null or empty.
                var classifyId = (data as RegisterTable).consumeClassifyId
                if(classifyId.isNullOrEmpty()){
                    classifyId = data.incomeClassifyId
                }
                if(classifyId != null) {
                    // Looks in the consume classifies first and falls back to the income
                    // classifies.
                    var classifyTable = AccountBookManager.getCurrentBook().getConsumeClassify(classifyId)
                    if(classifyTable == null) {
                        classifyTable = AccountBookManager.getCurrentBook().getIncomeClassify(classifyId)
                    }
                    classifyTable?.let {
                        val uri = Uri.parse(it.iconUri)
                        uri?.let {
                            img?.setImageResource(ResContainer.get(ContextProvider.get()).drawable(uri.toString().replace("android.resource://" + ContextProvider.get().getPackageName() + "/", "")))
                        }
                        // e.g. iconBackground 0x3366FF gives "#dd3366ff", an ARGB string that
                        // parseColor accepts.
                        img?.setBackgroundColor(Color.parseColor("#" + intToHexColor(it.iconBackground, true)))
                    }
                }
            }
        }
        // The adapter reads classifyVH.topRegisters directly, so notifyDataSetChanged shows
        // whatever that list holds at the time.
        wrapperAdapter.addHolder(R.layout.accountbook_item_regist_for_b4, classifyVH.topRegisters)
        wrapperAdapter.setOnItemClick { _, _, _, data ->
            val table = data as RegisterTable
            // Tapping a record opens the edit activity for it.
            activity?.let { AccountBookRegisterEditActivity.startUI(it, table) }
        }
        requireView().findViewById<RecyclerView>(R.id.listToday).setAdapter(wrapperAdapter)
        requireView().findViewById<RecyclerView>(R.id.listToday).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.listToday).setNestedScrollingEnabled(true)
        // Today's card is shown only for a new record, not when editing.
        requireView().findViewById<CardView>(R.id.viewToday).visibility = ViewUtil.convertBoolToVisiable(registerTable == null)

        // Any register change anywhere reruns classifyVH.init; the visible refresh comes from
        // liveDataListToday below.
        AccountBookManager.liveDataRegisterChange.observe(viewLifecycleOwner, Observer {
            classifyVH.init()
        })

        classifyVH.liveDataListToday.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.listToday).adapter?.notifyDataSetChanged()
        })

        // Shown at most once, because of the stored GUIDE_SHOW flag.
        showGuide()
    }

    /**
     * Clearing first keeps repeated calls from adding the pages twice.
     */
    internal fun init(){
        fragments.clear()
        // With no members it shows an error toast and returns, leaving the pager without an
        // adapter.
        if(memberClassifyData.isEmpty()){
            BizToastUtil.showAsError("账本数据有问题")
            return
        }
        // Defaults the label to the first member; edit mode overwrites it further down.
        requireView().findViewById<AppCompatTextView>(R.id.memberView).setText(memberClassifyData[0].name)
        titles = arrayOf(
            RegisterType.EXPENDITURE.getTypeName(),
            RegisterType.INCOME.getTypeName(),
            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName(),
            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.getTypeName(),
            "系统"
        )

        // Each classify page gets its record type name, its classify type and the edited record,
        // which may be null.
        expenditureFragment.setType(RegisterType.EXPENDITURE.getTypeName(), ClassifyType.CONSUME.getType())
        expenditureFragment.setEditData(registerTable)
        fragments.add(expenditureFragment)

        incomeFragment.setType(RegisterType.INCOME.getTypeName(), ClassifyType.INCOME.getType())
        incomeFragment.setEditData(registerTable)
        fragments.add(incomeFragment)

        yingshoukuanxiangFragment.setType(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName(),
            AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang.getType())
        yingshoukuanxiangFragment.setEditData(registerTable)
        fragments.add(yingshoukuanxiangFragment)

        yingfukuanxiangFragment.setType(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.getTypeName(),
            AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang.getType())
        yingfukuanxiangFragment.setEditData(registerTable)
        fragments.add(yingfukuanxiangFragment)

        fragments.add(transferFragment)

        // The adapter holds the fragments list, so the page order equals the list order.
        val myViewPageAdapter = MyViewPageAdapter(childFragmentManager, fragments, titles)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = myViewPageAdapter
        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Whatever page is selected, tab index 1 is the one set bold.
                requireView().findViewById<SlidingTabLayout>(R.id.topLayoutView).setTextBold(1)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // A limit of 5 keeps all five pages alive, so a selection made on a classify page survives
        // page switches.
        requireView().findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(5)
        requireView().findViewById<SlidingTabLayout>(R.id.topLayoutView).setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        // Moves to tab 1 and then tab 0, so landing on page 0 is a real page change and fires the
        // page-change listeners.
        requireView().findViewById<SlidingTabLayout>(R.id.topLayoutView).setCurrentTab(1)
        requireView().findViewById<SlidingTabLayout>(R.id.topLayoutView).setCurrentTab(0)
        // Shows only the date, so the time of day in registerTime is not displayed.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault())
        requireView().findViewById<AppCompatTextView>(R.id.dateView).setText(simpleDateFormat.format(registerTime))
        // Puts the form back at the top.
        requireView().findViewById<MyScrollView>(R.id.scrollView).setScrollY(0)

        // Prefills the form. registerTime and registerMoney are unwrapped with !!, so a record
        // missing either throws here.
        if(registerTable != null) {
            requireView().findViewById<AppCompatTextView>(R.id.memberView).setText(currentBook.getMemberNameById(registerTable!!.memberClassifyId))
            registerTime = registerTable!!.registerTime!!
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault())
            requireView().findViewById<AppCompatTextView>(R.id.dateView).setText(simpleDateFormat.format(registerTime))
            requireView().findViewById<AppCompatEditText>(R.id.remarkView).setText(registerTable!!.remark.toString())

            // The stored amount in fen is shown as yuan in the money field.
            requireView().findViewById<MoneyEditTextView>(R.id.moneyView).setText(MoneyUtil.fenToYuan(registerTable!!.registerMoney!!).toString())
            // The page is chosen by registerName. Any other name, such as expenditure, stays on
            // page 0.
            if(registerTable!!.registerName == RegisterType.INCOME.getTypeName()){
                requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1)
            }else if(registerTable!!.registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName()){
                requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(2)
            }else if(registerTable!!.registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.getTypeName()){
                requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(3)
            }
        }

        // The title shows the book captured in currentBook, not a fresh getCurrentBook().
        requireView().findViewById<TextView>(R.id.bookName).setText(currentBook.name)
        // The order matters here. The wallet is created first because the other two inserts only
        // run when the book has wallets. Each check reads its counts from the database, so it sees
        // the rows inserted before it; setSelectBook() reloads the book after each insert.
        ThreadPool.getUiPool().execute(Runnable {
            // Wallet seeding happens only when the classify table has any rows at all. With an
            // empty table the two later checks also find no wallet, so nothing is inserted.
            if(DbManager.getDatabase().classifyDao().getAll().isNotEmpty()){
                val count = DbManager.getDatabase().classifyDao().queryOpenBookCount(ClassifyType.WALLET.getType(), bookId)
                if(count == 0) {
                    // Uses the account id from AccountMethodService, or -1 when the service is
                    // absent.
                    DBService.insertWallet(bookId,MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.getId()?:-1L)
                    AccountBookManager.setSelectBook()
                }
            }

            // Both inserts need at least one wallet and none of their own type, so a second run of
            // init inserts nothing more.
            if(DbManager.getDatabase().classifyDao().queryOpenBookCount(ClassifyType.WALLET.getType(), bookId) > 0 && DbManager.getDatabase().classifyDao().queryOpenBookCount(AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang.getType(), bookId) == 0){
                DBService.insertYingshoukuanxiang(bookId,MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.getId()?:-1L)
                AccountBookManager.setSelectBook()
            }
            if(DbManager.getDatabase().classifyDao().queryOpenBookCount(ClassifyType.WALLET.getType(), bookId) > 0 && DbManager.getDatabase().classifyDao().queryOpenBookCount(AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang.getType(), bookId) == 0){
                DBService.insertYingfukuanxiang(bookId,MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.getId()?:-1L)
                AccountBookManager.setSelectBook()
            }
        })
    }

    /**
     * Position 2 uses the receivable people, position 3 the payable people, and every other
     * position the member list.
     */
    internal fun setInputmodeByViewpager(position: Int){
        if(position == 2){
            // Keep the current payer if it still exists in the book
            if(registerData.memberId.isNullOrEmpty()||!AccountBookManager.getCurrentBook().getYingshoukuanrenList().containsKey(registerData.memberId?:"")) {
                registerData.memberId = AccountBookManager.getCurrentBook().getYingshoukuanrenList().values?.firstOrNull()?.id
            }
            requireView().findViewById<AppCompatTextView>(R.id.memberView).setText(AccountBookManager.getCurrentBook().getYingshoukuanrenList()[registerData.memberId?:""]?.name?:"添加应收款人")
            // Replaces the label's click action on this page; the chosen id comes back in
            // onActivityResult under code_yingshoukuanren.
            requireView().findViewById<AppCompatTextView>(R.id.memberView).setOnClickListener {
                startActivityForResult(
                    Intent(requireContext(), YingshoukuanrenActivity::class.java),
                    code_yingshoukuanren
                )
            }
        }else if(position == 3){
            // Keep the current payee if it still exists in the book
            if(registerData.memberId.isNullOrEmpty()||!AccountBookManager.getCurrentBook().getYingfukuanrenList().containsKey(registerData.memberId?:"")) {
                registerData.memberId = AccountBookManager.getCurrentBook().getYingfukuanrenList().values?.firstOrNull()?.id
            }
            requireView().findViewById<AppCompatTextView>(R.id.memberView).setText(AccountBookManager.getCurrentBook().getYingfukuanrenList()[registerData.memberId?:""]?.name?:"添加应付款人")
            requireView().findViewById<AppCompatTextView>(R.id.memberView).setOnClickListener {
                startActivityForResult(
                    Intent(requireContext(), YingfukuanrenActivity::class.java),
                    code_yingfukuanren
                )
            }
        }else {
            // In edit mode the label shows the record's member and memberId keeps it.
            if(editMode){
                // If registerTable is null here, the name lookup gets null and memberId becomes
                // null.
                val name = AccountBookManager.getCurrentBook().getMemberNameById(registerTable?.memberClassifyId)
                requireView().findViewById<AppCompatTextView>(R.id.memberView).setText(name)
                registerData.memberId = registerTable?.memberClassifyId
            }else {
                // Every return to pages 0, 1 or 4 outside edit mode resets the member to the first
                // entry, dropping an earlier pick.
                requireView().findViewById<AppCompatTextView>(R.id.memberView)
                    .setText(memberClassifyData.getOrNull(0)?.name)
                registerData.memberId = memberClassifyData.getOrNull(0)?.id
            }
            // Restores the member picker after pages 2 or 3 replaced the click action.
            requireView().findViewById<AppCompatTextView>(R.id.memberView).setOnClickListener(View.OnClickListener {
                showMemberPickerView()
            })
        }
    }

    private fun showGuide() {
        // The flag is written before the guide is built, so it appears only once even if it never
        // finishes.
        if(!AccountBookSharedSetting.getBoolean("GUIDE_SHOW",false)) {
            AccountBookSharedSetting.putBoolean("GUIDE_SHOW",true)
            // The focus rectangle is placed in dp and pushed down by the status bar height so it
            // lines up below the status bar.
            GuideCaseView.Builder(activity)
                .title("选择记账类型")
                .backgroundColor( -0x67000000)
                .focusRectAtPosition(DensityUtils.dp2px(60f), DensityUtils.dp2px(130f) + StatusBarUtil.getStatusBarHeight(ContextProvider.get()), DensityUtils.dp2px(80f), DensityUtils.dp2px(80f))
                .roundRectRadius(10)
                .dismissListener(GuideDismissListener(this))
                .build()
                .show()
        }
    }

    private fun setListener(){
        // All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        AccountBookManager.liveDataAccountBook.observe(viewLifecycleOwner, AccountBookObserver(this))

        classifyVH.saveClassifyLiveData.observe(viewLifecycleOwner, SaveClassifyObserver(this))

        requireView().findViewById<AppCompatTextView>(R.id.dateView).setOnClickListener(DateClickListener(this))


        // Default member action; setInputmodeByViewpager replaces it on pages 2 and 3.
        requireView().findViewById<AppCompatTextView>(R.id.memberView).setOnClickListener(View.OnClickListener {
            showMemberPickerView()
        })

        requireView().findViewById<LinearLayout>(R.id.save).setOnClickListener(
            SaveClickListener(this)
        )

        // Opens the wallet chooser; the result is handled in onActivityResult under
        // code_chooseWallet.
        requireView().findViewById<AppCompatTextView>(R.id.walletView).setOnClickListener(View.OnClickListener {
            startActivityForResult(
                Intent(requireContext(), ChooseWalletActivity::class.java),
                code_chooseWallet
            )
        })
    }

    internal fun save() {
        // Saving needs either no logged-in account (id -1) or a stored key for the current book
        if(MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.getId() != -1L && !AccountBookSharedSetting.containsKey("SECRET_KEY_"+AccountBookManager.getCurrentBook().id)) {
            // The dialog cannot be cancelled and offers one button, which opens the book settings
            // for the current book id. Nothing is saved, so the user has to press save again.
            DialogLoader.getInstance().showConfirmDialog(
                requireContext(),
                "提示",
                "检查到本地缺少账本密钥，请设置!!!\n\n" +
                        "关于密钥：\n" +
                        "1、密钥为访问账本的唯一口令，无密钥，任何人（开发人员在内）无法获取你的数据。\n" +
                        "2、密钥本地加密，我们承诺不会以任何方式上传你的密钥到云端。\n" +
                        "3、账本密钥设置后，暂不提供修改、找回功能，请妥善保管。\n" +
                        "4、注册用户必须设置密钥，以保证数据安全。\n" +
                        "5、如果密钥丢失，数据将永远无法修复。\n",
                "确定",
                { dialog, _ ->
                    requireContext()?.let {
                        startActivity(Intent(requireContext(), AccountBookSettingActivity::class.java).apply { putExtra("book_id", AccountBookManager.getCurrentBook().id)})
                    }
                    BizToastUtil.showAsInfo("请关注通知栏下载进度")
                    dialog.dismiss()
                },
                "",
                null
            ).setCancelable(false)

            return
        }

        // The pager index decides both which page gives the classify and which record type is
        // written.
        val currentItem = requireView().findViewById<ViewPager>(R.id.viewpager).currentItem
        registerData.time = registerTime
        registerData.remark = requireView().findViewById<AppCompatEditText>(R.id.remarkView).text.toString()
        // The money text is converted with MoneyUtil.getStringYuanToFev before it is stored in
        // registerData.money.
        registerData.money = MoneyUtil.getStringYuanToFev(requireView().findViewById<MoneyEditTextView>(R.id.moneyView).text.toString())
        // The pager index selects the page fragment. Only classify pages hand on a selected
        // classify; on the 系统 page at index 4 none is handed on, nor while init has set no pages.
        val fragment = fragments.getOrNull(currentItem)
        // Null when the page has no selection; otherwise the classify is wrapped in
        // ClassifyTableData.
        registerData.expenditureAndIncomeData = (fragment as? ClassifySelectFragment)?.getSelectClassify()?.let { ClassifyTableData(it) }
        // Index 4 and any other index fall back to the expenditure type name.
        val type = when (currentItem) {
            0 -> RegisterType.EXPENDITURE.getTypeName()
            1 -> RegisterType.INCOME.getTypeName()
            2 -> AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName()
            3 -> AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.getTypeName()
            else -> RegisterType.EXPENDITURE.getTypeName()
        }
        // Passes the record id only in edit mode; a new record passes null.
        classifyVH.saveOrUpdateRegister(registerData, type,bookId,registerTable?.id)
        // Edit mode closes right after handing off the save, while new-record mode stays open for
        // the next entry.
        if(registerTable != null){
            activity?.finish()
        }
    }

    /**
     * options1 indexes memberClassifyData in the same order as the names given at setPicker, and
     * the picker always opens on index 0.
     */
    internal fun showMemberPickerView() {
        val pvOptions: OptionsPickerView<String> =
            OptionsPickerBuilder(getContext(),
                OnOptionsSelectListener { _, options1, _, _ ->
                    val name = memberClassifyData[options1].name
                    requireView().findViewById<AppCompatTextView>(R.id.memberView).setText(name)
                    registerData.memberId = memberClassifyData[options1].id
                    if("其他" == name)BizToastUtil.showAsInfo("账本中可以添加自定义分类")
                    false
                })
                .setTitleText("成员选择")
                .setSelectOptions(0)
                .build()
        // The names keep the list order, so a picked index maps straight back to an id.
        pvOptions.setPicker(memberClassifyData.map {  it.name })
        pvOptions.show()
    }

    /**
     * The name and the id both come from the map's values turned into a list, matching the names
     * list given at setPicker.
     */
    private fun showYingshoukuanrenPickerView() {
        val pvOptions: OptionsPickerView<String> =
            OptionsPickerBuilder(getContext(),
                OnOptionsSelectListener { _, options1, _, _ ->
                    val name = AccountBookManager.getCurrentBook().getYingshoukuanrenList().values.toMutableList().get(options1).name
                    requireView().findViewById<AppCompatTextView>(R.id.memberView).setText(name)
                    registerData.memberId = AccountBookManager.getCurrentBook().getYingshoukuanrenList().values.toMutableList().get(options1).id
                    if("其他" == name)BizToastUtil.showAsInfo("账本中可以添加自定义分类")
                    false
                })
                .setTitleText("应收款人选择")
                .setSelectOptions(0)
                .build()
        pvOptions.setPicker(AccountBookManager.getCurrentBook().getYingshoukuanrenList().values.map {  it.name })
        pvOptions.show()
    }

    /**
     * Same pattern as the member picker, but it fills walletView and registerData.walletId from
     * walletClassifyData.
     */
    private fun showWallet() {
        val pvOptions: OptionsPickerView<String> =
            OptionsPickerBuilder(getContext(),
                OnOptionsSelectListener { _, options1, _, _ ->
                    val name = walletClassifyData[options1].name
                    requireView().findViewById<AppCompatTextView>(R.id.walletView).setText(name)
                    registerData.walletId = walletClassifyData[options1].id
                    if("其他" == name)BizToastUtil.showAsInfo("账本中可以添加自定义分类")
                    false
                })
                .setTitleText("账户选择")
                .setSelectOptions(0)
                .build()
        pvOptions.setPicker(walletClassifyData.map { it.name })
        pvOptions.show()
    }

    /**
     * Results are routed by request code only; resultCode is never checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (code_yingshoukuanren == requestCode){
            // A missing intent is replaced by an empty one before the lookup, and a null id leaves
            // the label and memberId as they are.
            val selectedId = IntentValueManager.getValue(data?:Intent(), String::class.java)
            selectedId?.let {
                // An id not found in the book shows the add prompt, but memberId is still set to
                // it.
                requireView().findViewById<AppCompatTextView>(R.id.memberView).setText(AccountBookManager.getCurrentBook().getYingshoukuanrenList().get(selectedId)?.name?:"添加应收款人")
                registerData.memberId = selectedId
            }

        }else if (code_yingfukuanren == requestCode) {
            val selectedId = IntentValueManager.getValue(data?:Intent(), String::class.java)
            selectedId?.let {
                requireView().findViewById<AppCompatTextView>(R.id.memberView).setText(AccountBookManager.getCurrentBook().getYingfukuanrenList().get(selectedId)?.name?:"添加应付款人")
                registerData.memberId = selectedId
            }
        }else if (code_chooseWallet == requestCode && data != null) {
            val selectedId = IntentValueManager.getValue(data, String::class.java)
            // A null id returns early and keeps the current wallet.
            selectedId?: return
            val walletName = AccountBookManager.getCurrentBook().getWalletNameById(selectedId)
            requireView().findViewById<AppCompatTextView>(R.id.walletView).setText(walletName)
            registerData.walletId = selectedId
        }
    }

    /**
     * Request codes 0, 1 and 2 route the three chooser results in onActivityResult.
     */
    companion object{
        val code_yingshoukuanren = 0
        var code_yingfukuanren = 1
        var code_chooseWallet = 2
    }
}
