/*
 * Shows two side-by-side drag-list columns: the user's chosen products and the full product list,
 * both filled from the shared GoldSpotCache when the view is built. On save, it checks that the
 * user's list is not empty. It then runs a background task that sends the product codes of the
 * first column to the server and turns the reply into an ActionResult. The task hands that result
 * to onSaveCompleted, which shows a dialog, and closing the success dialog tells the parent
 * fragment the work is done. startSaveProductTask reads an adapter made in onCreateView, so it
 * must run after the view exists.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.adapter.ProductAdapter;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;
import com.telvaria.goldspot.android.listener.OnTaskCompleteListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.MobileProductSetting;
import com.telvaria.goldspot.android.model.RightMenu;
import com.telvaria.goldspot.android.model.TabMenu;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;
import com.woxthebox.draglistview.TableView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog listener so the buttons of the success dialog call back into this
 * fragment.
 */
public class HomeProductSettingFragment extends Fragment implements OnClickDialogListener {

    private static String TAG = "GOLDSPOT-PROD-SETTING";
    private GoldSpotMainActivity goldSpotActivity;
    /**
     * Set only when the parent fragment implements the interface; both dialog button handlers call
     * it.
     */
    private OnTaskCompleteListener taskCompleteListener;
    /**
     * Held weakly so the fragment does not keep a task alive; a cleared reference counts as "no
     * task running" in startSaveProductTask.
     */
    private WeakReference<SaveProductAsyncTask> saveProductAsyncTask = null;

    private ProductAdapter myProductAdapter;
    protected ProductAdapter fullProductAdapter;

    public static HomeProductSettingFragment newInstance() {
        return new HomeProductSettingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be GoldSpotMainActivity; any other activity makes this cast throw
        // ClassCastException.
        goldSpotActivity = (GoldSpotMainActivity) context;
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof OnTaskCompleteListener) {
            taskCompleteListener = (OnTaskCompleteListener) parentFragment;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_product_setting, container, false);
        TableView tableView = view.findViewById(R.id.productTableView);
        // Two columns: the user's own products first, the full product list second.
        tableView.setNumsColumn(2);
        GoldSpotCache cache = GoldSpotCache.getInstance();
        // The adapters wrap the lists held by the cache, and the save task later reads the first
        // adapter's items as the list to send.
        myProductAdapter = new ProductAdapter(goldSpotActivity.getResources(), cache.getMyProductList(), false);
        fullProductAdapter = new ProductAdapter(goldSpotActivity.getResources(), cache.getFullProductList(), false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        // Each column takes half the screen width, so a 1080-pixel-wide display gives two
        // 540-pixel columns (integer division drops any odd pixel).
        tableView.addColumn(myProductAdapter, false, false, width / 2 );
        tableView.addColumn(fullProductAdapter, false, true, width / 2 );

        return view;
    }

    /**
     * Returns true only when a new task was started. An empty user list shows an error dialog and
     * returns false, and so does a task that is still pending or running.
     */
    public boolean startSaveProductTask() {
        if(myProductAdapter.getItemCount() == 0) {
            StandardDialog.showMessageDialog(getContext(), R.string.title_dialog_error, R.string.msg_product_setting_mylist_required);
        } else if(saveProductAsyncTask == null || saveProductAsyncTask.get() == null
                || saveProductAsyncTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            SaveProductAsyncTask task = new SaveProductAsyncTask(this);
            saveProductAsyncTask = new WeakReference<>(task);
            task.execute();
            return true;
        }
        return false;
    }

