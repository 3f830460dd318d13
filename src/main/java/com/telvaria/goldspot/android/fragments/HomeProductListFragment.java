/*
 * Shows a list of products with live buy and sell prices, built from a product list fetched in the
 * background and kept current by local broadcasts. On each resume the fragment registers its two
 * broadcast receivers, shows a progress dialog and starts a ProductAsyncTask. The task asks the
 * REST service for products with an encrypted token, writes the resulting lists into the shared
 * GoldSpotCache, and passes an ActionResult back through onPostExecute to onInitialHomeComplete.
 * That method builds the adapter over the homeProducts list and lays cached prices on it, and
 * later price and system pushes only change those rows. Row taps and news selections go to the
 * parent fragment.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.adapter.HomeProductListAdapter;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnNewsSelectedListener;
import com.telvaria.goldspot.android.listener.OnOrderStateChangeListener;
import com.telvaria.goldspot.android.listener.OnPriceFeedListener;
import com.telvaria.goldspot.android.listener.OnReloadDataFragment;
import com.telvaria.goldspot.android.listener.OnSystemUpdateListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.HomeProduct;
import com.telvaria.goldspot.android.model.MobileProduct;
import com.telvaria.goldspot.android.model.MobileProductSetting;
import com.telvaria.goldspot.android.model.ProductPrice;
import com.telvaria.goldspot.android.model.SystemUpdate;
import com.telvaria.goldspot.android.receiver.MobilePricingReceiver;
import com.telvaria.goldspot.android.receiver.MobileSystemUpdateReceiver;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.ProductResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Must be hosted inside a parent fragment that implements both OnOrderStateChangeListener and
 * OnNewsSelectedListener, since onAttach casts the parent to each.
 */
