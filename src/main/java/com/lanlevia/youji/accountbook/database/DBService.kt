/*
 * Serves as the data-access layer over DbManager.database's book, classify and register DAOs. It
 * creates and deletes books and seeds each new book with its default classify tree. It turns
 * classify rows into the ClassifyData, BookDetailDataImpl and ClassifyItemData models, saves
 * records, and sums register money for charts and wallet balances. Most reads take the current
 * user from the AccountMethodService found through MediatorServiceFactory, with -1 when that
 * lookup gives null, and the current book from AccountBookManager.getCurrentBook(). Calls run on
 * the caller's thread, except saveRecord, which writes on a pool thread and then signals the
 * register LiveData.
 */
package com.lanlevia.youji.accountbook.database

import android.text.TextUtils
import android.util.Log

import androidx.annotation.WorkerThread

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.AccountbookClassifyType
import com.lanlevia.youji.accountbook.data.BookData
import com.lanlevia.youji.accountbook.data.BookDataImpl
import com.lanlevia.youji.accountbook.data.BookDetailDataImpl
import com.lanlevia.youji.accountbook.data.BookTotalMoney
import com.lanlevia.youji.accountbook.data.ClassifyData
import com.lanlevia.youji.accountbook.data.ClassifyImpl
import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.accountbook.data.MonthMoneyData
import com.lanlevia.youji.accountbook.data.ParentClassifyData
import com.lanlevia.youji.accountbook.data.SubClassifyData
import com.lanlevia.youji.accountbook.data.WalletDBData
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.Gsons
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.accountbook.data.IBookData
import com.lanlevia.youji.mediator.accountbook.data.IClassify
import com.lanlevia.youji.mediator.accountbook.type.BookType
import com.lanlevia.youji.mediator.accountbook.type.ClassifyStatusType
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

import java.util.Calendar
import java.util.Date

/**
 * The object has no fields, so every result is read fresh from the DAOs. insertDefaultData is the
 * only member guarded by the object's lock; all other calls can interleave freely with each other
 * and with it.
 */
object DBService {

    /**
     * 创建一个默认账本 如果本地没有账本
     */
    @Synchronized
    fun insertDefaultData() {
        Log.i("xiaoming", "insertDefaultData")
        // Books are queried with user id -1, which is the same id the default book is created
        // under below. The signed-in user's id is not consulted for this check.
        val bookList = DbManager.database.bookDao().getAll(-1, false)
        // An empty list is the first-run case: one default book is created and seeded.
        if (bookList.isEmpty()) {
            DBService.createBook("我的生活账本", -1L)
        } else {
            val classifyList = DbManager.database.classifyDao().getAll(-1, false)
            // A full seed from insertDefaultClassify writes 124 classify rows: 2 register, 7
            // income, 100 consume parents and children, 8 member, 4 wallet, 2 receivable and 1
            // payable. So fewer than 100 rows under user -1 makes every listed book be deleted,
            // and one default book is recreated and reseeded.
            if (classifyList.size < 100) {
                // deleteBook chooses between soft and hard delete from the current user's id, not
                // from the -1 used for the query above.
                bookList.forEach { DBService.deleteBook(it.id) }
                DBService.createBook("我的生活账本", -1L)
            }
        }
    }

    /**
     * 创建账本
     */
    fun createBook(
        name: String,
        userId: Long = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
    ) {
        // Passes null budget and type, which the overload below turns into budget 0 and
        // BookType.PERSONAGE.code. The default userId is looked up at each call and is -1 when the
        // lookup gives null.
        return createBook(name, null, null, userId)
    }

    /**
     * 创建账本
     */
    fun createBook(
        name: String,
        budgetMoney: Long?,
        type: Int?,
        userId: Long = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
    ) {
        // Order matters here. The book row is inserted first, and its id is then handed to
        // insertDefaultClassify, so every seeded classify points at the book just written.
        val bookTable = BookTable()
        bookTable.name = name
        bookTable.budget = budgetMoney ?: 0
        bookTable.userId = userId
        // createTime is epoch milliseconds from System.currentTimeMillis. The update methods below
        // instead stamp DateUtils.getCreateTime().
        bookTable.createTime = System.currentTimeMillis()
        bookTable.type = type ?: BookType.PERSONAGE.code
        DbManager.database.bookDao().insert(bookTable)
        // Classifies are seeded under the same userId as the book. A book made for -1 therefore
        // yields rows that insertDefaultData's count of user -1 classifies sees.
        insertDefaultClassify(bookTable.id, userId)
    }

    /**
     * 修改账本名
     */
    fun updateBookName(bookId: String, name: String) {
        // The edit stamp comes from DateUtils.getCreateTime(), as in updateBookBudget and
        // updateClassifyStatus.
        val time = DateUtils.getCreateTime()
        DbManager.database.bookDao().updateName(bookId, name, time)
    }

    /**
     * 更新账本预算
     */
    fun updateBookBudget(bookId: String, budgetMoney: Long) {
        val time = DateUtils.getCreateTime()
        DbManager.database.bookDao().updateBookBudget(bookId, budgetMoney, time)
    }

    /**
     * 删除账本
     */
    fun deleteBook(bookId: String) {
        // The signed-in user's id decides the delete mode. Above 0 the row is kept and flagged; at
        // 0 or below, including the -1 fallback, it is removed outright.
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
        val bookTable = BookTable()
        bookTable.createTime = System.currentTimeMillis()
        val cacheDao = DbManager.database.bookDao()
        if (userId > 0) {
            // The book is looked up under that user. When no row matches, nothing is written and
            // the call returns without error.
            val model = cacheDao.get(userId, false, bookId)
            // The loaded row gets delete set to true and a fresh editTime, and is then written
            // back through update instead of being removed.
            model?.delete = true
            model?.editTime = DateUtils.getCreateTime()
            if (model != null) {
                cacheDao.update(model)
            }
        } else {
            // With no positive user id, the DAO's deleteBook removes the book row by id.
            cacheDao.deleteBook(bookId)
        }
    }

    /**
     * 查询账本
     */
    fun getSingleBook(bookId: String): BookTable? {
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
        val cacheDao = DbManager.database.bookDao()
        // Returns null when the DAO finds no such book for the current user, or for -1 when nobody
        // is signed in.
        return cacheDao.get(userId, false, bookId)
    }