    public void onSaveCompleted(ActionResult actionResult) {
        // Results that do not open a new screen show success or error here; a new-intent result,
        // such as an invalid credential, goes to the dialog together with the ActionResult.
        if (!actionResult.isNewIntent()) {
            if (actionResult.getMessageId() == R.string.msg_product_setting_update_success){
                StandardDialog.showMessageDialog(getContext(), R.string.title_dialog_success, actionResult.getMessageId(), this);
                // Adds the edit entry from the full menu to the visible menu and redraws the
                // toolbar so the icon appears.
                goldSpotActivity.showMenu.add(goldSpotActivity.allMenu.get(RightMenu.EDIT.getIconId())); //Enable Edit Icon after update product.
                goldSpotActivity.displayToolBar(TabMenu.TAB_HOME.getLabelId(), R.drawable.ic_v_call, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
            } else {
                StandardDialog.showMessageDialog(getContext(), R.string.title_dialog_error, actionResult.getMessageId());
            }
        } else {
            StandardDialog.showMessageDialog(getContext(), R.string.title_dialog_error, actionResult.getMessageId(), actionResult);
        }
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog) {
        // Both buttons close the dialog and notify the parent, so either choice ends the setting
        // flow.
        dialog.dismiss();
        taskCompleteListener.taskCompleted();
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog) {
        dialog.dismiss();
        taskCompleteListener.taskCompleted();
    }

    /**
     * Static, with a weak reference to the fragment, so a running task does not hold the fragment
     * or its activity in memory.
     */
    private static class SaveProductAsyncTask extends AsyncTask<Void, Void, ActionResult> {
        private ProgressDialog progressDialog;
        WeakReference<HomeProductSettingFragment> myWeakContext = null;

        private SaveProductAsyncTask(HomeProductSettingFragment context) {
            myWeakContext = new WeakReference<>(context);
            // The progress dialog is built here, on the thread that creates the task, because it
            // needs the fragment's activity.
            progressDialog = StandardDialog.createProgressDialog(context.getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            // setup message and intent for result after execute
            ActionResult actionResult = new ActionResult();
            try {
                //Token Generate
                GoldSpotCache goldSpotCache = GoldSpotCache.getInstance();
                TokenUtil tokenUtil = new TokenUtil();
                // Builds the request token from the branch code, device id and stored token, then
                // encrypts it with the cached public key.
                String token = tokenUtil.getDefaultToken(goldSpotCache.getBranchCode(), goldSpotCache.getAndroidId(), goldSpotCache.getToken());
                String reqToken = EncryptUtil.encryptForRequest(token, goldSpotCache.getPublicKey());
                // If the fragment has been collected or there is no connection, no request is made
                // and the result is a plain failure message.
                if(myWeakContext != null && myWeakContext.get() != null && AppUtil.isConnected(myWeakContext.get().getActivity())) {
                    List<MobileProductSetting> myProductList = myWeakContext.get().myProductAdapter.getItemList();
                    List<String> productCodes = new ArrayList<>();
                    // Only product codes are sent, in the order they appear in the user's column;
                    // an empty or null list sends an empty code list.
                    if(myProductList != null && myProductList.size() != 0) {
                        for(MobileProductSetting product : myProductList) {
                            productCodes.add(product.getCode());
                        }
                    }

                    MobileFrontService service = MobileRestServiceGenerator.createAPIService();
                    RestResponse value = null;
                    // try the request up to 3 times until a response arrives
                    for (int attempt = 1; attempt <= 3 && value == null; attempt++) {
                        try {
                            value = service.updateProduct(reqToken, productCodes);
                        } catch (Exception e) {
                            if (attempt == 3) {
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_product_setting_update_failure);
                                LogUtil.error(TAG, "Exception ex", e);
                            }
                        }
                    }

                    LogUtil.debug(TAG, "response : {}", value);
                    if (value != null) {
                        // SUCCESS returns to the home screen with a success message.
                        // INVALID_CREDENTIAL asks for a new intent to the login screen. Every
                        // other status is a plain failure.
                        switch (value.getResponse()) {
                            case SUCCESS:
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_product_setting_update_success);
                                actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.HOME);
                                actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.HOME_PRODUCT_SETTING_FRAGMENT);
                                break;
                            case INVALID_CREDENTIAL:
                                actionResult.setNewIntent(true);
                                actionResult.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                                actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                                break;
                            default:
                                actionResult.setNewIntent(false);
                                actionResult.setMessageId(R.string.msg_product_setting_update_failure);
                                break;
                        }
                    }

                } else {
                    actionResult.setNewIntent(false);
                    actionResult.setMessageId(R.string.msg_product_setting_update_failure);
                }
            } catch (Exception ex) {
                LogUtil.debug(TAG, "Product Setting Exception", ex);
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_product_setting_update_failure);
            }
            return actionResult;
        }

        @Override
        protected void onPostExecute(ActionResult actionResult) {
            // The progress dialog is always dismissed, but the result is delivered only if the
            // fragment is still reachable.
            progressDialog.dismiss();
            if(myWeakContext != null && myWeakContext.get() != null) {
                myWeakContext.get().onSaveCompleted(actionResult);
            }
        }

    }

}
