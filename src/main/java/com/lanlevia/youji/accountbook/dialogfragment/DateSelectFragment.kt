/*
 * A date-range picker meant to be shown inside a FragmentDialogWrapper. A wheel lists preset
 * ranges from DateUtils, and the start and end text views open a time picker for custom days.
 * startTime and endTime, which default to the current month, are the shared state: the wheel
 * listener, the picker callback and getResultData all read or write them. Confirm checks the order
 * of the two times, asks the wrapper to collect the result and then dismisses.
 */
package com.lanlevia.youji.accountbook.dialogfragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ToastUtil
import com.lanlevia.youji.common.dialog.FragmentDialogWrapper
import com.lanlevia.youji.common.dialog.FragmentDialogWrapper.DialogCarterSucceedListener
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DateUtils.MonthTime
import com.xuexiang.xui.widget.picker.wheelview.WheelView
import com.xuexiang.xui.widget.picker.wheelview.listener.OnItemSelectedListener
import com.xuexiang.xui.widget.picker.widget.TimePickerView
import com.xuexiang.xui.widget.picker.widget.adapter.ArrayWheelAdapter
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder

import java.text.SimpleDateFormat
import java.util.Locale

class DateSelectFragment : BaseFragment(), DialogCarterSucceedListener {

    private var dialog: FragmentDialogWrapper? = null

    private lateinit var rootView: View

    /**
     * Indices match the wheel items, because getTimeData builds the labels in this same order;
     * initDate may prepend one entry to both lists to keep them aligned.
     */
    private val dateList: ArrayList<MonthTime> = DateUtils.getRecentlyTwelveTime(24)
    /**
     * Public so a caller can preset the range before the view is created; initDate then looks for
     * it among the presets.
     */
    var startTime: Long = DateUtils.getMonthBegin(System.currentTimeMillis())
    var endTime: Long = DateUtils.getMonthEnd(System.currentTimeMillis())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.accountbook_fragment_date_select, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
        initDate()
    }

    private fun initDate() {
        // Linear scan; if several entries match, the last matching index wins.
        var isConfig = false
        var position: Int = 0
        for (i in dateList.indices) {
            if (startTime == dateList.get(i).startTime && endTime == dateList.get(i).endTime) {
                isConfig = true
                position = i
            }
        }
        val dateData: ArrayList<String> = getTimeData()
        // A range that is not one of the listed months is put first in the wheel
        if (!isConfig) {
            val monthTime = MonthTime()
            monthTime.startTime = startTime
            monthTime.endTime = endTime
            // Inserting at index 0 in both lists keeps their indices aligned, and position stays
            // 0, so the custom range ends up selected.
            dateList.add(0, monthTime)
            dateData.add(0,
                "${DateUtils.timeToDateStrYearMonthDay(startTime, "-")} ~ ${
                    DateUtils.timeToDateStrYearMonthDay(
                        endTime,
                        "-"
                    )
                }")
        }
        requireView().findViewById<AppCompatTextView>(R.id.startTimeView)
            .setText(DateUtils.timeToDateStrYearMonthDay(startTime, "-"))
        requireView().findViewById<AppCompatTextView>(R.id.endTimeView)
            .setText(DateUtils.timeToDateStrYearMonthDay(endTime, "-"))
        requireView().findViewById<WheelView>(R.id.wheelOptions)
            .setAdapter(ArrayWheelAdapter(dateData))
        requireView().findViewById<WheelView>(R.id.wheelOptions).getCurrentItem()
        requireView().findViewById<WheelView>(R.id.wheelOptions).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.wheelOptions).setCurrentItem(0)
        // Selects the matching preset, or the prepended custom range at index 0.
        requireView().findViewById<WheelView>(R.id.wheelOptions).setCurrentItem(position)
    }

    private fun setListener() {
        requireView().findViewById<AppCompatTextView>(R.id.cancelView).setOnClickListener {
            dialog?.dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.confirmView).setOnClickListener {
            // Equal values pass, and picking one day for both sides still passes, since start
            // snaps to the day's start and end to its end.
            if(startTime > endTime) {
                ToastUtil.show("开始必须小于结束时间")
            } else {
                // The result is set before dismissing so the wrapper reads getResultData while the
                // chosen range is still held; both calls do nothing if no wrapper was registered.
                dialog?.setResultData()
                dialog?.dismiss()
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.startTimeView).setOnClickListener {
            dateSelect(true)
        }
        requireView().findViewById<AppCompatTextView>(R.id.endTimeView).setOnClickListener {
            dateSelect(false)
        }
        requireView().findViewById<WheelView>(R.id.wheelOptions)
            .setOnItemSelectedListener(OnItemSelectedListener { index ->
                val monthTime: MonthTime = dateList.get(index)
                requireView().findViewById<AppCompatTextView>(R.id.startTimeView)?.setText(
                    DateUtils.timeToDateStrYearMonthDay(
                        monthTime.startTime,
                        "-"
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.endTimeView)?.setText(
                    DateUtils.timeToDateStrYearMonthDay(
                        monthTime.endTime,
                        "-"
                    )
                )
                // Replaces any custom start or end picked earlier.
                startTime = monthTime.startTime
                endTime = monthTime.endTime
            })
    }

    /**
     * Each label reads "start ~ end", with both dates formatted by DateUtils using "-".
     */
    private fun getTimeData(): ArrayList<String> {
        val result = ArrayList<String>()
        for (monthTime in dateList) {
            val startTimeStr: String =
                DateUtils.timeToDateStrYearMonthDay(monthTime.startTime, "-")
            val endTimeStr: String = DateUtils.timeToDateStrYearMonthDay(monthTime.endTime, "-")
            result.add("$startTimeStr ~ $endTimeStr")
        }
        return result
    }

    private fun dateSelect(isStartTime: Boolean) {
        val pvTime: TimePickerView
        val title: String = if (isStartTime) "选择开始时间" else "选择结束时间"
        // Runs when a day is confirmed in the picker; the wheel selection is not changed by this.
        val builder = TimePickerBuilder(context) { date, _ ->
            val time: Long = date.time
            val dateStr: String =
                SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(time)
            if (isStartTime) {
                startTime = DateUtils.getDayStartTime(time)
                requireView().findViewById<AppCompatTextView>(R.id.startTimeView).text =
                    dateStr
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.endTimeView).text =
                    dateStr
                endTime = DateUtils.getDayEndTime(time)
            }
        }
            .setTimeSelectChangeListener(NoOpTimeSelectChangeListener)
            .setTitleText(title)
            .setGravity(Gravity.CENTER)
        // The decor view is this fragment's root, so the picker is added within this fragment's
        // layout.
        pvTime = builder.setDecorView(rootView as ViewGroup).build()
        pvTime.show(rootView)
    }

    /**
     * The wrapper hands itself in here; until then, cancel and confirm do nothing.
     */
    override fun dialogCarterSucceedCallback(dialog: FragmentDialogWrapper) {
        this.dialog = dialog
    }

    /**
     * Returns a new MonthTime holding the current start and end; the return type is Any, so
     * callers must cast it.
     */
    override fun getResultData(): Any {
            val data: MonthTime = MonthTime()
            data.startTime = startTime
            data.endTime = endTime
            return data
        }

}
