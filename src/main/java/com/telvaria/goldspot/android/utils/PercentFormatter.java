/*
 * Formats chart values with grouping and at most one decimal digit, mapping zero to an empty
 * label. getPieLabel appends a percent sign only when a pie chart was supplied and shows percent
 * values.
 */
package com.telvaria.goldspot.android.utils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {

    public DecimalFormat mFormat;
    private PieChart     pieChart;

    public PercentFormatter() {
        // For example, 1234.56 becomes "1,234.6", with separators taken from the default locale.
        mFormat = new DecimalFormat("###,###,##0.#");
    }

    public PercentFormatter(PieChart pieChart) {
        this();
        this.pieChart = pieChart;
    }

    public String getFormattedValue(float value) {
        // Zero yields an empty string, so empty slices show no label.
        if (value == 0) {
            return "";
        }
        return mFormat.format(value) + "%";
    }

    public String getPieLabel(float value, PieEntry pieEntry) {
        if (pieChart != null && pieChart.isUsePercentValuesEnabled()) {
            // Converted to percent
            if (value == 0) {
                return "";
            }
            return getFormattedValue(value);
        }
        else {
            // raw value, skip percent sign
            if (value == 0) {
                return "";
            }
            return mFormat.format(value);
        }
    }
}
