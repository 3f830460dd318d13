/*
 * Loads the daily news headlines off the main thread and passes them to the fragment that started
 * the task. A progress dialog is shown first, and the API call is tried up to three times. The
 * outcome goes into an ActionResult holding a message id. On completion the dialog is dismissed
 * and the listener gets the result and any headlines. The fragment is held weakly, so one that has
 * been collected by then gets nothing.
 */
package com.telvaria.goldspot.android.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnNewsListTaskListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.NewsHeadline;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.SCTAPIService;
import com.telvaria.goldspot.android.rest.response.NewsListResponse;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewsListAsyncTask extends AsyncTask<Void, Void, ActionResult> {
    private static String TAG = "SCT-NEWS-ASYNC";

    private WeakReference<OnNewsListTaskListener> listenerReference;
    private ProgressDialog progressBar = null;
    private List<NewsHeadline> newsHeadlineList;

    public NewsListAsyncTask(Fragment fragment) {
        // The fragment must implement OnNewsListTaskListener or this cast throws
        // ClassCastException; the weak reference keeps a running task from holding the fragment in
        // memory.
        listenerReference = new WeakReference<>((OnNewsListTaskListener) fragment);
        progressBar = StandardDialog.createProgressDialog(fragment.getContext());
    }

    @Override
    protected void onPreExecute() {
        try {
            progressBar.show();
        } catch (Exception e) {
            LogUtil.debug(TAG, "can not open progressBar");
        }
    }

    @Override
    protected ActionResult doInBackground(Void... voids) {
        ActionResult actionResult = new ActionResult();
        try {
            SCTAPIService sctAPIService = MobileRestServiceGenerator.createSCTAPIService();
            NewsListResponse newsListResponse = null;
            int count = 0;
            // Trace: if attempts one and two throw and attempt three returns, the loop ends with a
            // response after three calls; the no-data message is set here only when the third
            // attempt also throws.
            while (count < 3 && newsListResponse == null) {
                count++;
                LogUtil.debug(TAG, "newsListResponse count : {}", count);
                try {
                    newsListResponse = sctAPIService.getNewsDailyList("th");
                } catch (Exception ignored) {
                    if (count == 3) {
                        actionResult.setNewIntent(false);
                        actionResult.setMessageId(R.string.msg_nodata_avai);
                    }
                }
            }

            if (newsListResponse != null) {
                LogUtil.debug(TAG, "Response: {}", newsListResponse.getResponse());
                switch (newsListResponse.getResponse()) {
                    case OPERATION_SUCCEED: {
                        // Success stores -1 as the message id, whereas every failure path stores
                        // the no-data string resource id.
                        actionResult.setMessageId(-1);
                        actionResult.setNewIntent(false);
                        // Headlines are kept in a field because the ActionResult carries only the
                        // outcome; the field stays null on every failure path, and onPostExecute
                        // passes it to the listener.
                        newsHeadlineList = newsListResponse.getNewsDto();
                        break;
                    }
                    default: {
                        actionResult.setMessageId(R.string.msg_nodata_avai);
                        actionResult.setNewIntent(false);
                    }

                }
            }

        } catch (Exception e) {
            actionResult.setNewIntent(false);
            actionResult.setMessageId(R.string.msg_nodata_avai);
        }
        return actionResult;
    }

    @Override
    protected void onPostExecute(ActionResult actionResult) {
        try {
            // Dismissal comes first in the same try, so if it throws, for example when the window
            // is gone, the listener is not called and only a warning is logged.
            progressBar.dismiss();
            if (listenerReference != null && listenerReference.get() != null) {
                listenerReference.get().updateList(actionResult, newsHeadlineList);
            }
            super.onPostExecute(actionResult);
        } catch (Exception e) {
            LogUtil.warn(TAG, "News is not attached to window");
        }
    }


}
