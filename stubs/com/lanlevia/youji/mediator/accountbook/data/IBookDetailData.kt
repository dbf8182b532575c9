// Stand-in for the mediator's current-book interface.
package com.lanlevia.youji.mediator.accountbook.data

interface IBookDetailData {
    val id: String
    val name: String
    fun getRegistrationList(): List<IClassify>
    fun getIncomeList(): List<IClassify>
    fun getConsumeList(): List<IClassify>
    fun gitMemberList(): List<IClassify>
    fun getMemberNameById(id: String?): String
    fun getConsumeNameById(id: String): String
    fun getIncomeName(id: String): String
}
