/*
 * Order entry for one product: the code and starting buy and sell prices come from the arguments,
 * live prices arrive through a local broadcast while resumed, and the radio group picks which
 * side's price and credit limit are shown. Creating the view runs an OrderTask with no trade to
 * fetch the credit limit; send builds a MobileTrade at the chosen side's current price and runs an
 * OrderTask that posts it. Results return to onOrderTaskComplete, which hands screen changes to
 * the parent fragment's OnOrderStateChangeListener or stores the new limit. startOrderTask drops a
 * request while the previous task is still referenced and unfinished.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnOrderStateChangeListener;
import com.telvaria.goldspot.android.listener.OnPriceFeedListener;
import com.telvaria.goldspot.android.model.MobileCreditLimit;
import com.telvaria.goldspot.android.model.MobileTrade;
import com.telvaria.goldspot.android.model.OrderAction;
import com.telvaria.goldspot.android.model.OrderDetail;
import com.telvaria.goldspot.android.model.OrderResult;
import com.telvaria.goldspot.android.model.ProductPrice;
import com.telvaria.goldspot.android.model.TradeOrderType;
import com.telvaria.goldspot.android.receiver.MobilePricingReceiver;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.CreditLimitResponse;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.rest.response.TradeResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Home > product: buy or sell a quantity at the live price, within the credit limit of GET /products/{productCode};
 * POST /trade, then the parent opens OrderConfirmActivity with the OrderDetail.
 */
public class OrderFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnPriceFeedListener {

    private static final String TAG = "GOLDSPOT-ORDER";
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String PRODUCT_CODE = "product_code";
    private static final String BUY_PRICE = "buy_price";
    private static final String SELL_PRICE = "sell_price";

    /**
     * Registered in onResume and removed in onPause, so OnPricePush only runs while the fragment
     * is resumed.
     */
    private final MobilePricingReceiver pricingReceiver = new MobilePricingReceiver(this);
    private GoldSpotMainActivity goldSpotActivity;
    private OnOrderStateChangeListener orderListener;
    /**
     * Weak, so a finished task is not kept alive; startOrderTask reads it to decide whether a new
     * task may start.
     */
    private WeakReference<OrderTask> asyncOrderTask = null;

    private String productCode;
    /**
     * Start from the arguments and are overwritten by each matching price push; used both for
     * display and as the trade price.
     */
    private double buyPrice;
    private double sellPrice;
    /**
     * Null until the first successful credit-limit fetch; showPrice leaves the limit text alone
     * until then.
     */
    private MobileCreditLimit creditLimit;

    private RadioButton buyBtn;
    private TextView priceView;
    private TextView creditLimitView;
    private EditText quantityText;

