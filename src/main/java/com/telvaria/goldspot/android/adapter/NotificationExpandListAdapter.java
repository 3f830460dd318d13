/*
 * Feeds notifications to an animated expandable list, where each notification is a group header
 * with one child that shows its message and time. Headers are styled by state (expanded, collapsed
 * and read, or collapsed and unread) with colors resolved once in the constructor. A notification
 * whose id is "0" is drawn as a loading row instead of a header. Group and child ids come from the
 * numeric notification id, and the adapter reports them as stable.
 */
package com.telvaria.goldspot.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.model.MobileNotification;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.idunnololz.widgets.AnimatedExpandableListView;

import java.util.List;

public class NotificationExpandListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private static final String TAG = "NOTIC_ADP";

    /**
     * Held by reference, not copied, so group count and positions follow whatever the caller does
     * to this list.
     */
    private List<MobileNotification> mobileNotificationList;
    private final Context mContext;
    private Resources res;
    private GoldSpotCache cache;

    /**
     * Colors are looked up once here, so getGroupView and getRealChildView only assign ints on
     * each bind.
     */
    private int expandBGColor;
    private int collapseBGColor;

    private int txtCollapseRead;
    private int txtCollapseUnRead;
    private int txtExpand;
    private int detailTxtExpand;


    public NotificationExpandListAdapter(Context context, List<MobileNotification> list) {
        mContext = context;
        res = mContext.getResources();
        mobileNotificationList = list;
        cache = GoldSpotCache.getInstance();
        expandBGColor = ContextCompat.getColor(context,R.color.notification_bg_expand);
        collapseBGColor = ContextCompat.getColor(context,R.color.notification_bg_collapse);

        txtCollapseRead = ContextCompat.getColor(context,R.color.notification_txt_collapse_read);
        txtCollapseUnRead = ContextCompat.getColor(context,R.color.notification_txt_collapse_unread);
        txtExpand = ContextCompat.getColor(context,R.color.notification_txt_expand);
        detailTxtExpand = ContextCompat.getColor(context,R.color.notification_detail_txt_expand);
    }

    @Override
    public int getGroupCount() {
        return mobileNotificationList.size();
    }

    /**
     * Every notification has exactly one child, its detail row.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mobileNotificationList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the same notification object as its group; the child position is ignored.
        return mobileNotificationList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Parses the id as a base-10 long, e.g. "1042" gives 1042; an id that is not a valid long
        // makes parseLong throw NumberFormatException.
        return Long.parseLong(mobileNotificationList.get(groupPosition).getNotificationId());
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Reusing the group id works because each group has only one child.
        return getGroupId(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;

        MobileNotification mobileNotification = (MobileNotification) getGroup(groupPosition);


        // The id "0" marks a loading placeholder rather than a real notification.
        if(!mobileNotification.getNotificationId().equals("0")) {
            // A recycled loading row carries no tag, so a null tag forces a fresh header inflation
            // instead of a cast of null to HeaderHolder.
            if (convertView == null || convertView.getTag() == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.more_notification_header, null);
                headerHolder = new HeaderHolder();

                headerHolder.titleView = convertView.findViewById(R.id.titleText);

                headerHolder.rightBtn = convertView.findViewById(R.id.rightText);
                headerHolder.rightBtn.setTypeface(cache.getAwesomeFont());
                convertView.setTag(headerHolder);
            } else {
                headerHolder = (HeaderHolder) convertView.getTag();
            }

            // The first header hides its separator line and later ones show it again, because a
            // recycled view may come from position 0.
            if (groupPosition == 0) {
                View v = convertView.findViewById(R.id.lineSeparator);
                v.setVisibility(View.GONE);
            } else {
                View v = convertView.findViewById(R.id.lineSeparator);
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }

            LogUtil.debug(TAG, "mobileNotification: {}", mobileNotification);
            // A null or empty title falls back to the no-title label.
            if (mobileNotification.getNotificationTitle() == null || "".equals(mobileNotification.getNotificationTitle()))
                headerHolder.titleView.setText(R.string.lbl_notification_notitle);
            else
                headerHolder.titleView.setText(mobileNotification.getNotificationTitle());

            LogUtil.debug(TAG, "Title: {}", headerHolder.titleView.getText());
            // Expanded headers get the up arrow and the expand colors; collapsed ones get the down
            // arrow if read or the envelope icon if unread, each with its own text color.
            if (isExpanded) {
                convertView.setBackgroundColor(expandBGColor);
                headerHolder.rightBtn.setText(R.string.ic_notices_arrow_up);
                headerHolder.titleView.setTextColor(txtExpand);
                headerHolder.rightBtn.setTextColor(txtExpand);

            } else {
                convertView.setBackgroundColor(collapseBGColor);
                if (mobileNotification.isNotificationRead()) {
                    LogUtil.debug(TAG, "set read collapsed setting");
                    headerHolder.rightBtn.setText(R.string.ic_notices_arrow_down);
                    headerHolder.titleView.setTextColor(txtCollapseRead);
                    headerHolder.rightBtn.setTextColor(txtCollapseRead);

                } else {
                    LogUtil.debug(TAG, "set unread collapsed setting");
                    headerHolder.rightBtn.setText(R.string.ic_envelope);
                    headerHolder.titleView.setTextColor(txtCollapseUnRead);
                    headerHolder.rightBtn.setTextColor(txtCollapseUnRead);
                }
            }
        }else{
            // Loading rows are inflated anew on every call and get no tag.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_loading, parent, false);

        }

        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DetailHolder detailHolder = null;

        // Detail rows are reused through the DetailHolder stored in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.more_notification_detail, null);
            detailHolder = new DetailHolder();
            detailHolder.detailView = convertView.findViewById(R.id.detailText);
            detailHolder.timeView = convertView.findViewById(R.id.timeText);
            convertView.setTag(detailHolder);
        } else {
            detailHolder = (DetailHolder) convertView.getTag();
        }

        MobileNotification mobileNotification = (MobileNotification) getChild(groupPosition, childPosition);
        LogUtil.debug(TAG, "message: {}", mobileNotification.getNotificationMessage());
        detailHolder.detailView.setText(mobileNotification.getNotificationMessage());
        detailHolder.timeView.setText(mobileNotification.getNotificationTime());

        // Only the message text color is set; the time keeps the layout's color.
        detailHolder.detailView.setTextColor(detailTxtExpand);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Cached header views; rightBtn shows arrow or envelope glyphs from the icon font.
     */
    static class HeaderHolder {
        TextView titleView;
        TextView rightBtn;

    }

    static class DetailHolder {
        TextView detailView;
        TextView timeView;
    }

}
