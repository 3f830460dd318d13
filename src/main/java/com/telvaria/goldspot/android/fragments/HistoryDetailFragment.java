/*
 * Shows one trade history record on a detail screen and lets the user delete an order that is not
 * yet matched. newInstance stores the record in a field, and onCreateView fills the views from it,
 * using one highlight colour chosen from the payment, match and approval statuses. The delete
 * button opens a confirm dialog. Its positive button starts a background task that calls the
 * delete REST endpoint with an encrypted token. The task maps the reply into an ActionResult,
 * which onCompleteDeleteOrder turns into an error dialog, a login screen or a return to the list
 * through the parent fragment's state listener.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;
import com.telvaria.goldspot.android.listener.OnStateChangeListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.MobileTradeHistory;
import com.telvaria.goldspot.android.model.OrderAction;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import java.lang.ref.WeakReference;

public class HistoryDetailFragment extends Fragment implements View.OnClickListener, OnClickDialogListener {

    private static final String TAG = "GOLDSPOT-HIS_DETAIL";

    private GoldSpotMainActivity goldSpotActivity;
    private OnStateChangeListener stateChangeListener;
    /**
     * Weak reference to the last delete task started, so a repeated confirm does not start a
     * second request while one is still pending or running.
     */
    private WeakReference<HistoryDeleteTask> asyncDeleteTask = null;

    /**
     * Set only by newInstance and not saved in the fragment arguments, so a fragment created any
     * other way sees null here and onCreateView sends the user back to the list.
     */
    private MobileTradeHistory tradeHistory = null;

    public static HistoryDetailFragment newInstance(MobileTradeHistory history) {
        HistoryDetailFragment instance = new HistoryDetailFragment();
        instance.tradeHistory = history;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a GoldSpotMainActivity, or this cast throws ClassCastException.
        goldSpotActivity = (GoldSpotMainActivity) context;
        // The listener is set only when this fragment is nested in a parent. That parent must
        // implement OnStateChangeListener, because onCreateView and onCompleteDeleteOrder call the
        // listener without a null check.
        if (getParentFragment() != null) {
            stateChangeListener = (OnStateChangeListener) getParentFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.history_detail, container, false);

        // With no record, the parent is told to act as if the back button were pressed, and the
        // empty inflated layout is still returned.
        if (tradeHistory == null) {
            //go back to list
            stateChangeListener.stateChange(R.id.backButton);
        } else {

            // Payment status takes priority over match status. A record with payment "Y" gets the
            // paid colour even if it is unmatched, and only unpaid records fall through to the
            // match and approval check.
            int highlightFontColor;

            if ("Y".equals(tradeHistory.getPaymentStatus())) {
                highlightFontColor = ContextCompat.getColor(getContext(), R.color.history_text_paid);
            } else if ("P".equals(tradeHistory.getPaymentStatus())) {
                highlightFontColor = ContextCompat.getColor(getContext(), R.color.history_text_partial);
            } else {
                // Only a record that is matched ("M") and approved ("A") is coloured by side. A
                // SELL gets the sell colour, while a matched but unapproved record, or an unknown
                // side, gets the unmatch colour.
                if (("M".equals(tradeHistory.getMatchStatus())
                        && "A".equals(tradeHistory.getApproveStatus()))) {

                    OrderAction tradeType = OrderAction.lookup(tradeHistory.getTradeSide());
                    if (OrderAction.BUY == tradeType) {
                        highlightFontColor = ContextCompat.getColor(getContext(), R.color.history_text_buy);
                    } else if (OrderAction.SELL == tradeType) {
                        highlightFontColor = ContextCompat.getColor(getContext(), R.color.history_text_sell);
                    } else {
                        highlightFontColor = ContextCompat.getColor(getContext(), R.color.history_text_unmatch);
                    }
                } else {
                    highlightFontColor = ContextCompat.getColor(getContext(), R.color.history_text_unmatch);
                }
            }

            TextView orderDate = fragmentLayout.findViewById(R.id.order_date);
            orderDate.setText(tradeHistory.getOrderDate());
            orderDate.setTextColor(highlightFontColor);

            TextView orderType = fragmentLayout.findViewById(R.id.order_trade_type);
            // The string resource name is built from the raw trade type, so type "X" looks up
            // lbl_trade_type_X, and setText takes the returned value as a resource id.
            orderType.setText(AppUtil.getResId("lbl_trade_type_" + tradeHistory.getTradeType(), R.string.class));
            orderType.setTextColor(highlightFontColor);

            TextView orderAct = fragmentLayout.findViewById(R.id.order_action);
            // The side label is resolved to text first, so a space and the product name can be
            // appended to it.
            orderAct.setText(getString(AppUtil.getResId("lbl_" + tradeHistory.getTradeSide(), R.string.class)).concat(" ").concat(tradeHistory.getProductName()));
            orderAct.setTextColor(highlightFontColor);

            TextView ivNum = fragmentLayout.findViewById(R.id.order_ivNumber);
            // Uniform auto-size lets long numbers shrink to fit the cell instead of wrapping.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(ivNum, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            ivNum.setText(tradeHistory.getIvNumber());
            ivNum.setTextColor(highlightFontColor);

            TextView orderNum = fragmentLayout.findViewById(R.id.order_buse);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(orderNum, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            orderNum.setText(tradeHistory.getOrderNumber());
            orderNum.setTextColor(highlightFontColor);

            TextView orderQty = fragmentLayout.findViewById(R.id.order_quantity);
            orderQty.setText(tradeHistory.getQuantity());
            orderQty.setTextColor(highlightFontColor);

            TextView unit = fragmentLayout.findViewById(R.id.unit);
            // The unit is the one field left in the layout's default colour.
            unit.setText(tradeHistory.getProductUnit());

            TextView orderPrice = fragmentLayout.findViewById(R.id.order_price);
            orderPrice.setText(tradeHistory.getPrice());
            orderPrice.setTextColor(highlightFontColor);

            TextView orderTotal = fragmentLayout.findViewById(R.id.order_total);
            orderTotal.setText(tradeHistory.getTotal());
            orderTotal.setTextColor(highlightFontColor);

            TextView orderDueDate = fragmentLayout.findViewById(R.id.order_due_date);
            orderDueDate.setText(tradeHistory.getDueDate());
            orderDueDate.setTextColor(highlightFontColor);

            TextView orderPayStatus = fragmentLayout.findViewById(R.id.order_pay_status);
            orderPayStatus.setTextColor(highlightFontColor);
            // The three-way branch matches the colour branch above. "Y" gives paid, "P" gives
            // partial, and any other value, including null, gives unpaid.
            String payStatus = "lbl_payment_";
            if ("Y".equals(tradeHistory.getPaymentStatus())) {
                payStatus += "paid";
            } else if ("P".equals(tradeHistory.getPaymentStatus())) {
                payStatus += "partial";
            } else {
                payStatus += "unpaid";
            }
            orderPayStatus.setText(AppUtil.getResId(payStatus, R.string.class));

            TextView orderMatchStatus = fragmentLayout.findViewById(R.id.order_match_status);
            orderMatchStatus.setTextColor(highlightFontColor);
            // "M" with approval "A" shows as matched, "M" with any other approval shows as waiting
            // for approval, and every other match status shows as unmatched.
            String matchStatus = "lbl_match_status_";
            if ("M".equals(tradeHistory.getMatchStatus())
                    && "A".equals(tradeHistory.getApproveStatus())) {
                matchStatus += "match";
            } else if ("M".equals(tradeHistory.getMatchStatus())) {
                matchStatus += "waiting_for_app";
            } else {
                matchStatus += "unmatch";
            }
            orderMatchStatus.setText(AppUtil.getResId(matchStatus, R.string.class));

            LinearLayout deleteOrderBtn = fragmentLayout.findViewById(R.id.deleteOrderBtn);
            // Deletion is offered only for records that are not matched and that the record itself
            // marks as deletable. The click listener is attached only in this branch, so a hidden
            // button never triggers onClick.
            if (!"M".equals(tradeHistory.getMatchStatus())
                    && tradeHistory.isDeleteEnable()) {
                deleteOrderBtn.setVisibility(View.VISIBLE);
                deleteOrderBtn.setOnClickListener(this);
                deleteOrderBtn.setEnabled(true);
                LogUtil.debug(TAG, "Delete enable: true");
            } else {
                deleteOrderBtn.setVisibility(View.GONE);
                LogUtil.debug(TAG, "Delete enable: false");
            }

            TableRow fifoRow = fragmentLayout.findViewById(R.id.fifo_row_id);
            // The FIFO row is shown only when the record carries a FIFO status.
            if (AppUtil.isEmpty(tradeHistory.getFifoStatus())) {
                fifoRow.setVisibility(View.GONE);
            } else {
                fifoRow.setVisibility(View.VISIBLE);
                TextView orderFifoStatus = fragmentLayout.findViewById(R.id.order_fifo_status);
                orderFifoStatus.setTextColor(highlightFontColor);
                orderFifoStatus.setText(tradeHistory.getFifoStatus());
            }
        }


        return fragmentLayout;
    }

    // On click will be 'delete' button
    @Override
    public void onClick(View v) {
        // Only the delete button registers this fragment as its listener, so the default case is
        // never reached by this layout.
        switch (v.getId()) {
            case R.id.deleteOrderBtn:
                StandardDialog.getConfirmDialog(goldSpotActivity, R.string.msg_delete_order_confirm, this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog) {
        dialog.dismiss();
        // The dialog is dismissed before the task starts, so a second tap on the same dialog
        // cannot confirm twice.
        startHistoryDeleteTask();
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog) {
        dialog.cancel();
    }


    public void onCompleteDeleteOrder(ActionResult result) {
        // A message id of -1 means no message. A successful delete sets none and goes straight
        // back to the list, while errors show a dialog first.
        if (result.getMessageId() != -1) {
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_error, result.getMessageId());
        }

        if (result.isNewIntent()) {
            // The login screen is launched with the extra true flag, and every other next intent
            // uses the two-argument launch.
            if (IntentActivityUtils.GoldSpotIntent.LOGIN.equals(result.getNextIntent()))
                IntentActivityUtils.launchActivity(goldSpotActivity, result.getNextIntent(), true);
            else
                IntentActivityUtils.launchActivity(goldSpotActivity, result.getNextIntent());
        } else {
            // With no new screen to open, the user returns to the list whether the delete
            // succeeded or failed.
            stateChangeListener.stateChange(R.id.backButton);
        }
    }

    private void startHistoryDeleteTask() {
        // A new task starts only if none was started, its reference was collected, or it has
        // finished. A pending or running task makes the confirm a no-op.
        if (asyncDeleteTask == null || asyncDeleteTask.get() == null
                || asyncDeleteTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {

            HistoryDeleteTask asyncTask = new HistoryDeleteTask(this);
            asyncDeleteTask = new WeakReference<HistoryDeleteTask>(asyncTask);
            // The order id becomes orderId[0] in doInBackground.
            asyncTask.execute(tradeHistory.getOrderId());
        }
    }

    /**
     * A static nested class with a weak reference to the fragment, so the background request does
     * not keep a destroyed fragment alive.
     */
    private static class HistoryDeleteTask extends AsyncTask<String, Void, ActionResult> {
        WeakReference<HistoryDetailFragment> myWeakContext;

        public HistoryDeleteTask(HistoryDetailFragment fragment) {
            myWeakContext = new WeakReference<HistoryDetailFragment>(fragment);
        }

        /**
         * Runs off the main thread. Every failure path is turned into fields of the returned
         * ActionResult instead of an exception.
         */
        @Override
        protected ActionResult doInBackground(String... orderId) {
            ActionResult result = new ActionResult();

            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                TokenUtil tokenUtil = new TokenUtil();
                // The request token is built from cached branch, device and session values and
                // then encrypted with the cached public key before any attempt is made.
                String token = tokenUtil.getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken());
                token = EncryptUtil.encryptForRequest(token, cache.getPublicKey());

                MobileFrontService restService = MobileRestServiceGenerator.createAPIService();

                RestResponse response = null;
                int retryCount = 0;
                // up to three attempts
                while (retryCount++ < 3 && response == null) {
                    try {
                        response = restService.deleteOrder(token, orderId[0]);
                    } catch (Exception re) {
                        // Only the third failed attempt records the no-connectivity message.
                        // Earlier failures are silently retried.
                        if (retryCount == 3) {
                            result.setNewIntent(false);
                            result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                        }
                    }
                }

                // A null response here means all three attempts threw, and the result keeps the
                // no-connectivity message with no new intent.
                if (response != null) {
                    switch (response.getResponse()) {
                        case SUCCESS:
                            result.setNewIntent(false);
                            break;
                        case RECORD_NOT_FOUND:
                            result.setNewIntent(false);
                            result.setMessageId(R.string.msg_order_RECORD_NOT_FOUND);
                            break;
                        // An invalid credential sends the user to the login screen with an
                        // explanatory message, and onCompleteDeleteOrder shows that message before
                        // launching it.
                        case INVALID_CREDENTIAL:
                            result.setNewIntent(true);
                            result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                            result.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                            result.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                            break;
                        default:
                            // Any other response code is reported with the same record-not-found
                            // message.
                            result.setNewIntent(false);
                            result.setMessageId(R.string.msg_order_RECORD_NOT_FOUND);
                            break;
                    }
                }
            } catch (Exception e) {
                // This outer catch covers token building, encryption, service creation and the
                // response switch, and reports them all as record not found.
                LogUtil.error(TAG, "Order Delete exception", e);
                result.setNewIntent(false);
                result.setMessageId(R.string.msg_order_RECORD_NOT_FOUND);
            }

            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            // If the fragment has been collected by the time the request finishes, the result is
            // dropped and nothing is shown.
            if (myWeakContext.get() != null) {
                myWeakContext.get().onCompleteDeleteOrder(result);
            }
        }
    }
}
