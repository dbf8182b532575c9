/*
 * Declares one lookup that returns the classify data for a given ClassifyIdType.
 */
package com.lanlevia.youji.accountbook.interfaces

import com.lanlevia.youji.accountbook.type.ClassifyIdType
import com.lanlevia.youji.mediator.accountbook.data.IClassifyData

interface IGetClassify {
    /**
     * 获取指定Id的分类数据
     * @param type 指定的id
     * @return
     */
    fun getClassifyData(type: ClassifyIdType): IClassifyData
}
