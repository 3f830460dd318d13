/*
 * Keeps running buy and sell totals for the selections the user picks for matching, parsing each
 * selection's comma-formatted quantity, total and overdue strings into BigDecimal values. Each add
 * or remove call updates that side's sums and then calls calculateTotal, which sets sumPrice to
 * the sell total minus the buy total and derives displayPrice and totalColor from its sign. Only
 * sumPrice and matchingPayType notify data-binding listeners, so the other setters change values
 * without refreshing bound views.
 */
package com.telvaria.goldspot.android.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.telvaria.goldspot.android.BR;
import com.telvaria.goldspot.android.enumtype.MatchingPayType;
import com.telvaria.goldspot.android.rest.response.MobileMatchingSelect;
import com.telvaria.goldspot.android.utils.AppUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MatchingSelectedOrder extends BaseObservable {

    private List<MobileMatchingSelect> buySelect;
    private List<MobileMatchingSelect> sellSelect;

    private BigDecimal sumQtyBuy;
    private BigDecimal sumQtySell;

    private BigDecimal sumTotalPriceBuy;
    private BigDecimal sumTotalPriceSell;
    private BigDecimal sumPrice;
    private String displayPrice;

    /**
     * Each holds the parsed overdue of the order most recently added or removed on that side, not
     * a sum over the selections.
     */
    private BigDecimal overdueBuy;
    private BigDecimal overdueSell;

    /**
     * Set only by setSumPrice: 0 when sumPrice is positive, 1 when it is zero or negative.
     */
    private int totalColor;

    private MatchingPayType matchingPayType;

    /**
     * Starts with empty lists, zero sums, displayPrice "0" and PORT as the pay type; totalColor
     * keeps its int default 0 until setSumPrice first runs.
     */
    public MatchingSelectedOrder() {
        this.sumQtyBuy = BigDecimal.ZERO;
        this.sumQtySell = BigDecimal.ZERO;
        this.sumPrice = BigDecimal.ZERO;
        this.sumTotalPriceBuy = BigDecimal.ZERO;
        this.sumTotalPriceSell = BigDecimal.ZERO;

        overdueBuy = BigDecimal.ZERO;
        overdueSell = BigDecimal.ZERO;

        this.buySelect = new ArrayList<>();
        this.sellSelect = new ArrayList<>();
        this.displayPrice = "0";

        matchingPayType = MatchingPayType.PORT;
    }

    /**
     * Commas are stripped before parsing, so "1,250.00" becomes 1250.00; a string that is still
     * not numeric makes the BigDecimal constructor throw NumberFormatException before the order is
     * added to the list.
     */
    public void addBuyOrder(MobileMatchingSelect o) {
        overdueBuy = new BigDecimal(o.getOverdue().replaceAll(",",""));
        this.sumQtyBuy = sumQtyBuy.add(new BigDecimal(o.getQty().replaceAll(",","")));
        // The buy total grows by the order total plus its overdue: a total of 1,000 with overdue
        // 20 adds 1,020.
        this.sumTotalPriceBuy = sumTotalPriceBuy.add(new BigDecimal(o.getTotal().replaceAll(",",""))).add(overdueBuy);
        buySelect.add(o);
        calculateTotal();
    }

    /**
     * Subtracts the same parsed values that addBuyOrder added; the sums change even when the order
     * is not in buySelect, and List.remove drops only the first element equal to it.
     */
    public void removeBuyOrder(MobileMatchingSelect o) {
        overdueBuy = new BigDecimal(o.getOverdue().replaceAll(",",""));
        this.sumQtyBuy = sumQtyBuy.subtract(new BigDecimal(o.getQty().replaceAll(",","")));
        this.sumTotalPriceBuy = sumTotalPriceBuy.subtract(new BigDecimal(o.getTotal().replaceAll(",",""))).subtract(overdueBuy);
        overdueBuy = overdueBuy.subtract(new BigDecimal(o.getOverdue().replaceAll(",","")));
        buySelect.remove(o);
        calculateTotal();
    }

    public void addSellOrder(MobileMatchingSelect o) {
        overdueSell = new BigDecimal(o.getOverdue().replaceAll(",",""));
        this.sumQtySell = sumQtySell.add(new BigDecimal(o.getQty().replaceAll(",","")));
        // On the sell side the overdue is subtracted: a total of 1,000 with overdue 20 adds 980.
        this.sumTotalPriceSell = sumTotalPriceSell.add(new BigDecimal(o.getTotal().replaceAll(",",""))).subtract(overdueSell);
        sellSelect.add(o);
        calculateTotal();
    }

    public void removeSellOrder(MobileMatchingSelect o) {
        overdueSell = new BigDecimal(o.getOverdue().replaceAll(",",""));
        this.sumQtySell = sumQtySell.subtract(new BigDecimal(o.getQty().replaceAll(",","")));
        // Adds the overdue back, mirroring the subtraction in addSellOrder.
        this.sumTotalPriceSell = sumTotalPriceSell.subtract(new BigDecimal(o.getTotal().replaceAll(",",""))).add(overdueSell);
        sellSelect.remove(o);
        calculateTotal();
    }

    /**
     * Buys count against the result: a sell total of 1,500 and a buy total of 1,200 give sumPrice
     * 300.
     */
    public void calculateTotal() {
        setSumPrice(sumTotalPriceSell.subtract(sumTotalPriceBuy));
    }

    public List<MobileMatchingSelect> getBuySelect() {
        return buySelect;
    }

    public void setBuySelect(List<MobileMatchingSelect> buySelect) {
        this.buySelect = buySelect;
    }

    public List<MobileMatchingSelect> getSellSelect() {
        return sellSelect;
    }

    public void setSellSelect(List<MobileMatchingSelect> sellSelect) {
        this.sellSelect = sellSelect;
    }

    @Bindable
    public BigDecimal getSumPrice() {
        return sumPrice;
    }

    /**
     * Also recomputes displayPrice and totalColor, but only the sumPrice property is announced to
     * bindings.
     */
    public void setSumPrice(BigDecimal sumPrice) {
        this.sumPrice = sumPrice;
        // Only strictly positive values get a "+" prefix; zero and negative values use the
        // formatted value as is.
        if (sumPrice.compareTo(BigDecimal.ZERO) > 0) {
            displayPrice = "+".concat(AppUtil.formatDecimal(this.sumPrice));
            totalColor = 0;
        } else {
            displayPrice = AppUtil.formatDecimal(this.sumPrice);
            totalColor = 1;
        }
        notifyPropertyChanged(BR.sumPrice);
    }

    public BigDecimal getSumQtyBuy() {
        return sumQtyBuy;
    }

    /**
     * These plain setters do not call calculateTotal, so sumPrice keeps its old value until the
     * next add, remove or calculateTotal call.
     */
    public void setSumQtyBuy(BigDecimal sumQtyBuy) {
        this.sumQtyBuy = sumQtyBuy;
    }

    public BigDecimal getSumQtySell() {
        return sumQtySell;
    }

    public void setSumQtySell(BigDecimal sumQtySell) {
        this.sumQtySell = sumQtySell;
    }

    public BigDecimal getSumTotalPriceBuy() {
        return sumTotalPriceBuy;
    }

    public void setSumTotalPriceBuy(BigDecimal sumTotalPriceBuy) {
        this.sumTotalPriceBuy = sumTotalPriceBuy;
    }

    public BigDecimal getSumTotalPriceSell() {
        return sumTotalPriceSell;
    }

    public void setSumTotalPriceSell(BigDecimal sumTotalPriceSell) {
        this.sumTotalPriceSell = sumTotalPriceSell;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    @Bindable
    public MatchingPayType getMatchingPayType() {
        return matchingPayType;
    }

    /**
     * Notifies bindings so views bound to the pay type refresh.
     */
    public void setMatchingPayType(MatchingPayType matchingPayType) {
        this.matchingPayType = matchingPayType;
        notifyPropertyChanged(BR.matchingPayType);
    }

    public BigDecimal getOverdueBuy() {
        return overdueBuy;
    }

    public void setOverdueBuy(BigDecimal overdueBuy) {
        this.overdueBuy = overdueBuy;
    }

    public BigDecimal getOverdueSell() {
        return overdueSell;
    }

    public void setOverdueSell(BigDecimal overdueSell) {
        this.overdueSell = overdueSell;
    }


    public int getTotalColor() {
        return totalColor;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("MatchingSelectedOrder{");
        sb.append("buySelect=").append(buySelect);
        sb.append(", sellSelect=").append(sellSelect);
        sb.append(", sumQtyBuy=").append(sumQtyBuy);
        sb.append(", sumQtySell=").append(sumQtySell);
        sb.append(", sumTotalPriceBuy=").append(sumTotalPriceBuy);
        sb.append(", sumTotalPriceSell=").append(sumTotalPriceSell);
        sb.append(", sumPrice=").append(sumPrice);
        sb.append(", displayPrice='").append(displayPrice).append('\'');
        sb.append(", sumOverdueBuy=").append(overdueBuy);
        sb.append(", sumOverdueSell=").append(overdueSell);
        sb.append(", matchingPayType=").append(matchingPayType);
        sb.append('}');
        return sb.toString();
    }
}
