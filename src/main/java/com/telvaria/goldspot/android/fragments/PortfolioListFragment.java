/*
 * Loads the signed-in user's portfolio from the REST service on a background task and shows each
 * holding as a row in a RecyclerView, or a centred message when there are none. startPortfolioTask
 * starts a PortfolioAsyncTask unless one is still pending or running. The task shows the shared
 * progressDialog, calls the service with an encrypted token and turns the response code into an
 * ActionResult. Back on the main thread it prefixes '#' to product colours, dismisses the dialog
 * and passes everything to onUpdatePortfolio, which shows a message or launches an activity,
 * stores the lists and calls updateData. setUpPiechart and generateCenterSpannableText build a pie
 * chart of product shares with the total profit or loss in its centre.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.adapter.PortfolioRecyclerAdapter;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.ItemClickListener;
import com.telvaria.goldspot.android.listener.OnPortfolioChangeListener;
import com.telvaria.goldspot.android.listener.OnReloadDataFragment;
import com.telvaria.goldspot.android.listener.OnSwipeTouchListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.MobilePortfolio;
import com.telvaria.goldspot.android.model.MobilePortfolioProduct;
import com.telvaria.goldspot.android.model.PortfolioDetail;
import com.telvaria.goldspot.android.model.PortfolioPieColor;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.PortfolioResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.PercentFormatter;
import com.telvaria.goldspot.android.utils.TokenUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PortfolioListFragment extends Fragment implements OnReloadDataFragment {

    /**
     * Tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "PORTFOLIO-LIST";
    /**
     * Set from the attach context in onAttach and used as the Context for resources, colours and
     * dialogs.
     */
    private GoldSpotMainActivity goldSpotMainActivity;
    /**
     * Shared with the inner task: each PortfolioAsyncTask constructor replaces it, onPreExecute
     * shows it, and onPostExecute or onDestroy dismisses it.
     */
    public ProgressDialog progressDialog = null;

    private LinearLayout mainLayout;

    /**
     * Holds the most recent accepted server result, replaced together with the three lists below
     * in onUpdatePortfolio.
     */
    private String totalProfitLoss;
    private String lastUpdated;
    private List<MobilePortfolioProduct> mobilePortfolioProductList;
    private List<MobilePortfolio> mobilePortfolioList;
    /**
     * Rebuilt from mobilePortfolioList on each updateData call and handed to the recycler adapter.
     */
    private List<PortfolioDetail> portfolioDetailList;

    private ListView portfolioListView;

    RecyclerView recyclerView;

    /**
     * The parent fragment, cast in onAttach; it receives the PortfolioDetail of any tapped row.
     * getParentFragment gives null when this fragment is attached directly to an activity.
     */
    private OnPortfolioChangeListener portfolioChangeListener;

    /*
     * Touch listener for swipe gestures
     */
    private OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(getActivity()) {
        @Override
        public void onSwipeLeft() {
        }

        @Override
        public void onSwipeRight() {
        }

        @Override
        public void onSwipeTop() {
        }

        // Only the downward swipe does anything, and that is a debug log; the other three
        // directions are empty.
        @Override
        public void onSwipeBottom() {
            LogUtil.debug(TAG, "Swipe");
        }

        // Every touch goes to the inherited gesture detector, and its boolean result tells the
        // view whether the event was consumed.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Weak, so startPortfolioTask can tell whether a task is still alive without holding a
     * finished task in memory.
     */
    private WeakReference<PortfolioAsyncTask> asyncPortfolioTask;

    public static PortfolioListFragment newInstance() {
        return new PortfolioListFragment();
    }

    /**
     * Fragments need a public no-argument constructor because the framework re-creates them by
     * reflection.
     */
    public PortfolioListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the parent fragment does not implement
        // OnPortfolioChangeListener.
        portfolioChangeListener = (OnPortfolioChangeListener) getParentFragment();
        // The host activity must be a GoldSpotMainActivity, or this cast fails when the fragment
        // is attached.
        goldSpotMainActivity = (GoldSpotMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.portfolio, container, false);

        view.setOnTouchListener(onSwipeTouchListener);
        AppUtil.setupUI(view, getActivity());

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a dialog shown by an unfinished task from staying on screen after
        // the fragment is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reload requests from the host are accepted but do nothing here.
     */
    @Override
    public void onReloadData() {

    }

    /**
     * Starts a new request only when no task was started, the previous task has been collected, or
     * it has FINISHED. A PENDING or RUNNING task blocks the call, so repeated taps do not send
     * parallel requests.
     */
    private void startPortfolioTask() {
        PortfolioAsyncTask asyncTaskPortfolio;
        if (asyncPortfolioTask == null || asyncPortfolioTask.get() == null
                || asyncPortfolioTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            asyncTaskPortfolio = new PortfolioAsyncTask(this);
            asyncPortfolioTask = new WeakReference<>(asyncTaskPortfolio);
            asyncTaskPortfolio.execute();
        }
    }

    /**
     * Non-static inner class, so it can reach the fragment's progressDialog. Its own result fields
     * are written in doInBackground and read in onPostExecute on the main thread.
     */
    private class PortfolioAsyncTask extends AsyncTask<Void, Void, ActionResult> {
        private WeakReference<PortfolioListFragment> myWeakContext;

        private String totalProfitLoss;
        private String lastUpdated;

        /**
         * Start empty so that when no SUCCESS response arrives, onPostExecute loops over nothing
         * and hands over empty lists, and updateData then shows the not-found message.
         */
        private List<MobilePortfolioProduct> mobilePortfolioProductList = new ArrayList<>();
        private List<MobilePortfolio> mobilePortfolioList = new ArrayList<>();

        PortfolioAsyncTask(PortfolioListFragment context) {
            myWeakContext = new WeakReference<>(context);
            // Runs on the thread that creates the task, replacing any earlier dialog in the
            // fragment's field.
            progressDialog = StandardDialog.createProgressDialog(context.getActivity());
        }

        @Override
        protected void onPreExecute() {
            // Guards against calling show twice when a dialog from an earlier task is still
            // visible.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            ActionResult actionResult = new ActionResult();

            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();

                // The token is built from cached values and encrypted with the cached public key
                // before the connectivity check. A failure here goes to the outer catch and is
                // reported as an unexpected error.
                String token = new TokenUtil().getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken());
                String encryptToken = EncryptUtil.encryptForRequest(token, cache.getPublicKey());

                // If the fragment is gone or there is no connection, only newIntent is set, so no
                // request is made and no message id is set.
                if (myWeakContext != null && myWeakContext.get() != null && AppUtil.isConnected(myWeakContext.get().getActivity())) {

                    MobileFrontService mobileFrontService = MobileRestServiceGenerator.createAPIService();

                    PortfolioResponse portfolioResponse = null;
                    int attemptCount = 0;
                    // loop 3 times if exception is thrown
                    while (attemptCount++ < 3) {
                        try {
                            portfolioResponse = mobileFrontService.getPortfolio(encryptToken);
                            break;
                        } catch (Exception e) {
                            if (attemptCount == 3) {
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_dialog_noconnectivity_found);
                                LogUtil.error(TAG, "Connection Timeout", e);
                            }
                        }
                    }
                    LogUtil.debug(TAG, "portfolioResponse : {}", portfolioResponse);

                    if (portfolioResponse != null) {
                        // A response code without a case here leaves actionResult as it was
                        // constructed.
                        switch (portfolioResponse.getResponse()) {
                            case SUCCESS:
                                actionResult.setNewIntent(false);
                                // These assign the task's fields, not the fragment's;
                                // onPostExecute passes them to onUpdatePortfolio.
                                mobilePortfolioProductList = portfolioResponse.getMobilePortfolioProductList();
                                mobilePortfolioList = portfolioResponse.getMobilePortfolioList();
                                totalProfitLoss = portfolioResponse.getTotalProfitLoss();
                                lastUpdated = portfolioResponse.getLastUpdated();
                                break;
                            case FAILED:
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_unexpected_error);
                                break;
                            case INVALID_CREDENTIAL:
                                // Of the cases here, only this one sets newIntent true, which
                                // makes onUpdatePortfolio take its dialog-or-launch branch with
                                // the login screen as the next target.
                                actionResult.setNewIntent(true);
                                actionResult.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                                actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                                break;
                            case MOBILE_RECORD_NOT_FOUND:
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_order_RECORD_NOT_FOUND);
                                break;
                        }
                    }
                } else {
                    actionResult.setNewIntent(false);
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, "PortfolioAsyncTask Exception", e);
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_unexpected_error);
            }

            return actionResult;
        }

        @Override
        protected void onPostExecute(ActionResult actionResult) {

            // colorPrimary is an ARGB int written as hex, so an opaque 0xFF112233 becomes
            // "#ff112233", a form Color.parseColor reads as #AARRGGBB.
            String defaultColor = "#" + Integer.toHexString(ContextCompat.getColor(myWeakContext.get().goldSpotMainActivity, R.color.colorPrimary));
            // Empty colours get the default, and colours without a leading '#' get one, e.g.
            // "1A2B3C" becomes "#1A2B3C", so later Color.parseColor calls can read them.
            for (MobilePortfolio item : mobilePortfolioList) {
                if (AppUtil.isEmpty(item.getProductColor())) {
                    item.setProductColor(defaultColor);
                } else {
                    if (item.getProductColor().charAt(0) != '#') {
                        item.setProductColor("#".concat(item.getProductColor()));
                    }
                }
            }

            for (MobilePortfolioProduct item : mobilePortfolioProductList) {
                if (AppUtil.isEmpty(item.getProductColor())) {
                    item.setProductColor(defaultColor);
                } else {
                    if (item.getProductColor().charAt(0) != '#') {
                        item.setProductColor("#".concat(item.getProductColor()));
                    }
                }
            }

            // The dialog is closed before results are delivered, so any message dialog from
            // onUpdatePortfolio is not hidden behind it.
            if (progressDialog != null && progressDialog.isShowing() ) {
                progressDialog.dismiss();
            }

            // Results are delivered only while the fragment is still referenced.
            if (myWeakContext != null && myWeakContext.get() != null) {
                myWeakContext.get().onUpdatePortfolio(actionResult, mobilePortfolioProductList, mobilePortfolioList, totalProfitLoss, lastUpdated);
            }
        }

    }

    public void onUpdatePortfolio(ActionResult actionResult, List<MobilePortfolioProduct> resultMobilePortfolioProductList,
                                  List<MobilePortfolio> resultMobilePortfolioList, String resultTotalProfitLoss, String resultLastUpdated) {
        // newIntent with an unexpected error shows a plain dialog. Any other message id uses the
        // overload that also receives actionResult. With no message (-1), the next activity is
        // launched directly.
        if (actionResult.isNewIntent()) {
            if (actionResult.getMessageId() == R.string.msg_unexpected_error) {
                StandardDialog.showMessageDialog(goldSpotMainActivity, R.string.title_dialog_error, actionResult.getMessageId());
            } else {
                if (actionResult.getMessageId() != -1) {
                    StandardDialog.showMessageDialog(goldSpotMainActivity, R.string.title_dialog_error, actionResult.getMessageId(), actionResult);
                } else {
                    IntentActivityUtils.launchActivity(goldSpotMainActivity, actionResult.getNextIntent());
                }
            }
        } else {
            // A message is shown even on failure, and the data update below still runs if the
            // lists are non-null. A failed request with empty lists therefore ends in the
            // not-found view.
            if (actionResult.getMessageId() != -1) {
                StandardDialog.showMessageDialog(goldSpotMainActivity, R.string.title_dialog_error, actionResult.getMessageId());
            }
            // The totals are taken only together with both lists, so the four fields always come
            // from the same response.
            if (resultMobilePortfolioList != null && resultMobilePortfolioProductList != null) {
                mobilePortfolioProductList = resultMobilePortfolioProductList;
                mobilePortfolioList = resultMobilePortfolioList;
                totalProfitLoss = resultTotalProfitLoss;
                lastUpdated = resultLastUpdated;

                updateData();
            }
        }
    }

    private void updateData() {
        // A null or empty list takes the else branch and shows the centred message instead of
        // rows.
        if (mobilePortfolioList != null && mobilePortfolioList.size() != 0) {

            LogUtil.debug(TAG, "Portfolio is existed.");

            // Hides the not-found message, which an earlier empty result may have made visible.
            mainLayout.findViewById(R.id.msgView).setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP;
            mainLayout.setLayoutParams(params);

            TextView updateText = mainLayout.findViewById(R.id.port_last_updated);

            portfolioDetailList = new ArrayList<>();
            PortfolioDetail portfolioDetail;
            List<MobilePortfolio> portfolioList = new ArrayList<>();
            // Build Portfolio Detail
            for (int i = 0; i < mobilePortfolioList.size(); i++) {
                MobilePortfolio mobilePortfolio = mobilePortfolioList.get(i);
                portfolioList.add(mobilePortfolio);

                LogUtil.debug(TAG, mobilePortfolio.getProductColor());
                LogUtil.debug(TAG, "mobilePortfolio.getProductColor : {}", mobilePortfolio.getProductColor());

                // Color
                int color;
                // Colour falls back to g8c when the string is empty or Color.parseColor rejects
                // it, e.g. "#12345" with five digits throws IllegalArgumentException.
                if (AppUtil.isEmpty(mobilePortfolio.getProductColor())) {
                    color = ContextCompat.getColor(getContext(), R.color.g8c);
                } else {
                    LogUtil.debug(TAG, "Product color : {}", mobilePortfolio.getProductColor());
                    try {
                        color = Color.parseColor(mobilePortfolio.getProductColor());
                    } catch (Exception ex) {
                        color = ContextCompat.getColor(getContext(), R.color.g8c);
                    }
                }

                PortfolioPieColor portfolioPieColor = new PortfolioPieColor();
                portfolioPieColor.setColorCode(color);
                portfolioPieColor.setName(mobilePortfolio.getProductName());

                // Each row's detail copies the display fields of its MobilePortfolio and also
                // keeps the resolved int colour next to the raw colour string.
                portfolioDetail = new PortfolioDetail();
                portfolioDetail.setColorCode(color);
                portfolioDetail.setProductName(mobilePortfolio.getProductName());
                portfolioDetail.setProductCode(mobilePortfolio.getProductCode());
                portfolioDetail.setProductUnit(mobilePortfolio.getProductUnit());
                portfolioDetail.setProductColor(mobilePortfolio.getProductColor());

                portfolioDetail.setCurrencySymbol(mobilePortfolio.getCurrencySymbol());
                portfolioDetail.setPointBuy(mobilePortfolio.getPointBuy());
                portfolioDetail.setOrigPointBuy(mobilePortfolio.getOrigPointBuy());
                portfolioDetail.setPointSell(mobilePortfolio.getPointSell());
                portfolioDetail.setOrigPointSell(mobilePortfolio.getOrigPointSell());
                portfolioDetail.setSeProductAmount(mobilePortfolio.getSeProductAmount());
                portfolioDetail.setSeAverageCost(mobilePortfolio.getSeAverageCost());
                portfolioDetail.setSeMarketPrice(mobilePortfolio.getSeMarketPrice());
                portfolioDetail.setSeProfitLoss(mobilePortfolio.getSeProfitLoss());
                portfolioDetail.setPercentBuy(mobilePortfolio.getPercentBuy());
                portfolioDetail.setPercentBuyRemain(mobilePortfolio.getPercentBuyRemain());
                portfolioDetail.setPercentSell(mobilePortfolio.getPercentSell());
                portfolioDetail.setPercentSellRemain(mobilePortfolio.getPercentSellRemain());
                portfolioDetail.setBuProductAmount(mobilePortfolio.getBuProductAmount());
                portfolioDetail.setBuAverageCost(mobilePortfolio.getBuAverageCost());
                portfolioDetail.setBuMarketPrice(mobilePortfolio.getBuMarketPrice());
                portfolioDetail.setBuProfitLoss(mobilePortfolio.getBuProfitLoss());
                portfolioDetail.setProfitLoss(mobilePortfolio.getProfitLoss());
                portfolioDetailList.add(portfolioDetail);
                // Runs on every pass but writes the same text each time: the label followed by
                // lastUpdated.
                updateText.setText(goldSpotMainActivity.getResources().getString(R.string.lbl_port_last_updated).concat(lastUpdated));
            }
            // Builds a fresh adapter each time, so rows from a previous load are replaced, not
            // appended.
            setRecyclerView(recyclerView, portfolioDetailList);

        } else {
            // Display "Not found product"
            LogUtil.debug(TAG, "No mobile port return from server");

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            mainLayout.setLayoutParams(params);

            TextView msgView = mainLayout.findViewById(R.id.msgView);
            msgView.setGravity(Gravity.CENTER);
            msgView.setVisibility(View.VISIBLE);

            mainLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Setting up pie chart.
     *
     * @param pieChart Instance of PieChart
     */
    private void setUpPiechart(PieChart pieChart, List<MobilePortfolioProduct> mobilePortfolioProductList, String totalProfitLoss) {
        ArrayList<PieEntry> chartEntry = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        LogUtil.debug(TAG, "product list : {}", mobilePortfolioProductList);
        // Running sum of the slices already added, used to size the last slice.
        float percentTotal = 0;
        if (mobilePortfolioProductList.size() > 0) {
            MobilePortfolioProduct portProduct;
            float percentTmp = 0;
            for (int i = 0; i < mobilePortfolioProductList.size(); i++) {
                portProduct = mobilePortfolioProductList.get(i);
                LogUtil.debug(TAG, "portProduct : {}", portProduct);
                // Rounds to one decimal by scaling: 33.346 becomes 333.46, rounds to 333 and
                // divides back to 33.3.
                percentTmp = Math.round(Float.parseFloat(String.valueOf(portProduct.getPortProductPercent())) * 10) / 10f;
                // E.g. three products at 33.33 give 33.3, 33.3, and then 100 - 66.6 = 33.4 for the
                // last one.
                if (i == mobilePortfolioProductList.size() - 1) {
                    // Last product takes the remainder so the slices sum to 100
                    percentTmp = 100 - percentTotal;
                }
                chartEntry.add(new PieEntry(percentTmp, String.valueOf(portProduct.getProductName())));
                try {
                    // String.valueOf turns a null colour into "null", which parseColor rejects, so
                    // that slice gets g8c.
                    colors.add(Color.parseColor(String.valueOf(portProduct.getProductColor())));
                } catch (Exception ex) {
                    colors.add(ContextCompat.getColor(getContext(), R.color.g8c));
                }
                percentTotal += percentTmp;
            }

            PieDataSet pieDataSet = new PieDataSet(chartEntry, "");
            pieDataSet.setDrawIcons(false);
            pieDataSet.setColors(colors);

            PieData pieData = new PieData(pieDataSet);
            pieData.setValueFormatter(new PercentFormatter(pieChart));
            pieData.setValueTextSize(12f);
            pieData.setValueTextColor(Color.WHITE);
            pieChart.setDrawEntryLabels(true);
            pieChart.setData(pieData);
        }
        // The no-data text appears when the product list was empty and setData was never called
        // above.
        pieChart.setNoDataText(goldSpotMainActivity.getResources().getString(R.string.msg_port_nodata_found));
        pieChart.setNoDataTextColor(Color.BLACK);
        pieChart.animateY(1000);

        pieChart.setCenterText(generateCenterSpannableText(totalProfitLoss));
        // The slices already sum to 100, so converting them to percentages leaves their values
        // unchanged.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setHoleRadius(57f);
        pieChart.setTransparentCircleRadius(57f);
        // This later call wins over the setDrawEntryLabels(true) above, so product names appear
        // only in the legend.
        pieChart.setDrawEntryLabels(false);

        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // getDimension returns pixels as a float, truncated to int before being passed as the
        // legend text size.
        legend.setTextSize((int) goldSpotMainActivity.getResources().getDimension(R.dimen.port_main_graph_font_size));
        legend.setXOffset(20f);
        legend.setFormSize(20f);
        legend.setTextColor(ContextCompat.getColor(goldSpotMainActivity, R.color.content_font_color));
    }

    private void setRecyclerView(RecyclerView rv, List<PortfolioDetail> portfolioDetailList) {

        // A vertical LinearLayoutManager and a new adapter are set on every call. A tapped row is
        // forwarded to the parent fragment's listener.
        PortfolioRecyclerAdapter adapter = new PortfolioRecyclerAdapter(portfolioDetailList);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);

        adapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClickListener(PortfolioDetail portfolioDetail) {
                portfolioChangeListener.onPortfolioSelected(portfolioDetail);
            }

        });

    }

    /**
     * Generate center text for pie chart.
     *
     * @param value String
     * @return SpannableString
     */
    private SpannableString generateCenterSpannableText(String value) {
        // Span indices follow this layout: "Profit" is 0-6, "|" is at 7, "Loss" is 9-13, the
        // newline is at 13, and the value starts at 14.
        final String centerText = "Profit | Loss" + "\n" + value;

        SpannableString s = new SpannableString(centerText);
        try {
            Float fontSize = goldSpotMainActivity.getResources().getDimension(R.dimen.portforio_in_curcle_font_size);
            DecimalFormat formatter = new DecimalFormat("#,###");
            // Reads a grouped integer such as "1,250". Non-numeric text throws ParseException,
            // which skips all the spans and returns the plain text.
            Number number = formatter.parse(value);
            int valInt = number.intValue();

            // Values with more than eight digits, such as 123,456,789, switch to the alternative
            // font dimension.
            if (valInt > 99999999 || valInt < -99999999) {
                fontSize = goldSpotMainActivity.getResources().getDimension(R.dimen.portforio_in_curcle_hund_thou_font_size);
            }

            s.setSpan(new RelativeSizeSpan(fontSize), 0, 6, 0);
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3EA404")), 0, 6, 0);

            s.setSpan(new RelativeSizeSpan(fontSize), 7, 9, 0);
            s.setSpan(new StyleSpan(Typeface.NORMAL), 7, 9, 0);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 7, 9, 0);

            s.setSpan(new RelativeSizeSpan(fontSize), 9, 13, 0);
            s.setSpan(new StyleSpan(Typeface.BOLD), 9, 13, 0);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF0000")), 9, 13, 0);

            // The end index value.length() + 14 is the string's length, so this span covers the
            // newline and the whole value, e.g. 13 to 19 for "1,250".
            s.setSpan(new RelativeSizeSpan(fontSize), 13, value.length() + 14, 0);
            s.setSpan(new StyleSpan(Typeface.BOLD), 13, value.length() + 14, 0);
            // The sign picks the colour: zero or more uses the "Profit" colour, and a negative
            // value such as "-3,400" uses the "Loss" colour.
            long totalProfitInt = Long.parseLong(value.replace(",", ""));
            if (totalProfitInt >= 0) {
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3EA404")), 13, value.length() + 14, 0);
            } else {
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF0000")), 13, value.length() + 14, 0);
            }
        } catch (ParseException e) {
            LogUtil.debug(TAG, "generateCenterSpannableText Exception: ", e);
        }


        return s;
    }

    /**
     * Two decimals with grouping, and a '+' only for positives: 1234.5 gives "+1,234.50", 0 gives
     * "0.00", and -2 gives "-2.00".
     */
    private String doubleFormat(double number) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        if (number > 0) {
            return "+".concat(formatter.format(number));
        }
        return formatter.format(number);
    }
}