    /**
     * 新建账本的默认分类
     */
    private fun insertDefaultClassify(bookId: String, userId: Long) {
        // Every default row is collected in initData, and one insertList at the end writes them
        // all. The helpers called below only append to the list and never write.
        val initData = ArrayList<ClassifyTable>()
        val djListData = ArrayList<ParentClassifyData>()
        // The two REGISTER rows are flat parents with no children, and both share one icon and one
        // background value.
        djListData.add(
            ParentClassifyData(
                "支出",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.REGISTER.type,
                bookId
            )
        )
        djListData.add(
            ParentClassifyData(
                "收入",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.REGISTER.type,
                bookId
            )
        )
        getParentClassifyData(djListData, initData, userId)
        /**
         * 收入
         */
        val srListData = ArrayList<ParentClassifyData>()
        // Income categories are seven flat parents of type INCOME, all with the same background
        // value.
        srListData.add(
            ParentClassifyData(
                "薪水",
                "drawable/account_jizhang_shouru_xinshui",
                0x00F6C06C,
                ClassifyType.INCOME.type,
                bookId
            )
        )
        srListData.add(
            ParentClassifyData(
                "奖金",
                "drawable/account_jizhang_shouru_jiangjin",
                0x00F6C06C,
                ClassifyType.INCOME.type,
                bookId
            )
        )
        srListData.add(
            ParentClassifyData(
                "补助",
                "drawable/account_jizhang_shouru_buzhu", 0x00F6C06C,
                ClassifyType.INCOME.type,
                bookId
            )
        )
        srListData.add(
            ParentClassifyData(
                "投资",
                "drawable/account_jizhang_shouru_touzi", 0x00F6C06C,
                ClassifyType.INCOME.type,
                bookId
            )
        )
        srListData.add(
            ParentClassifyData(
                "彩票",
                "drawable/account_jizhang_shouru_caipiao", 0x00F6C06C,
                ClassifyType.INCOME.type,
                bookId
            )
        )
        srListData.add(
            ParentClassifyData(
                "利息",
                "drawable/account_jizhang_shouru_lixi", 0x00F6C06C,
                ClassifyType.INCOME.type,
                bookId
            )
        )
        srListData.add(
            ParentClassifyData(
                "其它",
                "drawable/accountbook_jizhang_help_qita", 0x00F6C06C,
                ClassifyType.INCOME.type,
                bookId
            )
        )
        getParentClassifyData(srListData, initData, userId)

        /**
         * 支出
         * 一级标题
         */
        /**
         * 餐饮
         * 二级标题
         */
        val cyData = ArrayList<SubClassifyData>()
        // Each consume group with children goes through getChildClassifyData, which appends the
        // parent and then one row per child. This group yields 1 + 11 = 12 rows.
        val cyParentClassifyData =
            ParentClassifyData(
                "餐饮",
                "drawable/account_canyin",
                0x00F08F3F,
                ClassifyType.CONSUME.type,
                bookId
            )
        cyData.add(SubClassifyData("早餐", "drawable/account_canyin_zaocan"))
        cyData.add(SubClassifyData("午餐", "drawable/account_canyin_wucan"))
        cyData.add(SubClassifyData("晚餐", "drawable/account_canyin_wancan"))
        cyData.add(SubClassifyData("夜宵", "drawable/account_canyin_yexiao"))
        cyData.add(SubClassifyData("零食", "drawable/account_canyin_lingshi"))
        cyData.add(SubClassifyData("聚餐", "drawable/account_canyin_jucan"))
        cyData.add(SubClassifyData("水果", "drawable/account_canyin_shuiguo"))
        cyData.add(SubClassifyData("饮品", "drawable/account_canyin_yinpin"))
        cyData.add(SubClassifyData("酒水", "drawable/account_canyin_jiushui"))
        cyData.add(SubClassifyData("买菜", "drawable/account_canyin_maicai"))
        cyData.add(SubClassifyData("柴米油盐", "drawable/account_canyin_chaimiyouyan"))
        getChildClassifyData(cyParentClassifyData, initData, cyData, userId)

        /**
         * 交通
         */
        val jtData = ArrayList<SubClassifyData>()
        val jtParentClassifyData =
            ParentClassifyData(
                "交通",
                "drawable/account_jizhang_jiaotong",
                0x000091FF,
                ClassifyType.CONSUME.type,
                bookId
            )
        // The first transport child reuses the parent's icon path. The remaining children each
        // have their own icon.
        jtData.add(SubClassifyData("地铁", "drawable/account_jizhang_jiaotong"))
        jtData.add(SubClassifyData("打车", "drawable/account_jizhang_jiaotong_dache"))
        jtData.add(SubClassifyData("公交", "drawable/account_jizhang_jiaotong_gongjiao"))
        jtData.add(SubClassifyData("共享出行", "drawable/account_jizhang_gongxiangchuxing"))
        jtData.add(SubClassifyData("火车票", "drawable/account_jizhang_jiaotong_huochepiao"))
        jtData.add(SubClassifyData("机票", "drawable/account_jizhang_jiaotong_jipiao"))
        jtData.add(SubClassifyData("船票", "drawable/account_jizhang_jiaotong_chuanpiao"))
        jtData.add(SubClassifyData("加油", "drawable/account_jizhang_jiaotong_jiayou"))
        jtData.add(SubClassifyData("停车", "drawable/account_jizhang_jiaotong_tingche"))
        jtData.add(SubClassifyData("保养", "drawable/account_jizhang_jiaotong_baoyang"))
        jtData.add(SubClassifyData("维修", "drawable/account_jizhang_jiaotong_weixiu"))
        jtData.add(SubClassifyData("违章罚款", "drawable/account_jizhang_jiaotong_weizhangfakuan"))
        jtData.add(SubClassifyData("保险", "drawable/account_jizhang_jiaotong_baoxian"))
        jtData.add(SubClassifyData("过路费", "drawable/account_jizhang_jiaotong_guolufei"))
        jtData.add(SubClassifyData("驾照", "drawable/account_jizhang_jiaotong_jiazhao"))
        // The transport group is the largest, at 1 + 15 = 16 rows.
        getChildClassifyData(jtParentClassifyData, initData, jtData, userId)
        /**
         * 文娱
         */
        val wyData = ArrayList<SubClassifyData>()
        val wyParentClassifyData =
            ParentClassifyData(
                "文娱",
                "drawable/account_jizhang_wenyu",
                0x009C8AF7,
                ClassifyType.CONSUME.type,
                bookId
            )
        wyData.add(SubClassifyData("电影", "drawable/account_jizhang_wenyu_dianying"))
        wyData.add(SubClassifyData("在线付费", "drawable/account_jizhang_wenyu_zaixianfufei"))
        wyData.add(SubClassifyData("K歌", "drawable/account_jizhang_wenyu_kge"))
        wyData.add(SubClassifyData("游戏", "drawable/account_jizhang_wenyu_youxi"))
        wyData.add(SubClassifyData("话剧", "drawable/account_jizhang_wenyu_huaju"))
        wyData.add(SubClassifyData("棋牌", "drawable/account_jizhang_wenyu_qipai"))
        wyData.add(SubClassifyData("彩票", "drawable/account_jizhang_wenyu_caipiao"))
        wyData.add(SubClassifyData("演出", "drawable/account_jizhang_wenyu_yanchu"))
        getChildClassifyData(wyParentClassifyData, initData, wyData, userId)
        /**
         * 购物
         */
        val gwData = ArrayList<SubClassifyData>()
        val gwParentClassifyData =
            ParentClassifyData(
                "购物",
                "drawable/account_jizhang_gouwu",
                0x00F0878D,
                ClassifyType.CONSUME.type,
                bookId
            )
        gwData.add(SubClassifyData("超市", "drawable/account_jizhang_gouwu_chaoshi"))
        gwData.add(SubClassifyData("衣物", "drawable/account_jizhang_gouwu_yiwu"))
        gwData.add(SubClassifyData("配饰", "drawable/account_jizhang_gouwu_peishi"))
        gwData.add(SubClassifyData("箱包", "drawable/account_jizhang_gouwu_xiangbao"))
        gwData.add(SubClassifyData("美妆", "drawable/account_jizhang_gouwu_meizhuang"))
        gwData.add(SubClassifyData("礼物", "drawable/account_jizhang_gouwu_liwu"))
        gwData.add(SubClassifyData("数码", "drawable/account_jizhang_gouwu_shuma"))
        gwData.add(SubClassifyData("软件", "drawable/account_jizhang_gouwu_ruanjian"))
        gwData.add(SubClassifyData("书报杂志", "drawable/account_jizhang_gouwu_shubaozazhi"))
        gwData.add(SubClassifyData("汽车用品", "drawable/account_jizhang_gouwu_qicheyongpin"))
        gwData.add(SubClassifyData("机械工具", "drawable/account_jizhang_gouwu_jixiegongju"))
        gwData.add(SubClassifyData("精品", "drawable/account_jizhang_gouwu_jingpin"))
        getChildClassifyData(gwParentClassifyData, initData, gwData, userId)
        /**
         * 医疗
         */
        val ylData = ArrayList<SubClassifyData>()
        val ylParentClassifyData =
            ParentClassifyData(
                "医疗",
                "drawable/account_jizhang_yiliao",
                0x00C73420,
                ClassifyType.CONSUME.type,
                bookId
            )
        ylData.add(SubClassifyData("牙齿保健", "drawable/account_jizhang_yiliao_yachibaojian"))
        ylData.add(SubClassifyData("药品", "drawable/account_jizhang_yiliao_yaopin"))
        ylData.add(SubClassifyData("治疗费", "drawable/account_jizhang_yiliao_zhiliaofei"))
        ylData.add(SubClassifyData("体检", "drawable/account_jizhang_yiliao_tijian"))
        getChildClassifyData(ylParentClassifyData, initData, ylData, userId)
        /**
         * 生活
         */
        val shData = ArrayList<SubClassifyData>()
        val shParentClassifyData =
            ParentClassifyData(
                "生活",
                "drawable/account_jizhang_shenghuo",
                0x0081C3EE,
                ClassifyType.CONSUME.type,
                bookId
            )
        shData.add(SubClassifyData("美容美发", "drawable/account_jizhang_shenghuo_meirongmeifa"))
        shData.add(SubClassifyData("美体", "drawable/account_jizhang_shenghuo_meiti"))
        shData.add(SubClassifyData("按摩", "drawable/account_jizhang_shenghuo_anmo"))
        shData.add(SubClassifyData("住宿", "drawable/account_jizhang_shenghuo_zhusu"))
        shData.add(SubClassifyData("旅行", "drawable/account_jizhang_shenghuo_lvxing"))
        shData.add(SubClassifyData("社交", "drawable/account_jizhang_shenghuo_shejiao"))
        shData.add(SubClassifyData("话费", "drawable/account_jizhang_shenghuo_huafei"))
        shData.add(SubClassifyData("保险", "drawable/account_jizhang_shenghuo_baoxian"))
        shData.add(SubClassifyData("捐款", "drawable/account_jizhang_shenghuo_juanqian"))
        shData.add(SubClassifyData("丢钱", "drawable/account_jizhang_shenghuo_diuqian"))
        shData.add(SubClassifyData("税费", "drawable/account_jizhang_shenghuo_shuifei"))
        getChildClassifyData(shParentClassifyData, initData, shData, userId)
        /**
         * 居家
         */
        val jjData = ArrayList<SubClassifyData>()
        val jjParentClassifyData =
            ParentClassifyData(
                "居家",
                "drawable/account_jizhang_jujia",
                0x00AA7476,
                ClassifyType.CONSUME.type,
                bookId
            )
        jjData.add(SubClassifyData("日常用品", "drawable/account_jizhang_jujia_richangyongpin"))
        jjData.add(SubClassifyData("水费", "drawable/account_jizhang_jujia_shuifei"))
        jjData.add(SubClassifyData("电费", "drawable/account_jizhang_jujia_dianfei"))
        jjData.add(SubClassifyData("煤气费", "drawable/account_jizhang_jujia_meiqifei"))
        jjData.add(SubClassifyData("网络费", "drawable/account_jizhang_jujia_wangluofei"))
        jjData.add(SubClassifyData("房租", "drawable/account_jizhang_jujia_fangzu"))
        jjData.add(SubClassifyData("家具", "drawable/account_jizhang_jujia_jiaju"))
        jjData.add(SubClassifyData("家纺", "drawable/account_jizhang_jujia_jiafang"))
        jjData.add(SubClassifyData("家电", "drawable/account_jizhang_jujia_jiadian"))
        jjData.add(SubClassifyData("物业费", "drawable/account_jizhang_jujia_wuyefei"))
        jjData.add(SubClassifyData("快递费", "drawable/account_jizhang_jujia_kuaidifei"))
        getChildClassifyData(jjParentClassifyData, initData, jjData, userId)
        /**
         * 运动
         */
        val ydData = ArrayList<SubClassifyData>()
        val ydParentClassifyData =
            ParentClassifyData(
                "运动",
                "drawable/account_jizhang_yundong",
                0x00ED5B56,
                ClassifyType.CONSUME.type,
                bookId
            )
        ydData.add(SubClassifyData("器械", "drawable/account_jizhang_yundong_qixie"))
        ydData.add(SubClassifyData("会员费", "drawable/account_jizhang_yundong_huiyuanfei"))
        ydData.add(SubClassifyData("补剂", "drawable/account_jizhang_yundong_buji"))
        ydData.add(SubClassifyData("装备", "drawable/account_jizhang_yundong_zhuangbei"))
        getChildClassifyData(ydParentClassifyData, initData, ydData, userId)
        /**
         * 办公学习
         */
        val bgxxData = ArrayList<SubClassifyData>()
        val bgxxParentClassifyData =
            ParentClassifyData(
                "办公学习",
                "drawable/account_jizhang_bangongxuexi",
                0x00618DBE,
                ClassifyType.CONSUME.type,
                bookId
            )
        bgxxData.add(SubClassifyData("图书", "drawable/account_jizhang_bangongxuexi_tushu"))
        bgxxData.add(SubClassifyData("课程", "drawable/account_jizhang_bangongxuexi_kecheng"))
        bgxxData.add(SubClassifyData("教才", "drawable/account_jizhang_bangongxuexi_jiaocai"))
        bgxxData.add(SubClassifyData("证书", "drawable/account_jizhang_bangongxuexi_zhengshu"))
        bgxxData.add(SubClassifyData("试验", "drawable/account_jizhang_bangongxuexi_shiyan"))
        bgxxData.add(SubClassifyData("文具", "drawable/account_jizhang_bangongxuexi_wenju"))
        bgxxData.add(SubClassifyData("软件", "drawable/account_jizhang_bangongxuexi_ruanjian"))
        bgxxData.add(
            SubClassifyData(
                "办公用品",
                "drawable/account_jizhang_bangongxuexi_bangongyongpin"
            )
        )
        // The office and study group yields 1 + 8 = 9 rows, the same as the entertainment group.
        getChildClassifyData(bgxxParentClassifyData, initData, bgxxData, userId)
        /**
         * 家庭
         */
        val jt_Data = ArrayList<SubClassifyData>()
        val jt_ParentClassifyData =
            ParentClassifyData(
                "家庭",
                "drawable/account_jizhang_jiating",
                0x00F9DEFB,
                ClassifyType.CONSUME.type,
                bookId
            )
        jt_Data.add(SubClassifyData("生活费", "drawable/account_jizhang_jiating_shenghuofei"))
        jt_Data.add(SubClassifyData("教育", "drawable/account_jizhang_jiating_jiaoyu"))
        jt_Data.add(SubClassifyData("才艺", "drawable/account_jizhang_jiating_caiyi"))
        jt_Data.add(SubClassifyData("玩具", "drawable/account_jizhang_jiating_wanju"))
        jt_Data.add(SubClassifyData("父母", "drawable/account_jizhang_jiating_fumu"))
        getChildClassifyData(jt_ParentClassifyData, initData, jt_Data, userId)
        /**
         * 其它
         */
        val qt_Data = ArrayList<ParentClassifyData>()
        // The other-expense entry under CONSUME has no children, so it goes through
        // getParentClassifyData as a single row.
        qt_Data.add(
            ParentClassifyData(
                "其它",
                "drawable/accountbook_jizhang_help_qita",
                0x008698AD,
                ClassifyType.CONSUME.type,
                bookId
            )
        )
        getParentClassifyData(qt_Data, initData, userId)
        // Member rows are eight flat parents of type MEMBER.
        val cyListData = ArrayList<ParentClassifyData>()
        cyListData.add(
            ParentClassifyData(
                "本人",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.MEMBER.type,
                bookId
            )
        )
        cyListData.add(
            ParentClassifyData(
                "老公",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.MEMBER.type,
                bookId
            )
        )
        cyListData.add(
            ParentClassifyData(
                "老婆",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.MEMBER.type,
                bookId
            )
        )
        cyListData.add(
            ParentClassifyData(
                "儿子",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.MEMBER.type,
                bookId
            )
        )
        cyListData.add(
            ParentClassifyData(
                "女儿",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.MEMBER.type,
                bookId
            )
        )
        cyListData.add(
            ParentClassifyData(
                "父亲",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.MEMBER.type,
                bookId
            )
        )
        cyListData.add(
            ParentClassifyData(
                "母亲",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.MEMBER.type,
                bookId
            )
        )
        cyListData.add(
            ParentClassifyData(
                "其他",
                "drawable/accountbook_jizhang_help_qita",
                0x008698AD,
                ClassifyType.MEMBER.type,
                bookId
            )
        )
        getParentClassifyData(cyListData, initData, userId)
        /**
         * 钱包
         */
        val qbListData = ArrayList<ParentClassifyData>()
        // Wallet, receivable and payable rows come from the same builders used by insertWallet,
        // insertYingshoukuanxiang and insertYingfukuanxiang. A freshly seeded book and a book that
        // gets these rows added later therefore hold identical entries.
        qbListData.addAll(getWalletData(bookId))
        getParentClassifyData(qbListData, initData, userId)
        /**
         * 应收款项
         */
        getParentClassifyData(getYingshoukuanxiangData(bookId), initData, userId)
        /**
         * 应付款项
         */
        getParentClassifyData(getYingfukuanxiangData(bookId), initData, userId)

        // A single insertList call writes all 124 rows collected above for this book.
        DbManager.database.classifyDao().insertList(initData)
    }

