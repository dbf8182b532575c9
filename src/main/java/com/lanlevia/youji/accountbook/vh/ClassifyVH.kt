/*
 * Backs a category-selection screen: it reads categories and register records from the local
 * database on a background pool and hands results to the fragment through MutableLiveData fields
 * that it observes. Most category loaders first resolve the current account id from the mediator
 * service, falling back to -1, then filter by book id and type. saveOrUpdateRegister checks the
 * input on the calling thread, fills one RegisterTable according to the register type, then saves
 * it and posts a success message. addClassify collects a name in a dialog and inserts the new
 * category off the UI thread, while init rebuilds topRegisters with today's expenditure and then
 * signals liveDataListToday.
 */
package com.lanlevia.youji.accountbook.vh

import android.app.Activity
import android.text.InputType
import androidx.lifecycle.MutableLiveData
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.data.ClassifyData
import com.lanlevia.youji.accountbook.data.request.RegisterData
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.register.ClassifySelectFragment
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.ToastUtil
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 *@description : 分类选择界面
 */
class ClassifyVH : BaseViewHelper<ClassifySelectFragment>() {
    // 一级分类
    var parentClassifyLiveData = MutableLiveData<ArrayList<ClassifyTable>>()

    // 二级分类
    var childClassifyLiveData = MutableLiveData<ArrayList<ClassifyTable>>()

    // 成员分类
    var memberClassifyLiveData = MutableLiveData<ArrayList<ClassifyTable>>()
    /**
     * Receives "保存成功" once saveOrUpdateRegister has passed every check and called
     * DBService.saveRecord; nothing is posted when a check fails.
     */
    var saveClassifyLiveData = MutableLiveData<String>()
    /**
     * Receives "添加成功" after addClassify's background insert returns.
     */
    var addClassifyLiveData = MutableLiveData<String>()
    /**
     * Filled only by getAccountBooksClassify, and only with a non-empty list, so after an empty
     * query observers still hold the previous list.
     */
    var bookListLiveData = MutableLiveData<java.util.ArrayList<ClassifyData>>()
    /**
     * Holds the row loaded by getSingleRegisterData, which may be null if the DAO finds none.
     */
    var registerDataLiveData = MutableLiveData<RegisterTable>()

    // 今日账单刷新
    var liveDataListToday: MutableLiveData<Void> = MutableLiveData()

    // 今日支出记录
    val topRegisters = arrayListOf<RegisterTable>()

    /**
     * Queries on ThreadPool.networkPool and publishes with postValue, so it may be called from any
     * thread and the result arrives asynchronously.
     */
    fun getParentClassify(bookId: String, type: String) {
        ThreadPool.networkPool.execute {
            // If the mediator has no AccountMethodService, or returns another type, the safe cast
            // yields null and the query runs with account id -1.
            val id = (MediatorServiceFactory.getInstance().get(AccountMethodService::class.java) as? AccountMethodService)?.id ?: -1
            val parentClassify = DbManager.getDatabase().classifyDao().getParentClassify(id, false, bookId, type)
            parentClassifyLiveData.postValue(parentClassify as ArrayList<ClassifyTable>?)
        }
    }


    /**
     * Same query path as getParentClassify, narrowed to the children of parentId.
     */
    fun getChildClassify(bookId: String, type: String, parentId: String) {
        ThreadPool.networkPool.execute {
            val id = (MediatorServiceFactory.getInstance().get(AccountMethodService::class.java) as? AccountMethodService)?.id ?: -1
            val childClassify = DbManager.getDatabase().classifyDao().getChildClassify(id, false, bookId, type, parentId)
            childClassifyLiveData.postValue(childClassify as ArrayList<ClassifyTable>?)
        }
    }

    /**
     * Unlike getChildClassify, an empty or null child list is not posted; childClassifyLiveData
     * keeps its old value and the view is switched back to the parent list instead.
     */
    fun refreshData(bookId: String, type: String, parentId: String) {
        ThreadPool.networkPool.execute {
            val id = (MediatorServiceFactory.getInstance().get(AccountMethodService::class.java) as? AccountMethodService)?.id ?: -1
            val childClassify = DbManager.getDatabase().classifyDao().getChildClassify(id, false, bookId, type, parentId)
            if (!childClassify.isNullOrEmpty()) {
                childClassifyLiveData.postValue(childClassify as ArrayList<ClassifyTable>?)
            } else {
                //切换为选择父类页面
                UiTask.post { v?.showParentClassify() }
            }
        }

    }

