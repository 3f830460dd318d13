/*
 * Shows one news item. The id given to newInstance is read from the arguments when the view is
 * created, and each onResume starts a GetNewsDetailAsyncTask unless one is still pending or
 * running. The task creates a progress dialog stored on the fragment and fetches the detail from
 * the SCT API service with up to three attempts. It then downloads the picture URL with OkHttp,
 * also with up to three attempts. Its result, detail and bitmap go to updateData, which fills the
 * layout or, when no detail was found, hides the content and shows the message view; onDestroy
 * closes the dialog if it is still showing.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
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

public class NewsDetailFragment extends Fragment {

    private static final String TAG = "GOLDSPOT-NEWS-DET";
    private static final String NEWS_ID = "news_id";

    /**
     * Set in onCreateView and read by startAsyncTask in onResume, which runs after the view has
     * been created.
     */
    int newsId;
    /**
     * Owned by the fragment but assigned by the task constructor, so onDestroy can dismiss it even
     * while the task is still running.
     */
    private ProgressDialog progressDialog;

    private WeakReference<GetNewsDetailAsyncTask> asyncWeakReference = null;

    public static NewsDetailFragment newInstance(int newsId) {
        NewsDetailFragment  newsDetailFragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putInt(NEWS_ID, newsId);
        newsDetailFragment.setArguments(args);
        return newsDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.more_news_detail, container, false);
        newsId = getArguments().getInt(NEWS_ID);

        return rootView;
    }

    /**
     * Called from the task's onPostExecute and returns silently once the view is gone. result is
     * only logged; the message view's text is never set here. A missing bitmap still shows title,
     * description and date, while a null detail hides all four content views and shows the message
     * view.
     */
    public void updateData(ActionResult result,NewsDetail newsDetail, Bitmap bitmap) {
        LogUtil.debug(TAG, "Do update Data: {}", result);
        View myView = getView();
        if( myView == null ){
            return ;
        }
        //Init layout
        TextView titleText = myView.findViewById(R.id.news_title_text);
        TextView descriptionText = myView.findViewById(R.id.news_description);
        ImageView picture = myView.findViewById(R.id.news_picture);
        TextView postDateText = myView.findViewById(R.id.news_postdate_text);
        TextView msgView = myView.findViewById(com.telvaria.mkkgold.android.R.id.msgView);

        if( newsDetail != null ) {
            final Resources resource = getResources();
            titleText.setText(newsDetail.getTitle());
            descriptionText.setText(newsDetail.getDescription());
            titleText.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.VISIBLE);
            picture.setVisibility(View.VISIBLE);
            postDateText.setVisibility(View.VISIBLE);
            if(bitmap != null) {
                LogUtil.debug(TAG, "bit map != null");
                picture.setImageBitmap(bitmap);
            }else
                LogUtil.debug(TAG, "bit map == null");
            // The post date is appended directly to the localized label, with no separator added
            // here.
            postDateText.setText(resource.getString(R.string.lbl_post_date_title) + newsDetail.getPostdate());

            msgView.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            picture.setVisibility(View.GONE);
            postDateText.setVisibility(View.GONE);

            msgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the news unless a task is still
        // pending or running.
        startAsyncTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void startAsyncTask() {

        // A new task starts only when none is tracked, its weak reference was cleared, or the last
        // one has FINISHED.
        if (asyncWeakReference == null || asyncWeakReference.get() == null ||
                asyncWeakReference.get().getStatus().equals(AsyncTask.Status.FINISHED)) {

            GetNewsDetailAsyncTask task = new GetNewsDetailAsyncTask(NewsDetailFragment.this);
            asyncWeakReference = new WeakReference<GetNewsDetailAsyncTask>(task);
            task.execute(newsId);
        }
    }

    /**
     * Keeps the fetched detail and bitmap in its own fields between doInBackground and
     * onPostExecute, and reaches the fragment only through a weak reference.
     */
    private static class GetNewsDetailAsyncTask extends AsyncTask<Integer, Void, ActionResult> {

        private final OkHttpClient client = new OkHttpClient();

        //Variable
        private WeakReference<NewsDetailFragment> myWeakContext = null;
        private NewsDetail newsDetail;
        private Bitmap newPic;

        public GetNewsDetailAsyncTask(NewsDetailFragment fragment) {
            myWeakContext = new WeakReference<NewsDetailFragment>(fragment);
            // Dereferences the fragment right after wrapping it, so construction needs a live
            // fragment; the dialog is stored on the fragment, not the task.
            myWeakContext.get().progressDialog = StandardDialog.createProgressDialog(myWeakContext.get().getContext());
        }

        @Override
        protected void onPreExecute() {
            // Shows the dialog only if the fragment still exists and the dialog is not already
            // showing.
            if(myWeakContext.get() != null && myWeakContext.get().progressDialog != null && !myWeakContext.get().progressDialog.isShowing() )
                myWeakContext.get().progressDialog.show();
        }

        @Override
        protected ActionResult doInBackground(Integer... newsId) {
            ActionResult result = new ActionResult();

            try {
                Integer id = newsId[0];
                SCTAPIService sctapiService = MobileRestServiceGenerator.createSCTAPIService();
                NewsDetailResponse response = null;
                int count = 0;
                // Three attempts as in the account task: count runs 1, 2, 3 and only a failure on
                // the third sets the no-data message.
                while( count++ < 3 && response == null ) {
                    try {
                        response = sctapiService.getNewsDetail("th", id);
                    }catch (Exception ex) {
                        if( count == 3){
                            result.setNewIntent(false);
                            result.setMessageId(R.string.msg_nodata_avai);
                        }
                    }
                }

                if (response != null) {
                    LogUtil.debug(TAG, "Response: {}", response.getResponse());
                    switch (response.getResponse()) {
                        case OPERATION_SUCCEED:
                            // -1 marks success with no message to show.
                            result.setMessageId(-1);
                            result.setNewIntent(false);
                            if(response.getNewsDto() != null && response.getNewsDto().size() > 0) {
                                // Only the first entry of the returned list is used; a null or
                                // empty list leaves newsDetail null, which updateData treats as no
                                // data.
                                newsDetail = response.getNewsDto().get(0);
                                //Get picture
                                    count = 0;
                                    // If decodeStream returns null, the logging line throws and
                                    // the catch counts that as a failed attempt; the loop then
                                    // tries again because newPic is still null. After three
                                    // failures the message is set but newsDetail remains, so the
                                    // text is still shown without a picture.
                                    while (count++ < 3 && newPic == null) {
                                        try {
                                            Request request = new Request.Builder().url(newsDetail.getPicture()).build();
                                            // try-with-resources closes the response body once the
                                            // stream has been decoded.
                                            try (ResponseBody body = client.newCall(request).execute().body()) {
                                                newPic = BitmapFactory.decodeStream(body.byteStream());
                                            }
                                            LogUtil.debug(TAG, "Bitmap is not null: {}", newPic.getRowBytes());
                                        } catch (Exception e) {
                                            LogUtil.warn(TAG, "Cannot get picture", e);
                                            if( count == 3) {
                                                result.setNewIntent(false);
                                                result.setMessageId(R.string.msg_nodata_avai);
                                            }
                                        }
                                    }
                            }
                            break;
                        default:
                            // Any other status yields the no-data message and leaves newsDetail
                            // null.
                            result.setMessageId(R.string.msg_nodata_avai);
                            result.setNewIntent(false);
                            break;
                    }
                }
            } catch(Exception ex) {
                result.setNewIntent(false);
                result.setMessageId(R.string.msg_nodata_avai);
            }

            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            // If the fragment has been collected, the result is dropped and the dialog is left for
            // onDestroy.
            if (myWeakContext != null && myWeakContext.get() != null) {
                if(myWeakContext.get().progressDialog != null && myWeakContext.get().progressDialog.isShowing())
                    myWeakContext.get().progressDialog.dismiss();
                myWeakContext.get().updateData(result, newsDetail, newPic);
            }
        }

    }

}
