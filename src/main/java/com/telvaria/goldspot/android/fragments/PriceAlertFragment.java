package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.adapter.PriceAlertListAdapter;
import com.telvaria.goldspot.android.adapter.PriceAlertProductAdapter;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnPADeleteListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.MobilePriceAlert;
import com.telvaria.goldspot.android.model.MobileProductSetting;
import com.telvaria.goldspot.android.model.OrderAction;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.PriceAlertResponse;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * More > Price alert: the alerts (GET /priceAlerts), add one (POST /priceAlert/addNew), delete one
 * (DELETE /priceAlert/delete/{id}).
 */
public class PriceAlertFragment extends Fragment implements View.OnClickListener, OnPADeleteListener {

    private static final String TAG = "PRICE-ALERT";

    private GoldSpotMainActivity goldSpotActivity;
    /**
     * Holds at most one running task. The reference is weak, so the fragment never keeps a
     * finished task alive.
     */
    private WeakReference<PriceAlertTask> asyncPriceAlertTask = null;
    private final List<MobilePriceAlert> priceAlerts = new ArrayList<>();
    private PriceAlertListAdapter priceAlertAdapter;
    private Spinner productSpinner;
    private RadioButton buyBtn;
    private EditText priceText;

    public static PriceAlertFragment newInstance() {
        return new PriceAlertFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment can only be attached to GoldSpotMainActivity; any other host throws
        // ClassCastException here.
        goldSpotActivity = (GoldSpotMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_price_alert, container, false);
        productSpinner = view.findViewById(R.id.productSpinner);
        // the user's own products, then the others (HomeProductListFragment keeps them apart)
        List<MobileProductSetting> products = new ArrayList<>(GoldSpotCache.getInstance().getMyProductList());
        products.addAll(GoldSpotCache.getInstance().getFullProductList());
        productSpinner.setAdapter(new PriceAlertProductAdapter(goldSpotActivity, R.layout.price_alert_product_item, products));
        buyBtn = view.findViewById(R.id.alertBuy);
        priceText = view.findViewById(R.id.alertPrice);
        view.findViewById(R.id.addBtn).setOnClickListener(this);

        priceAlertAdapter = new PriceAlertListAdapter(goldSpotActivity, R.layout.price_alert_item, priceAlerts, this);
        ((ListView) view.findViewById(R.id.listViewId)).setAdapter(priceAlertAdapter);
        AppUtil.setupUI(view, goldSpotActivity);

        // The alert list is reloaded every time the view is created, so returning to this screen
        // refreshes it.
        startPriceAlertTask(null, null);
        return view;
    }

    @Override
    public void onDestroy() {
        // the progress dialog belongs to the activity: it closes with this screen (left or turned)
        if (asyncPriceAlertTask != null && asyncPriceAlertTask.get() != null) {
            asyncPriceAlertTask.get().progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        MobileProductSetting product = (MobileProductSetting) productSpinner.getSelectedItem();
        String price = priceText.getText().toString();
        // The request is refused when no product is selected or the price is zero or less.
        if (product == null || AppUtil.strToBigDecimal(price).signum() <= 0) {
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_error, R.string.msg_price_alert_required);
        } else {
            MobilePriceAlert priceAlert = new MobilePriceAlert();
            priceAlert.setProductCode(product.getCode());
            priceAlert.setType(buyBtn.isChecked() ? OrderAction.BUY.getType() : OrderAction.SELL.getType());
            // The price is sent as the typed text, not as the parsed number.
            priceAlert.setPrice(price);
            startPriceAlertTask(priceAlert, null);
        }
    }

    @Override
    public void onDelete(MobilePriceAlert priceAlert) {
        startPriceAlertTask(null, priceAlert);
    }

    private void startPriceAlertTask(MobilePriceAlert addAlert, MobilePriceAlert deleteAlert) {
        // A new request starts only when no task is running. An add or delete tapped during a load
        // is dropped, not queued.
        if (asyncPriceAlertTask == null || asyncPriceAlertTask.get() == null
                || asyncPriceAlertTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            PriceAlertTask task = new PriceAlertTask(this, addAlert, deleteAlert);
            asyncPriceAlertTask = new WeakReference<>(task);
            task.execute();
        }
    }

