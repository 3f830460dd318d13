/*
 * Lets the user pick a payment slip from the gallery or take it with the camera, asking for camera
 * permission first. Both paths end in onActivityResult, which scales the picture into a byte
 * array, previews it from those bytes and enables sending. Send runs UploadTask, which posts the
 * bytes as a multipart form to the cached upload URI with the API token in a header, with up to
 * three attempts, and returns an ActionResult to onUploadComplete. A successful upload clears the
 * preview and bytes and disables send again; the camera writes to a fixed cache file that
 * onActivityResult reads back.
 */
package com.telvaria.goldspot.android.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnResultPermissionCallbackListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

/**
 * More > Payment: a picture of the payment slip (gallery or camera), scaled, shown, and uploaded to FILE_UPLOAD_URL
 * (multipart part "file", the account's token header).
 */
public class PaymentFragment extends Fragment implements View.OnClickListener, OnResultPermissionCallbackListener {

    private static final String TAG = "PAYMENT";

    private GoldSpotMainActivity goldSpotActivity;
    private WeakReference<UploadTask> asyncUploadTask = null;
    private ImageView slipImage;
    private View sendBtn;
    /**
     * Null until a picture is read; set in onActivityResult and cleared after a successful upload,
     * in step with the send button's enabled state.
     */
    private byte[] slipBytes;

