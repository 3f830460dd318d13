/*
 * Lists news headlines in a ListView backed by a NewsListAdapter that starts empty. Each onResume
 * starts a NewsListAsyncTask unless one is still pending or running. The updateList callback from
 * OnNewsListTaskListener then fills the list or shows the result's message. Tapping a row passes
 * the headline's id to the parent fragment's OnNewsSelectedListener.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.adapter.NewsListAdapter;
import com.telvaria.goldspot.android.asynctask.NewsListAsyncTask;
import com.telvaria.goldspot.android.listener.OnNewsListTaskListener;
import com.telvaria.goldspot.android.listener.OnNewsSelectedListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.NewsHeadline;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment implements AdapterView.OnItemClickListener, OnNewsListTaskListener{

    static final String TAG = "GOLDSPOT-NEWS-LIST";

    private TextView msgView;
    private ListView newsListView;
    private NewsListAdapter newsListAdapter;
    private OnNewsSelectedListener newsSelectedListener;

    private WeakReference<NewsListAsyncTask> asyncWeakReference;

    public static NewsListFragment newInstance() {
        return new NewsListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.more_news, container, false);
        newsListView = rootView.findViewById(R.id.newsListId);
        msgView = rootView.findViewById(com.telvaria.mkkgold.android.R.id.msgView);
        newsListAdapter = new NewsListAdapter(getContext(), R.layout.more_news_item, new ArrayList<NewsHeadline>());
        newsListView.setAdapter(newsListAdapter);
        newsListView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener comes from the parent fragment, not the activity, so it is set only when
        // this fragment is nested in a parent that implements it.
        if( getParentFragment() instanceof OnNewsSelectedListener) {
            newsSelectedListener = (OnNewsSelectedListener) getParentFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startAsyncTask();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        NewsHeadline newsHeadline = newsListAdapter.getItem(position);
        // Reads the adapter's current item at that position, so the id matches what updateList
        // last loaded.
        newsSelectedListener.onSelectedNewsDetail(newsHeadline.getId());
    }

    private void startAsyncTask() {

        // A new task starts only when none is tracked, its weak reference was cleared, or the
        // previous one has FINISHED.
        if (asyncWeakReference == null || asyncWeakReference.get() == null ||
                asyncWeakReference.get().getStatus().equals(AsyncTask.Status.FINISHED)) {

            NewsListAsyncTask task = new NewsListAsyncTask(NewsListFragment.this);
            asyncWeakReference = new WeakReference<NewsListAsyncTask>(task);
            task.execute();
        }
    }

    @Override
    public void updateList(ActionResult result, List<NewsHeadline> newsHeadlines) {

        // A non-empty list replaces the adapter contents and hides the message. A null or empty
        // list hides the list and shows result's message id, so result must then carry a valid
        // string resource.
        if( newsHeadlines != null && newsHeadlines.size() > 0 ) {
            msgView.setVisibility(View.GONE);

            newsListAdapter.clear();
            newsListAdapter.addAll(newsHeadlines);
            newsListAdapter.notifyDataSetChanged();
            newsListView.setVisibility(View.VISIBLE);

        } else {
            newsListView.setVisibility(View.GONE);

            msgView.setText(result.getMessageId());
            msgView.setVisibility(View.VISIBLE);
        }
    }

}
