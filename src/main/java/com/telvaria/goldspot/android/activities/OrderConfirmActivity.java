/*
 * Shows an order's details for final confirmation, runs a countdown that returns to the home
 * screen when it expires, and on OK sends the confirmation to the server in the background.
 * createView reads the order JSON from the intent or the saved state and fills the screen.
 * onResume starts the countdown, and onClick cancels it and starts ConfirmOrderTask. The task
 * retries the trade-confirm call, turns the reply into an OrderResult, and hands it to
 * onConfirmOrderComplete, which either shows the returned IV number or shows an error and moves
 * on. A running task is carried across configuration changes through the retained
 * non-configuration instance and re-attached to the new activity.
 */
package com.telvaria.goldspot.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.model.MobileProductSetting;
import com.telvaria.goldspot.android.model.OrderAction;
import com.telvaria.goldspot.android.model.OrderDetail;
import com.telvaria.goldspot.android.model.OrderResult;
import com.telvaria.goldspot.android.model.TradeOrderType;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.TradeConfirmResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class OrderConfirmActivity extends AbstractGoldSpotActivity implements View.OnClickListener {
    private static final String TAG = "confirm_order";
    /**
     * Serves as both the intent extra key and the saved-state key, so createView can read the
     * order JSON from either place under the same name.
     */
    public static final String KEY_CONFIRM_ORDER = "order_confirm";

    private LinearLayout okButton;
    private LinearLayout backToTradeButton;
    private OrderDetail orderDetail = null;

    /**
     * Holds the confirmation window in seconds as a string; onResume parses it with
     * Integer.parseInt, so it must hold an integer.
     */
    private String confirmInterval;
    private TextView timerView;
    private MyCountDownTimer countDownTimer;

    /**
     * Held weakly so the activity does not keep a finished task alive; while running, the task is
     * still strongly reachable through AsyncTask's executor.
     */
    private WeakReference<ConfirmOrderTask> asyncTaskContext;

    @Override
    protected void createView(Bundle savedInstanceState) {
        // After a configuration change this returns the reference handed out by
        // onRetainCustomNonConfigurationInstance, which is non-null only for an unfinished task,
        // so a confirmation already in flight reports to this new instance instead of starting
        // again.
        asyncTaskContext = (WeakReference<ConfirmOrderTask>) getLastCustomNonConfigurationInstance();
        if(asyncTaskContext != null &&
                asyncTaskContext.get() != null &&
                !asyncTaskContext.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            asyncTaskContext.get().attach(this);
        }
        Resources res = getResources();
        // The intent extra takes precedence, and the saved bundle is read only when the extra is
        // absent. If both give nothing, the else branch sends the user home.
        final String orderDetailJson = getIntent().getExtras().getString(KEY_CONFIRM_ORDER);
        LogUtil.debug(TAG, "Order Detail from KEY_CONFIRM_ORDER: {}", orderDetail);
        String orderSerialized = orderDetailJson != null ? orderDetailJson : savedInstanceState.getString(KEY_CONFIRM_ORDER);
        if(!AppUtil.isEmpty(orderSerialized)) {
            LogUtil.debug(TAG, "OrderDetail is NOT null: {}", orderDetail);
            Gson gson = new Gson();
            orderDetail = gson.fromJson(orderSerialized, OrderDetail.class);
            setContentView(R.layout.order_confirm);

            LinearLayout layout = findViewById(R.id.orderConfirmLayout);
            int sideColor;
            // Any side other than the BUY side, including null, gets the sell colour.
            if (OrderAction.BUY.getSide().equals(orderDetail.getSide())) {
                sideColor = ContextCompat.getColor(this, R.color.text_buy);
            } else {
                sideColor = ContextCompat.getColor(this, R.color.text_sell);
            }
            // Order types other than these three keep the layout's own background.
            if(TradeOrderType.PLACE_ORDER == orderDetail.getTradeOrderType()) {
                layout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_place_order));
            } else if(TradeOrderType.STOP_ORDER == orderDetail.getTradeOrderType()) {
                layout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_stop_order));
            } else if(TradeOrderType.REALTIME == orderDetail.getTradeOrderType()) {
                layout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_default));
            }
            TextView txtOrderType = findViewById(R.id.order_trade_type);
            txtOrderType.setText(orderDetail.getTradeType());
            txtOrderType.setTextColor(sideColor);

            TextView account = findViewById(R.id.order_account);
            account.setText(orderDetail.getAccount());
            account.setTextColor(sideColor);

            TextView ivNumber = findViewById(R.id.order_ivNumber);
            ivNumber.setTextColor(sideColor);

            TextView action = findViewById(R.id.order_action);
            // The label resource is looked up by name, so a side value X needs a string resource
            // named lbl_X.
            action.setText(getString(AppUtil.getResId("lbl_" + orderDetail.getSide(), R.string.class)));
            action.setTextColor(sideColor);

            TextView price = findViewById(R.id.order_price);
            price.setText(orderDetail.getPrice());
            price.setTextColor(sideColor);

            TextView quantity = findViewById(R.id.order_quantity);
            quantity.setText(orderDetail.getQuantity());
            quantity.setTextColor(sideColor);

            TextView unit = findViewById(R.id.unit);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(unit, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            unit.setText(orderDetail.getQtyUnit());

            okButton = findViewById(R.id.okBtn);
            okButton.setOnClickListener(this);
            // The order's confirm interval is used only when a product setting exists for its
            // code. Otherwise the interval stays "0", which makes the countdown finish at once and
            // send the user home.
            MobileProductSetting product = AppUtil.getProduct(orderDetail.getProductCode());
            confirmInterval = "0";
            if (product != null)
                confirmInterval = orderDetail.getConfirmInterval();

            ((TextView) findViewById(com.telvaria.mkkgold.android.R.id.msgView))
                    .setText(String.format(res.getString(R.string.msg_order_confirm_price), confirmInterval));

            timerView = findViewById(R.id.countdownText);

            backToTradeButton = findViewById(R.id.backToTradeBtn);
            backToTradeButton.setOnClickListener(this);

            TextView spot = findViewById(R.id.order_spot);
            spot.setText(orderDetail.getUsSpot());
            spot.setTextColor(sideColor);

            int normalColor = ContextCompat.getColor(this, R.color.normal_button_text_color);
            if(okButton.findViewById(R.id.okBtnText) != null) {
                ((TextView)okButton.findViewById(R.id.okBtnText)).setTextColor(normalColor);
            }
            if(backToTradeButton.findViewById(R.id.backToTradeBtnIcon) != null) {
                ((TextView)backToTradeButton.findViewById(R.id.backToTradeBtnIcon)).setTextColor(normalColor);
            }
            if(backToTradeButton.findViewById(R.id.backToTradeBtnIcon) != null) {
                ((TextView)backToTradeButton.findViewById(R.id.backToTradeBtnText)).setTextColor(normalColor);
            }

            TextView total = findViewById(R.id.order_total);
            total.setText(orderDetail.getTotal());
            total.setTextColor(sideColor);
            // A resource flag, so layouts for some configurations can restyle all labels with one
            // style without touching the view code.
            if(res.getBoolean(R.bool.b_change_order_confirm)) {
                setTextAppearance(findViewById(R.id.order_ivNumberTitle), R.style.textConfirmOrder);
                setTextAppearance(findViewById(R.id.order_trade_type_label), R.style.textConfirmOrder);
                setTextAppearance(findViewById(R.id.order_action_label), R.style.textConfirmOrder);
                setTextAppearance(findViewById(R.id.order_account_label), R.style.textConfirmOrder);
                setTextAppearance(findViewById(R.id.order_quantity_label), R.style.textConfirmOrder);
                setTextAppearance(findViewById(R.id.unit), R.style.textConfirmOrder);
                setTextAppearance(findViewById(R.id.order_spot_label), R.style.textConfirmOrder);
                TextView labelOrderSpotUnit = findViewById(R.id.order_spot_unit_label);
                setTextAppearance(labelOrderSpotUnit, R.style.textConfirmOrder);
                TextViewCompat.setAutoSizeTextTypeWithDefaults(labelOrderSpotUnit, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                setTextAppearance(findViewById(R.id.order_price_label), R.style.textConfirmOrder);
                setTextAppearance(findViewById(R.id.order_price_unit_label), R.style.textConfirmOrder);
                setTextAppearance(findViewById(R.id.order_total_label), R.style.textConfirmOrder);
                setTextAppearance(findViewById(R.id.order_total_unit_label), R.style.textConfirmOrder);
                setTextAppearance(findViewById(com.telvaria.mkkgold.android.R.id.msgView), R.style.textConfirmOrder);
            }
        } else {
            LogUtil.debug(TAG, "OrderDetail is null");
            IntentActivityUtils.launchActivity(this, IntentActivityUtils.GoldSpotIntent.HOME);
        }
    }

    private void setTextAppearance(TextView textView, int textAppearanceResId) {
        TextViewCompat.setTextAppearance(textView, textAppearanceResId);
    }

    /**
     * Starts a new task only when none is live, so a task re-attached after rotation is not
     * duplicated. Disabling the OK button in onClick guards against repeated taps.
     */
    private void startConfirmOrderTask() {
        LogUtil.debug(TAG, "in startConfirmOrderTask");
        if(asyncTaskContext == null ||
                asyncTaskContext.get() == null ||
                asyncTaskContext.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            ConfirmOrderTask asyncTask = new ConfirmOrderTask(this, orderDetail);
            asyncTaskContext = new WeakReference<ConfirmOrderTask>(asyncTask);
            asyncTask.execute();
        }
        LogUtil.debug(TAG, "before out startConfirmOrderTask");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The timer is created only once per instance, so returning from a pause does not restart
        // the countdown. For example, an interval of "30" gives 30000 ms in 1000 ms steps.
        displayToolBar(orderDetail.getProduct().getName());
        if(countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(Integer.parseInt(confirmInterval) * 1000, 1000, timerView, this);
            countDownTimer.start();
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling drops pending handler messages, so an expired countdown cannot launch home
        // from a destroyed activity. The task's dialog is dismissed because it belongs to this
        // window, and attach builds a fresh one for the next instance.
        super.onDestroy();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(asyncTaskContext != null && asyncTaskContext.get() != null) {
            asyncTaskContext.get().progressBar.dismiss();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        Gson gson = new Gson();
        // The order is stored as JSON under the same key the intent uses, which is the form
        // createView parses when the extra is absent.
        String orderSerialized = gson.toJson(orderDetail);
        outState.putString(KEY_CONFIRM_ORDER, orderSerialized);
        super.onSaveInstanceState(outState);
    }
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Only an unfinished task is retained. A finished one would otherwise be re-attached and
        // show a progress dialog that nothing dismisses.
        if(asyncTaskContext != null &&
                asyncTaskContext.get() != null &&
                !asyncTaskContext.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            return asyncTaskContext;
        }
        return null;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okBtn:
                // The button is disabled and the countdown cancelled before the request starts, so
                // expiry cannot navigate away while the confirmation is pending.
                okButton.setEnabled(false);
                countDownTimer.cancel();
                startConfirmOrderTask();
                break;
            case R.id.backToTradeBtn:
                IntentActivityUtils.launchActivity(this, IntentActivityUtils.GoldSpotIntent.HOME, true);
                break;
        }
    }
    /**
     * Static so it holds no implicit reference to the activity. The activity is reached only
     * through myWeakContext, which attach replaces after a configuration change.
     */
    private static class ConfirmOrderTask extends AsyncTask<String, Void, OrderResult> {
        private OrderDetail orderDetail = null;
        private WeakReference<OrderConfirmActivity> myWeakContext;
        private Dialog progressBar = null;

        private ConfirmOrderTask(OrderConfirmActivity activity, OrderDetail orderDetail) {
            this.myWeakContext = new WeakReference<>(activity);
            this.orderDetail = orderDetail;
            // The dialog is built on construction with the current activity and shown in
            // onPreExecute on the main thread.
            progressBar = StandardDialog.createProgressDialog(activity);
        }
        @Override
        protected void onPreExecute() {
            if(!progressBar.isShowing()) {
                progressBar.show();
            }
        }
        /**
         * Builds a trade-confirm token from the cached branch code, device id, session token and
         * order id. It then calls the service up to three times, re-encrypting the token with the
         * cached public key on each attempt. Every outcome, including an exception, becomes an
         * OrderResult, so onPostExecute always gets a non-null result.
         */
        @Override
        protected OrderResult doInBackground(String... params) {
            OrderResult orderResult = new OrderResult();
            try {
                LogUtil.debug(TAG, "start doInBackground -- ");
                GoldSpotCache cache = GoldSpotCache.getInstance();
                TokenUtil tokenUtil = new TokenUtil();
                String token = tokenUtil.getTradeConfirmToken(
                        cache.getBranchCode(),
                        cache.getAndroidId(),
                        cache.getToken(),
                        orderDetail.getOrderId());

                MobileFrontService service = null;
                TradeConfirmResponse response = null;
                service = MobileRestServiceGenerator.createAPIService();
                int tryCount = 0;
                // With no live activity or no connection, no call is made and response stays null,
                // which produces the no-connectivity result below.
                if(myWeakContext != null &&
                        myWeakContext.get() != null &&
                        AppUtil.isConnected(myWeakContext.get())) {
                    LogUtil.debug(TAG, "productCode: {}, side: {}", orderDetail.getProductCode(), orderDetail.getSide());
                    // up to three attempts until a response arrives
                    while (tryCount++ < 3 && response == null) {
                        // A failed attempt leaves response null and the loop tries again. Any
                        // non-null response ends it, whatever status it carries.
                        try {
                            response = service.tradeConfirm(
                                    EncryptUtil.encryptForRequest(token, cache.getPublicKey()),
                                    orderDetail.getProductCode(),
                                    orderDetail.getSide());
                        } catch (Exception e) {
                            LogUtil.debug(TAG, "Connectivity Exception");
                        }
                    }
                }
                if(response != null) {
                    LogUtil.debug(TAG, "TradeConfirm Response: {}", response);
                    // Only SUCCESS keeps the user on this screen (newIntent false) and attaches
                    // the IV number. Every other status sets a next screen and a message.
                    switch (response.getResponse()) {
                        case SUCCESS:
                            orderResult.setNewIntent(false);
                            orderResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.CONFIRM_ORDER);
                            orderDetail.setIvNumber(response.getIvNumber());
                            LogUtil.debug(TAG, "Order Detail: {}", orderDetail);
                            orderResult.setOrderDetail(orderDetail);
                            break;
                        case INVALID_CREDENTIAL:
                            orderResult.setNewIntent(true);
                            orderResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                            orderResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                            orderResult.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                            break;
                        case PRICE_CHANGED:
                            orderResult.setNewIntent(true);
                            orderResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.HOME);
                            orderResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.HOME_PRODUCT_LIST_FRAGMENT);
                            orderResult.setMessageId(R.string.msg_order_PRICE_CHANGE);
                            break;
                        default:
                            orderResult.setNewIntent(true);
                            orderResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.HOME);
                            orderResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.HOME_PRODUCT_LIST_FRAGMENT);
                            orderResult.setMessageString(response.getMessage());
                            // A message id of 0 tells onConfirmOrderComplete to show the server's
                            // message string instead of a string resource.
                            orderResult.setMessageId(0);
                    }
                } else {
                    orderResult.setNewIntent(true);
                    orderResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.HOME);
                    orderResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.HOME_PRODUCT_LIST_FRAGMENT);
                    orderResult.setMessageId(R.string.msg_dialog_noconnectivity_found);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "Exception when confirm order", e);
                orderResult.setNewIntent(true);
                orderResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.HOME);
                orderResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.HOME_PRODUCT_LIST_FRAGMENT);
                orderResult.setMessageId(R.string.msg_unexpected_error);
            }
            return orderResult;
        }

        @Override
        protected void onPostExecute(OrderResult result) {
            // Runs on the main thread. The result is delivered only if an activity is still
            // referenced, so a result arriving after the screen is gone is dropped.
            if(progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            if(myWeakContext.get() != null) {
                myWeakContext.get().onConfirmOrderComplete(result);
            }
        }
        /**
         * Called from createView of the recreated activity, so later callbacks and the progress
         * dialog use the new window.
         */
        public void attach(OrderConfirmActivity context){
            myWeakContext = new WeakReference<>(context);
            // the previous screen closed its progress dialog when it was destroyed
            progressBar = StandardDialog.createProgressDialog(context);
            progressBar.show();
        }
    }
    /**
     * On success the screen switches to its confirmed state: the IV row appears, OK gives way to
     * the back-to-trade button, and the countdown views hide. Otherwise the message id decides
     * what happens: -1 launches the next screen directly, 0 shows the server string, and any other
     * value shows that string resource, passing the result along with the dialog.
     */
    private void onConfirmOrderComplete(OrderResult result) {
        if(!result.isNewIntent()) {
            LogUtil.debug(TAG, "Display Message");
            // The confirmed layout is applied only when an IV number came back. The toolbar title
            // changes either way.
            if(result.getOrderDetail() != null && !AppUtil.isEmpty(result.getOrderDetail().getIvNumber())) {
                findViewById(R.id.ivNumberRow).setVisibility(View.VISIBLE);
                TextView textView = findViewById(R.id.order_ivNumber);
                if(textView != null) {
                    textView.setText(result.getOrderDetail().getIvNumber());
                }
                LinearLayout backToTradeButton = findViewById(R.id.backToTradeBtn);
                if(backToTradeButton != null) {
                    backToTradeButton.setVisibility(View.VISIBLE);
                }
                LinearLayout okButton = findViewById(R.id.okBtn);
                if(okButton != null) {
                    okButton.setVisibility(View.GONE);
                }
                findViewById(com.telvaria.mkkgold.android.R.id.msgView).setVisibility(View.GONE);
                findViewById(R.id.countdownText).setVisibility(View.GONE);
                findViewById(R.id.countdownUnit).setVisibility(View.GONE);
            }
            displayToolBar("Order Confirmed : "+orderDetail.getProduct().getName());
        } else {
            if(result.getMessageId() != -1) {
                if(result.getMessageId() != 0) {
                    StandardDialog.showMessageDialog(this, R.string.title_dialog_error,
                            result.getMessageId(),
                            result);
                } else {
                    StandardDialog.showMessageDialog(this, R.string.title_dialog_error,
                            result.getMessageString(),
                            result);
                }
            } else {
                IntentActivityUtils.launchActivity(this, result.getNextIntent());
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back always goes home through the same launch used by the back-to-trade button, never to
        // the previous screen.
        IntentActivityUtils.launchActivity(this, IntentActivityUtils.GoldSpotIntent.HOME, true);
    }

    /**
     * A handler-driven countdown that measures each tick against a fixed elapsedRealtime deadline,
     * so slow ticks do not push the end time back. It calls onTick with the remaining milliseconds
     * and onFinish once the deadline passes.
     */
    private class MyCountDownTimer {
        private final long mMillisInFuture;
        private final long mCountdownInterval;
        private long mStopTimeInFuture;
        private static final int MSG = 1;
        TextView showTimer;

        Context mContext;

        MyCountDownTimer(long millisInFuture, long countDownInterval, TextView showTimer, Context context) {
            mMillisInFuture = millisInFuture;
            mCountdownInterval = countDownInterval;
            this.showTimer = showTimer;
            mContext = context;
        }

        /**
         * Removing queued messages stops both further ticks and the final onFinish. A later
         * start() would begin a new run from the full duration.
         */
        public final void cancel() {
            mHandler.removeMessages(MSG);
        }

        public final synchronized MyCountDownTimer start() {
            // A zero or negative duration skips ticking and finishes immediately, as with the "0"
            // default interval.
            if (mMillisInFuture <= 0) {
                onFinish();
                return this;
            }
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            return this;
        }

        public void onTick(long millisUntilFinished) {
            // Integer division plus one shows whole seconds rounded up. For example, 29500 ms
            // shows 30 and 999 ms shows 1.
            showTimer.setText(String.valueOf(millisUntilFinished/1000 + 1));
        }
        public void onFinish() {
            IntentActivityUtils.launchActivity(mContext, IntentActivityUtils.GoldSpotIntent.HOME, true);
        }

        /**
         * Created with the no-argument constructor, the handler is bound to the looper of the
         * thread that builds the timer, which is the main thread here because onResume creates it.
         * onTick and onFinish therefore touch views on the UI thread.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                synchronized (MyCountDownTimer.this) {
                    final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < mCountdownInterval) {
                        onTick(millisLeft);
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // The next tick is aimed at one interval after this tick started, minus
                        // the time onTick took. With a 1000 ms interval and a 30 ms onTick, the
                        // delay is 970. If onTick took 2300 ms, the delay starts at -1300, becomes
                        // -300 after one step, then 700.
                        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                        // skip ticks that were missed while onTick ran
                        while (delay < 0)
                            delay += mCountdownInterval;

                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        };
    }
}
