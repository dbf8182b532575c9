package com.lanlevia.youji.accountbook;

/**
 * Category types of this plug-in beside the mediator's ClassifyType; type is stored in
 * classify.type, typeName is shown.
 */
public enum AccountbookClassifyType {
    ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang("yingshoukuanxiangClassify", "应收款项"),
    ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang("yingfukuanxiangClassify", "应付款项"),
    ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren("yingshoukuanrenClassify", "应收款人"),
    ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren("yingfukuanrenClassify", "应付款人");

    private final String type;
    private final String typeName;

    AccountbookClassifyType(String type, String typeName) {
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
