// Stand-in for the mediator's category types; type is the value stored in classify.type.
package com.lanlevia.youji.mediator.accountbook.type;

public enum ClassifyType {
    REGISTER("registrationType", "登记类型"),
    WALLET("walletClassify", "钱包"),
    INCOME("incomeClassify", "收入分类"),
    CONSUME("consumeClassify", "支出分类"),
    MEMBER("memberClassify", "成员");

    private final String type;
    private final String typeName;

    ClassifyType(String type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
