// Stand-in for XUI's DismissListener: told when a GuideCaseView closes.
package com.xuexiang.xui.widget.guidview;

public interface DismissListener {

    void onDismiss(String id);

    void onSkipped(String id);
}
