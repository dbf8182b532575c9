// Stand-in for MPAndroidChart's IBarDataSet: the data set type a bar chart takes.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