    public PaymentFragment() {
    }

    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        goldSpotActivity = (GoldSpotMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_payment, container, false);
        slipImage = view.findViewById(R.id.slipImage);
        view.findViewById(R.id.galleryBtn).setOnClickListener(this);
        View cameraBtn = view.findViewById(R.id.cameraBtn);
        cameraBtn.setOnClickListener(this);
        // The camera button is hidden when AppUtil reports no camera.
        cameraBtn.setVisibility(AppUtil.isCameraAvailable(goldSpotActivity) ? View.VISIBLE : View.GONE);
        sendBtn = view.findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        sendBtn.setEnabled(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.galleryBtn) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The request codes are MoreMainFragment constants; onActivityResult tells the two
            // sources apart by them.
            startActivityForResult(intent, MoreMainFragment.SELECT_IMAGE);
        } else if (v.getId() == R.id.cameraBtn) {
            if (ContextCompat.checkSelfPermission(goldSpotActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                // permissionCallback handles the answer for this request code.
                ActivityCompat.requestPermissions(goldSpotActivity, new String[]{Manifest.permission.CAMERA}, MoreMainFragment.REQUEST_TAKE_PHOTO);
            }
        } else if (v.getId() == R.id.sendBtn && (asyncUploadTask == null || asyncUploadTask.get() == null
                || asyncUploadTask.get().getStatus().equals(AsyncTask.Status.FINISHED))) {
            // Takes the bytes stored by onActivityResult; the button is enabled only after they
            // have been set.
            UploadTask task = new UploadTask(this, slipBytes);
            asyncUploadTask = new WeakReference<>(task);
            task.execute();
        }
    }

    @Override
    public void permissionCallback(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request is handled, and only when the first result is a grant; a denial
        // does nothing.
        if (requestCode == MoreMainFragment.REQUEST_TAKE_PHOTO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    private void takePhoto() {
        // Fixed name in the cache directory, so each photo overwrites the last and
        // onActivityResult reads the same path back.
        File photoFile = new File(goldSpotActivity.getCacheDir(), "payment_slip.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(goldSpotActivity, goldSpotActivity.getPackageName() + ".fileprovider", photoFile));
        // Lets the camera app write the photo to the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, MoreMainFragment.REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous picture and bytes as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ByteArrayOutputStream blobImage = new ByteArrayOutputStream();
        try {
            // A gallery result carries a content URI in data; any other request code is treated as
            // the camera and reads the file written to EXTRA_OUTPUT.
            if (requestCode == MoreMainFragment.SELECT_IMAGE) {
                AppUtil.scaleImage(data.getData(), blobImage, goldSpotActivity);
            } else {
                AppUtil.scaleImage(new File(goldSpotActivity.getCacheDir(), "payment_slip.jpg").getAbsolutePath(), blobImage);
            }
        } catch (Exception e) {
            // A picture that cannot be read shows the generic error and keeps the earlier state.
            LogUtil.error(TAG, "Cannot read the picture", e);
            StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_error, R.string.msg_unexpected_error);
            return;
        }
        slipBytes = blobImage.toByteArray();
        // The preview is decoded from the scaled bytes, so it shows what will be uploaded.
        slipImage.setImageBitmap(BitmapFactory.decodeByteArray(slipBytes, 0, slipBytes.length));
        sendBtn.setEnabled(true);
    }

    public void onUploadComplete(ActionResult result) {
        // validateResponse handles the result first; the picture is cleared only on the
        // upload-success message, so a failure keeps it for another try.
        AppUtil.validateResponse(result, goldSpotActivity);
        if (result.getMessageId() == R.string.msg_payment_upload_success) {
            slipImage.setImageDrawable(null);
            slipBytes = null;
            sendBtn.setEnabled(false);
        }
    }

    private static class UploadTask extends AsyncTask<Void, Void, ActionResult> {
        private WeakReference<PaymentFragment> myWeakContext;
        private ProgressDialog progressDialog;
        /**
         * The application context, used for the upload URI and token lookups in the background.
         */
        private Context context;
        private byte[] slipBytes;

        private UploadTask(PaymentFragment fragment, byte[] slipBytes) {
            myWeakContext = new WeakReference<>(fragment);
            progressDialog = StandardDialog.createProgressDialog(fragment.getActivity());
            context = fragment.getActivity().getApplicationContext();
            this.slipBytes = slipBytes;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected ActionResult doInBackground(Void... voids) {
            ActionResult result = new ActionResult();
            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                // A single form part named file, with a fixed file name and image/jpeg type,
                // holding the scaled bytes.
                RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                        .addFormDataPart("file", "payment_slip.jpg",
                                RequestBody.create(MediaType.parse("image/jpeg"), slipBytes))
                        .build();
                // Both the URL and the token header come from GoldSpotCache through the
                // application context.
                Request request = new Request.Builder().url(cache.getUploadURI(context))
                        .header("token", cache.getApiEncryptToken(context)).post(body).build();

                RestResponse response = null;
                int retryCount = 0;
                // Up to three attempts with a new OkHttpClient each time; an exception from the
                // call or from parsing counts as a failure, and only the third sets the
                // no-connectivity message.
                while (retryCount++ < 3 && response == null) {
                    try {
                        String json = new OkHttpClient().newCall(request).execute().body().string();
                        // Parsed as a plain RestResponse, whose response code drives the switch
                        // below.
                        response = new Gson().fromJson(json, RestResponse.class);
                    } catch (Exception e) {
                        if (retryCount == 3) {
                            result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                        }
                    }
                }
                LogUtil.debug(TAG, "Upload response: {}", response);
                if (response != null) {
                    switch (response.getResponse()) {
                        case SUCCESS:
                            result.setMessageId(R.string.msg_payment_upload_success);
                            break;
                        case INVALID_CREDENTIAL:
                            // The result is replaced by the one validateActionResult builds from
                            // the response, dropping any message set earlier.
                            result = AppUtil.validateActionResult(response);
                            break;
                        default:
                            // Other codes keep the fragment's picture, with
                            // msg_payment_upload_failed passed to the refusal call.
                            AppUtil.setRefusalMessage(result, response, R.string.msg_payment_upload_failed);
                            break;
                    }
                }
            } catch (Exception e) {
                // Failures while building the request give the upload-failed message.
                LogUtil.error(TAG, "Upload exception", e);
                result.setMessageId(R.string.msg_payment_upload_failed);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            progressDialog.dismiss();
            // Delivered only to a fragment that is still referenced and added.
            if (myWeakContext.get() != null && myWeakContext.get().isAdded()) {
                myWeakContext.get().onUploadComplete(result);
            }
        }
    }
}
