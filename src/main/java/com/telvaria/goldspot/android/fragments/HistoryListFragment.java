/*
 * Shows the user's trade history as a paged RecyclerView list, loading 50 rows at a time in a
 * background AsyncTask. Resuming and pull-to-refresh reset the offset to 0 and start a reload.
 * Scrolling to the last fully visible row advances the offset, appends a null placeholder row and
 * starts another reload. The task builds an encrypted token, calls the trade history service with
 * up to three attempts and maps the response to an ActionResult. On the main thread, onPostExecute
 * then either merges the page through updateList or hands navigation to onActionComplete. The
 * offset, the row list and the isLoading flag are shared by the scroll listener, the task and
 * updateList, and row taps go to the parent fragment.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.adapter.HistoryListAdapter;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnHistoryChangeListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.MobileTradeHistory;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.TradeHistoryResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment=HistoryListFragment displays a view that lists all items in history.
 * A user may view details of any item in the list.
 */
public class HistoryListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "History";
    /**
     * Offset of the first row to request. 0 means a fresh load that replaces the list; any other
     * value appends a page, for example 100 after two loadMore calls.
     */
    private int queryFirst = 0;
    /**
     * Page size sent to the service as the query max; loadMore also advances queryFirst by this
     * amount.
     */
    private final int QUERY_MAX = 50;
    /**
     * Backing list shared with the adapter. While a later page is loading, its last element is a
     * null placeholder that updateList removes.
     */
    private ArrayList<MobileTradeHistory> rowsArrayList = new ArrayList<>();
    private HistoryListAdapter recyclerViewAdapter;
    private GoldSpotMainActivity goldSpotMainActivity;
    private RecyclerView myListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OnHistoryChangeListener historyChangeListener;
    /**
     * Keeps the scroll listener from starting a second loadMore while one is pending.
     * onPostExecute clears it, and updateList sets it back to true once a later page comes back
     * empty, so scrolling to the end stops asking for more.
     */
    private boolean isLoading = false;
    /**
     * Weak handle to the last reload task, checked by startHistoryReloadTask so a new task starts
     * only when no earlier one is still pending or running.
     */
    protected WeakReference<HistoryReloadAsyncTask> asyncReloadTask = null;
    /**
     * Replaced by each task's constructor; shown only for first-page loads and dismissed when a
     * task finishes or the fragment is destroyed.
     */
    public ProgressDialog progressDialog = null;

    private FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    /**
     * Create a new instance of HistoryListFragment
     *
     * @return HistoryListFragment
     */
    public static HistoryListFragment newInstance() {
        return new HistoryListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException at attach time if the host activity or the parent
        // fragment is not of the expected type.
        goldSpotMainActivity = (GoldSpotMainActivity) context;
        historyChangeListener = (OnHistoryChangeListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.history, container, false);
        myListView = rootView.findViewById(R.id.listViewId);
        // Rows are separated by the custom history divider drawable instead of the default one.
        Drawable divider = ContextCompat.getDrawable(goldSpotMainActivity, R.drawable.history_divider);
        DividerItemDecoration itemDecor = new DividerItemDecoration(goldSpotMainActivity, DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(divider);
        myListView.addItemDecoration(itemDecor);
        swipeRefreshLayout = rootView.findViewById(R.id.pullToRefresh);
        // A pull gesture calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
        AppUtil.setupUI(rootView, getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume starts over from the first page, so updateList rebuilds the list instead of
        // appending to it.
        queryFirst = 0;

        populateData();

    }

    @Override
    public void onDestroy() {
        // Any progress dialog still showing is dismissed here so that it does not outlive the
        // fragment.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Load history data.
     */
    private void populateData() {
        // If a reload task is still running, startHistoryReloadTask ignores this call.
        startHistoryReloadTask();
    }

    /**
     * Init adapter for list view with the current rows.
     */
    private void initAdapter() {
        // The adapter is rebuilt on each first-page load and always wraps the same rowsArrayList
        // instance, so later appends only need a notify call.
        recyclerViewAdapter = new HistoryListAdapter(rowsArrayList, goldSpotMainActivity, this);
        myListView.setAdapter(recyclerViewAdapter);
    }

    private void initScrollListener() {
        myListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Fires when the last row is fully visible and no page is pending; with 50 rows
                // that is position 49. loadMore only posts its work, so isLoading is already true
                // before the placeholder row is added.
                if (!isLoading && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == rowsArrayList.size() - 1) {
                    loadMore();
                    isLoading = true;
                }
            }
        });
    }

    private void loadMore() {
        // The offset must be advanced before the task reads it in doInBackground, for example from
        // 0 to 50 on the first load-more.
        queryFirst += QUERY_MAX;

        // With zero delay the work still runs on a later pass of the main loop, outside the
        // current onScrolled callback, so the list is not changed while RecyclerView is handling
        // the scroll.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //add loading item
                rowsArrayList.add(null);
                // The null row marks a pending page; updateList removes the last element when the
                // page arrives or turns out to be empty.
                recyclerViewAdapter.notifyItemInserted(rowsArrayList.size() - 1);
                startHistoryReloadTask();
            }
        }, 0);
    }

    /**
     * Handles results that leave this screen. If a message id is present, it shows the error
     * dialog and passes the result along; otherwise it launches the next activity, passing the
     * extra true flag only for the login intent.
     */
    public void onActionComplete(ActionResult actionResult) {
        //new intent provided when action complete.
        if (actionResult.isNewIntent()) {
            //message id provided with new intent.
            if (actionResult.getMessageId() != -1) {
                //create and display dialog with message specified.
                StandardDialog.showMessageDialog(goldSpotMainActivity, R.string.title_dialog_error, actionResult.getMessageId(), actionResult);
            } else {
                if (IntentActivityUtils.GoldSpotIntent.LOGIN.equals(actionResult.getNextIntent())) {
                    IntentActivityUtils.launchActivity(goldSpotMainActivity, actionResult.getNextIntent(), true);
                } else {
                    IntentActivityUtils.launchActivity(goldSpotMainActivity, actionResult.getNextIntent());
                }
            }
        }
    }


    /**
     * populate history data onto table in the list view.
     */
    public void updateList(List<MobileTradeHistory> histories) {
        // A non-empty page makes the list visible and hides the message view.
        if (histories != null && histories.size() > 0) {
            myListView.setVisibility(View.VISIBLE);

            TextView messageTextView = getView().findViewById(R.id.msgView);
            messageTextView.setVisibility(View.GONE);

            // A first page replaces all rows and rebuilds the adapter. A later page drops the
            // placeholder and then appends: for example, 50 rows plus null and a page of 20 give
            // 70 rows.
            if (queryFirst == 0) {
                rowsArrayList.clear();
                rowsArrayList.addAll(histories);
                initAdapter();
                initScrollListener();
            } else {
                //Remove loading item
                rowsArrayList.remove(rowsArrayList.size() - 1);
                rowsArrayList.addAll(histories);
                recyclerViewAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        } else {
            // An empty later page means there is no more data. The placeholder is removed and
            // isLoading is set to true so the scroll listener stops requesting pages. An empty
            // first page hides the list and shows a centred no-data message that fills the screen.
            if (queryFirst != 0) {
                //no more items
                if (rowsArrayList != null && rowsArrayList.size() > 0) {
                    rowsArrayList.remove(rowsArrayList.size() - 1);
                }
                recyclerViewAdapter.notifyDataSetChanged();
                setLoading(true);
            } else {
                TextView messageTextView = getView().findViewById(R.id.msgView);
                messageTextView.setText(R.string.msg_history_nodata_avai);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                messageTextView.setLayoutParams(params);
                messageTextView.setGravity(Gravity.CENTER);
                messageTextView.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On select history selected, show history detail.
     *
     * @param view selected for history list that presents any one of transaction list.
     */
    public void onItemClick(View view) {
        LogUtil.debug(TAG, "onItemClick");
        // The tapped view's layout position is used directly as an index into rowsArrayList,
        // because that list backs the adapter.
        int position = myListView.getChildLayoutPosition(view);
        LogUtil.debug(TAG, "position", position);
        MobileTradeHistory mobileTradeHistory = rowsArrayList.get(position);
        // The parent fragment swaps the detail view in for this list.
        historyChangeListener.onHistorySelected(mobileTradeHistory);
    }

    /**
     * Fetches one page at the fragment's current offset. It reads the fragment through a weak
     * reference and hands the result back on the main thread in onPostExecute.
     */
    public class HistoryReloadAsyncTask extends AsyncTask<Void, Void, ActionResult> {
        private WeakReference<HistoryListFragment> myWeakContext;
        private List<MobileTradeHistory> mobileTradeHistories;

        private HistoryReloadAsyncTask(HistoryListFragment historyListFragment, GoldSpotMainActivity goldSpotMainActivity) {
            this.myWeakContext = new WeakReference<>(historyListFragment);
            // Each new task replaces the fragment's progressDialog field with a fresh dialog.
            progressDialog = StandardDialog.createProgressDialog(goldSpotMainActivity);

        }

        @Override
        protected void onPreExecute() {
            // Only first-page loads show the blocking dialog; later pages rely on the placeholder
            // row instead.
            if (progressDialog != null && !progressDialog.isShowing() && myWeakContext.get().getQueryFirst() == 0) {
                progressDialog.show();
            }

        }

        @Override
        protected ActionResult doInBackground(Void... voids) {
            ActionResult result = new ActionResult();
            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                String token = null;
                TokenUtil tokenUtil = new TokenUtil();

                try {
                    // The token is built from the cached branch code, device id and session token,
                    // then encrypted with the cached public key. Any exception during this leaves
                    // the token null.
                    token = EncryptUtil.encryptForRequest(tokenUtil.getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken()), cache.getPublicKey());
                } catch (Exception e) {
                    //encrypt exception
                }

                // A missing or empty token is treated as invalid credentials, and the result
                // routes the user to the login screen.
                if (token == null || "".equals(token)) {
                    result.setNewIntent(true);
                    result.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                    result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                    result.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                    return result;
                }

                // With no fragment or no connectivity, the result asks for no navigation and sets
                // no message. onPostExecute then calls updateList with a null list.
                if (myWeakContext != null && myWeakContext.get() != null
                        && AppUtil.isConnected(myWeakContext.get().getActivity())) {
                    TradeHistoryResponse tradeHistoryResponse = null;
                    MobileFrontService frontService = MobileRestServiceGenerator.createAPIService();
                    // up to 3 attempts until a response is received
                    for (int attempt = 0; attempt < 3 && tradeHistoryResponse == null; attempt++) {
                        try {
                            int queryFirst = myWeakContext.get().getQueryFirst();
                            int queryMax = myWeakContext.get().getQueryMax();
                            tradeHistoryResponse = frontService.getTradeHistory(token, queryFirst, queryMax);
                        } catch (Exception e) {
                            if (attempt + 1 == 3) {
                                result.setNewIntent(false);
                                result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                            }
                        }
                    }
                    LogUtil.debug(TAG, "Trade History Response: {}", tradeHistoryResponse);
                    if (tradeHistoryResponse != null) {
                        // On SUCCESS the page is kept. INVALID_CREDENTIAL routes to login, while
                        // MOBILE_RECORD_NOT_FOUND and FAILED only set a message id. Any other code
                        // leaves the result unchanged and the page null.
                        switch (tradeHistoryResponse.getResponse()) {
                            case SUCCESS:
                                mobileTradeHistories = tradeHistoryResponse.getMobileTradeHistoryList();
                                result.setNewIntent(false);
                                break;
                            case INVALID_CREDENTIAL:
                                result.setNewIntent(true);
                                result.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                                result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                result.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                                break;
                            case MOBILE_RECORD_NOT_FOUND:
                                result.setNewIntent(false);
                                result.setMessageId(R.string.msg_order_RECORD_NOT_FOUND);
                                break;
                            case FAILED:
                                crashlytics.log("W/TAG: Receive Fail from service history list : "+tradeHistoryResponse.toString());
                                result.setNewIntent(false);
                                result.setMessageId(R.string.msg_unexpected_error);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    result.setNewIntent(false);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "HistoryReloadAsyncTask error", e);
                result.setNewIntent(false);
                // Any unexpected exception in the fetch is reported with the record-not-found
                // message.
                result.setMessageId(R.string.msg_order_RECORD_NOT_FOUND);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (myWeakContext.get() != null) {
                // Loading is cleared before updateList runs, so an end-of-data update can set it
                // back to true.
                myWeakContext.get().setLoading(false);
                if (!result.isNewIntent()) {
                    // If the fragment's view is already gone, the list update is skipped, but the
                    // message dialog is still shown on the activity.
                    if (myWeakContext.get().getView() != null) {
                        myWeakContext.get().updateList(mobileTradeHistories);
                    }
                    if (result.getMessageId() != -1) {
                        StandardDialog.showMessageDialog(myWeakContext.get().getActivity(), R.string.title_dialog_error, result.getMessageId());
                    }
                } else {
                    // Results that ask for navigation go to onActionComplete instead of updating
                    // the list.
                    myWeakContext.get().onActionComplete(result);
                }
            }
        }
    }

    private void startHistoryReloadTask() {
        // A new task starts only when no earlier task exists, its reference was cleared or it has
        // finished; otherwise the request is dropped.
        if (asyncReloadTask == null || asyncReloadTask.get() == null
                || asyncReloadTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            HistoryReloadAsyncTask historyReloadAsyncTask = new HistoryReloadAsyncTask(this, goldSpotMainActivity);
            asyncReloadTask = new WeakReference<>(historyReloadAsyncTask);
            historyReloadAsyncTask.execute();

        }
    }

    public int getQueryFirst() {
        return queryFirst;
    }

    public int getQueryMax() {
        return QUERY_MAX;
    }

    /**
     * Called by the reload task before updateList runs, and by updateList itself once no more
     * pages are left.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public void onRefresh() {
        // The offset is reset, but if a task is still running the reload is skipped. The swipe
        // spinner stops at once because first-page loads show the progress dialog instead.
        queryFirst = 0;
        startHistoryReloadTask();
        swipeRefreshLayout.setRefreshing(false);
    }

}
