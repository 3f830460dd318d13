/*
 * Binds news headlines into list rows and reuses recycled row views through a holder kept in each
 * view's tag. When a row is first inflated, the holder caches the title, post-date and next-button
 * views and applies the styling that never varies per item. Each bind then sets only the
 * headline's title, its post date and the icon font.
 */
package com.telvaria.goldspot.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.model.NewsHeadline;

import java.util.List;

public class NewsListAdapter extends ArrayAdapter<NewsHeadline> {

    GoldSpotCache cache;
    int resourceId;

    public NewsListAdapter(Context context, int resId, List<NewsHeadline> items) {
        super(context, resId, items);
        // Kept so getView can inflate the same row layout that was passed to the superclass.
        resourceId = resId;
        cache = GoldSpotCache.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsListHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new NewsListHolder();
            holder.headlineView = convertView.findViewById(R.id.news_title_text);
            // Color and bold are applied only when a row is first inflated; recycled rows keep
            // them, so they are not reset on each bind.
            holder.headlineView.setTextColor(ContextCompat.getColor(getContext(),R.color.content_font_color));
            // Passing the current typeface keeps its family and adds only the bold style.
            holder.headlineView.setTypeface(holder.headlineView.getTypeface(), Typeface.BOLD);
            holder.postDateView = convertView.findViewById(R.id.news_postdate_text);
            holder.nextBtn = convertView.findViewById(R.id.nextButton);
            convertView.setTag(holder);
        } else {
            holder = (NewsListHolder) convertView.getTag();
        }

        NewsHeadline headline = getItem(position);
        holder.headlineView.setText(headline.getTitle());
        holder.postDateView.setText(headline.getPostdate());
        // The next button is drawn with the shared icon font held by the cache singleton.
        holder.nextBtn.setTypeface(cache.getAwesomeFont());
        return convertView;
    }

    /**
     * Per-row view references stored in the row's tag, so findViewById runs only once per inflated
     * view.
     */
    static class NewsListHolder {
        TextView postDateView;
        TextView headlineView;
        TextView nextBtn;
    }
}
