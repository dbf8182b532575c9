/*
 * Holds one account book's classification lists (registration, income, consume, member and wallet)
 * plus four concurrent maps, and turns ids into names or items. The set methods append items, and
 * the getters return the same backing lists, so anything added later shows up through a list
 * fetched earlier. Name and item lookups scan one list from the start and stop at the first equal
 * id. getTypeName picks which list to search from a register record's type.
 */
package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.mediator.accountbook.data.IBookDetailData
import com.lanlevia.youji.mediator.accountbook.data.IClassify
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import java.util.concurrent.ConcurrentHashMap

class BookDetailDataImpl: IBookDetailData {
    // 预算
    var budget: Long= 0L
    override var id: String = ""
    override var name: String = ""

    private val registrationListData = ArrayList<IClassify>() // 登记类型
    private val incomeListData = ArrayList<IClassify>() // 收入类型
    private val consumeListData = ArrayList<IClassify>() // 支出类型

    private val memberListData = ArrayList<IClassify>()  // 成员类型
    private val walletListData = ArrayList<IClassify>()  // 钱包类型
    // 分类id和多个分类名称的map
    @get:JvmName("yingshoukuanxiangMap")
    var yingshoukuanxiangList = ConcurrentHashMap<String, IClassify>()
    @get:JvmName("yingshoukuanrenMap")
    var yingshoukuanrenList = ConcurrentHashMap<String, IClassify>()
    @get:JvmName("yingfukuanxiangMap")
    var yingfukuanxiangList = ConcurrentHashMap<String, IClassify>()
    @get:JvmName("yingfukuanrenMap")
    var yingfukuanrenList = ConcurrentHashMap<String, IClassify>()
    fun getYingshoukuanxiangList() = yingshoukuanxiangList
    fun getYingshoukuanrenList() = yingshoukuanrenList
    fun getYingfukuanxiangList() = yingfukuanxiangList
    fun getYingfukuanrenList() = yingfukuanrenList
    /**
     * Returns the live backing list, not a copy, so items added later by setRegistration are
     * visible through it.
     */
    override fun getRegistrationList(): List<IClassify> {
        return registrationListData
    }

    /**
     * Appends without checking for an existing id, so duplicates are kept and id lookups find the
     * earliest one.
     */
    fun setRegistration(data: IClassify){
        registrationListData.add(data)
    }

    override fun getIncomeList():List<IClassify> = incomeListData
    fun setIncome(data: IClassify) {incomeListData.add(data)}

    override fun getConsumeList(): List<IClassify> = consumeListData
    fun setConsume(data: IClassify) {consumeListData.add(data)}

    override fun gitMemberList():List<IClassify> = memberListData
    fun setMember(data: IClassify) {memberListData.add(data)}

    fun getWalletList(): List<IClassify> = walletListData
    /**
     * The renamed getter keeps this property from clashing with getWalletList(), which returns the
     * same list.
     */
    @get:JvmName("walletListValue")
    val walletList: List<IClassify> get() = walletListData
    fun setWallet(data: IClassify) {walletListData.add(data)}

    // 获取成员名称
    override fun getMemberNameById(id: String?): String {
        // Linear scan where the first item with an equal id wins; the empty string is returned
        // when none matches.
        for(item in memberListData) {
            if (item.id == id)
                return item.name
        }
        return ""
    }

    // 获取钱包名称
    fun getWalletNameById(id: String?): String {
        // Same first-match scan as getMemberNameById, over the wallet list.
        for(item in walletListData) {
            if (item.id == id)
                return item.name
        }
        return ""
    }

    // 获取消费名称
    override fun getConsumeNameById(id: String): String {
        for(item in consumeListData) {
            if (item.id == id)
                return item.name
        }
        return ""
    }

    // 获取收入名称
    override fun getIncomeName(id: String): String {
        for(item in incomeListData) {
            if (item.id == id)
                return item.name
        }
        return ""
    }

    /**
     * Expenditure takes consumeClassifyId and searches consumeListData, and income takes
     * incomeClassifyId and searches incomeListData, with a null id turned into an empty string.
     * Transfer, refund and reimbursement return getDoubleTypeName's result instead.
     */
    fun getTypeName(registerTable: RegisterTable, type: RegisterType): String {
        var id = ""
        var listData : List<IClassify> = consumeListData // 默认为支出分类
        when (type) {
            RegisterType.EXPENDITURE ->{ // 支出
                id = registerTable.consumeClassifyId ?: ""
                listData = consumeListData
            } RegisterType.INCOME -> { // 收入
            id = registerTable.incomeClassifyId ?: ""
            listData = incomeListData
        }
            RegisterType.TRANSFER -> { // 转账
                return getDoubleTypeName(registerTable, type)
            }
            RegisterType.REFUND -> { // 退款
                return getDoubleTypeName(registerTable, type)
            }
            RegisterType.REIMBURSEMENT -> { // 报销
                return getDoubleTypeName(registerTable, type)
            }
            else -> {

            }
        }

        // For any other type the id stays empty, so this scans the consume list and returns a name
        // only if some item's id is empty.
        for(item in listData) {
            if (item.id == id) {
               return item.name
            }
        }
        return ""

    }

    private fun getDoubleTypeName(registerTable: RegisterTable, type: RegisterType): String {
        var fromId = ""
        var fromName = ""
        var toId = ""
        var toName = ""
        var oneList : List<IClassify> = ArrayList()
        var twoList : List<IClassify> = ArrayList()
        for(item in oneList) {
            if (item.id == fromId) {
                fromName = item.name
            }
        }

        for(item in twoList) {
            if (item.id == toId) {
                toName = item.name
            }
        }

        return if (toName.isEmpty())
            "$fromName "
        else
            "$fromName >> $toName"
    }



    /**
     * Returns the backing ArrayList itself, so callers can change it directly. Wallet has no
     * branch, and any unmatched string falls back to the registration list.
     */
    fun getClassifyListData(classifyType: String): ArrayList<IClassify> {
          return if (classifyType == ClassifyType.REGISTER.type)
              registrationListData
          else if (classifyType == ClassifyType.INCOME.type)
              incomeListData
          else if (classifyType == ClassifyType.CONSUME.type)
              consumeListData
          else if (classifyType == ClassifyType.MEMBER.type)
              memberListData
          else
              registrationListData
    }

    /**
     * Returns the first consume item with this id, or null if none; getIncomeClassify does the
     * same over the income list.
     */
    fun getConsumeClassify(id: String): IClassify? {
        for(item in consumeListData) {
            if (id == item.id) {
                return item
            }
        }
        return null
    }

    fun getIncomeClassify(id: String): IClassify? {
        for(item in incomeListData) {
            if (id == item.id) {
                return item
            }
        }
        return null
    }
}
