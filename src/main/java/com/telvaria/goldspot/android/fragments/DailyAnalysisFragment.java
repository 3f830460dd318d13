/*
 * Fetches the latest daily-analysis news item and its picture in the background and shows them.
 * Each onResume starts a GetDailyAnalysisAsyncTask unless one is still pending or running. The
 * task calls the API up to three times, keeps the first news entry, and downloads its picture with
 * OkHttp up to three times. onPostExecute then passes the detail and the bitmap to updateData.
 * onDestroy dismisses the dialog of a task that is still referenced.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.NewsDetail;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.SCTAPIService;
import com.telvaria.goldspot.android.rest.response.NewsDetailResponse;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ResponseBody;

import java.lang.ref.WeakReference;

public class DailyAnalysisFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "GOLDSPOT-ANALYSIS";
    private GoldSpotMainActivity goldSpotMainActivity;
    /**
     * Weak, so the task can be collected; startAsyncTask also uses it to tell whether a load is
     * already under way.
     */
    private WeakReference<GetDailyAnalysisAsyncTask> asyncWeakReference = null;


    public static DailyAnalysisFragment newInstance() {
        return new DailyAnalysisFragment();
    }

    public DailyAnalysisFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_daily_analysis, container, false);
    }

    /**
     * This function is called from AsyncTask. Load data after loaded.
     */
    public void updateData(ActionResult result, NewsDetail detail, Bitmap pic) {
        LogUtil.debug(TAG, "Do update Data: {}", result);
        // Returns silently once the view is gone, since the task can finish after the screen
        // closes.
        View view = getView();
        if (view == null) {
            return;
        }

        TextView topic = view.findViewById(R.id.news_title_text);
        TextView desc = view.findViewById(R.id.news_description);
        ImageView imgView = view.findViewById(R.id.news_picture);
        TextView msgView = view.findViewById(com.telvaria.mkkgold.android.R.id.msgView);

        // Only whether detail is null decides the layout; result is just logged. A missing picture
        // leaves the image view visible but empty.
        if (detail != null) {
            topic.setText(detail.getTitle());
            desc.setText(detail.getDescription());
            topic.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.VISIBLE);

            if (pic != null) {
                LogUtil.debug(TAG, "bit map != null");
                imgView.setImageBitmap(pic);
            } else {
                LogUtil.debug(TAG, "bit map == null");
            }
            msgView.setVisibility(View.GONE);
        } else {
            topic.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            imgView.setVisibility(View.GONE);
            msgView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        // Routes three icon ids to Facebook, the analysis web page or a phone call; any other id
        // is ignored.
        if (v.getId() == R.id.ic_facebook) {
            IntentActivityUtils.launchFacebookIntent(getContext());
        } else if (v.getId() == R.id.ic_web_page) {
            IntentActivityUtils.launchWebPage(getContext(), getResources().getString(R.string.lbl_analysis_web));
        } else if (v.getId() == R.id.ic_contact_phone) {
            IntentActivityUtils.launchCallIntent(getActivity(), getResources().getString(R.string.lbl_contact_call));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be GoldSpotMainActivity, or this cast throws.
        goldSpotMainActivity = (GoldSpotMainActivity) context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // the progress dialog belongs to the activity: it closes with this screen (left or turned)
        if (asyncWeakReference != null && asyncWeakReference.get() != null) {
            asyncWeakReference.get().progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAsyncTask();
    }

    private void startAsyncTask() {

        // A new task starts only when none exists, the old one was collected, or it has FINISHED.
        // Resuming mid-load therefore adds no second request, while each later return to the
        // screen reloads the data.
        if (asyncWeakReference == null || asyncWeakReference.get() == null || asyncWeakReference.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            GetDailyAnalysisAsyncTask asyncTask = new GetDailyAnalysisAsyncTask(this);

            asyncWeakReference = new WeakReference<>(asyncTask);

            asyncTask.execute();
        }

    }

    /**
     * This class is used to execute the REST API in off UI thread.
     */
    private static class GetDailyAnalysisAsyncTask extends AsyncTask<Void, Void, ActionResult> {
        private final OkHttpClient client = new OkHttpClient();
        private WeakReference<DailyAnalysisFragment> myWeakContext;
        private ProgressDialog progressDialog;
        /**
         * Both fields are filled in doInBackground and read in onPostExecute, which AsyncTask runs
         * after the background work.
         */
        private NewsDetail newsDetail;
        private Bitmap newPic;

        public GetDailyAnalysisAsyncTask(DailyAnalysisFragment fragment) {
            myWeakContext = new WeakReference<>(fragment);
            // The dialog is created from the fragment's context, so the fragment must still be
            // referenced when the task is built.
            progressDialog = StandardDialog.createProgressDialog(myWeakContext.get().getContext());
        }

        @Override
        protected void onPreExecute() {
            // Avoids calling show on a dialog that is already visible.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            ActionResult actionResult = new ActionResult();

            try {
                // prepare to connect
                SCTAPIService sctapiService = MobileRestServiceGenerator.createSCTAPIService();

                NewsDetailResponse newsDetailResponse = null;
                int counter = 0;
                while (counter < 3) {
                    counter++;
                    try {
                        // Passes the fixed argument "th" on every attempt; a null response or an
                        // exception retries, up to three calls.
                        newsDetailResponse = sctapiService.getDailyAnalysisNewsDetail("th");
                        if (newsDetailResponse != null)
                            break;
                    } catch (Exception ex) {
                        if (counter == 3) {
                            actionResult.setNewIntent(false);
                            actionResult.setMessageId(R.string.msg_nodata_avai);
                        }
                    }
                }

                if (newsDetailResponse != null) {
                    LogUtil.debug(TAG, "Response: {}", newsDetailResponse.getResponse());
                    switch (newsDetailResponse.getResponse()) {
                        case OPERATION_SUCCEED:
                            // -1 marks success with no message to show.
                            actionResult.setMessageId(-1);
                            actionResult.setNewIntent(false);
                            // Only the first entry is used; a null or empty list leaves newsDetail
                            // null, so updateData shows the message view instead.
                            if (newsDetailResponse.getNewsDto() != null && newsDetailResponse.getNewsDto().size() > 0) {
                                newsDetail = newsDetailResponse.getNewsDto().get(0);

                                int picCount = 0;
                                // Stops once a bitmap is decoded or after three tries. For
                                // example, if try 1 throws and try 2 decodes, the loop ends with
                                // picCount 2. If decoding yields null, the getRowBytes call below
                                // throws and counts as a failed try.
                                while (picCount < 3 && newPic == null) {
                                    picCount++;
                                    try {
                                        Request request = new Request.Builder()
                                                .url(newsDetail.getPicture())
                                                .build();

                                        // try-with-resources closes the response body after
                                        // decoding.
                                        try (ResponseBody body = client.newCall(request).execute().body()) {
                                            newPic = BitmapFactory.decodeStream(body.byteStream());
                                        }
                                        LogUtil.debug(TAG, "Bitmap is not null: {}", newPic.getRowBytes());
                                    } catch (Exception ex) {
                                        LogUtil.warn(TAG, "Cannot get picture", ex);
                                        if (picCount == 3) {
                                            actionResult.setNewIntent(false);
                                            actionResult.setMessageId(R.string.msg_nodata_avai);
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            actionResult.setMessageId(R.string.msg_nodata_avai);
                            actionResult.setNewIntent(false);
                            break;
                    }
                }
            } catch (Exception ex) {
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_nodata_avai);
                return actionResult;
            }
            return actionResult;

        }

        @Override
        protected void onPostExecute(ActionResult result) {
            // Checked because onDestroy may already have dismissed the dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (myWeakContext != null && myWeakContext.get() != null) {
                myWeakContext.get().updateData(result, newsDetail, newPic);
            }


        }

    }

}