    public void onPriceAlertComplete(ActionResult result, PriceAlertTask task) {
        // The screen changes only when validateResponse accepts the result.
        if (AppUtil.validateResponse(result, goldSpotActivity)) {
            if (task.deleteAlert != null) {
                // A delete removes just that row locally, without reloading the list.
                priceAlertAdapter.deletePriceAlert(task.deleteAlert);
            } else {
                // A load and an add both replace the whole list with the one in the answer. The
                // price field is cleared only after an add succeeds.
                if (task.addAlert != null) {
                    priceText.setText("");
                }
                priceAlerts.clear();
                // A null list leaves the screen empty, not showing the old alerts.
                if (task.priceAlertList != null) {
                    priceAlerts.addAll(task.priceAlertList);
                }
                priceAlertAdapter.notifyDataSetChanged();
            }
        }
    }

    // no alert given: load the list; addAlert: POST it (the answer holds the new list); deleteAlert: DELETE it
    private static class PriceAlertTask extends AsyncTask<Void, Void, ActionResult> {
        /**
         * The reference is weak, so a request still running does not keep a destroyed fragment
         * alive.
         */
        private WeakReference<PriceAlertFragment> myWeakContext;
        private ProgressDialog progressDialog;
        private MobilePriceAlert addAlert;
        private MobilePriceAlert deleteAlert;
        private List<MobilePriceAlert> priceAlertList;

        private PriceAlertTask(PriceAlertFragment fragment, MobilePriceAlert addAlert, MobilePriceAlert deleteAlert) {
            myWeakContext = new WeakReference<>(fragment);
            // The dialog is created with the fragment's activity when the task is built, which is
            // on the caller's thread, before execute.
            progressDialog = StandardDialog.createProgressDialog(fragment.getActivity());
            this.addAlert = addAlert;
            this.deleteAlert = deleteAlert;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected ActionResult doInBackground(Void... voids) {
            ActionResult result = new ActionResult();
            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                String token = new TokenUtil().getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken());
                token = EncryptUtil.encryptForRequest(token, cache.getPublicKey());
                MobileFrontService restService = MobileRestServiceGenerator.createAPIService();

                RestResponse response = null;
                int retryCount = 0;
                // Up to three tries. Only a thrown exception leads to another try; any answer,
                // even a refusal, stops the loop. retryCount is 1, 2 and 3 during the tries.
                while (retryCount++ < 3 && response == null) {
                    try {
                        if (deleteAlert != null) {
                            response = restService.deletePriceAlert(token, deleteAlert.getId());
                        } else if (addAlert != null) {
                            response = restService.addNewPriceAlert(token, addAlert);
                        } else {
                            response = restService.getPriceAlerts(token);
                        }
                    } catch (Exception e) {
                        // The no-connectivity message is set only after the third failure; the
                        // first two fail silently.
                        if (retryCount == 3) {
                            result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                        }
                    }
                }
                LogUtil.debug(TAG, "Price alert response: {}", response);
                // After three failed tries the response is null, and the result carries only the
                // no-connectivity message.
                if (response != null) {
                    switch (response.getResponse()) {
                        case SUCCESS:
                            // Only a PriceAlertResponse carries a list; with any other answer,
                            // priceAlertList stays null.
                            if (response instanceof PriceAlertResponse) {
                                priceAlertList = ((PriceAlertResponse) response).getMobilePriceAlertList();
                            }
                            break;
                        case INVALID_CREDENTIAL:
                            // This replaces the result object as a whole, not just its message.
                            result = AppUtil.validateActionResult(response);
                            break;
                        default:
                            AppUtil.setRefusalMessage(result, response, R.string.msg_unexpected_error);
                            break;
                    }
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "Price alert exception", e);
                result.setMessageId(R.string.msg_unexpected_error);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            // The dialog is dismissed even when the fragment is gone. The result is delivered only
            // to a fragment that still exists and is added.
            progressDialog.dismiss();
            if (myWeakContext.get() != null && myWeakContext.get().isAdded()) {
                myWeakContext.get().onPriceAlertComplete(result, this);
            }
        }
    }
}
