/*
 * Shared flow for screens that change a secret value. A tap on the send button checks that the old
 * and new values are filled in and that the new one matches its confirmation, then runs ChangeTask
 * off the UI thread. The task asks the subclass for a plain token, encrypts it, sends it through
 * requestChange and turns the answer into an ActionResult. Back on the UI thread, onChangeComplete
 * may show the success dialog, and that dialog's positive button tells the parent fragment to go
 * back.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * More > Settings > change password or PIN: the old value, the new one twice, then the server's answer;
 * success returns to Settings.
 */
public abstract class AbstractChangeSecretFragment extends Fragment implements View.OnClickListener, OnClickDialogListener {

    private static final String TAG = "CHG-SECRET";

    private GoldSpotMainActivity goldSpotActivity;
    private OnStateChangeListener stateChangeListener;
    /**
     * Weak, so a finished or dropped task can be collected; onClick reads it to avoid starting a
     * second task.
     */
    private WeakReference<ChangeTask> asyncChangeTask = null;

    protected EditText oldText;
    protected EditText newText;
    protected EditText confirmText;

    protected abstract int getNotMatchMessageId();

    protected abstract int getSuccessMessageId();

    /** The plain token carrying the old and the new value. */
    protected abstract String getChangeToken(GoldSpotCache cache, String oldValue, String newValue);

    protected abstract RestResponse requestChange(String token);

    /**
     * Called from doInBackground after a SUCCESS answer, so it runs off the UI thread and
     * overrides must not touch views; by default it does nothing.
     */
    protected void onChanged(GoldSpotCache cache, String newValue) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These casts throw ClassCastException if the host or a non-null parent fragment is of
        // another type.
        goldSpotActivity = (GoldSpotMainActivity) context;
        stateChangeListener = (OnStateChangeListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_chg_secret, container, false);
        oldText = view.findViewById(R.id.oldValue);
        newText = view.findViewById(R.id.newValue);
        confirmText = view.findViewById(R.id.confirmValue);
        view.findViewById(R.id.sendBtn).setOnClickListener(this);
        AppUtil.setupUI(view, goldSpotActivity);
        return view;
    }

    @Override
    public void onClick(View v) {
        String oldValue = oldText.getText().toString();
        String newValue = newText.getText().toString();
        // Only the new value is compared with the confirmation; nothing requires it to differ from
        // the old one.
        if (AppUtil.isEmpty(oldValue) || AppUtil.isEmpty(newValue)) {
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_error, R.string.msg_chg_required);
        } else if (!newValue.equals(confirmText.getText().toString())) {
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_error, getNotMatchMessageId());
        } else if (asyncChangeTask == null || asyncChangeTask.get() == null
                || asyncChangeTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            // Reached only if no task was started yet, the last one was collected, or it has
            // FINISHED; a tap while a task is PENDING or RUNNING does nothing and shows no
            // message. The values are passed as params[0] (old) and params[1] (new).
            ChangeTask task = new ChangeTask(this);
            asyncChangeTask = new WeakReference<>(task);
            task.execute(oldValue, newValue);
        }
    }

    public void onChangeComplete(ActionResult result) {
        // The success dialog appears only when AppUtil.validateResponse accepts the result; this
        // fragment is the dialog's listener, so OK leads to onClickPositiveButton.
        if (AppUtil.validateResponse(result, goldSpotActivity)) {
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_success, getSuccessMessageId(), this);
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

    /**
     * Static and holding only a weak reference, so a running task does not keep the fragment
     * alive. The progress dialog is built in the constructor, on the thread that creates the task.
     */
    private static class ChangeTask extends AsyncTask<String, Void, ActionResult> {
        private WeakReference<AbstractChangeSecretFragment> myWeakContext;
        private ProgressDialog progressDialog;

        private ChangeTask(AbstractChangeSecretFragment fragment) {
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
                AbstractChangeSecretFragment fragment = myWeakContext.get();
                // The subclass builds the plain token, which is encrypted with the public key held
                // by the cache before requestChange sends it.
                String token = EncryptUtil.encryptForRequest(fragment.getChangeToken(cache, params[0], params[1]), cache.getPublicKey());

                RestResponse response = null;
                int retryCount = 0;
                // Makes at most three attempts, with retryCount at 1, 2 and 3 inside the loop
                // body. A non-null response stops the loop at once. The no-connectivity message is
                // set only when the third attempt throws.
                while (retryCount++ < 3 && response == null) {
                    try {
                        response = fragment.requestChange(token);
                    } catch (Exception e) {
                        if (retryCount == 3) {
                            result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                        }
                    }
                }
                LogUtil.debug(TAG, "Change response: {}", response);
                if (response != null) {
                    // SUCCESS runs the subclass hook with the new value and keeps the fresh
                    // result. INVALID_CREDENTIAL replaces the whole result with one built from the
                    // response. Any other code sets a refusal message, with msg_unexpected_error
                    // as its fallback.
                    switch (response.getResponse()) {
                        case SUCCESS:
                            fragment.onChanged(cache, params[1]);
                            break;
                        case INVALID_CREDENTIAL:
                            result = AppUtil.validateActionResult(response);
                            break;
                        default:
                            AppUtil.setRefusalMessage(result, response, R.string.msg_unexpected_error);
                            break;
                    }
                }
            } catch (Exception e) {
                // Any failure here, including in encryption or the subclass hooks, leaves the
                // result carrying msg_unexpected_error.
                LogUtil.error(TAG, "Change exception", e);
                result.setMessageId(R.string.msg_unexpected_error);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            // The dialog is dismissed even when the fragment is gone; the callback runs only while
            // the fragment is still reachable.
            progressDialog.dismiss();
            if (myWeakContext.get() != null) {
                myWeakContext.get().onChangeComplete(result);
            }
        }
    }
}
