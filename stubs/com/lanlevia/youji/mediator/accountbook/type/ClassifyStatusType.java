// Stand-in for the mediator's category status.
package com.lanlevia.youji.mediator.accountbook.type;

public enum ClassifyStatusType {
    OPEN("open");

    private final String type;

    ClassifyStatusType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
