/*
 * Eight constants each pass one fixed label to the constructor, and getTypeName hands that label
 * back unchanged; the constant names and their order play no part in it.
 */
package com.lanlevia.youji.accountbook;

/**
 * Record types of this plug-in beside the mediator's RegisterType; typeName is stored in
 * register.registerName.
 */
public enum AccountRegisterType {
    ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG("应收款项"),
    ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanxiang_Huankuan("应收款项还款"),
    ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG("应付款项"),
    ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan("应付款项还款"),
    ACCOUNTBOOK_REGISTER_TYPE_Tuikuan("退款"),
    ACCOUNTBOOK_REGISTER_TYPE_Shoukuan("收款"),
    ACCOUNTBOOK_REGISTER_TYPE_TIAOZHANG("调账"),
    ACCOUNTBOOK_REGISTER_TYPE_Zichanzhangdie("资产涨跌");

    /**
     * Final and set only in the constructor, so a constant's label cannot change at run time.
     */
    private final String typeName;

    AccountRegisterType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
