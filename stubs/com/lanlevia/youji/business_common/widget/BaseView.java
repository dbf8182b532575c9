// Stand-in for the maker's BaseView: a FrameLayout that inflates its subclass's layout into itself on construction.
package com.lanlevia.youji.business_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

public abstract class BaseView extends FrameLayout {
    protected View mRootView;

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, Math.max(defStyleAttr, 0));
        mRootView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(mRootView);
    }

    @LayoutRes
    protected abstract int getLayoutId();
}