public class HomeProductListFragment extends Fragment implements OnPriceFeedListener, OnSystemUpdateListener,
        AdapterView.OnItemClickListener, OnNewsSelectedListener, OnReloadDataFragment {
    private static String TAG = "GOLDSPOT-HOME-LIST";
    private GoldSpotCache cache = GoldSpotCache.getInstance();
    /**
     * Both receivers hold this fragment as their callback target and are only registered between
     * onResume and onPause.
     */
    protected final MobilePricingReceiver pricingReceiver = new MobilePricingReceiver(this);
    protected final MobileSystemUpdateReceiver systemReceiver = new MobileSystemUpdateReceiver(this);
    /**
     * A weak reference, so startHomeProductTask makes a new dialog whenever the old one has been
     * collected.
     */
    private WeakReference<ProgressDialog> progressDialog = null;

    /**
     * The one list that backs the adapter; its contents are swapped on the main thread in
     * ProductAsyncTask.onPostExecute, and the list object is never replaced.
     */
    protected final List<HomeProduct> homeProducts = new ArrayList<>();
    protected OnOrderStateChangeListener orderListener = null;
    protected OnNewsSelectedListener parentSelectedListener = null;
    private HomeProductListAdapter productListAdapter;
    private ListView productListView;
    private GoldSpotMainActivity goldSpotMainActivity;

    public static HomeProductListFragment newInstance() {
        return new HomeProductListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.home_product_list, container, false);

        productListView = view.findViewById(R.id.listViewId);
        productListView.setOnItemClickListener(this);

        AppUtil.setupUI(view, goldSpotMainActivity);

        return view;
    }

    /**
     * The host context must be a GoldSpotMainActivity or the cast throws ClassCastException; both
     * listeners point at the same parent fragment object.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        goldSpotMainActivity = (GoldSpotMainActivity) context;
        orderListener = (OnOrderStateChangeListener) this.getParentFragment();
        parentSelectedListener = (OnNewsSelectedListener) this.getParentFragment();
    }

    /**
     * Registering here and unregistering in onPause keeps the receivers paired, and every resume
     * reloads the product list.
     */
    @Override
    public void onResume() {
        super.onResume();

        registerPricingReceiver();
        registerSystemReceiver();

        startHomeProductTask();
    }

    /**
     * Dismissing here keeps the dialog from outliving the paused screen while the task may still
     * be running.
     */
    @Override
    public void onPause() {
        super.onPause();

        unRegisterPricingReceiver();
        unRegisterSystemReceiver();

        if (progressDialog != null && progressDialog.get() != null && progressDialog.get().isShowing()) {
            progressDialog.get().dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.get() != null && progressDialog.get().isShowing()) {
            progressDialog.get().dismiss();
        }

        super.onDestroy();
    }

    /**
     * Only broadcasts sent through LocalBroadcastManager with this exact action reach
     * pricingReceiver, which calls OnPricePush.
     */
    public void registerPricingReceiver() {
        LogUtil.debug(TAG, "Register Pricing Receiver Service");

        LocalBroadcastManager.getInstance(goldSpotMainActivity).registerReceiver(pricingReceiver,
                new IntentFilter("com.telvaria.goldspot.android.service.FEED_UPDATE"));
    }

    public void unRegisterPricingReceiver() {
        LogUtil.debug(TAG, "Unregister Pricing Receiver Service");

        LocalBroadcastManager.getInstance(goldSpotMainActivity).unregisterReceiver(pricingReceiver);
    }

    /**
     * systemReceiver calls onSystemUpdate for broadcasts with this action.
     */
    public void registerSystemReceiver() {
        LogUtil.debug(TAG, "Register System Receiver Service");

        LocalBroadcastManager.getInstance(goldSpotMainActivity).registerReceiver(systemReceiver,
                new IntentFilter("com.telvaria.goldspot.android.service.SYSTEM_UPDATE_NOTIFICATION"));
    }

    public void unRegisterSystemReceiver() {
        LogUtil.debug(TAG, "Unregister System Receiver Service");

        LocalBroadcastManager.getInstance(goldSpotMainActivity).unregisterReceiver(systemReceiver);
    }

    /**
     * The position indexes the adapter, which is the list the ListView shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.debug(TAG, "OnItemClick: {}", position);

        HomeProduct homeProduct = productListAdapter.getItem(position);

        // Only a row that is not view-only, not frozen and not closed by the system forwards an
        // order request; taps on other rows do nothing.
        if (homeProduct != null && !homeProduct.isView() && !homeProduct.isSystemUpdate() && !homeProduct.isSystemClose()) {
            MobileProductSetting productSetting = productListAdapter.getItem(position).getProduct();

            // Passes the prices currently on the row, so they are the last pushed values and not
            // fresh quotes.
            orderListener.onOrderChangeStateListener(productSetting.getCode(), homeProduct.getBuyPrice(), homeProduct.getSellPrice());
        }
    }

    /**
     * Relays to the parent, which is the same object as orderListener.
     */
    @Override
    public void onSelectedNewsDetail(int newsId) {
        parentSelectedListener.onSelectedNewsDetail(newsId);
    }

    /**
     * Runs on the main thread after the task: a new intent ends in a screen launch, no
     * connectivity shows an error dialog, no data shows the message view, and a reload rebuilds
     * the adapter.
     */
    public void onInitialHomeComplete(ActionResult actionResult) {
        if (!actionResult.isNewIntent()) {
            if (actionResult.getMessageId() == R.string.msg_dialog_noconnectivity_found) {
                if (progressDialog != null && progressDialog.get() != null && progressDialog.get().isShowing()) {
                    progressDialog.get().dismiss();
                }
                StandardDialog.showMessageDialog(goldSpotMainActivity, R.string.title_dialog_error, actionResult.getMessageId());
            } else {
                // Each view lookup is null-checked because the view may be gone when the task
                // ends.
                if (actionResult.getMessageId() == R.string.msg_nodata_avai) {
                    View view = getView();
                    if (view != null && view.findViewById(com.telvaria.mkkgold.android.R.id.msgView) != null) {
                        view.findViewById(com.telvaria.mkkgold.android.R.id.msgView).setVisibility(View.VISIBLE);
                    }
                    if (view != null && view.findViewById(R.id.productList) != null) {
                        view.findViewById(R.id.productList).setVisibility(View.GONE);
                    }

                    if (progressDialog != null && progressDialog.get() != null && progressDialog.get().isShowing()) {
                        progressDialog.get().dismiss();
                    }
                } else {
                    // The branch for a successful fetch; the task sets reload only in its SUCCESS
                    // case.
                    if (actionResult.isReloadRequired()) {
                        LogUtil.debug(TAG, "start reload page ...");
                        View view = getView();
                        if (view != null) {
                            view.findViewById(com.telvaria.mkkgold.android.R.id.msgView).setVisibility(View.GONE);
                            view.findViewById(R.id.productList).setVisibility(View.VISIBLE);
                        }
                        // A new adapter is made on each reload, and it wraps homeProducts, which
                        // onPostExecute has just refilled.
                        productListAdapter = new HomeProductListAdapter(goldSpotMainActivity,
                                R.layout.home_product_list, homeProducts);
                        productListView.setAdapter(productListAdapter);

                        // The order matters: cached prices are copied first, so updatePrices then
                        // finds the same values and sets diffs to zero. For example, with a cached
                        // buy price of 102, the row is set to 102 and its diff becomes 102 - 102 =
                        // 0.
                        setPriceCacheToAdapter();
                        updatePrices(cache.getProductPrices());
                        if (progressDialog != null && progressDialog.get() != null && progressDialog.get().isShowing()) {
                            progressDialog.get().dismiss();
                        }
                    }
                }
            }
        } else {
            // Launches the activity named by the result, which is LOGIN for a missing token or a
            // bad credential.
            if (progressDialog != null && progressDialog.get() != null && progressDialog.get().isShowing()) {
                progressDialog.get().dismiss();
            }
            IntentActivityUtils.launchActivity(goldSpotMainActivity, actionResult.getNextIntent());
        }
    }

    /**
     * Copies the cache prices onto each adapter row by product code without touching diffs or
     * status flags, so rows show prices at once after a reload.
     */
    public void setPriceCacheToAdapter() {
        if (productListAdapter != null) {
            GoldSpotCache cache = GoldSpotCache.getInstance();
            int productSize = productListAdapter.getCount();

            for (int i = 0; i < productSize; i++) {
                HomeProduct homeProduct = productListAdapter.getItem(i);
                for (ProductPrice price : cache.getProductPrices()) {
                    // There is no break here, so if two prices share a code, the last one in the
                    // cache list wins.
                    if (price.getProduct().getCode().equals(homeProduct.getProduct().getCode())) {
                        homeProduct.setBuyPrice(price.getBuyPrice());
                        homeProduct.setSellPrice(price.getSellPrice());
                    }
                }
            }
        }
    }

    /**
     * Does nothing while GoldSpotMainActivity.active is false; each call starts a new task, so
     * repeated calls can have several fetches running at once.
     */
    private void startHomeProductTask() {
        if (GoldSpotMainActivity.active) {
            if (progressDialog == null || progressDialog.get() == null) {
                progressDialog = new WeakReference<>(StandardDialog.createProgressDialog(goldSpotMainActivity));
            }

            // Shows an existing dialog only if it is hidden, so a reload during loading does not
            // show it twice.
            if (!progressDialog.get().isShowing()) {
                progressDialog.get().show();
            }

            // Check Login
            new ProductAsyncTask(this).execute();
        }
    }

    /**
     * Acts only when one of the three trading flags differs from the cached system info, so
     * repeated identical updates do not redraw the list.
     */
    @Override
    public void onSystemUpdate(SystemUpdate systemUpdate) {
        LogUtil.debug(TAG, "onSystemUpdate: {}", systemUpdate);

        if (systemUpdate.isNormalTradeEnable() != cache.getSystemInfo().isNormalTradeEnable() ||
                systemUpdate.isPlaceOrderTradeEnable() != cache.getSystemInfo().isPlaceOrderTradeEnable() ||
                systemUpdate.isTradeFreezing() != cache.getSystemInfo().isTradeFreezing()) {

            cache.setSystemInfo(systemUpdate);
            // Re-runs the row update with the cached prices so the new flags reach every row even
            // when no price push arrives.
            updatePrices(cache.getProductPrices());
        }
    }

    /**
     * Called by pricingReceiver with the pushed price list.
     */
    @Override
    public void OnPricePush(List<ProductPrice> prices) {
        updatePrices(prices);
    }

    /**
     * Does nothing before the first successful load creates the adapter; rows with no matching
     * price code keep their old values and flags.
     */
    private void updatePrices(List<ProductPrice> prices) {
        if (productListAdapter != null) {
            int size = productListAdapter.getCount();
            SystemUpdate systemUpdate = cache.getSystemInfo();

            // For each row the price list is scanned until a code matches, so each row costs up to
            // one pass over prices.
            for (int i = 0; i < size; i++) {
                HomeProduct homeProduct = productListAdapter.getItem(i);
                for (ProductPrice price : prices) {
                    if (price.getProduct().getCode().equals(homeProduct.getProduct().getCode())) {
                        // Mark as closed when normal trading is disabled
                        if (!systemUpdate.isNormalTradeEnable()) {
                            // A closed row is shown as closed and ignored by onItemClick.
                            homeProduct.setSystemClose(true);
                        } else {
                            homeProduct.setSystemClose(false);
                        }

                        // Mark as updating when trading is frozen system-wide or for this product
                        if (systemUpdate.isTradeFreezing() || price.isFreeze()) {
                            // A freeze set system-wide or on one price both mark the row, which
                            // also blocks taps.
                            homeProduct.setSystemUpdate(true);
                        } else {
                            homeProduct.setSystemUpdate(false);
                        }

                        // Buy Price
                        homeProduct.setBuyPriceDiff(price.getBuyPrice() - homeProduct.getBuyPrice());
                        // The diff just above is taken from the old row price, so it has to be set
                        // before this overwrite. For example, an old buy price of 100 and a pushed
                        // 102 give a diff of 2.
                        homeProduct.setBuyPrice(price.getBuyPrice());

                        // Sell Price
                        homeProduct.setSellPriceDiff(price.getSellPrice() - homeProduct.getSellPrice());
                        homeProduct.setSellPrice(price.getSellPrice());
                        // Stops at the first price with this row's code.
                        break;
                    }
                }
            }

            // A single redraw after all rows change, not one per row.
            productListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from outside the fragment to force a fresh fetch with the same dialog handling as
     * onResume.
     */
    @Override
    public void onReloadData() {
        startHomeProductTask();
    }

    /**
     * Static and weakly linked to the fragment, so a running task does not keep a destroyed
     * fragment in memory.
     */
    private static class ProductAsyncTask extends AsyncTask<Void, Void, ActionResult> {

        WeakReference<HomeProductListFragment> myWeakContext;
        Resources res;
        /**
         * Set only in the SUCCESS case on the background thread, and copied into the fragment in
         * onPostExecute; it stays null on every other path.
         */
        List<HomeProduct> homeProducts;

        private ProductAsyncTask(HomeProductListFragment context) {
            this.myWeakContext = new WeakReference<>(context);
            // Resources are read only while the fragment is added.
            if (context != null && context.isAdded()) {
                res = context.getResources();
            }
        }

        @Override
        protected ActionResult doInBackground(Void... voids) {
            LogUtil.debug(TAG, "Home Product doInBackground");
            ActionResult rsAction = new ActionResult();
            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                TokenUtil tokenUtil = new TokenUtil();
                // A null token means no login is possible, and the else branch below sends the
                // user to LOGIN.
                String defaultToken = tokenUtil.getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken());

                if (defaultToken != null) {
                    // Encrypt Token
                    String encryptToken = EncryptUtil.encryptForRequest(defaultToken, cache.getPublicKey());

                    ProductResponse productResponse = null;

                    // When the fragment has already been cleared from the weak reference, this
                    // throws, and the outer catch turns it into the no-data message.
                    if (AppUtil.isConnected(myWeakContext.get().getActivity())) {
                        int attempts = 0;

                        // Up to 3 attempts
                        while (attempts < 3 && productResponse == null) {
                            attempts++;
                            try {
                                productResponse = MobileRestServiceGenerator.createAPIService().getProducts(encryptToken);
                            } catch (RetrofitError retrofitError) {
                                LogUtil.error(TAG, "Retrofit Error:", retrofitError);

                                if (attempts >= 3) {
                                    rsAction.setNewIntent(Boolean.FALSE);
                                    rsAction.setMessageId(R.string.msg_dialog_noconnectivity_found);
                                }
                            }
                        }
                    } else {
                        // No network skips the request completely and reports no connectivity.
                        rsAction.setNewIntent(Boolean.FALSE);
                        rsAction.setMessageId(R.string.msg_dialog_noconnectivity_found);
                    }

                    LogUtil.debug(TAG, "productResponse : {}", productResponse);
                    // A null response leaves the result without a message or a reload flag, so
                    // onInitialHomeComplete changes no views.
                    if (productResponse != null) {
                        switch (productResponse.getResponse()) {
                            case SUCCESS:
                                LogUtil.debug(TAG, "MyMobileProduct: {}", productResponse.getMobileMyProductList());
                                LogUtil.debug(TAG, "FullMobileProduct: {}", productResponse.getMobileProductList());

                                List<HomeProduct> homeProductList = new ArrayList<>();
                                List<MobileProductSetting> myListProduct = new ArrayList<>();
                                List<MobileProductSetting> fullListProduct = new ArrayList<>();

                                // Add Product to MyProductList & HomeProductList
                                for (MobileProduct mobileProduct : productResponse.getMobileMyProductList()) {
                                    // Each product gets two separate setting objects: one inside
                                    // the home row without the view flag, and one in myListProduct
                                    // made by createMobileProductSetting with it.
                                    MobileProductSetting productSetting = new MobileProductSetting();
                                    productSetting.setName(mobileProduct.getName());
                                    productSetting.setCode(mobileProduct.getCode());
                                    productSetting.setProductColor(mobileProduct.getProductColor());

                                    HomeProduct homeProduct = new HomeProduct();
                                    homeProduct.setView(mobileProduct.isViewable());
                                    homeProduct.setProduct(productSetting);
                                    homeProductList.add(homeProduct);

                                    myListProduct.add(createMobileProductSetting(mobileProduct));
                                }

                                LogUtil.debug(TAG, "start add full product");

                                // Add FullList
                                for (MobileProduct mobileProduct : productResponse.getMobileProductList()) {
                                    // The full list is kept sorted by name with an insertion
                                    // search, ignoring case.
                                    MobileProductSetting product = createMobileProductSetting(mobileProduct);

                                    // Sort By Product Name
                                    boolean put = false;

                                    // Stays -1 when no later name is found, so the code below
                                    // chooses the end of the list or the start of an empty list.
                                    int index = -1;

                                    for (int i = 0; i < fullListProduct.size(); i++) {
                                        MobileProductSetting findSetting = fullListProduct.get(i);

                                        int compareResult = product.getName().compareToIgnoreCase(findSetting.getName());

                                        // Inserts before the first name that sorts after this one.
                                        // For example, with [Gold, Silver], Platinum is past Gold
                                        // and before Silver, so index becomes 1.
                                        if (compareResult < 0) {
                                            put = false;
                                            index = i;
                                            break;
                                        } else {
                                            // Equal names land here too, so a duplicate name goes
                                            // after the existing ones.
                                            put = true;
                                        }
                                    }

                                    // With [Gold, Silver] and Zinc, put is true and index becomes
                                    // size 2, so Zinc goes at the end; with an empty list the loop
                                    // never runs and index becomes 0.
                                    if (index == -1) {
                                        if (put) {
                                            index = fullListProduct.size();
                                        } else {
                                            index = 0;
                                        }
                                    }

                                    fullListProduct.add(index, product);
                                }

                                // Clearing empties the old list objects, so anything still holding
                                // them sees them empty before the new lists take their place.
                                if (cache.getMyProductList() != null && cache.getMyProductList().size() > 0) {
                                    cache.getMyProductList().clear();
                                }
                                if (cache.getFullProductList() != null && cache.getFullProductList().size() > 0) {
                                    cache.getFullProductList().clear();
                                }

                                cache.setMyProductList(myListProduct);
                                cache.setFullProductList(fullListProduct);

                                // the fragment's list backs the adapter on screen: it changes in onPostExecute
                                homeProducts = homeProductList;

                                rsAction.setNewIntent(Boolean.FALSE);
                                rsAction.setReloadRequired(Boolean.TRUE);

                                break;

                            // A rejected credential redirects to login and carries a message id
                            // for the next screen.
                            case INVALID_CREDENTIAL:
                                rsAction.setNewIntent(Boolean.TRUE);
                                rsAction.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                rsAction.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                                rsAction.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                                break;
                            // Any other response code is shown as no data.
                            default:
                                rsAction.setNewIntent(Boolean.FALSE);
                                rsAction.setMessageId(R.string.msg_nodata_avai);
                                break;
                        }
                    }
                } else {
                    // A null token leads to the login screen without a message id.
                    rsAction.setNewIntent(Boolean.TRUE);
                    rsAction.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                    rsAction.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                }
            } catch (Exception e) {
                // Any exception in the fetch or the list building, including a failed encryption,
                // is reported as no data and not as a connectivity error.
                LogUtil.error(TAG, "Exception when authenticate", e);
                rsAction.setNewIntent(Boolean.FALSE);
                rsAction.setMessageId(R.string.msg_nodata_avai);
            }
            return rsAction;
        }

        /**
         * Copies code, name, color and the view flag from the server product into a new setting.
         */
        private MobileProductSetting createMobileProductSetting(MobileProduct mobileProduct) {
            MobileProductSetting product = new MobileProductSetting();
            product.setCode(mobileProduct.getCode());
            product.setName(mobileProduct.getName());
            product.setView(mobileProduct.isViewable());
            product.setProductColor(mobileProduct.getProductColor());
            return product;
        }

        @Override
        protected void onPostExecute(ActionResult actionResult) {
            // The result is dropped if the fragment is gone or detached, so no views or dialogs
            // are touched after that.
            if (myWeakContext != null && myWeakContext.get() != null && myWeakContext.get().isAdded()) {
                super.onPostExecute(actionResult);
                // The fragment's list is refilled in place on the main thread, so the adapter
                // keeps pointing at the same list object.
                if (homeProducts != null) {
                    myWeakContext.get().homeProducts.clear();
                    myWeakContext.get().homeProducts.addAll(homeProducts);
                }
                // Called even when homeProducts is null, so error results still reach the dialog
                // and message handling.
                myWeakContext.get().onInitialHomeComplete(actionResult);
            }
        }
    }
}
