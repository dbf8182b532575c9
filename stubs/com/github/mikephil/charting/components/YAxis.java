// Stand-in for MPAndroidChart's YAxis: a value axis of a line or bar chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