    /**
     * Builds the four default wallet rows for bookId in memory. Nothing is stored until a caller
     * passes them through getParentClassifyData and insertList.
     */
    fun getWalletData(bookId: String): ArrayList<ParentClassifyData> {
        val qbListData = ArrayList<ParentClassifyData>()
        qbListData.add(
            ParentClassifyData(
                "现金",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.WALLET.type,
                bookId
            )
        )
        qbListData.add(
            ParentClassifyData(
                "支付宝",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.WALLET.type,
                bookId
            )
        )
        qbListData.add(
            ParentClassifyData(
                "微信",
                "drawable/account_canyin",
                0x000091FF,
                ClassifyType.WALLET.type,
                bookId
            )
        )
        qbListData.add(
            ParentClassifyData(
                "其他",
                "drawable/account_canyin",
                0x008698AD,
                ClassifyType.WALLET.type,
                bookId
            )
        )
        return qbListData
    }

    /**
     * Adds only the four wallet rows to an existing book, as one batch, under the given userId.
     * Nothing here checks for wallet rows already present, so a second call adds another four.
     */
    fun insertWallet(bookId: String, userId: Long) {
        val initData = ArrayList<ClassifyTable>()
        val qbListData = ArrayList<ParentClassifyData>()
        qbListData.addAll(getWalletData(bookId))
        getParentClassifyData(qbListData, initData, userId)

        DbManager.database.classifyDao().insertList(initData)
    }

