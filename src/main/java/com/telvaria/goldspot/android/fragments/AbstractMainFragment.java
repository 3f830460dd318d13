package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;

/**
 * A tab of the main screen: a container (R.id.parentLayout) that shows one child fragment at a time.
 */
public abstract class AbstractMainFragment extends Fragment {

    protected GoldSpotMainActivity goldSpotActivity;
    protected Fragment currentFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        goldSpotActivity = (GoldSpotMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    // backward: the child comes back from a detail screen, so it slides in from the left
    protected void displayChild(Fragment fragment, String tag, boolean backward) {
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(backward ? R.anim.slide_in_left : R.anim.slide_in_right,
                        backward ? R.anim.slide_out_right : R.anim.slide_out_left)
                .replace(R.id.parentLayout, fragment, tag)
                .commitAllowingStateLoss();
        currentFragment = fragment;
    }
}
