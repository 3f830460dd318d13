/*
 * Shows the signed-in user's notifications as an expandable list that loads in pages of MAX_RESULT
 * items from the mobile REST service, and sends read marks back to that service. A reload starts
 * from onResume, and scrolling to the end starts the next page. The shared offset firstResult
 * tells NotificationLoadAsyncTask which page to fetch and tells loadNoticeCompleted whether to
 * replace or extend mobileNoticeAdapterList. Expanding a group starts a per-item read task. The
 * read-all button sends one RxJava request, and its callbacks reset every loaded item and the
 * cached unread count.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.adapter.NotificationExpandListAdapter;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.MobileNotification;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.NotificationResponse;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;
import com.idunnololz.widgets.AnimatedExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationListFragment extends Fragment
        implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener, View.OnClickListener {
    private static final String TAG = "GOLD-NOTICES";

    /**
     * Weak handle to the load task started last; startNotificationReloadTask and onResume read its
     * status so that only one page load runs at a time.
     */
    protected WeakReference<NotificationLoadAsyncTask> asyncLoadTask = null;
    private AnimatedExpandableListView notificationListView = null;
    private TextView msgView = null;
    private GoldSpotCache cache = GoldSpotCache.getInstance();
    /**
     * True while a page is loading, and stays true once a later page comes back empty, which stops
     * the scroll listener from asking for more.
     */
    private Boolean isLoadMore = false;
    /**
     * The same list instance is handed to the adapter on the first page, so later pages change it
     * in place and then call notifyDataSetChanged instead of building a new adapter.
     */
    private List<MobileNotification> mobileNoticeAdapterList = new ArrayList<MobileNotification>();
    private NotificationExpandListAdapter notificationListAdapter;
    private GoldSpotMainActivity goldSpotMainActivity;
    /**
     * Index of the group expanded last, or -1 when none has been expanded yet; onGroupExpand uses
     * it to keep a single group open.
     */
    private int previousGroup = -1;
    /**
     * Offset of the page being requested; it is 0 for the first page and grows by MAX_RESULT for
     * each later page.
     */
    private int firstResult = 0;
    private TextView readAllBtn;
    private final int MAX_RESULT = 20;
    /**
     * Dialog for the read-all request only; each load task keeps its own dialog.
     */
    private ProgressDialog progressBar = null;

    public NotificationListFragment() {
    }

    public static NotificationListFragment newInstance() {
        return new NotificationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_notification, container, false);

        // The button's label is a glyph string drawn with the icon font from the cache, not
        // readable text.
        readAllBtn = view.findViewById(R.id.readAllBtn);
        readAllBtn.setTypeface(cache.getAwesomeFont400());
        readAllBtn.setText(R.string.ic_envelope_open);
        readAllBtn.setOnClickListener(this);

        notificationListView = view.findViewById(R.id.expandListView);
        notificationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen, e.g. first 12 + visible 8 >= total 20, and
                // only after the first page has built the adapter.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && (!isLoadMore) && notificationListAdapter != null) {
                    // Set before loadMore so that further scroll callbacks during the same fling
                    // cannot queue extra pages.
                    isLoadMore = true;
                    loadMore();
                }
            }
        });

        msgView = view.findViewById(com.telvaria.mkkgold.android.R.id.msgView);

        return view;
    }

    public void loadMore() {
        // A zero delay still posts the body to the looper, so the list is not changed inside the
        // scroll callback that is running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves to the next page: 0 becomes 20, then 40, and so on; the load task reads
                // this value when it runs.
                firstResult += MAX_RESULT;

                LogUtil.debug(TAG, "load more first : {} MAX_RESULT : {}", firstResult, MAX_RESULT);

                // Appends an extra item built with "0" at the end of the list; loadNoticeCompleted
                // removes the last element on any later page before adding the new rows.
                mobileNoticeAdapterList.add(new MobileNotification("0"));
                notificationListAdapter.notifyDataSetChanged();

                startNotificationReloadTask();
            }
        }, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A page load still in flight keeps its offset, so a resume during paging does not reset
        // the list under it.
        if (asyncLoadTask == null || asyncLoadTask.get() == null ||
                (asyncLoadTask.get().getStatus().equals(AsyncTask.Status.FINISHED))) {
            firstResult = 0; // the list is loaded again from its first page, unless a page is still loading
        }
        // Does nothing if a load task is still running.
        startNotificationReloadTask();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a GoldSpotMainActivity; any other host throws a
        // ClassCastException here.
        goldSpotMainActivity = (GoldSpotMainActivity) context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the read-all dialog so it does not outlive the visible screen.
        AppUtil.closeProgressBar(progressBar);
    }

    @Override
    public void onDestroy() {
        // the loading dialog belongs to the activity: it closes with this screen (left or turned)
        if (asyncLoadTask != null && asyncLoadTask.get() != null) {
            // The load task's dialog is created from the activity, so it is closed here in case
            // the task is still running when the fragment goes away.
            AppUtil.closeProgressBar(asyncLoadTask.get().progressBar);
        }
        super.onDestroy();
    }

    private void startNotificationReloadTask() {
        // A new task is created only when none exists, the weak reference was cleared, or the last
        // one has FINISHED.
        if (asyncLoadTask == null || asyncLoadTask.get() == null ||
                (asyncLoadTask.get().getStatus().equals(AsyncTask.Status.FINISHED))) {
            NotificationLoadAsyncTask task = new NotificationLoadAsyncTask(this);
            asyncLoadTask = new WeakReference<NotificationLoadAsyncTask>(task);
            task.execute();
        }
    }

    private void startNotificationReadTask(MobileNotification mobileNotification) {
        LogUtil.debug(TAG, "notification tasks for: {}", mobileNotification.getNotificationId());
        // Each expansion of an item the server has not yet marked starts its own task.
        new NotificationReadAsyncTask(this, mobileNotification).execute();
    }

    /**
     * Static and weakly linked to the fragment, so a pending request does not keep a destroyed
     * fragment alive.
     */
    private static class NotificationReadAsyncTask extends AsyncTask<Void, Void, ActionResult> {
        private WeakReference<NotificationListFragment> myWeakContext = null;
        private MobileNotification mobileNotification = null;

        private NotificationReadAsyncTask(NotificationListFragment fragment, MobileNotification item) {
            this.myWeakContext = new WeakReference<NotificationListFragment>(fragment);
            this.mobileNotification = item;
        }

        @Override
        protected ActionResult doInBackground(Void... voids) {
            RestResponse restResponse = null;
            ActionResult actionResult = new ActionResult();

            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                // The request token is built from the cached branch code, device id and session
                // token and encrypted with the cached public key; the load and read-all calls
                // build it the same way.
                String encryptedRequestToken = EncryptUtil.encryptForRequest(
                        new TokenUtil().getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken()),
                        cache.getPublicKey());

                // A missing token sends the user back to login instead of calling the service.
                if (encryptedRequestToken == null || "".equals(encryptedRequestToken)) {
                    actionResult.setNewIntent(true);
                    actionResult.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                    actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                    actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                } else if (myWeakContext != null && myWeakContext.get() != null
                        && AppUtil.isConnected(myWeakContext.get().getActivity())) {
                    MobileFrontService service = MobileRestServiceGenerator.createAPIService();
                    int retry = 0;

                    // retry++ < 3 allows three attempts (retry 0, 1 and 2 before the increment)
                    // and stops early once any response arrives.
                    while (retry++ < 3 && restResponse == null) {
                        try {
                            LogUtil.debug(TAG, "NotificationId: {}", mobileNotification.getNotificationId());
                            restResponse = service.notificationRead(encryptedRequestToken, mobileNotification.getNotificationId());
                        } catch (Exception e) {
                            LogUtil.error(TAG, "", e);
                            LogUtil.warn(TAG, "Cannot connect to server. User may get a bad experienced.");
                        }
                    }

                    LogUtil.debug(TAG, "NotificationRead Response: {}", restResponse);
                    if (restResponse != null) {
                        // A null response after all attempts leaves the result without a message,
                        // so onPostExecute changes nothing.
                        switch (restResponse.getResponse()) {
                            case SUCCESS:
                                // Changes the same object the adapter holds, so a later expansion
                                // of this item does not send the call again.
                                mobileNotification.setNotify(true);
                                break;
                            case INVALID_CREDENTIAL:
                                actionResult.setNewIntent(true);
                                actionResult.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                                actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                                break;
                            case RECORD_NOT_FOUND:
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_notification_READ_RECORD_NOT_FOUND);
                                break;
                            default:
                                actionResult.setNewIntent(false);
                                break;
                        }
                    }
                } else {
                    // Fragment gone or no connection: the read mark is skipped without a message.
                    actionResult.setNewIntent(false);
                }
            } catch (Exception exception) {
                // Any failure while building the token or handling the response ends here as a
                // plain error message without navigation.
                LogUtil.warn(TAG, "NotificationReadAsyncTask error", exception);
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_notification_FAILED);
            }

            return actionResult;
        }

        @Override
        protected void onPostExecute(ActionResult actionResult) {
            super.onPostExecute(actionResult);

            if (myWeakContext != null && myWeakContext.get() != null) {
                // Only a credential problem sets newIntent; otherwise a successful mark refreshes
                // the read-all button from the cached unread count.
                if (actionResult.isNewIntent()) {
                    myWeakContext.get().updateReadFlag(actionResult);
                } else if (mobileNotification.isNotify()) {
                    myWeakContext.get().setBtnReadAllVisible();
                }
            }
        }
    }

    public void setBtnReadAllVisible() {
        LogUtil.debug(TAG, "cache.getUnNotificationRead() : {}", cache.getUnNotificationRead());
        // INVISIBLE rather than GONE keeps the button's space in the layout when nothing is
        // unread.
        if (cache.getUnNotificationRead() > 0) {
            readAllBtn.setVisibility(View.VISIBLE);
        } else {
            readAllBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void loadNoticeCompleted(ActionResult actionResult, List<MobileNotification> mobileNotificationList) {
        LogUtil.debug(TAG, "loadNoticeCompleted");

        // A result with newIntent shows its message in a dialog when it has one (-1 is taken as no
        // message); otherwise it opens the next activity directly.
        if (actionResult.isNewIntent()) {
            if (actionResult.getMessageId() != -1) {
                StandardDialog.showMessageDialog(getActivity(), R.string.title_dialog_error, actionResult.getMessageId(), actionResult);
            } else {
                IntentActivityUtils.launchActivity(getActivity(), actionResult.getNextIntent());
            }
        } else {
            setBtnReadAllVisible();

            // The first page replaces the whole list; a later page first drops the extra item that
            // loadMore appended.
            if (firstResult == 0) {
                mobileNoticeAdapterList.clear();
            } else if (mobileNoticeAdapterList != null && mobileNoticeAdapterList.size() > 0) {
                mobileNoticeAdapterList.remove(mobileNoticeAdapterList.size() - 1);
            }
            // A later page with no rows, e.g. firstResult 40 returning an empty or null list, is
            // treated as the end: isLoadMore stays true and scrolling stops requesting pages.
            if (firstResult != 0 && (mobileNotificationList == null || mobileNotificationList.size() <= 0)) {
                LogUtil.debug(TAG, "last result");
                isLoadMore = true;
                notificationListAdapter.notifyDataSetChanged();
            } else if (mobileNotificationList != null && mobileNotificationList.size() > 0) {
                mobileNoticeAdapterList.addAll(mobileNotificationList);

                // Only the first page creates the adapter and wires the list's listeners and
                // styling; later pages only refresh it.
                if (firstResult == 0) {
                    notificationListAdapter = new NotificationExpandListAdapter(goldSpotMainActivity, mobileNoticeAdapterList);
                    notificationListView.setAdapter(notificationListAdapter);
                    notificationListView.setVisibility(View.VISIBLE);
                    notificationListView.setGroupIndicator(null);
                    notificationListView.setChildIndicator(null);
                    notificationListView.setOnGroupExpandListener(this);
                    notificationListView.setOnGroupClickListener(this);
                    notificationListView.setOnChildClickListener(this);
                    notificationListView.setDividerHeight(0);
                    msgView.setVisibility(View.GONE);
                } else {
                    notificationListAdapter.notifyDataSetChanged();
                }

                // Opens the scroll trigger again for the next page.
                isLoadMore = false;
            } else {
                // The first page with no rows hides the list and shows the result's message
                // centred, or a default no-records text.
                if (actionResult.getMessageId() != -1) {
                    msgView.setText(actionResult.getMessageId());
                } else {
                    msgView.setText(R.string.msg_notification_RECORD_NOT_FOUND);
                }

                msgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                msgView.setGravity(Gravity.CENTER);
                msgView.setVisibility(View.VISIBLE);
                notificationListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The item is read from the adapter, which is backed by mobileNoticeAdapterList.
        MobileNotification item = (MobileNotification) notificationListAdapter.getGroup(groupPosition);

        if (notificationListView.isGroupExpanded(groupPosition)) {
            LogUtil.debug(TAG, "Collapse: {}", groupPosition);
            notificationListView.collapseGroupWithAnimation(groupPosition);
        } else {
            LogUtil.debug(TAG, "Expand: {}", groupPosition);

            // The local read flag and the cached unread count change as soon as the group opens,
            // before the server call, and only the first time for each item.
            if (!item.isNotificationRead()) {
                item.setNotificationRead(true);

                cache.setUnNotificationRead(cache.getUnNotificationRead() - 1);
            }

            notificationListView.expandGroupWithAnimation(groupPosition);

            // isNotify tells whether the server already knows the item is read; items loaded as
            // read are marked so in the load task.
            if (!item.isNotify()) {
                startNotificationReadTask(item);
            }
        }

        // Returning true consumes the click, so the list does not also expand or collapse the
        // group itself; the animated calls above do that.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        LogUtil.debug(TAG, "Collapse: {}", groupPosition);
        // Tapping a child row closes its group.
        notificationListView.collapseGroupWithAnimation(groupPosition);
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses the group opened earlier, so at most one group stays expanded.
        if (groupPosition != this.previousGroup && this.previousGroup != -1) {
            notificationListView.collapseGroupWithAnimation(this.previousGroup);
        }

        this.previousGroup = groupPosition;
    }

    public void updateReadFlag(ActionResult actionResult) {
        // Only a credential problem reaches the user here; other read results are silent.
        if (actionResult.isNewIntent()) {
            if (actionResult.getMessageId() != -1) {
                StandardDialog.showMessageDialog(getActivity(), R.string.title_dialog_error, actionResult.getMessageId(), actionResult);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.readAllBtn) {
            // The dialog is kept in a field so onPause and the Rx callbacks can close it.
            progressBar = StandardDialog.createProgressDialog(goldSpotMainActivity);
            AppUtil.displayProgressBar(progressBar);

            sendNotificationReadAll();
        }
    }

    //------------------------------------------------------------------------------------------------//
    // Calling service thread.
    //------------------------------------------------------------------------------------------------//
    public void sendMarkReadAllComplete(ActionResult actionResult) {
        // Stops here when AppUtil.validateResponse rejects the result; what it does with the
        // activity is left to AppUtil.
        if (!AppUtil.validateResponse(actionResult, goldSpotMainActivity)) {
            return;
        }

        LogUtil.debug(TAG, "send complete");
        // Marks every loaded item read locally and sets the cached count to 0, replacing the count
        // stored in onNext, then hides the button.
        if (mobileNoticeAdapterList.size() > 0) {
            for (MobileNotification mobileNotification : mobileNoticeAdapterList) {
                mobileNotification.setNotificationRead(true);
            }

            notificationListAdapter.notifyDataSetChanged();

            cache.setUnNotificationRead(0);
            setBtnReadAllVisible();
        }
    }

    public void sendNotificationReadAll() {
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // observer may touch views and the adapter.
        Observable.fromCallable(new Callable<NotificationResponse>() {
            @Override
            public NotificationResponse call() throws Exception {
                LogUtil.debug(TAG, "onCall");
                return processCallService();
            }

            private NotificationResponse processCallService() {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                String encryptedRequestToken = EncryptUtil.encryptForRequest(
                        new TokenUtil().getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken()),
                        cache.getPublicKey());

                NotificationResponse notificationResponse = null;

                MobileFrontService service = MobileRestServiceGenerator.createAPIService();

                int retry = 0;
                // Up to three attempts, as in the read task; a failed attempt is only printed, and
                // null is returned if all three fail.
                while (retry++ < 3 && notificationResponse == null) {
                    try {
                        LogUtil.debug(TAG, "start call service : {}", new Date());
                        notificationResponse = service.markReadAll(encryptedRequestToken);
                        LogUtil.debug(TAG, "end call service : {}", new Date());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                LogUtil.debug(TAG, "notificationResponse : {}", notificationResponse);
                return notificationResponse;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NotificationResponse>() {
                    // One result object is shared by the callbacks: onNext fills it and
                    // onCompleted or onError passes it on.
                    ActionResult actionResult = new ActionResult();

                    @Override
                    public void onCompleted() {
                        LogUtil.debug(TAG, "onCompleted");
                        // onCompleted follows onNext, so the result already holds the response's
                        // outcome here.
                        sendMarkReadAllComplete(actionResult);
                        AppUtil.closeProgressBar(progressBar);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debug(TAG, "onError");
                        // An exception thrown by the callable arrives here as an unexpected-error
                        // result, and the dialog is closed here as well.
                        actionResult.setNewIntent(false);
                        actionResult.setMessageId(R.string.msg_unexpected_error);

                        sendMarkReadAllComplete(actionResult);
                        AppUtil.closeProgressBar(progressBar);
                    }

                    @Override
                    public void onNext(NotificationResponse notificationResponse) {
                        LogUtil.debug(TAG, "onNext : {}", notificationResponse);

                        // A null response (all attempts failed) becomes a no-connectivity message.
                        actionResult.setNewIntent(false);
                        if (notificationResponse != null) {
                            LogUtil.debug(TAG, "Response not null : {}", notificationResponse);

                            switch (notificationResponse.getResponse()) {
                                case SUCCESS:
                                    LogUtil.debug(TAG, "SUCCESS");
                                    // Stores the server's unread count, which
                                    // sendMarkReadAllComplete then sets to 0 if validation passes.
                                    cache.setUnNotificationRead(notificationResponse.getUnNotificationRead());

                                    // -1 marks the result as carrying no message.
                                    actionResult.setMessageId(-1);
                                    actionResult.setNewIntent(false);

                                    break;
                                case INVALID_CREDENTIAL:
                                    LogUtil.debug(TAG, "INVALID_CREDENTIAL");
                                    actionResult.setNewIntent(true);
                                    actionResult.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                                    actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                    actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                                    break;
                                case RECORD_NOT_FOUND:
                                    LogUtil.debug(TAG, "RECORD_NOT_FOUND");
                                    actionResult.setNewIntent(false);
                                    actionResult.setMessageId(R.string.msg_notification_RECORD_NOT_FOUND);
                                    break;
                                default:
                                    LogUtil.debug(TAG, "SYSTEM_ERROR");
                                    actionResult.setNewIntent(false);
                                    actionResult.setMessageId(R.string.msg_notification_FAILED);
                            }
                        } else {
                            LogUtil.debug(TAG, "Response null");
                            actionResult.setNewIntent(false);
                            actionResult.setMessageId(R.string.msg_dialog_noconnectivity_found);
                        }
                    }
                });
    }

    //------------------------------------------------------------------------------------------------//
    // Notification service AsyncTask.
    //------------------------------------------------------------------------------------------------//
    private class NotificationLoadAsyncTask extends AsyncTask<Void, Void, ActionResult> {
        /**
         * Inner, not static: it reads the fragment's firstResult and MAX_RESULT when it runs, so
         * loadMore's offset change takes effect.
         */
        private final static String TAG = "SCT-NOT-ASYNC";

        private WeakReference<NotificationListFragment> myWeakContext;
        private List<MobileNotification> mobileNotificationList;
        /**
         * Each task has its own dialog, shown only for the first page; onDestroy closes it through
         * asyncLoadTask.
         */
        private ProgressDialog progressBar = null;
        private Activity parent = null;

        public NotificationLoadAsyncTask(NotificationListFragment fragment) {
            this.myWeakContext = new WeakReference<NotificationListFragment>(fragment);
            // The activity is captured when the task is created and is later used for the dialog
            // and the connectivity check.
            this.parent = fragment.getActivity();
            this.progressBar = StandardDialog.createProgressDialog(parent);
        }

        @Override
        protected void onPreExecute() {
            // Later pages show the extra row that loadMore appended instead of a blocking dialog.
            if ((!progressBar.isShowing()) && firstResult == 0) {
                progressBar.show();
            }
        }

        @Override
        protected ActionResult doInBackground(Void... voids) {
            ActionResult actionResult = new ActionResult();

            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                String encryptedRequestToken = EncryptUtil.encryptForRequest(
                        new TokenUtil().getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken()),
                        cache.getPublicKey());

                if (encryptedRequestToken == null || "".equals(encryptedRequestToken)) {
                    actionResult.setNewIntent(true);
                    actionResult.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                    actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                    actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                } else if (myWeakContext != null && myWeakContext.get() != null && AppUtil.isConnected(parent)) {
                    MobileFrontService service = MobileRestServiceGenerator.createAPIService();
                    NotificationResponse notificationResponse = null;

                    int retry = 0;
                    // Three attempts; only an exception on the third sets the no-connectivity
                    // message, and if no response arrives the list stays null.
                    while (retry++ < 3 && notificationResponse == null) {
                        try {
                            notificationResponse = service.getNotifications(encryptedRequestToken, firstResult, MAX_RESULT);
                        } catch (Exception e) {
                            if (retry == 3) {
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_dialog_noconnectivity_found);
                            }
                        }
                    }

                    LogUtil.debug(TAG, "Notification Response: {}", notificationResponse);
                    if (notificationResponse != null) {
                        switch (notificationResponse.getResponse()) {
                            case SUCCESS:
                                LogUtil.debug(TAG, "SUCCESS");
                                mobileNotificationList = notificationResponse.getMobileNotificationList();

                                // Items the server reports as read are also marked as notified, so
                                // expanding them sends no read call.
                                for (MobileNotification mobileNotification : mobileNotificationList) {
                                    if (mobileNotification.isNotificationRead()) {
                                        mobileNotification.setNotify(true);
                                    }
                                }

                                LogUtil.debug(TAG, "ans notificationResponse.getUnNotificationRead() {}", notificationResponse.getUnNotificationRead());
                                // The cached unread count comes from the server on every
                                // successful page, which setBtnReadAllVisible reads after loading.
                                cache.setUnNotificationRead(notificationResponse.getUnNotificationRead());
                                LogUtil.debug(TAG, "mobileNotificationList: {}", mobileNotificationList);

                                actionResult.setNewIntent(false);
                                break;
                            case INVALID_CREDENTIAL:
                                LogUtil.debug(TAG, "INVALID_CREDENTIAL");
                                actionResult.setNewIntent(true);
                                actionResult.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                                actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                                break;
                            case RECORD_NOT_FOUND:
                                LogUtil.debug(TAG, "RECORD_NOT_FOUND");
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_notification_RECORD_NOT_FOUND);
                                break;
                            default:
                                LogUtil.debug(TAG, "SYSTEM_ERROR");
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_notification_FAILED);
                        }
                    }
                } else {
                    // Reached when the token exists but the fragment is gone or the device is
                    // offline.
                    actionResult.setNewIntent(false);
                    actionResult.setMessageId(R.string.msg_notification_FAILED);
                }
            } catch (Exception exception) {
                LogUtil.error(TAG, "NotificationLoadAsyncTask error", exception);
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_notification_FAILED);
            }

            return actionResult;
        }

        @Override
        protected void onPostExecute(ActionResult actionResult) {
            // The fragment gets the result and any list; when it is gone only the dialog is
            // closed.
            if (myWeakContext.get() != null) {
                myWeakContext.get().loadNoticeCompleted(actionResult, mobileNotificationList);
            }

            // Closed after loadNoticeCompleted, so the dialog covers the whole update of the list.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
    }

    /**
     * The offset of the page requested last, 0 for the first page.
     */
    public int getFirstResult() {
        return firstResult;
    }

    /**
     * Page size sent with each request and added to firstResult per page.
     */
    public int getMAX_RESULT() {
        return MAX_RESULT;
    }
}