    /**
     * Builds two receivable parents whose type comes from AccountbookClassifyType rather than
     * ClassifyType. queryCurrentBook routes rows of this type into yingshoukuanxiangList.
     */
    fun getYingshoukuanxiangData(bookId: String): ArrayList<ParentClassifyData> {
        val srListData = ArrayList<ParentClassifyData>()
        srListData.add(
            ParentClassifyData(
                "借出",
                "drawable/accountbook_ic_yingshoukuanxiang_jiechu",
                0x0011A0AD,
                AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang.type,
                bookId
            )
        )
        srListData.add(
            ParentClassifyData(
                "代付",
                "drawable/accountbook_ic_yingshoukuanxiang_daifu",
                0x0011A0AD,
                AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang.type,
                bookId
            )
        )
        return srListData
    }

    /**
     * Builds a single payable parent; queryCurrentBook puts rows of this type into
     * yingfukuanxiangList.
     */
    fun getYingfukuanxiangData(bookId: String): ArrayList<ParentClassifyData> {
        val srListData = ArrayList<ParentClassifyData>()
        srListData.add(
            ParentClassifyData(
                "借入",
                "drawable/accontbook_ic_yingfukuanxiang_jieru",
                0x006B6DA3,
                AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang.type,
                bookId
            )
        )
        return srListData
    }

    /**
     * Writes only the two receivable rows to an existing book in one batch, with no check for rows
     * already there.
     */
    fun insertYingshoukuanxiang(bookId: String, userId: Long) {
        val initData = ArrayList<ClassifyTable>()
        val qbListData = ArrayList<ParentClassifyData>()
        qbListData.addAll(getYingshoukuanxiangData(bookId))
        getParentClassifyData(qbListData, initData, userId)

        DbManager.database.classifyDao().insertList(initData)
    }

    /**
     * Writes only the one payable row to an existing book in one batch, with no check for a row
     * already there.
     */
    fun insertYingfukuanxiang(bookId: String, userId: Long) {
        val initData = ArrayList<ClassifyTable>()
        val qbListData = ArrayList<ParentClassifyData>()
        qbListData.addAll(getYingfukuanxiangData(bookId))
        getParentClassifyData(qbListData, initData, userId)

        DbManager.database.classifyDao().insertList(initData)
    }

