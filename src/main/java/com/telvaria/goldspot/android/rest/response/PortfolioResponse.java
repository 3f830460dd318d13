/*
 * Extends RestResponse with a customer's whole portfolio view: product and portfolio lists,
 * per-item profit/loss and accrued-backlog lists, stock rows of MobileCustomerPortfolioStockDTO,
 * and a set of cash and balance figures. Every amount, and lastUpdated, is a String, so the class
 * does no arithmetic, parsing or checks, and any field left unset stays null. Accessors store and
 * return references as given, so the lists are shared with the caller, not copied. toString lists
 * every field in declaration order, which differs from the order of the accessors below.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.MobileCustomerPortAccruedBacklog;
import com.telvaria.goldspot.android.model.MobileCustomerPortfolioProfitLossDTO;
import com.telvaria.goldspot.android.model.MobilePortfolio;
import com.telvaria.goldspot.android.model.MobilePortfolioProduct;

import java.util.List;

public class PortfolioResponse extends RestResponse{
    private List<MobilePortfolioProduct> mobilePortfolioProductList;
    private List<MobilePortfolio> mobilePortfolioList;
    /**
     * Kept as text exactly as set; nothing in this class relates totalProfitLoss to the entries of
     * mobileCusProfitLoss.
     */
    private String totalProfitLoss;
    private List<MobileCustomerPortfolioProfitLossDTO> mobileCusProfitLoss;
    private List<MobileCustomerPortAccruedBacklog> mobileCustomerPortAccruedBacklog;
    /**
     * The cash and balance figures from here down to apAmount are independent Strings. Nothing in
     * this class sums or compares them, so keeping them consistent falls to the code that fills
     * them.
     */
    private String cashDepositMargin;
    private String cashDeposit;
    private String cashDepositBuy;
    private String holdMoney;
    /**
     * A separate value from holdMoney, with its own accessors further down; setting one never
     * changes the other.
     */
    private String holdMoneyTmp;
    private String arAmount;
    private String apAmount;
    /**
     * Stock rows per product; each entry's own toString supplies its part of this class's toString
     * output.
     */
    private List<MobileCustomerPortfolioStockDTO> mobileCusStocks;
    private String realizeAmountSummary;
    /**
     * Held as a String with no format enforced here, so any date or time parsing belongs to the
     * reader.
     */
    private String lastUpdated;

    public List<MobilePortfolioProduct> getMobilePortfolioProductList() {
        return mobilePortfolioProductList;
    }

    public void setMobilePortfolioProductList(List<MobilePortfolioProduct> mobilePortfolioProductList) {
        this.mobilePortfolioProductList = mobilePortfolioProductList;
    }

    public List<MobilePortfolio> getMobilePortfolioList() {
        return mobilePortfolioList;
    }

    public void setMobilePortfolioList(List<MobilePortfolio> mobilePortfolioList) {
        this.mobilePortfolioList = mobilePortfolioList;
    }

    public String getTotalProfitLoss() {
        return totalProfitLoss;
    }

    public void setTotalProfitLoss(String totalProfitLoss) {
        this.totalProfitLoss = totalProfitLoss;
    }

    public List<MobileCustomerPortfolioProfitLossDTO> getMobileCusProfitLoss() {
        return mobileCusProfitLoss;
    }

    public void setMobileCusProfitLoss(List<MobileCustomerPortfolioProfitLossDTO> mobileCusProfitLoss) {
        this.mobileCusProfitLoss = mobileCusProfitLoss;
    }

    public List<MobileCustomerPortAccruedBacklog> getMobileCustomerPortAccruedBacklog() {
        return mobileCustomerPortAccruedBacklog;
    }

    public void setMobileCustomerPortAccruedBacklog(List<MobileCustomerPortAccruedBacklog> mobileCustomerPortAccruedBacklog) {
        this.mobileCustomerPortAccruedBacklog = mobileCustomerPortAccruedBacklog;
    }

    public String getCashDepositMargin() {
        return cashDepositMargin;
    }

    public void setCashDepositMargin(String cashDepositMargin) {
        this.cashDepositMargin = cashDepositMargin;
    }

    public String getCashDeposit() {
        return cashDeposit;
    }

    public void setCashDeposit(String cashDeposit) {
        this.cashDeposit = cashDeposit;
    }

    public String getCashDepositBuy() {
        return cashDepositBuy;
    }

    public void setCashDepositBuy(String cashDepositBuy) {
        this.cashDepositBuy = cashDepositBuy;
    }

    public String getHoldMoney() {
        return holdMoney;
    }

    public void setHoldMoney(String holdMoney) {
        this.holdMoney = holdMoney;
    }

    public String getArAmount() {
        return arAmount;
    }

    public void setArAmount(String arAmount) {
        this.arAmount = arAmount;
    }

    public String getApAmount() {
        return apAmount;
    }

    public void setApAmount(String apAmount) {
        this.apAmount = apAmount;
    }

    public List<MobileCustomerPortfolioStockDTO> getMobileCusStocks() {
        return mobileCusStocks;
    }

    public void setMobileCusStocks(List<MobileCustomerPortfolioStockDTO> mobileCusStocks) {
        this.mobileCusStocks = mobileCusStocks;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * The holdMoneyTmp and realizeAmountSummary accessors come after lastUpdated, although their
     * fields are declared earlier; toString still follows field order.
     */
    public String getHoldMoneyTmp() {
        return holdMoneyTmp;
    }

    public void setHoldMoneyTmp(String holdMoneyTmp) {
        this.holdMoneyTmp = holdMoneyTmp;
    }

    public String getRealizeAmountSummary() {
        return realizeAmountSummary;
    }

    public void setRealizeAmountSummary(String realizeAmountSummary) {
        this.realizeAmountSummary = realizeAmountSummary;
    }

    @Override
    public String toString() {
        // String fields are quoted and lists are not. A cashDeposit of "100" prints as
        // cashDeposit='100', a null amount as 'null', and a null list as plain null. Inherited
        // RestResponse fields are not included.
        final StringBuffer sb = new StringBuffer("PortfolioResponse{");
        sb.append("mobilePortfolioProductList=").append(mobilePortfolioProductList);
        sb.append(", mobilePortfolioList=").append(mobilePortfolioList);
        sb.append(", totalProfitLoss='").append(totalProfitLoss).append('\'');
        sb.append(", mobileCusProfitLoss=").append(mobileCusProfitLoss);
        sb.append(", mobileCustomerPortAccruedBacklog=").append(mobileCustomerPortAccruedBacklog);
        sb.append(", cashDepositMargin='").append(cashDepositMargin).append('\'');
        sb.append(", cashDeposit='").append(cashDeposit).append('\'');
        sb.append(", cashDepositBuy='").append(cashDepositBuy).append('\'');
        sb.append(", holdMoney='").append(holdMoney).append('\'');
        sb.append(", holdMoneyTmp='").append(holdMoneyTmp).append('\'');
        sb.append(", arAmount='").append(arAmount).append('\'');
        sb.append(", apAmount='").append(apAmount).append('\'');
        sb.append(", mobileCusStocks=").append(mobileCusStocks);
        sb.append(", realizeAmountSummary='").append(realizeAmountSummary).append('\'');
        sb.append(", lastUpdated='").append(lastUpdated).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