    public static OrderFragment newInstance(String productCode, double buyPrice, double sellPrice) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(PRODUCT_CODE, productCode);
        args.putDouble(BUY_PRICE, buyPrice);
        args.putDouble(SELL_PRICE, sellPrice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        goldSpotActivity = (GoldSpotMainActivity) context;
        // The host must be GoldSpotMainActivity and the parent fragment must implement
        // OnOrderStateChangeListener, or these casts throw.
        orderListener = (OnOrderStateChangeListener) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the prices come back from the arguments, not from the last push
        // received.
        productCode = getArguments().getString(PRODUCT_CODE);
        buyPrice = getArguments().getDouble(BUY_PRICE);
        sellPrice = getArguments().getDouble(SELL_PRICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_entry, container, false);
        buyBtn = view.findViewById(R.id.orderBuy);
        ((RadioGroup) view.findViewById(R.id.sideGroup)).setOnCheckedChangeListener(this);
        priceView = view.findViewById(R.id.order_price);
        creditLimitView = view.findViewById(R.id.creditLimit);
        quantityText = view.findViewById(R.id.order_quantity);
        view.findViewById(R.id.sendBtn).setOnClickListener(this);
        AppUtil.setupUI(view, goldSpotActivity);
        // Needs the views above to be bound; on this first call creditLimit is still null, so only
        // the price is set.
        showPrice();

        // A null trade makes the task fetch the credit limit instead of placing an order.
        startOrderTask(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(goldSpotActivity).registerReceiver(pricingReceiver,
                new IntentFilter("com.telvaria.goldspot.android.service.FEED_UPDATE"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(goldSpotActivity).unregisterReceiver(pricingReceiver);
    }

    @Override
    public void OnPricePush(List<ProductPrice> prices) {
        for (ProductPrice price : prices) {
            if (price.getProduct().getCode().equals(productCode)) {
                buyPrice = price.getBuyPrice();
                sellPrice = price.getSellPrice();
                showPrice();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showPrice();
    }

    // the price and the limit of the chosen side
    private void showPrice() {
        // Buy shows buyPrice and Sell shows sellPrice; e.g. with buy 100.5, sell 99.5 and Buy
        // checked, the text is AppUtil.doubleToStr(100.5).
        priceView.setText(AppUtil.doubleToStr(buyBtn.isChecked() ? buyPrice : sellPrice));
        if (creditLimit != null) {
            creditLimitView.setText(buyBtn.isChecked() ? creditLimit.getBuyLimit() : creditLimit.getSellLimit());
        }
    }

    @Override
    public void onClick(View v) {
        double quantity = AppUtil.strToDouble(quantityText.getText().toString());
        // A quantity of zero or less is rejected with a dialog and no request is made.
        if (quantity <= 0) {
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_error, R.string.msg_order_quantity_required);
        } else {
            MobileTrade trade = new MobileTrade();
            trade.setProductCode(productCode);
            trade.setSide(buyBtn.isChecked() ? OrderAction.BUY.getSide() : OrderAction.SELL.getSide());
            // The price sent is the current value for the chosen side through String.valueOf, e.g.
            // 100.5 becomes "100.5"; the quantity below is sent as typed, not as the parsed
            // double.
            trade.setPrice(String.valueOf(buyBtn.isChecked() ? buyPrice : sellPrice));
            trade.setQuantity(quantityText.getText().toString());
            startOrderTask(trade);
        }
    }

    private void startOrderTask(MobileTrade trade) {
        // A new task starts only when none was started, the old one was collected or it has
        // FINISHED; otherwise the call, a send included, does nothing.
        if (asyncOrderTask == null || asyncOrderTask.get() == null
                || asyncOrderTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            OrderTask task = new OrderTask(this, trade);
            asyncOrderTask = new WeakReference<>(task);
            task.execute();
        }
    }

    /**
     * A result with a new intent goes to the parent, for the confirm-order or login screen;
     * otherwise the stored limit is replaced only when validateResponse returns true and the task
     * fetched a limit. A successful trade always sets newIntent, so it never reaches the limit
     * branch.
     */
    public void onOrderTaskComplete(OrderResult result, OrderTask task) {
        if (result.isNewIntent()) {
            orderListener.onOrderCompleteListener(result);
        } else if (AppUtil.validateResponse(result, goldSpotActivity) && task.creditLimit != null) {
            creditLimit = task.creditLimit;
            showPrice();
        }
    }

    // no trade given: GET /products/{productCode} for the credit limit; a trade: POST /trade
    private static class OrderTask extends AsyncTask<Void, Void, OrderResult> {
        private WeakReference<OrderFragment> myWeakContext;
        private ProgressDialog progressDialog;
        /**
         * Copied at construction so the background thread reads this value rather than the
         * fragment's field.
         */
        private String productCode;
        private MobileTrade trade;
        /**
         * Written by doInBackground after a successful limit fetch and read by onOrderTaskComplete
         * on the UI thread.
         */
        private MobileCreditLimit creditLimit;

        private OrderTask(OrderFragment fragment, MobileTrade trade) {
            myWeakContext = new WeakReference<>(fragment);
            progressDialog = StandardDialog.createProgressDialog(fragment.getActivity());
            productCode = fragment.productCode;
            this.trade = trade;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected OrderResult doInBackground(Void... voids) {
            OrderResult result = new OrderResult();
            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                // The same default token serves both the limit fetch and the trade, encrypted with
                // the cached public key.
                String token = new TokenUtil().getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken());
                token = EncryptUtil.encryptForRequest(token, cache.getPublicKey());
                MobileFrontService restService = MobileRestServiceGenerator.createAPIService();

                RestResponse response = null;
                int retryCount = 0;
                // Three attempts counted as in the other tasks: retryCount is 1, 2, then 3 inside
                // the loop, so only an exception on the third sets the no-connectivity message.
                while (retryCount++ < 3 && response == null) {
                    try {
                        response = trade == null ? restService.getProducts(token, productCode) : restService.tradeNew(token, trade);
                    } catch (Exception e) {
                        if (retryCount == 3) {
                            result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                        }
                    }
                }
                LogUtil.debug(TAG, "Order response: {}", response);
                if (response != null) {
                    switch (response.getResponse()) {
                        case SUCCESS:
                            if (trade == null) {
                                // The response type follows the call made: a limit fetch yields a
                                // CreditLimitResponse and a trade a TradeResponse, which the casts
                                // depend on.
                                creditLimit = ((CreditLimitResponse) response).getMobileCreditLimit();
                            } else {
                                result.setNewIntent(true);
                                result.setNextIntent(IntentActivityUtils.GoldSpotIntent.CONFIRM_ORDER);
                                // The confirm screen gets an OrderDetail built from the trade the
                                // server returned.
                                result.setOrderDetail(createOrderDetail(((TradeResponse) response).getMobileTrade()));
                            }
                            break;
                        case INVALID_CREDENTIAL:
                            result.setNewIntent(true);
                            result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                            result.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                            result.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                            break;
                        // The user stays on this screen with a message and can send again at the
                        // current price.
                        case PRICE_CHANGED:
                            result.setMessageId(R.string.msg_order_PRICE_CHANGE);
                            break;
                        default:
                            AppUtil.setRefusalMessage(result, response, R.string.msg_unexpected_error);
                            break;
                    }
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "Order exception", e);
                result.setMessageId(R.string.msg_unexpected_error);
            }
            return result;
        }

        /**
         * Copies the server's trade fields, except that the product code comes from the task and
         * the order type is fixed to REALTIME.
         */
        private OrderDetail createOrderDetail(MobileTrade mobileTrade) {
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setOrderId(mobileTrade.getOrderId());
            orderDetail.setProductCode(productCode);
            orderDetail.setProduct(AppUtil.getProduct(productCode));
            orderDetail.setSide(mobileTrade.getSide());
            orderDetail.setTradeOrderType(TradeOrderType.REALTIME);
            orderDetail.setTradeType(mobileTrade.getTradeType());
            orderDetail.setAccount(mobileTrade.getAccount());
            orderDetail.setPrice(mobileTrade.getPrice());
            orderDetail.setQuantity(mobileTrade.getQuantity());
            orderDetail.setQtyUnit(mobileTrade.getQtyUnit());
            orderDetail.setUsSpot(mobileTrade.getUsSpot());
            orderDetail.setTotal(mobileTrade.getTotal());
            orderDetail.setConfirmInterval(mobileTrade.getConfirmInterval());
            return orderDetail;
        }

        @Override
        protected void onPostExecute(OrderResult result) {
            progressDialog.dismiss();
            // isAdded also skips a fragment that is still referenced but detached, whose views and
            // parent listener may be gone.
            if (myWeakContext.get() != null && myWeakContext.get().isAdded()) {
                myWeakContext.get().onOrderTaskComplete(result, this);
            }
        }
    }
}
