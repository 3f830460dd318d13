/*
 * Shows one card per portfolio product in a RecyclerView, each with a colored product label, a
 * signed profit/loss figure and two donut charts for the buy and sell percentages.
 * onCreateViewHolder stores the parent's context, and binding and the chart center text later use
 * it for colors and dimensions. Each bind rebuilds both charts' data from the product at that
 * position. It also sets a click that passes the product to the registered item listener.
 */
package com.telvaria.goldspot.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.listener.ItemClickListener;
import com.telvaria.goldspot.android.listener.OnPortfolioChangeListener;
import com.telvaria.goldspot.android.model.PortfolioDetail;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PortfolioRecyclerAdapter extends RecyclerView.Adapter<PortfolioRecyclerAdapter.PortfolioViewHolder> {
    private static final String TAG = "PORTFOLIO-RECRCLERVIEW";
    /**
     * Held by reference; positions and getItemCount follow this list as the caller changes it.
     */
    private List<PortfolioDetail> arrayList;
    private Context context;
    private OnPortfolioChangeListener portfolioChangeListener;
    /**
     * Shared by both charts: the value label size, and the hole radius, which is also used as the
     * transparent circle radius.
     */
    private float chartValueTextSize = 12.0f;
    private int holeRadius = 50;
    private ItemClickListener itemClickListener;


    public PortfolioRecyclerAdapter(List<PortfolioDetail> arraylist) {
        this.arrayList = arraylist;
    }

    @Override
    public PortfolioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Captured here because binding and generateCenterSpannableText need a Context and the
        // constructor receives none; RecyclerView creates a holder before binding it, so this is
        // set before onBindViewHolder runs.
        context = parent.getContext();
        View view = inflater.inflate(R.layout.portfolio_graph_list, parent, false);
        return new PortfolioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PortfolioViewHolder holder, int position) {
        // mutate gives this view its own drawable state, so recoloring one card's label does not
        // recolor other views that share the same background resource.
        GradientDrawable productNameRect = (GradientDrawable) holder.productName.getBackground().mutate();
        productNameRect.setColor(arrayList.get(position).getColorCode());

        holder.productName.setText(arrayList.get(position).getProductName());
        // Positive values get a plus sign and profit_loss_1, exactly zero gets profit_loss_2 with
        // no sign, and negative values are drawn in plain red.
        if (arrayList.get(position).getProfitLoss() >= 0) {

            String profitLossColor;
            String profitLossVal;

            if (arrayList.get(position).getProfitLoss() > 0) {
                // The resolved ARGB int becomes a hex string, e.g. 0xFF3EA404 gives "#ff3ea404",
                // which Color.parseColor then reads back.
                profitLossColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.profit_loss_1));
                profitLossVal = "+" + doubleFormat(arrayList.get(position).getProfitLoss());
            } else {
                profitLossColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.profit_loss_2));
                profitLossVal = doubleFormat(arrayList.get(position).getProfitLoss());
            }

            holder.profitLoss.setText(profitLossVal);
            holder.profitLoss.setTextColor(Color.parseColor(profitLossColor));
        } else {
            holder.profitLoss.setText(doubleFormat(arrayList.get(position).getProfitLoss()));
            holder.profitLoss.setTextColor(Color.RED);
        }
        setUpPiechartBuy(holder.pieChartBuy, position);
        setUpPiechartSell(holder.pieChartSell, position);
        // A new listener is set on every bind and replaces the one left from the view's previous
        // item.
        holder.portList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until setOnClickListener has registered a listener.
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(arrayList.get(position));
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class PortfolioViewHolder extends RecyclerView.ViewHolder {
        public TextView profitLoss, productName;
        public PieChart pieChartBuy, pieChartSell;
        public LinearLayout portList;


        public PortfolioViewHolder(View view) {
            super(view);
            pieChartBuy = view.findViewById(R.id.pieChartBuy);
            pieChartSell = view.findViewById(R.id.pieChartSell);
            profitLoss = view.findViewById(R.id.profitLoss);
            productName = view.findViewById(R.id.productName);
            portList = view.findViewById(R.id.port_list);

        }
    }


    public void setOnClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Builds a two-slice donut from the green buy share and the grey remainder, with the buy point
     * values written in the center.
     */
    private void setUpPiechartBuy(PieChart mChart, int position) {

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#FF3EA404"));
        colors.add(Color.parseColor("#FFBABBBA"));
        ArrayList<PieEntry> entries = new ArrayList<>();

        // Both percentages are rounded to whole numbers, e.g. 33.6 gives 34 and 66.5 gives 67.
        float fetchPercentBuy = Math.round(Float.parseFloat(String.valueOf(arrayList.get(position).getPercentBuy())));
        float fetchRemainBuy = Math.round(Float.parseFloat(String.valueOf(arrayList.get(position).getPercentBuyRemain())));

        if (fetchPercentBuy > 0)    //percent buy
            entries.add(new PieEntry(fetchPercentBuy));
        else                        //no buy slice: the remaining slice takes the grey
            colors.remove(0);

        if (fetchRemainBuy > 0) {  //remaining buy

            // Rounding can push the total past 100; in the example above 34 plus 67 is 101, so the
            // remainder slice is drawn as 66.
            if ((fetchPercentBuy + fetchRemainBuy) > 100) {
                entries.add(new PieEntry(fetchRemainBuy - 1));
            } else {
                entries.add(new PieEntry(fetchRemainBuy));
            }
        }


        // Colors are applied in entry order, so the color list must line up with the entries added
        // above.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(mChart));
        data.setValueTextSize(chartValueTextSize);
        data.setValueTextColor(Color.WHITE);

        mChart.setCenterText(generateCenterSpannableText(arrayList.get(position).getPointBuy(), arrayList.get(position).getOrigPointBuy(), "#FF3EA404"));
        mChart.animateY(1000);
        mChart.setTouchEnabled(false);

        // With percent values on, each slice is shown as its share of the entry total rather than
        // as the raw number.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);

        mChart.getLegend().setEnabled(false);
        mChart.setDrawEntryLabels(false);
        mChart.setHoleRadius(holeRadius);
        mChart.setTransparentCircleRadius(holeRadius);

        mChart.setData(data);
    }

    /**
     * Built the same way as the buy chart, with a red sell slice and a red center value.
     */
    private void setUpPiechartSell(PieChart mChart, int position) {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.RED);
        colors.add(Color.parseColor("#FFBABBBA"));

        ArrayList<PieEntry> entries = new ArrayList<>();

        // Rounded to int here, so the sum check below works on ints, e.g. 50 plus 51 trims the
        // remainder to 50.
        int fetchPercentSell = Math.round(Float.parseFloat(String.valueOf(arrayList.get(position).getPercentSell())));
        int fetchRemainSell = Math.round(Float.parseFloat(String.valueOf(arrayList.get(position).getPercentSellRemain())));
        if ((fetchPercentSell) > 0)          //percent sell
            entries.add(new PieEntry(fetchPercentSell, "M"));
        else                                 //no sell slice: the remaining slice takes the grey
            colors.remove(0);

        if (fetchRemainSell > 0) {      //remaining sell
            if ((fetchPercentSell + fetchRemainSell) > 100) {
                entries.add(new PieEntry(fetchRemainSell - 1, "M"));
            } else {
                entries.add(new PieEntry(fetchRemainSell, "M"));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(mChart));
        data.setValueTextSize(chartValueTextSize);
        data.setValueTextColor(Color.WHITE);
        mChart.animateY(1000);
        mChart.setTouchEnabled(false);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setDrawEntryLabels(false);
        mChart.setCenterText(generateCenterSpannableText(arrayList.get(position).getPointSell(), arrayList.get(position).getOrigPointSell(), "#FF0000"));
        mChart.setHoleRadius(holeRadius);
        mChart.setTransparentCircleRadius(holeRadius);
        mChart.setData(data);
    }


    /**
     * Builds two-line center text, point above origPoint, and sizes each line by its parsed
     * magnitude.
     */
    private SpannableString generateCenterSpannableText(String point, String origPoint, String pointColor) {
        SpannableString s = new SpannableString(point + "\n" + origPoint);
        try {
            float pointTextSize = context.getResources().getDimension(R.dimen.portforio_in_curcle_font_size);
            float origPointTextSize = context.getResources().getDimension(R.dimen.portforio_in_curcle_font_size);

            // Grouping separators are accepted, e.g. "1,250,000" gives 1250000 in an English
            // locale, which is above 999999 and takes the million size; "150,000" takes the
            // hundred-thousand size; smaller values keep the default.
            DecimalFormat df = new DecimalFormat("#,###");
            // A string that does not start with a number throws ParseException; both parses run
            // before any span is set, so the text then comes back with no styling.
            Number num = df.parse(point);
            int pointValue = num.intValue();
            int origPointValue = df.parse(origPoint).intValue();

            // 1 million
            if ((pointValue) > 999999) {
                pointTextSize = context.getResources().getDimension(R.dimen.portforio_in_curcle_million_font_size);
            }
            // 1 hundred thousand
            else if ((pointValue) > 99999) {
                pointTextSize = context.getResources().getDimension(R.dimen.portforio_in_curcle_hund_thou_font_size);
            }


            if ((origPointValue) > 999999) {
                origPointTextSize = context.getResources().getDimension(R.dimen.portforio_in_curcle_million_font_size);
            } else if ((origPointValue) > 99999) {
                origPointTextSize = context.getResources().getDimension(R.dimen.portforio_in_curcle_hund_thou_font_size);
            }

            //pointBuy and pointSell
            s.setSpan(new RelativeSizeSpan(pointTextSize), 0, point.length(), 0);
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, point.length(), 0);
            s.setSpan(new ForegroundColorSpan(Color.parseColor(pointColor)), 0, point.length(), 0);

            //origPointBuy and origPointSell
            s.setSpan(new RelativeSizeSpan(origPointTextSize), point.length(), point.length() + origPoint.length() + 1, 0);
            s.setSpan(new StyleSpan(Typeface.BOLD), point.length(), point.length() + origPoint.length() + 1, 0);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBABBBA")), point.length(), point.length() + origPoint.length() + 1, 0);
        } catch (ParseException e) {
            LogUtil.debug(TAG, "generateCenterSpannableText Exception: ", e);
        }
        return s;
    }

    /**
     * Two decimals with grouping, e.g. 1234.5 gives "1,234.50" and -0.5 gives "-0.50".
     */
    private String doubleFormat(double a) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(a);
    }
}
