// Stand-in for the mediator's category-reference interface.
package com.lanlevia.youji.mediator.accountbook.data;

public interface IClassifyData {
    String getId();
}
