/*
 * Loads the guideline page, whose URL comes from a string resource, into a WebView and shows
 * WebView load errors in a dialog whose OK button only closes it.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;

public class GuidelineFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_guideline, container, false);
        final Resources res = getResources();
        WebView webView = view.findViewById(R.id.guidelineId);

        // Error Handling
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The description supplied by WebView becomes the dialog message text.
                StandardDialog.showMessageDialog(getActivity(),
                        res.getString(R.string.title_dialog_error),
                        description,
                        res.getString(R.string.lbl_dialog_ok), new OnClickDialogListener() {
                    @Override
                    public void onClickPositiveButton(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickNegativeButton(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        // The client is set before loading, so errors from this load reach the dialog handler.
        webView.loadUrl(res.getString(R.string.lbl_guideline_url));
        return view;
    }
}
