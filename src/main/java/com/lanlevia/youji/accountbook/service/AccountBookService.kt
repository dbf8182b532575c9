/*
 * Keeps the local book, classify and register tables in step with the server. syncData runs an
 * endless loop that uploads unsynced rows for a signed-in user. After a successful upload, it
 * marks those rows by copying editTime into uploadTime. The get methods fetch rows starting from
 * the local maximum uploadTime, apply deletes, and store the rest with the same marker. Register
 * amounts are AES-encrypted before upload and decrypted after download with a per-book key from
 * shared settings; without that key, register sync does nothing.
 */
package com.lanlevia.youji.accountbook.service

import androidx.annotation.WorkerThread
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.net.task.AccountBookTask
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.accountbook.util.aes.AESUtils
import com.lanlevia.youji.business_common.http.NetUtil
import com.lanlevia.youji.common.L
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

/**
 *  账本主要功能类
 */
object AccountBookService {

    /**
     * 同步数据
     */
    fun syncData() {
        // The loop never exits, so it holds one thread of this pool for good.
        ThreadPool.getUiPool().execute {
            // 无限同步记录
            while (true) {
                try {
                    var noDataSync = false
                    // 获取当前用户id
                    val service: AccountMethodService? =
                        MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)
                    // A missing account service yields -1, which fails the check below, so that
                    // pass uploads nothing.
                    val userId = service?.getId() ?: -1L
                    // -1默认未已认证，大于0即已经认证
                    if (userId != -1L && userId > 0L) {
                        syncBookTable(userId)
                        // Only the classify result steers the loop: after a confirmed classify
                        // upload the sleep is skipped and the next pass starts at once, while the
                        // book and register results are ignored.
                        noDataSync = syncClassifyTable(userId)
                        syncRegisterTable(userId)
                    }
                    if (noDataSync) {
                        continue
                    }
                    Thread.sleep(3000L)
                } catch (e: Throwable) {
                    // A caught error skips the sleep, so the next pass starts immediately.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 同步账本表
     */
    @WorkerThread
    fun syncBookTable(userId: Long) {
        // 数据库
        val dao = DbManager.database.bookDao()
        // 获取当前用户需要同步的数据
        val data = dao.getSyncBookTable(userId)
        L.f().i("KEY_LOG_ACCOUNT_BOOK", "账本表--未同步：${data.size}")
        // With an empty list no request is made.
        if (data.isNotEmpty()) {
            // 上传数据
            val response = NetUtil.execute(AccountBookTask.syncBookTable(data))
            L.f().i(
                "KEY_LOG_ACCOUNT_BOOK",
                "账本表--同步结果：${response.data?.result},${response.data?.msg} "
            )
            // 更新同步后的数据
            if (response.data?.result ?: false) {
                // editTime copied into uploadTime is the synced marker; on a failed or missing
                // response the rows are left untouched locally.
                data.forEach { it.uploadTime = it.editTime }
                dao.update(data)
            }
        }
    }

    /**
     * 同步分类表
     */
    @WorkerThread
    fun syncClassifyTable(userId: Long): Boolean {
        // 数据库
        val dao = DbManager.database.classifyDao()
        // 获取当前用户需要同步的数据
        val data = dao.getSyncBookTable(userId)
        L.f().i("KEY_LOG_ACCOUNT_BOOK", "分类表--未同步：${data.size}")
        if (data.isNotEmpty()) {
            // 上传数据
            val response = NetUtil.execute(AccountBookTask.syncClassifyTable(data))
            L.f().i(
                "KEY_LOG_ACCOUNT_BOOK",
                "分类表--同步结果：${response.data?.result},${response.data?.msg} "
            )
            // 更新同步后的数据
            if (response.data?.result ?: false) {
                data.forEach { it.uploadTime = it.editTime }
                dao.update(data)
                // true only when rows existed and the server confirmed them, which is what lets
                // syncData skip its sleep.
                return true
            }
        }
        return false
    }

    /**
     * 同步登记表
     */
    @WorkerThread
    fun syncRegisterTable(userId: Long): Pair<Boolean, String> {
        // 获取密钥
        val secret =
            AccountBookSharedSetting.getString("SECRET_KEY_" + AccountBookManager.currentBook.id)
        // The key is looked up by the current book's id, not by userId; with no key nothing is
        // read or uploaded, and the pair explains why.
        if (secret.isNullOrEmpty()) {
            return Pair(false, "当前还未设置密钥，请前往「账本-设置」进行密钥设置")
        }
        // 数据库
        val dao = DbManager.database.registerDao()
        // 获取当前用户需要同步的数据
        val data = dao.getSyncBookTable(userId)
        L.f().i("KEY_LOG_ACCOUNT_BOOK", "登记表--未同步：${data.size}")
        if (data.isNotEmpty()) {
            // 加密
            data.forEach {
                // Amounts are encrypted as decimal strings, so 1250 becomes the ciphertext of
                // "1250", and the plaintext fields are then zeroed so only ciphertext is
                // serialized.
                it.registerMoney_secret = AESUtils.encryptData(it.registerMoney.toString(), secret)
                it.registerMoneySub_secret =
                    AESUtils.encryptData(it.registerMoneySub.toString(), secret)
                it.registerMoney = 0
                it.registerMoneySub = 0
            }
            // 上传数据
            val response = NetUtil.execute(AccountBookTask.syncRegisterTable(data))
            // 还原本地金额
            data.forEach {
                // Plaintext is restored after the request whatever its outcome, so the rows hold
                // real amounts again before dao.update; a null decrypt result gives 0.
                it.registerMoney = AESUtils.decryptData(it.registerMoney_secret.toString(), secret)
                    ?.toLong() ?: 0L
                // The sub amount uses toLongOrNull, so a null or unparsable result leaves it null
                // rather than 0.
                it.registerMoneySub = AESUtils.decryptData(it.registerMoneySub_secret.toString(), secret)
                    ?.toLongOrNull()
            }
            L.f().i(
                "KEY_LOG_ACCOUNT_BOOK",
                "登记表--同步结果：${response.data?.result},${response.data?.msg} "
            )
            // 更新同步后的数据
            if (response.data?.result ?: false) {
                data.forEach { it.uploadTime = it.editTime }
                dao.update(data)
                // Posting null only signals observers that register rows changed; postValue can be
                // called from this worker thread.
                AccountBookManager.liveDataRegisterChange.postValue(null)
            }
            // With a response body, the pair carries the server's result and msg, with defaults
            // for missing values; without a body, it carries false and NetUtil's message.
            return if (response.data != null) {
                Pair(
                    response.data?.result ?: false,
                    response.data?.msg ?: "同步结束"
                )
            } else {
                Pair(false, "同步失败：${response.msg}")
            }
        } else {
            // Having nothing to upload counts as success.
            return Pair(true, "当前无需同步数据")
        }
    }

    /**
     * 获取新的账本表
     */
    @Synchronized
    fun getBook() {
        // 获取当前用户id
        val service: AccountMethodService? =
            MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)
        val userId = service?.getId() ?: -1L
        // -1默认未已认证，大于0即已经认证
        if (userId >= 1L) {
            val dao = DbManager.database.bookDao()
            // The largest stored uploadTime for this user is the point from which the server is
            // asked for rows.
            val startTime = dao.getMaxUploadTime(userId)
            val response =
                NetUtil.execute(AccountBookTask.getBook(startTime))
            val table = mutableListOf<BookTable>()
            response.data?.books?.forEach {
                // Deleted rows are removed by createId; all others are collected and written in
                // one update.
                if (it.delete) {
                    // 删除记录
                    dao.deleteBook(it.createId)
                } else {
                    // 更新数据
                    val data = it.getData()
                    // The same synced marker the upload path writes, so downloaded rows match what
                    // the server holds.
                    data.uploadTime = data.editTime
                    table.add(data)
                }
            }
            // Runs even when the response had no data, in which case the list is empty.
            dao.update(table)
        }
    }

    /**
     * 获取新的分类表
     */
    @Synchronized
    fun getBookType() {
        // 获取当前用户id
        val service: AccountMethodService? =
            MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)
        val userId = service?.getId() ?: -1L
        // -1默认未已认证，大于0即已经认证
        if (userId >= 1L) {
            val dao = DbManager.database.classifyDao()
            val startTime = dao.getMaxUploadTime(userId)
            val response =
                NetUtil.execute(AccountBookTask.getBookType(startTime))
            val table = mutableListOf<ClassifyTable>()
            response.data?.books?.forEach {
                // Deletes here go by id and pass the current time, unlike getBook, which deletes
                // by createId.
                if (it.delete) {
                    // 删除记录
                    dao.delete(it.id, System.currentTimeMillis())
                } else {
                    // 更新数据
                    val data = it.getData()
                    data.uploadTime = data.editTime
                    table.add(data)
                }
            }
            dao.update(table)
        }
    }

    /**
     * 获取新的登记表
     */
    @Synchronized
    fun getRegister() {
        // 获取当前用户id
        val service: AccountMethodService? =
            MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)
        val userId = service?.getId() ?: -1L
        // -1默认未已认证，大于0即已经认证
        if (userId >= 1L) {
            // 获取密钥
            val secret =
                AccountBookSharedSetting.getString("SECRET_KEY_${AccountBookManager.currentBook.id}")
            // Without a key for the current book nothing is fetched, since downloaded amounts
            // could not be decrypted.
            if (secret.isNullOrEmpty()) {
                // 还未设置密钥
                return
            }
            val dao = DbManager.database.registerDao()
            val startTime = dao.getMaxUploadTime(userId)
            // 如果需要更新的最大编辑时间大于上次最大同步时间
            if ((DbManager.database.registerDao().getMaxEditTime(userId) ?: 0L) > startTime) {
                return
            }
            val response = NetUtil.execute(AccountBookTask.getRegister(startTime))
            val table = mutableListOf<RegisterTable>()
            response.data?.registers?.forEach {
                if (it.delete) {
                    // 删除记录
                    dao.delete(it.id)
                } else {
                    // 解密
                    val data = it.getData()
                    val secret =
                        AccountBookSharedSetting.getString("SECRET_KEY_${AccountBookManager.currentBook.id}")
                    // A nonzero plaintext amount from the server is kept; a zero or null one is
                    // replaced by the decrypted ciphertext, and a failed decrypt or parse gives 0.
                    if (data.registerMoney ?: 0L == 0L) {
                        data.registerMoney =
                            AESUtils.decryptData(data.registerMoney_secret ?: "", secret ?: "")
                                ?.toLongOrNull() ?: 0L
                    }
                    if (data.registerMoneySub ?: 0L == 0L) {
                        data.registerMoneySub =
                            AESUtils.decryptData(data.registerMoneySub_secret ?: "", secret ?: "")
                                ?.toLongOrNull() ?: 0L
                    }
                    // Rows whose main amount is still 0 after decryption are dropped and never
                    // stored.
                    if (data.registerMoney ?: 0L == 0L) {
                        // 舍弃失败数据
                    } else {
                        // 更新数据
                        data.uploadTime = data.editTime
                        table.add(data)
                    }
                }
            }
            // 如果需要更新的最大编辑时间大于上次最大同步时间
            if ((DbManager.database.registerDao().getMaxEditTime(userId) ?: 0L) > startTime) {
                return
            }
            // 本地没有比上次同步更新的编辑时才写入
            if ((DbManager.database.registerDao().getMaxEditTime(userId) ?: 0L) <= startTime) {
                dao.update(table)
            }
            // Observers are notified even when no rows were downloaded.
            AccountBookManager.liveDataRegisterChange.postValue(null)
        }
    }

}