    /**
     * 获取成员分类
     */
    fun getMemberClassify(bookId: String) {
        ThreadPool.networkPool.execute {
            val id = (MediatorServiceFactory.getInstance().get(AccountMethodService::class.java) as? AccountMethodService)?.id ?: -1
            // Member categories are looked up by book id and the member type with an empty third
            // argument; the account id from the line above is not passed to this query.
            val classifyTableList = DbManager.getDatabase().classifyDao().queryBookTypeClassify(bookId, ClassifyType.MEMBER.type, "")
            memberClassifyLiveData.postValue(classifyTableList as ArrayList<ClassifyTable>?)
        }
    }

    /**
     * 保存或更新流水记录
     */
    fun saveOrUpdateRegister(data: RegisterData, registerTypeName: String, bookId: String, registerId: String? = null) {
        // Checks run in this order and the first failure shows an error and saves nothing: wallet,
        // then category, then money. Only an amount of exactly 0L is rejected here.
        if (data.walletId.isNullOrEmpty()) {
            BizToastUtil.showAsError("请选择钱包")
        } else if (data.expenditureAndIncomeData == null) {
            BizToastUtil.showAsError("请选择分类")
        } else if (data.money == 0L) {
            BizToastUtil.showAsError("金额必须大于 0")
        } else {
            // A fresh table object each call; when registerId is given its id is copied in so the
            // record is an update rather than a new one.
            val registerTable = RegisterTable()
            // 判断是更新还是创建
            registerId?.let {
                registerTable.id = registerId
            }
            registerTable.bookId = bookId
            registerTable.registerName = registerTypeName
            registerTable.remark = data.remark
            registerTable.registerMoney = data.money
            registerTable.registerTime = data.time
            registerTable.memberClassifyId = (data.memberId)

            // Expenditure and receivables write the outgoing wallet and consume category, while
            // income and payables write the incoming wallet and income category. Any other type
            // name sets none of these four fields but is still saved.
            if (registerTypeName == RegisterType.EXPENDITURE.typeName) {
                //钱包支出
                registerTable.walletClassifyOutId = (data.walletId)
                registerTable.consumeClassifyId = data.expenditureAndIncomeData!!.id
            } else if (registerTypeName == RegisterType.INCOME.typeName) {
                //钱包收入
                registerTable.walletClassifyInId = (data.walletId)
                registerTable.incomeClassifyId = data.expenditureAndIncomeData!!.id
            } else if (registerTypeName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.typeName) {
                //应收款项
                //应收、应付需要设定收款人、钱包即可
                registerTable.walletClassifyOutId = (data.walletId)
                registerTable.consumeClassifyId = data.expenditureAndIncomeData!!.id
                // 检查应收款人
                if (!AccountBookManager.getCurrentBook().yingshoukuanrenList.containsKey(data.memberId ?: "")) {
                    BizToastUtil.showAsError("请先添加应收款人")
                    return
                }
            } else if (registerTypeName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.typeName) {
                //应付款项
                registerTable.walletClassifyInId = (data.walletId)
                registerTable.incomeClassifyId = data.expenditureAndIncomeData!!.id
                if (!AccountBookManager.getCurrentBook().yingfukuanrenList.containsKey(data.memberId ?: "")) {
                    BizToastUtil.showAsError("请先添加应付款人")
                    return
                }
            }
            // Runs on the caller's thread, after every branch-specific check has passed.
            DBService.saveRecord(registerTable)
            saveClassifyLiveData.postValue("保存成功")
        }
    }

