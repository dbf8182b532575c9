// Stand-in for MPAndroidChart's Description: the chart's corner caption, here only on or off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