    /**
     * Turns each ParentClassifyData into an OPEN ClassifyTable marked defaultClassify and appends
     * it to initData. parentId is never set here, and the icon path is converted with
     * AccountUtil.getUri.
     */
    private fun getParentClassifyData(
        list: List<ParentClassifyData>,
        initData: ArrayList<ClassifyTable>,
        userId: Long
    ) {
        list.forEach {
            val parentClassifyTable = ClassifyTable()
            parentClassifyTable.type = it.type
            parentClassifyTable.name = it.name
            parentClassifyTable.status = ClassifyStatusType.OPEN.type
            parentClassifyTable.bookId = it.bookId
            parentClassifyTable.userId = userId
            parentClassifyTable.iconUri = AccountUtil.getUri(it.iconUri)
            parentClassifyTable.iconBackground = it.iconBackground
            parentClassifyTable.defaultClassify = true
            initData.add(parentClassifyTable)
        }
    }

    /**
     * Appends the parent row before its children, so within the batch every parent precedes the
     * rows that point to it.
     */
    private fun getChildClassifyData(
        parentData: ParentClassifyData,
        initData: ArrayList<ClassifyTable>,
        subData: List<SubClassifyData>, userId: Long
    ) {
        val parentClassifyTable = ClassifyTable()
        parentClassifyTable.type = parentData.type
        parentClassifyTable.name = parentData.name
        parentClassifyTable.status = ClassifyStatusType.OPEN.type
        parentClassifyTable.bookId = parentData.bookId
        parentClassifyTable.userId = userId
        parentClassifyTable.iconUri = AccountUtil.getUri(parentData.iconUri)
        parentClassifyTable.iconBackground = parentData.iconBackground
        parentClassifyTable.defaultClassify = true
        initData.add(parentClassifyTable)
        subData.forEach {
            val classifyTable = ClassifyTable()
            // Type, status, book, user and background are copied from the parent row. Only the
            // name and the icon come from the child entry.
            classifyTable.type = parentClassifyTable.type
            classifyTable.name = it.name
            classifyTable.status = parentClassifyTable.status
            classifyTable.bookId = parentClassifyTable.bookId
            classifyTable.userId = parentClassifyTable.userId
            classifyTable.iconUri = AccountUtil.getUri(it.iconUri)
            classifyTable.iconBackground = parentClassifyTable.iconBackground
            // The child takes parentClassifyTable.id before any row is written. This relies on
            // ClassifyTable carrying its id from construction, not from the insert.
            classifyTable.parentId = parentClassifyTable.id
            classifyTable.defaultClassify = true
            initData.add(classifyTable)
        }
    }

    /**
     * 查询分类列表
     */
    fun queryClassify(bookId: String): ArrayList<ClassifyData> {
        // Builds seven ClassifyData entries in a fixed order: REGISTER, WALLET, INCOME, CONSUME,
        // receivable, payable, MEMBER. Each entry costs one open-count query. This order differs
        // from the order in which insertDefaultClassify seeds the rows.
        val list = ArrayList<ClassifyData>()
        list.add(
            getClassifyData(
                bookId,
                ClassifyType.REGISTER.type,
                ClassifyType.REGISTER.typeName
            )
        )
        list.add(
            getClassifyData(
                bookId,
                ClassifyType.WALLET.type,
                ClassifyType.WALLET.typeName
            )
        )
        list.add(
            getClassifyData(
                bookId,
                ClassifyType.INCOME.type,
                ClassifyType.INCOME.typeName
            )
        )
        list.add(
            getClassifyData(
                bookId,
                ClassifyType.CONSUME.type,
                ClassifyType.CONSUME.typeName
            )
        )
        list.add(
            getClassifyData(
                bookId,
                AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang.type,
                AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang.typeName
            )
        )
        list.add(
            getClassifyData(
                bookId,
                AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang.type,
                AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang.typeName
            )
        )
        list.add(
            getClassifyData(
                bookId,
                ClassifyType.MEMBER.type,
                ClassifyType.MEMBER.typeName
            )
        )
        return list
    }

    private fun getClassifyData(
        bookId: String,
        classifyTypeType: String,
        classifyTypeName: String
    ): ClassifyData {
        // Pairs a type code and its display name with the DAO's count of OPEN classifies of that
        // type in the book.
        val cacheDao = DbManager.database.classifyDao()
        return ClassifyData(
            bookId,
            classifyTypeType,
            classifyTypeName, cacheDao.queryOpenBookCount(classifyTypeType, bookId)
        )
    }

    /**
     * 选择账本
     */
    fun setSelectBook(bookId: String) {
        // Runs queryClassify's seven count queries for the book; the returned list is not kept.
        queryClassify(bookId)
    }

    /**
     * 查询账本列表
     */
    fun queryBook(): ArrayList<BookData> {
        val list = ArrayList<BookData>()
        val cacheDao = DbManager.database.bookDao()
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)
            ?.id
            ?: -1
        // Each book listed here also triggers queryClassify, so one call runs 1 + 7 × books
        // queries. For three books that is 22 queries.
        val bookList = cacheDao.getAll(userId, false)
        bookList.forEach {
            val data = BookData(it.id, it.name, queryClassify(it.id), true, it.type)
            list.add(data)
        }