    fun addClassify(activity: Activity, bookId: String, type: String, classifyList: List<ClassifyTable>, parentId: String, backgroundColor: Int) {
        // The input is required (allowEmpty false) and limited to 1 to 5 characters by inputRange.
        MaterialDialog.Builder(activity).content("添加分类").inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES).input("输入分类名称", "", false, object : MaterialDialog.InputCallback {
            override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                // Trimmed before both the empty check and the duplicate check, so "  a " is
                // compared and stored as "a".
                val content = input.toString().trim()
                if (content.isEmpty()) {
                    ToastUtil.show("内容不能为空")
                    return
                } else {
                    // Exact, case-sensitive match against the names in the list the caller passed
                    // in, not against the database; on a duplicate the dialog is not dismissed
                    // here.
                    if (classifyList.map { it.name }.contains(content)) {
                        //分类列表中已有同名分类
                        BizToastUtil.showAsInfo("名称已经存在")
                    } else {
                        ThreadPool.networkPool.execute {
                            // Every category added here gets this same fixed icon path.
                            val iconUri = "drawable/accountbook_jizhang_help_weizhi"
                            DBService.insertClassify(bookId, type, content, parentId, backgroundColor, iconUri)
                            addClassifyLiveData.postValue("添加成功")
                        }
                        // Called right after scheduling, so the dialog closes before the insert
                        // finishes.
                        dialog.dismiss()
                    }
                }
            }
        }).inputRange(1, 5).positiveText("确认").negativeText("取消").cancelable(true).show()
    }

    /**
     * 获取某个账本类型的分类
     */
    @Synchronized
    fun getAccountBooksClassify(bookId: String, type: ClassifyType) {
        // @Synchronized only covers submitting the task; the queries themselves run later on the
        // pool, so two calls can still overlap there.
        ThreadPool.networkPool.execute {
            val arrayList = ArrayList<ClassifyData>()
            val id = (MediatorServiceFactory.getInstance().get(AccountMethodService::class.java) as? AccountMethodService)?.id ?: -1
            val parentClassify: List<ClassifyTable> = DbManager.getDatabase().classifyDao().getParentClassify(id, false, bookId, type.type)

            // Each parent costs one extra count query, so 3 parents mean 4 queries in total.
            parentClassify.forEach {
                val data = ClassifyData()
                data.bookId = (it.bookId)
                data.classifyType = (it.type)
                data.name = (it.name)
                data.status = (it.status)
                // Counts the children of this parent for the given type and book.
                data.count = (DbManager.getDatabase().classifyDao().queryChildOpenBookCount(type.type, bookId, it.id))
                data.id = (it.id)
                data.iconUri = (it.iconUri)
                data.iconBackground = (it.iconBackground)
                arrayList.add(data)
            }
            // Empty results are dropped rather than posted.
            if (arrayList.isNotEmpty()) {
                bookListLiveData.postValue(arrayList)
            }
        }
    }


    /**
     * Loads one register by id in the background and posts it, null included.
     */
    fun getSingleRegisterData(registerId: String) {
        ThreadPool.networkPool.execute {
            val singleRegisterData = DBService.getSingleRegisterData(registerId)
            registerDataLiveData.postValue(singleRegisterData)
        }
    }

    fun init() {
        // Runs on ThreadPool.uiPool; the list itself is only touched inside UiTask.post.
        ThreadPool.uiPool.execute {
            // Locks on the ClassifyVH instance (the lambda's this), so overlapping init calls post
            // their refills of topRegisters in order.
            synchronized(this) {
                // Today's window comes from DateUtils day start and end, for the current book and
                // the expenditure type name.
                val registers = DbManager.getDatabase().registerDao().getZhichuByTime(
                    AccountBookManager.getCurrentBook().id,
                    DateUtils.getDayStartTime(), DateUtils.getDayEndTime(), RegisterType.EXPENDITURE.typeName
                )
                UiTask.post {
                    // Cleared first so repeated init calls replace the list instead of appending
                    // to it.
                    topRegisters.clear()
                    //反转查询结果的顺序
                    if (registers != null) {
                        // A result of [a, b, c] is stored as [c, b, a]; a null result leaves the
                        // list empty and the signal is still sent.
                        topRegisters.addAll(registers.reversed())
                    }
                    // Carries no payload; observers read topRegisters directly after this signal,
                    // so the list must be filled on the UI thread before posting.
                    liveDataListToday.postValue(null)
                }
            }

        }
    }
}
