// Stand-in for XUI's GuideCaseView: a dimmed overlay over the activity that leaves a focus area clear and shows a title.
package com.xuexiang.xui.widget.guidview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A tap anywhere removes the overlay and calls the dismiss listener's onDismiss with a null id.
 */
public class GuideCaseView {

    private final Builder builder;

    private GuideCaseView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Overlay overlay = new Overlay(activity, builder);
        overlay.setOnClickListener(v -> {
            decor.removeView(overlay);
            if (builder.dismissListener != null) {
                builder.dismissListener.onDismiss(null);
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static final class Overlay extends FrameLayout {

        private final Builder builder;
        private final TextView titleView;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF focusRect = new RectF();
        private final int[] location = new int[2];
        private final int[] focusLocation = new int[2];

        Overlay(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            setWillNotDraw(false);
            setFitsSystemWindows(builder.fitWindowsAuto);
            paint.setColor(builder.backgroundColor);
            path.setFillType(Path.FillType.EVEN_ODD);
            titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        /** Returns false when there is no focus area. */
        private boolean updateFocusRect() {
            if (builder.focusView != null) {
                getLocationOnScreen(location);
                builder.focusView.getLocationOnScreen(focusLocation);
                float left = focusLocation[0] - location[0];
                float top = focusLocation[1] - location[1];
                focusRect.set(left, top, left + builder.focusView.getWidth(), top + builder.focusView.getHeight());
                return true;
            }
            if (builder.focusWidth > 0 && builder.focusHeight > 0) {
                // The position is the centre of the area.
                focusRect.set(builder.focusX - builder.focusWidth / 2f, builder.focusY - builder.focusHeight / 2f,
                        builder.focusX + builder.focusWidth / 2f, builder.focusY + builder.focusHeight / 2f);
                return true;
            }
            return false;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (!updateFocusRect()) {
                titleView.setTranslationY(0);
                return;
            }
            // The title goes below the focus area when that is in the upper half, else above it.
            int margin = (int) (16 * getResources().getDisplayMetrics().density);
            if (focusRect.centerY() < getHeight() / 2f) {
                titleView.setTranslationY(focusRect.bottom + margin - titleView.getTop());
            } else {
                titleView.setTranslationY(focusRect.top - margin - titleView.getBottom());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (updateFocusRect()) {
                // A null shape draws a sharp-cornered rectangle here, whereas the library's guide
                // view defaults to a circle.
                float radius = builder.focusShape == FocusShape.ROUNDED_RECTANGLE ? builder.roundRectRadius : 0;
                path.addRoundRect(focusRect, radius, radius, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }

    public static class Builder {

        private final Activity activity;
        private String title;
        private int backgroundColor = 0x99000000;
        private int focusX;
        private int focusY;
        private int focusWidth;
        private int focusHeight;
        private View focusView;
        private boolean fitWindowsAuto;
        private FocusShape focusShape;
        private int roundRectRadius;
        private DismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder focusRectAtPosition(int xPosition, int yPosition, int width, int height) {
            this.focusX = xPosition;
            this.focusY = yPosition;
            this.focusWidth = width;
            this.focusHeight = height;
            return this;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        /** Keeps the title clear of the system bars. */
        public Builder fitWindowsAuto() {
            this.fitWindowsAuto = true;
            return this;
        }

        public Builder focusShape(FocusShape focusShape) {
            this.focusShape = focusShape;
            return this;
        }

        public Builder roundRectRadius(int roundRectRadius) {
            this.roundRectRadius = roundRectRadius;
            return this;
        }

        public Builder dismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public GuideCaseView build() {
            return new GuideCaseView(this);
        }
    }
}
