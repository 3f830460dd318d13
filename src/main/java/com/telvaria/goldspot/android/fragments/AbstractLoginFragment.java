/*
 * Base for login screens: a subclass builds its view in createView, and onCreateView then applies
 * the theme fonts and the shared UI setup to that view before returning it. A subclass that only
 * implements createView gets both steps without calling them.
 */
package com.telvaria.goldspot.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.utils.AppUtil;

/**
 * A screen of LoginActivity, named after its IntentActivityUtils.GoldSpotFragment constant.
 */
public abstract class AbstractLoginFragment extends Fragment {

    /**
     * Set by the subclasses' onCreate from their arguments and read back through getFragmentName.
     */
    protected String fragmentName;

    public String getFragmentName() {
        return fragmentName;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        AppUtil.setThemeFonts(view);
        AppUtil.setupUI(view, getActivity());
        return view;
    }
}
