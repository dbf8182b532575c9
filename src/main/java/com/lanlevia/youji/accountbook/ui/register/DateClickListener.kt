/*
 * Shows a date picker when the view is clicked. When a date is chosen, it stores the chosen time
 * on the fragment as epoch milliseconds and shows it in the date text view.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lanlevia.youji.accountbook.R
import com.xuexiang.xui.widget.picker.widget.TimePickerView
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener
import java.text.SimpleDateFormat
import java.util.Locale

internal class DateClickListener(
    private val fragment: HomeRegisterFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val mDatePicker: TimePickerView = TimePickerBuilder(fragment.context,
            OnTimeSelectListener { date, v ->
                fragment.registerTime = date.time
                // requireView throws if the fragment's view is gone by the time the picker reports
                // a choice.
                val dateView: AppCompatTextView = fragment.requireView().findViewById(R.id.dateView)
                // Formats registerTime rather than the picked Date, so the label follows the
                // stored value. The pattern shows only year-month-day plus a trailing space, while
                // the stored value keeps the time of day.
                dateView.setText(
                    SimpleDateFormat(
                        "yyyy-MM-dd ",
                        Locale.getDefault()
                    ).format(fragment.registerTime)
                )
            }).setTimeSelectChangeListener { }.setTitleText("日期选择").build()
        // A new picker is built on every click.
        mDatePicker.show()
    }
}
