/*
 * Shows at most two news headlines in a list view, loaded by a NewsListAsyncTask that starts on
 * each resume unless one is still running. The task reports back through updateList, which refills
 * the adapter. A click on a headline passes its id to the parent fragment when that parent
 * implements OnNewsSelectedListener, as HomeMainFragment does, which then opens the news detail.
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

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.adapter.NewsListAdapter;
import com.telvaria.goldspot.android.asynctask.NewsListAsyncTask;
import com.telvaria.goldspot.android.listener.OnNewsListTaskListener;
import com.telvaria.goldspot.android.listener.OnNewsSelectedListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.NewsHeadline;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeNewsListFragment extends Fragment implements AdapterView.OnItemClickListener, OnNewsListTaskListener {
  static final String TAG = "GOLDSPOT-HOME-NEWS";
  private ListView newsListView;
  private NewsListAdapter newsListAdapter;
  private OnNewsSelectedListener newsSelectedListener;
  /**
   * Held weakly so the fragment does not keep the task alive; once the task is collected, get
   * returns null and a new task may start.
   */
  private WeakReference<NewsListAsyncTask> asyncWeakReference;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    newsListView = (ListView) inflater.inflate(R.layout.news_listview, container, false);
    // The adapter starts empty; headlines arrive only through updateList.
    newsListAdapter = new NewsListAdapter(getContext(), R.layout.home_news_item, new ArrayList<NewsHeadline>());
    newsListView.setAdapter(newsListAdapter);
    newsListView.setOnItemClickListener(this);
    return newsListView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Only a parent fragment can receive selections; without a matching parent, clicks on
    // headlines are ignored.
    if (getParentFragment() instanceof OnNewsSelectedListener) {
      newsSelectedListener = (OnNewsSelectedListener) getParentFragment();
    } else {
      LogUtil.debug(TAG, "No News Selected listener");
      LogUtil.debug(TAG, "parent: {}", getParentFragment());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    startAsyncTask();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The item is looked up by position in the adapter, which holds at most the two entries added
    // by updateList.
    NewsHeadline newsHeadline = newsListAdapter.getItem(position);
    if (newsSelectedListener != null) {
      newsSelectedListener.onSelectedNewsDetail(newsHeadline.getId());
    }
  }

  private void startAsyncTask() {
    // only start a new task when none is running
    if (asyncWeakReference == null || asyncWeakReference.get() == null || asyncWeakReference.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
      // The task gets this fragment so it can call updateList when done.
      final NewsListAsyncTask task = new NewsListAsyncTask(this);
      asyncWeakReference = new WeakReference<NewsListAsyncTask>(task);
      task.execute();
    }
  }

  @Override
  public void updateList(ActionResult result, List<NewsHeadline> newsList) {
    // A null or empty result leaves the adapter and the list's visibility unchanged, so earlier
    // headlines stay visible.
    if (newsList != null && newsList.size() > 0) {
      // show at most the two latest headlines
      newsListAdapter.clear();
      // Entries 0 and 1 of the result are used; for example, five headlines show the first two,
      // and one headline shows just that one.
      newsListAdapter.add(newsList.get(0));
      if (newsList.size() > 1) {
        newsListAdapter.add(newsList.get(1));
      }
      newsListAdapter.notifyDataSetChanged();
      newsListView.setVisibility(View.VISIBLE);
    }
  }
}
