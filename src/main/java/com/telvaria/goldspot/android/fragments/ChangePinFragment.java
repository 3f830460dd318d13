package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;
import com.telvaria.goldspot.android.listener.OnStateChangeListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import java.lang.ref.WeakReference;

/**
 * More > Settings > change PIN: PUT /changePin; success returns to Settings.
 */
public class ChangePinFragment extends Fragment implements View.OnClickListener, OnClickDialogListener {

    private static final String TAG = "CHG-PIN";

    private GoldSpotMainActivity goldSpotActivity;
    private OnStateChangeListener stateChangeListener;
    private WeakReference<ChangePinTask> asyncChangeTask = null;

    private EditText oldText;
    private EditText newText;
    private EditText confirmText;

    public ChangePinFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        goldSpotActivity = (GoldSpotMainActivity) context;
        stateChangeListener = (OnStateChangeListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_chg_secret, container, false);
        oldText = view.findViewById(R.id.oldValue);
        newText = view.findViewById(R.id.newValue);
        confirmText = view.findViewById(R.id.confirmValue);
        int pinType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        oldText.setInputType(pinType);
        oldText.setHint(R.string.lbl_old_pin);
        newText.setInputType(pinType);
        newText.setHint(R.string.lbl_new_pin);
        confirmText.setInputType(pinType);
        confirmText.setHint(R.string.lbl_confirm_pin);
        view.findViewById(R.id.sendBtn).setOnClickListener(this);
        AppUtil.setupUI(view, goldSpotActivity);
        return view;
    }

    @Override
    public void onClick(View v) {
        String oldPin = oldText.getText().toString();
        String newPin = newText.getText().toString();
        if (AppUtil.isEmpty(oldPin) || AppUtil.isEmpty(newPin)) {
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_error, R.string.msg_chg_required);
        } else if (!newPin.equals(confirmText.getText().toString())) {
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_error, R.string.msg_pin_not_match);
        } else if (asyncChangeTask == null || asyncChangeTask.get() == null
                || asyncChangeTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            ChangePinTask task = new ChangePinTask(this);
            asyncChangeTask = new WeakReference<>(task);
            task.execute(oldPin, newPin);
        }
    }

    public void onChangeComplete(ActionResult result) {
        if (AppUtil.validateResponse(result, goldSpotActivity)) {
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_success, R.string.msg_chg_pin_success, this);
        }
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog) {
        dialog.dismiss();
        stateChangeListener.stateChange(R.id.backButton);
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog) {
        dialog.dismiss();
    }

    private static class ChangePinTask extends AsyncTask<String, Void, ActionResult> {
        private WeakReference<ChangePinFragment> myWeakContext;
        private ProgressDialog progressDialog;

        private ChangePinTask(ChangePinFragment fragment) {
            myWeakContext = new WeakReference<>(fragment);
            progressDialog = StandardDialog.createProgressDialog(fragment.getActivity());
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected ActionResult doInBackground(String... params) {
            ActionResult result = new ActionResult();
            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                String token = new TokenUtil().getChangePinToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken(), params[0], params[1]);
                token = EncryptUtil.encryptForRequest(token, cache.getPublicKey());

                RestResponse response = null;
                int retryCount = 0;
                while (retryCount++ < 3 && response == null) {
                    try {
                        response = MobileRestServiceGenerator.createSecurityService().changePin(token);
                    } catch (Exception e) {
                        if (retryCount == 3) {
                            result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                        }
                    }
                }
                LogUtil.debug(TAG, "Change PIN response: {}", response);
                if (response != null) {
                    switch (response.getResponse()) {
                        case SUCCESS:
                            cache.setPin(params[1]);
                            break;
                        case INVALID_CREDENTIAL:
                            result = AppUtil.validateActionResult(response);
                            break;
                        default:
                            result.setMessageString(response.getMessage());
                            if (AppUtil.isEmpty(response.getMessage())) {
                                result.setMessageId(R.string.msg_unexpected_error);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "Change PIN exception", e);
                result.setMessageId(R.string.msg_unexpected_error);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            progressDialog.dismiss();
            if (myWeakContext.get() != null) {
                myWeakContext.get().onChangeComplete(result);
            }
        }
    }
}
