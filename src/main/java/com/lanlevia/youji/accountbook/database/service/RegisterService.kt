/*
 * Builds a per-wallet money summary for the current book by merging the grouped income and expense
 * sums from RegisterDao into a map keyed by wallet id. Each entry keeps income, expense and their
 * difference.
 */
package com.lanlevia.youji.accountbook.database.service

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.database.DbManager

object RegisterService {

    /**
     * 获取各种钱包的总收入，总支出
     */
    fun getSumTypes(): Collection<ViewJineType> {
        val map = HashMap<String, ViewJineType>()
        val shourus = DbManager.database.registerDao().getSumTypesShouru(AccountBookManager.getCurrentBook().id)
        val zhichus = DbManager.database.registerDao().getSumTypesZhichu(AccountBookManager.getCurrentBook().id)
        shourus.forEach {
            map[it.qianbao] = ViewJineType().also { vt ->
                vt.qianbao = it.qianbao
                vt.sum = it.sum
                vt.shouru = it.sum
            }
        }
        zhichus.forEach {
            // null时初始化
            if (map[it.qianbao] == null) {
                map[it.qianbao] = ViewJineType().also { vt -> vt.qianbao = it.qianbao }
            }
            val viewJineType = map[it.qianbao]
            if (viewJineType != null) {
                viewJineType.zhichu = it.sum
                // Income was stored in sum first, so sum ends as income minus expense; a wallet
                // with only 300 of expense ends with sum -300.
                viewJineType.sum = viewJineType.sum - viewJineType.zhichu
            }
        }
        return map.values
    }

    class ViewJineType {
        var qianbaoName: String = ""
        var qianbao: String = ""
        var sum: Long = 0L
        var shouru: Long = 0L
        var zhichu: Long = 0L
    }

    /**
     * Room fills this from the sum and qianbao aliases of the grouped queries.
     */
    class DBJineType {
        var sum: Long = 0
        var qianbao: String = ""
    }

    class DBJieruJiechu {
        var jieru: Long = -1
        var jiechu: Long = 0
    }

}
