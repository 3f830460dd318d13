/*
 * Shows one portfolio's realized profit or loss and its sell-side and buy-side figures, each with
 * a currency symbol or product unit appended, and colours the profit values by sign. A caller
 * builds it with newInstance, which hands over the PortfolioDetail. onAttach captures the host
 * activity and any parent fragment's listener. onCreateView then either fills the views through
 * setUpView, which relies on doubleFormat and setFormatProfit, or asks the parent to go back when
 * no detail is present.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.listener.OnStateChangeListener;
import com.telvaria.goldspot.android.model.PortfolioDetail;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.text.DecimalFormat;

public class PortfolioDetailFragment extends Fragment{
    private static final String TAG = "GOLDSPOT-PORT_DETAIL";
    private GoldSpotMainActivity goldSpotMainActivity;
    private OnStateChangeListener stateChangeListener;
    /**
     * Stays null unless newInstance sets it; it is not saved in a Bundle, so an instance the
     * system recreates through the no-arg constructor starts with null here.
     */
    private PortfolioDetail portfolioDetail = null;
    private TextView realizePl;
    private TextView portSellProductAvg;
    private TextView portSellProductQuan;
    private TextView portSellProductMarket;
    private TextView portSellProductProfit;

    private TextView portBuyProductAvg;
    private TextView portBuyProductQuan;
    private TextView portBuyProductMarket;
    private TextView portBuyProductProfit;


    /**
     * Assigns the detail straight to the field rather than through fragment arguments.
     */
    public static PortfolioDetailFragment newInstance(PortfolioDetail portfolioDetail){
        PortfolioDetailFragment portfolioDetailFragment = new PortfolioDetailFragment();
        portfolioDetailFragment.portfolioDetail = portfolioDetail;
        return portfolioDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be the main activity, or this cast throws ClassCastException;
        // setFormatProfit later uses it as the Context for colour lookups.
        goldSpotMainActivity = (GoldSpotMainActivity)context;
        if (getParentFragment()!=null) {
            // The parent fragment, when present, receives the back request that onCreateView sends
            // when there is nothing to show.
            stateChangeListener = (OnStateChangeListener)getParentFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG,"begin onCreateView");
        View view =  inflater.inflate(R.layout.portfolio_detail_view, container, false);
        // With no detail, the parent's listener is told the backButton id and the inflated layout
        // is returned unfilled.
        if(portfolioDetail==null){
            stateChangeListener.stateChange(R.id.backButton);
        }else{
            setUpView(view);
        }
        return view;
    }

    private void setUpView(View view) {
        // A leading space separates value and suffix, so a value "1,250.50" is shown as "1,250.50"
        // followed by a space and the symbol.
        String currencyFormat = " ".concat(portfolioDetail.getCurrencySymbol());
        String unitFormat = " ".concat(portfolioDetail.getProductUnit());
        realizePl = view.findViewById(R.id.realized_pl);
        realizePl.setText(portfolioDetail.getRealizedPl()+currencyFormat);
        // The realized value arrives already grouped with commas, so they are stripped before
        // parsing ("1,250.50" becomes 1250.5); Double.parseDouble throws NumberFormatException on
        // anything still non-numeric.
        double realizePlDouble = Double.parseDouble(portfolioDetail.getRealizedPl().replaceAll(",",""));
        setFormatProfit(realizePlDouble,realizePl);
        portSellProductAvg = view.findViewById(R.id.port_sell_product_avg);
        portSellProductAvg.setText(portfolioDetail.getSeAverageCost()+currencyFormat);

        portSellProductQuan = view.findViewById(R.id.port_sell_product_quan);
        portSellProductQuan.setText(portfolioDetail.getSeProductAmount()+unitFormat);

        portSellProductMarket = view.findViewById(R.id.port_sell_product_market);
        portSellProductMarket.setText(portfolioDetail.getSeMarketPrice()+currencyFormat);

        portSellProductProfit = view.findViewById(R.id.port_sell_product_profit);
        // The sell profit is turned into a String and parsed back to a double, then shown through
        // doubleFormat, so 1234.5 displays as "+1,234.50" plus the currency suffix.
        portSellProductProfit.setText(doubleFormat(Double.parseDouble(String.valueOf(portfolioDetail.getSeProfitLoss())))+currencyFormat);
        double productSellProfit = Double.parseDouble(String.valueOf(portfolioDetail.getSeProfitLoss()));
        setFormatProfit(productSellProfit,portSellProductProfit);

        portBuyProductAvg = view.findViewById(R.id.port_buy_product_avg);
        portBuyProductAvg.setText(portfolioDetail.getBuAverageCost()+currencyFormat);

        portBuyProductQuan = view.findViewById(R.id.port_buy_product_quan);
        portBuyProductQuan.setText(portfolioDetail.getBuProductAmount()+unitFormat);

        portBuyProductMarket = view.findViewById(R.id.port_buy_product_market);
        portBuyProductMarket.setText(portfolioDetail.getBuMarketPrice()+currencyFormat);

        portBuyProductProfit = view.findViewById(R.id.port_buy_product_profit);
        // The buy side goes through the same parse and format as the sell side.
        portBuyProductProfit.setText(doubleFormat(Double.parseDouble(String.valueOf(portfolioDetail.getBuProfitLoss())))+currencyFormat);
        double productBuyProfit = Double.parseDouble(String.valueOf(portfolioDetail.getBuProfitLoss()));
        setFormatProfit(productBuyProfit,portBuyProductProfit);
    }

    // Colours the text by sign: zero, profit or loss
    private void setFormatProfit(double profitLoss, TextView text){
        // Zero is tested first because the following >= 0 test would also match it; this gives
        // zero its own colour, positive values profit_loss_1 and negative values text_sell.
        if(profitLoss==0){
            text.setTextColor(ContextCompat.getColor(goldSpotMainActivity,R.color.profit_loss_2));
        }else if(profitLoss>=0){
            text.setTextColor(ContextCompat.getColor(goldSpotMainActivity,R.color.profit_loss_1));
        }else{
            text.setTextColor(ContextCompat.getColor(goldSpotMainActivity,R.color.text_sell));
        }
    }

    /**
     * Uses grouping and exactly two decimals: -1234.5 gives "-1,234.50", 1234.5 gives "+1,234.50"
     * and 0 gives "0.00".
     */
    private String doubleFormat(double doubleNum){
        String format = "#,##0.00";
        DecimalFormat decimalFormat = new DecimalFormat(format);
        String formatted = decimalFormat.format(doubleNum);
        // Only strictly positive input gains the plus, so 0.001 shows as "+0.00" while zero stays
        // unsigned.
        if(doubleNum>0){
            formatted = "+"+formatted;
        }
        return formatted;
    }
}
