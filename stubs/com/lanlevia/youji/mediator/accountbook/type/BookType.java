// Stand-in for the mediator's book types.
package com.lanlevia.youji.mediator.accountbook.type;

public enum BookType {
    PERSONAGE(0),
    FAMILY(1);

    private final int code;

    BookType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
