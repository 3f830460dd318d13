// Stand-in for MPAndroidChart's PieChart (MPAndroidChart is not served by any registry): a plain renderer that keeps
// the data, centre text, legend and description it is given and draws the slices, the hole, the values and the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText = "";
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private boolean touchEnabled = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setNoDataTextColor(int noDataTextColor) {
        this.noDataTextColor = noDataTextColor;
    }

    /**
     * Only redraws and ignores the duration; MPAndroidChart's animateY animates the slices in over
     * that many milliseconds.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    /**
     * The description is kept, but onDraw never draws it, whereas MPAndroidChart draws an enabled
     * description's text at the chart's lower right.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float transparentCircleRadius) {
        this.transparentCircleRadius = transparentCircleRadius;
    }

    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only View's own touch handling runs; MPAndroidChart's pie also rotates and highlights
        // slices on touch.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * dp);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        // the legend sits beside the pie, on the right, unless it is drawn inside
        float pieWidth = legend.isEnabled() && !legend.isDrawInside() ? getWidth() * 2 / 3f : getWidth();
        float cx = pieWidth / 2f, cy = getHeight() / 2f, r = Math.min(pieWidth, getHeight()) / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0 ? 0 : entries.get(i).getValue() / total * 360f;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        paint.setColor(Color.argb(100, 255, 255, 255));
        canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);

        paint.setColor(data.getValueTextColor());
        paint.setTextSize(data.getValueTextSize() * dp);
        float labelRadius = r * (1 + holeRadius / 100f) / 2f;
        angle = 270f;
        for (PieEntry entry : entries) {
            float sweep = total == 0 ? 0 : entry.getValue() / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2);
            float x = cx + labelRadius * (float) Math.cos(middle), y = cy + labelRadius * (float) Math.sin(middle);
            float value = usePercentValues && total != 0 ? entry.getValue() / total * 100f : entry.getValue();
            canvas.drawText(data.getValueFormatter().getPieLabel(value, entry), x, y, paint);
            if (drawEntryLabels && entry.getLabel() != null) {
                // Entry labels take the value text colour here; MPAndroidChart draws them in their
                // own entry-label colour, white by default.
                canvas.drawText(entry.getLabel(), x, y + paint.getTextSize(), paint);
            }
            angle += sweep;
        }

        paint.setTextAlign(Paint.Align.LEFT);
        int holeWidth = (int) (2 * r * holeRadius / 100f);
        if (centerText != null && holeWidth > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(12 * dp);
            StaticLayout layout = new StaticLayout(centerText, paint, holeWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - holeWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }

        // The legend is listed vertically in the right third, whereas MPAndroidChart's default
        // legend sits below the chart in one horizontal row.
        if (legend.isEnabled()) {
            float form = legend.getFormSize() * dp, line = Math.max(form, legend.getTextSize() * dp) * 1.5f;
            float x = getWidth() * 2 / 3f + legend.getXOffset() * dp, y = cy - line * entries.size() / 2f;
            paint.setTextSize(legend.getTextSize() * dp);
            for (int i = 0; i < entries.size(); i++, y += line) {
                paint.setColor(colors.get(i % colors.size()));
                canvas.drawRect(x, y, x + form, y + form, paint);
                paint.setColor(legend.getTextColor());
                String label = entries.get(i).getLabel();
                canvas.drawText(label == null ? "" : label, x + form * 1.5f, y + form, paint);
            }
        }
    }
}
