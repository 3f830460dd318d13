/*
 * Shows the entries of the "more" tab as a grid, reading the list of `MoreMenu` values from
 * `GoldSpotCache`. The fragment takes its click listener from its parent fragment when it is
 * attached and hands it to `MoreMenuAdapter`, which puts it on each enabled cell. Each cell
 * carries a `MoreViewHolder` as its tag, and the holder's `moreMenu` is what the parent reads to
 * pick the screen to open.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.model.MoreMenu;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.util.List;

public class MoreMenuFragment extends Fragment {
    private static final String TAG = "MORE-FM";

    private List<MoreMenu> menus = null;
    private View.OnClickListener clickListener;

    public static MoreMenuFragment newInstance() {
        return new MoreMenuFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener comes only from a parent fragment; with no parent, or one that is not a
        // click listener, it stays null and the cells get no click handler.
        Fragment parent = getParentFragment();
        if (parent != null) {
            try {
                clickListener = (View.OnClickListener) parent;
            } catch (Exception ex) {
                LogUtil.error(TAG, "Cannot set click Listener", ex);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_menu, container, false);

        GridView gridView = view.findViewById(R.id.moreGridView);

        GoldSpotCache cache = GoldSpotCache.getInstance();

        // The list comes from the shared cache at each view creation, not from the `menus` field.
        MoreMenuAdapter adapter = new MoreMenuAdapter(
            getActivity(),
            R.layout.more_menu_gridchild,
            cache.getMoreMenuList(),
            clickListener
        );

        gridView.setAdapter(adapter);

        return view;
    }

    public static class MoreMenuAdapter extends ArrayAdapter<MoreMenu> {
        private Context mContext;
        private LayoutInflater mInflater;
        private GoldSpotCache cache;
        private View.OnClickListener onClickListener;

        public MoreMenuAdapter(Context context,
                               int resource,
                               List<MoreMenu> objects,
                               View.OnClickListener onClickListener) {
            super(context, resource, objects);
            LogUtil.debug(TAG, "Constructing MoreMenuAdapter");
            mContext = context;
            mInflater = LayoutInflater.from(context);
            cache = GoldSpotCache.getInstance();
            this.onClickListener = onClickListener;
        }

        @Override
        public long getItemId(int position) {
            LogUtil.debug(TAG, "in getItemId() for position: {} ", position);
            // The id is the position, so ids only stay stable while the list order is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.debug(TAG, "in getView for position: {}, convertView is: {} ", position,
                (convertView == null ? "null" : "being recycled"));

            MoreViewHolder holder;

            // New cells build a holder; recycled cells reuse the one stored in their tag, so the
            // tag must be set on every bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.more_menu_gridchild, null);
                holder = new MoreViewHolder();
                holder.iconView = convertView.findViewById(R.id.moreImageView);
                holder.textView = convertView.findViewById(R.id.moreTextView);
                holder.haveNotiIcon = convertView.findViewById(R.id.haveNoti);
            } else {
                holder = (MoreViewHolder) convertView.getTag();
            }

            // Rebinding replaces the item on a reused holder, so a click always reports the entry
            // now shown.
            holder.moreMenu = getItem(position);

            if (holder.moreMenu.equals(MoreMenu.MENU_NOTIFICATION)) {
                // Only the notification entry can show the badge, and only while the cache reports
                // more than zero unread notifications; all branches tint the icon the same way.
                if (cache.getUnNotificationRead() > 0) {
                    holder.haveNotiIcon.setVisibility(View.VISIBLE);
                    Drawable draw = ContextCompat.getDrawable(getContext(), holder.moreMenu.getIcon());
                    draw.setTint(ContextCompat.getColor(mContext, R.color.more_item_tint_color));
                    holder.iconView.setBackground(draw);

                } else {
                    holder.haveNotiIcon.setVisibility(View.GONE);
                    Drawable draw = ContextCompat.getDrawable(getContext(), holder.moreMenu.getIcon());
                    draw.setTint(ContextCompat.getColor(mContext, R.color.more_item_tint_color));
                    holder.iconView.setBackground(draw);
                }
            } else {
                holder.haveNotiIcon.setVisibility(View.GONE);
                Drawable draw = ContextCompat.getDrawable(getContext(), holder.moreMenu.getIcon());
                draw.setTint(ContextCompat.getColor(mContext, R.color.more_item_tint_color));
                holder.iconView.setBackground(draw);
            }

            holder.textView.setText(holder.moreMenu.getText());
            // Disabled entries get no listener, are disabled and are drawn at 60% opacity, so they
            // cannot reach the parent's `onClick`.
            if (holder.moreMenu.isEnable()) {
                convertView.setOnClickListener(onClickListener);
                convertView.setEnabled(true);
                holder.iconView.setAlpha(1f);
                holder.textView.setAlpha(1f);
            } else {
                convertView.setOnClickListener(null);
                convertView.setEnabled(false);
                holder.iconView.setAlpha(0.6f);
                holder.textView.setAlpha(0.6f);
            }
            convertView.setTag(holder);

            return convertView;
        }

        static class MoreViewHolder {
            TextView iconView;
            TextView textView;
            ImageView haveNotiIcon;

            MoreMenu moreMenu;
        }
    }
}
