// Stand-in for XUI's FocusShape: the shape of the highlighted area of GuideCaseView.
package com.xuexiang.xui.widget.guidview;

public enum FocusShape {
    ROUNDED_RECTANGLE
}
