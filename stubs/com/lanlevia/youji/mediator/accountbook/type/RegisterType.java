// Stand-in for the mediator's record types; typeName is the value stored in register.registerName.
package com.lanlevia.youji.mediator.accountbook.type;

public enum RegisterType {
    EXPENDITURE(0, "支出"),
    INCOME(1, "收入"),
    TRANSFER(2, "转账"),
    REFUND(3, "退货"),
    REIMBURSEMENT(4, "报销");

    private final int code;
    private final String typeName;

    RegisterType(int code, String typeName) {
        this.code = code;
        this.typeName = typeName;
    }

    public int getCode() {
        return code;
    }

    public String getTypeName() {
        return typeName;
    }
}