        return list
    }

    /**
     * 查询当前账本
     */
    fun queryCurrentBook(id: String?): BookDetailDataImpl {
        var bookId = id
        val currentBook = BookDetailDataImpl()
        val bookDao = DbManager.database.bookDao()
        val classifyDao = DbManager.database.classifyDao()
        var bookTable: BookTable? = null
        // With no id, the user's first live book (the default one, whatever its name now) is used;
        // with no book at all, the result stays empty.
        if (bookId == null) {
            // Index 0 of queryBookList is the first book the DAO returns for the current user.
            bookId = queryBookList().getOrNull(0)?.id ?: ""
        }
        // An empty id from the fallback is passed on unchanged. When queryId returns null, the id,
        // name and budget stay as BookDetailDataImpl created them.
        bookTable = bookDao.queryId(bookId)
        bookTable?.let {
            currentBook.id = it.id
            currentBook.name = it.name
            currentBook.budget = it.budget
        }
        // Classifies are read by bookId even when the book row was not found. Only OPEN rows are
        // loaded, so switched-off classifies never reach the result.
        val bookClassifyList =
            classifyDao.queryBookClassify(bookId, ClassifyStatusType.OPEN.type)
        // Each row is routed by its type. The five ClassifyType kinds go to setters, and the four
        // receivable and payable kinds go into maps keyed by classify id. A row of any other type
        // is dropped.
        bookClassifyList.forEach {
            val type = it.type
            if (type == ClassifyType.REGISTER.type) {
                currentBook.setRegistration(getClassify(it))
            } else if (type == ClassifyType.INCOME.type) {
                currentBook.setIncome(getClassify(it))
            } else if (type == ClassifyType.CONSUME.type) {
                currentBook.setConsume(getClassify(it))
            } else if (type == ClassifyType.MEMBER.type) {
                currentBook.setMember(getClassify(it))
            } else if (type == ClassifyType.WALLET.type) {
                currentBook.setWallet(getClassify(it))
            } else if (type == AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang.type) {
                currentBook.yingshoukuanxiangList.put(it.id, getClassify(it))
            } else if (type == AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren.type) {
                currentBook.yingshoukuanrenList.put(it.id, getClassify(it))
            } else if (type == AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang.type) {
                currentBook.yingfukuanxiangList.put(it.id, getClassify(it))
            } else if (type == AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren.type) {
                currentBook.yingfukuanrenList.put(it.id, getClassify(it))
            }
        }
        return currentBook
    }

    /**
     * Wraps one classify row in a new ClassifyImpl, so each IClassify handed out is backed by its
     * table row.
     */
    private fun getClassify(data: ClassifyTable): IClassify {
        val classifyImpl = ClassifyImpl()
        classifyImpl.classifyTable = data
        return classifyImpl
    }

    /**
     * 查询账本列表
     */
    fun queryBookList(): ArrayList<IBookData> {
        // Runs the same book query as queryBook but keeps only id and name, with no per-book
        // classify counts. It costs one query regardless of how many books there are.
        val bookDataImplList = ArrayList<IBookData>()
        val cacheDao = DbManager.database.bookDao()
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)
            ?.id
            ?: -1
        val bookList = cacheDao.getAll(userId, false)
        bookList.forEach {
            val bookDataImpl = BookDataImpl(it.id, it.name)
            bookDataImplList.add(bookDataImpl)
        }

        return bookDataImplList
    }

    /**
     * 保存一条记录
     */
    fun saveRecord(registerTable: RegisterTable) {
        // editTime is stamped on the caller's thread before the write is queued.
        registerTable.editTime = DateUtils.getCreateTime()
        // The write runs later on the network pool, and this method returns at once. The same
        // registerTable object is read on that thread, so callers should not change it afterwards.
        // Listeners learn of the write from the null posted to the register LiveData, and
        // postValue may be called off the main thread.
        ThreadPool.getNetworkPool().execute(object : Runnable {
            override fun run() {
                val registerDao = DbManager.database.registerDao()
                registerDao.updateOrInsert(registerTable)
                AccountBookManager.getLiveDataRegisterChange().postValue(null)
            }
        })
    }

    /**
     * 查询本月支出
     */
    @WorkerThread
    fun queryBenyuezhichu(): Long {
        val dao = DbManager.database.registerDao()
        // The month bounds come from two separate System.currentTimeMillis calls. The sum is
        // limited to the current book, the current user (or -1) and EXPENDITURE rows.
        val startTime = DateUtils.getMonthBegin(System.currentTimeMillis())
        val endTime = DateUtils.getMonthEnd(System.currentTimeMillis())
        val bookId = AccountBookManager.getCurrentBook().id
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
        val model = dao.querySumByTime(
            startTime,
            endTime,
            bookId,
            userId,
            RegisterType.EXPENDITURE.typeName
        )

        // When the DAO finds no row, the result is 0. A row whose value is null throws from the !!
        // instead.
        return if (model != null) model.value!! else 0
    }

    /**
     * 查询指定时间段支出
     */
    @WorkerThread
    fun queryBenyuezhichu(startTime: Long, endTime: Long): Long {
        // Computes the same sum as the no-argument version, but the caller's bounds go to the DAO
        // unchanged.
        val dao = DbManager.database.registerDao()
        val bookId = AccountBookManager.getCurrentBook().id
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
        val model =
            dao.querySumByTime(
                startTime,
                endTime,
                bookId,
                userId,
                RegisterType.EXPENDITURE.typeName
            )
        return if (model != null) model.value!! else 0
    }

    /**
     * 查询本月收入
     */
    @WorkerThread
    fun queryBenyueshouru(): Long {
        val dao = DbManager.database.registerDao()
        // The income counterpart of queryBenyuezhichu: this month, current book and user, INCOME
        // rows only.
        val startTime = DateUtils.getMonthBegin(System.currentTimeMillis())
        val endTime = DateUtils.getMonthEnd(System.currentTimeMillis())
        val bookId = AccountBookManager.getCurrentBook().id
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
        val model = dao.querySumByTime(
            startTime,
            endTime,
            bookId,
            userId,
            RegisterType.INCOME.typeName
        )
        // No row gives 0; a row with a null value throws from the !!.
        return if (model != null) model.value!! else 0
    }

    /**
     * 查询指定时间段收入
     */
    @WorkerThread
    fun queryBenyueshouru(
        startTime: Long,
        endTime: Long
    ): Long {
        val dao = DbManager.database.registerDao()
        // Income within caller-given bounds, with the same book and user scoping as above.
        val bookId = AccountBookManager.getCurrentBook().id
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
        val model = dao.querySumByTime(
            startTime,
            endTime,
            bookId,
            userId,
            RegisterType.INCOME.typeName
        )
        return if (model != null) model.value!! else 0
    }

    /**
     * 根据日期获取支出金额
     */
    @WorkerThread
    fun queryZhichuByDay(startTime: Long): Long {
        val dao = DbManager.database.registerDao()
        val bookId = AccountBookManager.getCurrentBook().id
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
        // The end is startTime + 86,399,999 ms. 24 × 60 × 60 × 1000 is 86,400,000, which still
        // fits in Int before being widened by the Long addition. Subtracting 1 ends the span on
        // the last millisecond before the next day's start.
        val model = dao.querySumByTime(
            startTime,
            startTime + 24 * 60 * 60 * 1000 - 1,
            bookId,
            userId,
            RegisterType.EXPENDITURE.typeName
        )
        return if (model != null) model.value!! else 0
    }

    /**
     * 获取本月支出信息
     */
    @WorkerThread
    fun queryHChartBenyuezhichuInfoInfo(
        startTime: Long = DateUtils.getMonthBegin(System.currentTimeMillis()),
        endTime: Long = DateUtils.getMonthEnd(System.currentTimeMillis())
    ): List<AccountBookManager.HChartBenyuezhichuInfo> {
        val dao = DbManager.database.registerDao()
        val bookId = AccountBookManager.getCurrentBook().id
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)?.id
            ?: -1
        // Each returned row carries an id, used as the consume classify key, and a value that is
        // added into that key's total.
        val dbData = dao.queryZhichuListByTime(
            bookId,
            startTime,
            endTime, userId, RegisterType.EXPENDITURE.typeName
        )
        // map holds the summed value per key, and mapCount holds how many rows fed that sum.
        val map = HashMap<String, Long>()
        val mapCount = HashMap<String, Int>()
        dbData?.let {
            it.forEach { data ->
                data.id?.let {
                    var money = 0L
                    // Reads the running total for this key, or 0 the first time the key is seen.
                    if (map[it] != null) {
                        map[it]?.let {
                            money = it
                        }
                    }
                    map[it] = money + (data.value ?: 0L)
                    var count = 0
                    if (mapCount[it] != null) {
                        mapCount[it]?.let {
                            count = it
                        }
                    }
                    mapCount[it] = count + 1
                }
            }
        }
        val result = ArrayList<AccountBookManager.HChartBenyuezhichuInfo>()
        // Worked example: rows (A, 500), (A, 300) and (B, null) give A with sum 800 and count 2,
        // and B with sum 0 and count 1. The sort below then returns B before A.
        for (i in map) {
            val info = AccountBookManager.HChartBenyuezhichuInfo().apply {
                // The display name is resolved per entry from the current book's consume lookup by
                // key.
                name = AccountBookManager.getCurrentBook().getConsumeNameById(i.key)
                sum = i.value
                consume = i.key
                count = mapCount[i.key] ?: 0
            }
            result.add(info)
        }

        // The result is ascending by sum.
        return result.sortedWith(Comparator { o1, o2 ->
            o1.sum.compareTo(o2.sum)
        })
    }

    /**
     * 获取记录
     */
    @WorkerThread
    fun getRegists(
        type: String,
        walletId: String?,
        classifyId: String?,
        isIn: Boolean
    ): List<RegisterTable> {
        var model: List<RegisterTable>
        // -1 is the same no-user fallback used by the other methods.
        val noUserId = -1L
        // isIn chooses between the DAO's wallet-in and wallet-out queries. Both branches otherwise
        // scope identically to the current book and user, and pass walletId and classifyId through
        // as given.
        if (isIn) {
            val dao = DbManager.database.registerDao()
            val bookId = AccountBookManager.getCurrentBook().id
            val userId = MediatorServiceFactory.getInstance()
                .get(AccountMethodService::class.java)?.id
                ?: noUserId
            model = dao.getAllByTypeAndWalletInAndClassify(
                type,
                bookId,
                walletId,
                classifyId,
                userId
            )
        } else {
            val dao = DbManager.database.registerDao()
            val bookId = AccountBookManager.getCurrentBook().id
            val userId = MediatorServiceFactory.getInstance()
                .get(AccountMethodService::class.java)?.id
                ?: noUserId
            model =
                dao.getAllByTypeAndWalletOutAndClassify(
                    type,
                    bookId,
                    walletId,
                    classifyId,
                    userId
                )
        }
        return model

    }

    /**
     * 获取所有资产流动，或者获取某一类资产流动
     */
    @WorkerThread
    fun getRegisters(type: String): List<RegisterTable> {
        val dao = DbManager.database.registerDao()
        // A null from the DAO becomes an empty list. No user id is passed to this query.
        return dao.getAllByTypeAndBookId(type, AccountBookManager.getCurrentBook().id) ?: ArrayList()
    }

    /**
     * 获取当前账本 饼图信息
     */
    @WorkerThread
    fun getPieChartData(): List<AccountBookManager.PieInfo> {
        val dao = DbManager.database.registerDao()
        val registers = dao.getAll(AccountBookManager.getCurrentBook().id)
        var shouru = 0L
        var zhichu = 0L
        registers.forEach {
            if (!TextUtils.isEmpty(it.walletClassifyInId)) {
                shouru += (it.registerMoney ?: 0L)
            } else if (!TextUtils.isEmpty(it.walletClassifyOutId)) {
                zhichu += (it.registerMoney ?: 0L)
            }
        }
        // The pie always holds two entries, income first and then expense. Both are this month's
        // sums from queryBenyueshouru and queryBenyuezhichu, converted with
        // AccountUtil.toRmbByFenFloat.
        val pieList = ArrayList<AccountBookManager.PieInfo>().apply {
            add(AccountBookManager.PieInfo(AccountUtil.toRmbByFenFloat(queryBenyueshouru()), "收入"))
            add(AccountBookManager.PieInfo(AccountUtil.toRmbByFenFloat(queryBenyuezhichu()), "支出"))
        }
        return pieList
    }

    fun queryBookClassifyList(
        bookId: String,
        type: String,
        parentId: String
    ): ArrayList<ClassifyItemData> {
        val listData = ArrayList<ClassifyItemData>()
        val dao = DbManager.database.classifyDao()
        // Lists classifies of one type under the given parentId in a book, with no status filter
        // applied here. The extent string is carried over into each ClassifyItemData.
        val daoListData = dao.queryBookTypeClassify(bookId, type, parentId)
        daoListData.forEach {
            val classifyData = ClassifyItemData(
                it.id,
                it.bookId,
                it.type,
                it.name,
                it.status,
                it.defaultClassify,
                it.extent
            )
            listData.add(classifyData)
        }
        return listData
    }

    fun queryBookClassifyOpenList(
        bookId: String,
        type: String
    ): ArrayList<ClassifyItemData> {
        val listData = ArrayList<ClassifyItemData>()
        val dao = DbManager.database.classifyDao()
        // Passes an empty parentId, the same value insertClassify's shorter overloads store. Only
        // OPEN rows are kept, filtered in memory.
        val daoListData = dao.queryBookTypeClassify(bookId, type, "")
        daoListData.forEach {
            if (it.status == ClassifyStatusType.OPEN.type) {
                val classifyData = ClassifyItemData(
                    it.id,
                    it.bookId,
                    it.type,
                    it.name,
                    it.status,
                    it.defaultClassify,
                    it.extent
                )
                listData.add(classifyData)
            }
        }
        return listData
    }

    fun updateClassifyStatus(classifyId: String, status: ClassifyStatusType) {
        val dao = DbManager.database.classifyDao()
        val time = DateUtils.getCreateTime()
        // Stores status.type together with a DateUtils.getCreateTime() stamp.
        dao.updateClassifyStatus(classifyId, status.type, time)
    }

    fun insertClassify(bookId: String, type: String, classifyName: String) {
        // A three-argument call resolves to this overload, not to the one with a defaulted
        // walletDBData, and returns nothing. Callers that need the new id must pass a wallet
        // argument.
        insertClassify(bookId, type, classifyName, "", null, null, null)
    }

    fun insertClassify(
        bookId: String,
        type: String,
        classifyName: String,
        walletDBData: WalletDBData? = null
    ): String {
        // Returns the new classify's id, stored with an empty parentId.
        return insertClassify(bookId, type, classifyName, "", null, null, walletDBData)
    }

    fun insertClassify(
        bookId: String,
        type: String,
        classifyName: String,
        parentId: String,
        iconBackground: Int? = null,
        iconUri: String? = null,
        walletDBData: WalletDBData? = null
    ): String {
        // A user-created classify is always OPEN, has defaultClassify false, and is owned by the
        // current user or -1.
        val userId = MediatorServiceFactory.getInstance()
            .get(AccountMethodService::class.java)
            ?.id
            ?: -1
        val dao = DbManager.database.classifyDao()
        val classifyTable = ClassifyTable()
        classifyTable.type = type
        classifyTable.name = classifyName
        classifyTable.status = ClassifyStatusType.OPEN.type
        classifyTable.bookId = bookId
        classifyTable.parentId = parentId
        classifyTable.userId = userId
        classifyTable.defaultClassify = false

        // Wallet details are stored as Gson JSON in extent. When walletDBData is null, extent is
        // left as constructed.
        walletDBData?.let {
            val json = Gsons.get().toJson(walletDBData)
            classifyTable.extent = json
        }
        // Background and icon are set only when given; otherwise the ClassifyTable keeps its
        // constructed values.
        iconBackground?.let {
            classifyTable.iconBackground = it
        }
        iconUri?.let {
            classifyTable.iconUri = AccountUtil.getUri(it)
        }
        dao.insert(classifyTable)
        // AccountBookManager.setSelectBook(bookId) is called after the insert and before the new
        // id is returned.
        AccountBookManager.setSelectBook(bookId)
        return classifyTable.id
    }

    fun deleteClassify(bookId: String, classifyId: String) {
        val dao = DbManager.database.classifyDao()
        // The DAO receives the classify id and the current time in milliseconds.
        dao.delete(classifyId, System.currentTimeMillis())
    }

    fun deleteRegisterByClassify(classifyId: String) {
        val dao = DbManager.database.classifyDao()
        // Removal of a classify's registers goes through the classify DAO, together with the
        // current time in milliseconds.
        dao.deleteRegisterByClassify(classifyId, System.currentTimeMillis())
    }

    fun updateClassifyName(bookId: String, classifyId: String, name: String) {
        val dao = DbManager.database.classifyDao()
        // Unlike updateClassifyStatus, this passes no time stamp with the new name.
        dao.updateName(classifyId, name)
    }

    fun placedTop(bookId: String, classifyId: String) {
        val dao = DbManager.database.classifyDao()
        // Pinning writes the current time in milliseconds as the classify's sort time.
        dao.updateSortTime(classifyId, System.currentTimeMillis())
    }

    fun getSumMoney(bookId: String, type: String): Long {
        val dao = DbManager.database.registerDao()
        // Both month bounds come from DateUtils and are unwrapped with !!, so a null from either
        // one throws here.
        val startTime = DateUtils.getTimesMonthmorning()!!.time
        val endTime = DateUtils.getTimesMonthnight()!!.time
        return dao.getSumMoney(bookId, type, startTime, endTime)
    }

    fun getBenyueshouru(): Long {
        val startTime = DateUtils.getTimesMonthmorning()!!.time
        val endTime = DateUtils.getTimesMonthnight()!!.time
        // Delegates with this month's bounds, so the total also includes Zichanzhangdie rows.
        // queryBenyueshouru, by contrast, sums INCOME only.
        return getShouru(startTime, endTime)
    }

    fun getShouru(): Long {
        val dao = DbManager.database.registerDao()
        // All-time total for the current book: the INCOME sum plus the Zichanzhangdie sum, with no
        // user or time filter passed.
        return dao.getSumMoney(
            AccountBookManager.getCurrentBook().id,
            RegisterType.INCOME.typeName
        ) + dao.getSumMoney(
            AccountBookManager.getCurrentBook().id,
            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Zichanzhangdie.typeName
        )
    }

    fun getZhichu(): Long {
        val dao = DbManager.database.registerDao()
        // All-time EXPENDITURE sum for the current book, with no user or time filter passed.
        return dao.getSumMoney(
            AccountBookManager.getCurrentBook().id,
            RegisterType.EXPENDITURE.typeName
        )
    }

    fun getShouru(startTime: Long, endTime: Long): Long {
        val dao = DbManager.database.registerDao()
        // Same two-type income total as getShouru(), limited to the given bounds.
        return dao.getSumMoney(
            AccountBookManager.getCurrentBook().id,
            RegisterType.INCOME.typeName,
            startTime,
            endTime
        ) + dao.getSumMoney(
            AccountBookManager.getCurrentBook().id,
            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Zichanzhangdie.typeName,
            startTime,
            endTime
        )
    }

    fun getRecentlySumMoney(bookId: String, type: String): List<MonthMoneyData> {
        val list = ArrayList<MonthMoneyData>()
        val dao = DbManager.database.registerDao()
        // Runs one sum query per range that DateUtils.getRecentlyTwelveTime yields, keeping that
        // order in the result.
        for (monthTime in DateUtils.getRecentlyTwelveTime()) {
            val money = dao.getSumMoney(bookId, type, monthTime.startTime, monthTime.endTime)
            val data = MonthMoneyData()
            data.money = money
            val cal = Calendar.getInstance()
            cal.setTime(Date(monthTime.startTime))
            // Calendar.MONTH is zero-based, so a range starting in March reads 2 and is stored as
            // month 3. The default time zone of Calendar.getInstance applies.
            val month = cal.get(Calendar.MONTH) + 1
            data.month = month
            list.add(data)
        }
        return list
    }

    fun getSumMoneyList(type: String): List<BookTotalMoney> {
        val dao = DbManager.database.registerDao()
        return dao.getSumMoneyList(type)
    }

    fun getSingleRegisterData(registerId: String): RegisterTable? {
        val dao = DbManager.database.registerDao()
        return dao.getSingleData(registerId)
    }

    fun getWalletSum(walletId: String): Long {
        var sum = 0L
        val dao = DbManager.database.registerDao()
        // The balance runs over every register the DAO returns for the wallet, each turned into a
        // signed amount by registTableToMoney.
        val data = dao.getAllByWalletId(walletId)
        data.forEach {
            sum += registTableToMoney(walletId, it)
        }
        return sum
    }

    fun getWalletSumToday(walletId: String): Long {
        var sum = 0L
        val dao = DbManager.database.registerDao()
        // Same as getWalletSum, limited to DateUtils' start and end of today.
        val data =
            dao.getAllByWalletIdByTime(walletId, DateUtils.getDayStartTime(), DateUtils.getDayEndTime())
        data.forEach {
            sum += registTableToMoney(walletId, it)
        }
        return sum
    }

    /**
     * Gives the signed effect of one register on walletId: money in is positive and money out is
     * negative. Null money counts as 0, and a register name matching none of the branches
     * contributes 0.
     */
    fun registTableToMoney(walletId: String, registerTable: RegisterTable): Long {
        var sum = 0L
        val registerName = registerTable.registerName
        // Expenditure subtracts registerMoney and income adds it, regardless of which wallet field
        // holds walletId.
        if (registerName == RegisterType.EXPENDITURE.typeName) {
            sum -= (registerTable.registerMoney ?: 0L)
        } else if (registerName == RegisterType.INCOME.typeName) {
            sum += (registerTable.registerMoney ?: 0L)
        } else if (registerName == RegisterType.TRANSFER.typeName) {
            // Transfers are the only case that checks which side walletId is on. The receiving
            // wallet adds registerMoneySub, and any other wallet subtracts registerMoney. For
            // example, 10000 sent with 9900 received gives -10000 and +9900. A null
            // walletClassifyInId counts as the sending side.
            if (walletId.equals(registerTable.walletClassifyInId)) {
                //转入
                sum += (registerTable.registerMoneySub ?: 0L)
            } else {
                //转出
                sum -= (registerTable.registerMoney ?: 0L)
            }
        } else if (registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_TIAOZHANG.typeName) {
            // The TIAOZHANG entry adds its money to the wallet.
            sum += (registerTable.registerMoney ?: 0L)
        } else if (registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.typeName) {
            // Recording a receivable takes money out of the wallet, and its Huankuan entry brings
            // it back in.
            sum -= (registerTable.registerMoney ?: 0L)
        } else if (registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanxiang_Huankuan.typeName) {
            sum += (registerTable.registerMoney ?: 0L)
        } else if (registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Tuikuan.typeName || registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Shoukuan.typeName) {
            // The Tuikuan and Shoukuan entries both add to the wallet.
            sum += (registerTable.registerMoney ?: 0L)
        } else if (registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan.typeName) {
            // Payables run the other way: the Huankuan entry subtracts, while the payable itself
            // adds.
            sum -= (registerTable.registerMoney ?: 0L)
        } else if (registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.typeName) {
            sum += (registerTable.registerMoney ?: 0L)
        } else if (registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Zichanzhangdie.typeName) {
            // Zichanzhangdie adds here, matching getShouru, which counts it as income.
            sum += (registerTable.registerMoney ?: 0L)
        }
        return sum
    }
}
