/*
 * Static helpers used across the app for parsing strings and numbers, checking network and device
 * capabilities, setting up views and the keyboard, shrinking images, preparing a fingerprint-bound
 * key and cipher, controlling the three background services, and turning server responses into
 * dialogs or navigation. Nothing is instantiated. Shared state sits in static fields: the
 * keyguard, fingerprint, keystore, key generator and cipher objects written by
 * isSupportFingerprint, generateKey and initCipher, plus date and decimal formatters reused by
 * every call. initCipher reads the keystore that only generateKey assigns, so generateKey has to
 * run first. Server replies go through validateActionResult into an ActionResult, which
 * validateResponse then turns into a dialog, a new activity, or a plain true.
 */
package com.telvaria.goldspot.android.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.MobileProductSetting;
import com.telvaria.goldspot.android.model.MobileVersion;
import com.telvaria.goldspot.android.model.ResultMessage;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.service.MobileEventService;
import com.telvaria.goldspot.android.service.MobilePricingService;
import com.telvaria.goldspot.android.service.MobileSystemService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class AppUtil {
    private static final String TAG = "APP-UTIL";
    /**
     * Keystore alias written by generateKey and read back by initCipher; both must use the same
     * value or the lookup finds no key.
     */
    private static final String KEY_NAME = "key_name";

    /**
     * Reassigned on every isSupportFingerprint call and handed back to the caller inside the
     * returned ResultMessage.
     */
    private static FingerprintManager mFingerprintManager;
    private static KeyguardManager mKeyguardManager;
    private static KeyGenerator mKeyGenerator;
    /**
     * Assigned only in generateKey; initCipher dereferences it directly, so it stays null until
     * generateKey has run with fingerprint support confirmed.
     */
    private static KeyStore mKeyStore;
    private static Cipher cipher;

    /**
     * Formatter instances are created once and reused by every call to formateDate and
     * formateDateYear.
     */
    private static SimpleDateFormat formatDate_ddMMyyyyy = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private static SimpleDateFormat formatDate_yyyyy = new SimpleDateFormat("yyyy", Locale.US);
    /**
     * Comma grouping with exactly two decimals, e.g. 1234.5 becomes "1,234.50" and 0 becomes
     * "0.00".
     */
    private static DecimalFormat two_point = new DecimalFormat("###,##0.00");

    /**
     * Idle limit in minutes, used by isTokenExpired.
     */
    static final int maxIdle = 60;

    /**
     * True for null or a zero-length string only; a string of spaces counts as not empty.
     */
    public static boolean isEmpty(String value) {
        if (value == null) {
            return true;
        } else if ("".equals(value)) {
            return true;
        }

        return false;
    }

    /**
     * Each character of delimiter is a separator. StringTokenizer already drops empty runs, so
     * "a,,b" with "," gives ["a","b"], and input made only of delimiters gives an empty array.
     */
    public static String[] getArrayFromString(String value, String delimiter) {
        StringTokenizer tokens = new StringTokenizer(value, delimiter);
        List<String> list = new ArrayList<>();
        if (tokens.countTokens() > 0) {
            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                if (!AppUtil.isEmpty(token)) {
                    list.add(token);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Commas are stripped before parsing, so "1,234.50" becomes 1234.50. Null or unparseable input
     * falls back to BigDecimal.ZERO after the exception is logged, which means a real zero and bad
     * input look the same to the caller.
     */
    public static BigDecimal strToBigDecimal(String str) {
        BigDecimal b = BigDecimal.ZERO;
        try {
            b = new BigDecimal(str.replaceAll(",", ""));
        } catch (Exception e) {
            LogUtil.debug("AppUtil", "error: ", e);
        }
        return b;
    }

    /**
     * Same rules as strToBigDecimal: "1,234.5" gives 1234.5, and null or bad text gives 0.0.
     */
    public static double strToDouble(String str) {
        double d = 0D;
        try {
            d = Double.parseDouble(str.replaceAll(",", ""));
        } catch (Exception e) {
            LogUtil.debug("AppUtil", "Exception", e);
        }
        return d;
    }

    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one, so only that
     * exact value takes this early return.
     */
    public static String doubleToStr(double d) {
        if (d == Double.MIN_VALUE) {
            return "0.00";
        }

        try{
        // Grouping and two decimals in the default locale, so the separators follow the device's
        // locale, e.g. 1234.567 becomes "1,234.57" under a US locale.
        return String.format("%1$,.2f", d);
        }catch (Exception e){
            return "0.00";
        }
    }

    /**
     * Reads a static int field named resName from class c through reflection; the argument to
     * getInt is ignored for static fields. Returns -1 when the field is missing or not readable.
     */
    public static int getResId(String resName, Class<?> c) {

        try {
            Field field = c.getDeclaredField(resName);
            return field.getInt(field);
        } catch (Exception e) {
            LogUtil.debug(TAG, "can't find resource ID: ", e);
            return -1;
        }
    }

    public static boolean isConnected(Context context) {

        if (isNetworkAvailable(context)) {
            return true;
        } else {
            LogUtil.debug(TAG, "No network available!");

            return false;
        }
    }

    /**
     * A null context gives false, not an exception. Only the active network is checked, through
     * the legacy NetworkInfo API.
     */
    public static boolean isNetworkAvailable(Context context) {
        LogUtil.debug(TAG, "begin isConnected ");

        boolean isNetworkAvailable = false;

        if (context == null) {
            return isNetworkAvailable;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isNetworkAvailable = true;
        }
        return isNetworkAvailable;
    }

    /**
     * Returns false when the device has no phone radio, when all three phone or SMS permissions
     * are denied, when getLine1Number returns null, or when it throws. Any single granted
     * permission is enough to get past the permission check.
     */
    @SuppressLint("HardwareIds")
    public static boolean isSupportCalling(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        try {
            String phoneNumber = tm.getLine1Number();
            if (phoneNumber == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static boolean isCameraAvailable(Context context) {
        return isFeatureAvailable(context, PackageManager.FEATURE_CAMERA);
    }

    public static boolean isFeatureAvailable(Context context, String featureName) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(featureName);
    }

    /**
     * Relies on getApplicationInfo throwing NameNotFoundException when the package is not
     * installed.
     */
    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

	/**
	 * Replaces a static Typeface field, looked up by name through reflection, with a font loaded
	 * from assets, so text that uses that default typeface picks up the custom font afterwards. A
	 * missing asset or field name is only logged.
	 */
	public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
	  try {
	    final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
	
	    final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
	    defaultFontTypefaceField.setAccessible(true);
	    defaultFontTypefaceField.set(null, customFontTypeface);
	    
	  } catch (Exception e) {
			LogUtil.debug(TAG, "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
	  }
	}

    /**
     * Each view is styled only if the layout contains it, so callers can pass any root view.
     */
    public static void setThemeFonts(View rootView){
        GoldSpotCache cache = GoldSpotCache.getInstance();

        if (rootView.findViewById(R.id.app_name) != null){
            ((TextView) rootView.findViewById(R.id.app_name)).setTypeface(cache.getAvenirHeavyFont());
        }

        if (rootView.findViewById(R.id.app_desc) != null){
            ((TextView) rootView.findViewById(R.id.app_desc)).setTypeface(cache.getAvenirHeavyFont());
        }
    }

    /**
     * The preference file name comes from a string resource, so the settings and session stores
     * stay separate as long as those two resources differ.
     */
    public static SharedPreferences getSettingPreferences(Context applicationCXT) {
        return applicationCXT.getSharedPreferences(applicationCXT.getString(R.string.key_prefs_setting_initialized), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSessionPreferences(Context applicationCXT) {
        return applicationCXT.getSharedPreferences(applicationCXT.getString(R.string.key_prefs_session_initialized), Context.MODE_PRIVATE);
    }

    public static void hideSoftKeyboard(final Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when nothing has focus; the resulting
            // NullPointerException is caught, so the call does nothing in that case.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            LogUtil.debug(TAG, "No focus object to be handle");
        }
    }

    /**
     * Walks the whole view tree depth-first. Every view that is not an EditText gets a touch
     * listener that hides the keyboard. Any listener already set on those views is replaced.
     */
    public static void setupUI(View view, final Activity activity) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppUtil.hideSoftKeyboard(activity);
                    // Returning false leaves the touch event unconsumed, so the view still handles
                    // it normally after the keyboard is hidden.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView, activity);
            }
        }
    }

    /**
     * setBackgroundResource can replace the padding with the drawable's own padding, so the four
     * values are saved first and put back afterwards.
     */
    public static void changeTVBackground(View rowView, int drawableID) {
        int padLeft = rowView.getPaddingLeft();
        int padTop = rowView.getPaddingTop();
        int padRight = rowView.getPaddingRight();
        int padBottom = rowView.getPaddingBottom();

        rowView.setBackgroundResource(drawableID);
        rowView.setPadding(padLeft, padTop, padRight, padBottom);
    }

    /**
     * Two passes over the same Uri. The first reads only the dimensions to choose a power-of-two
     * sample size for about 800x600; the second decodes at that size and JPEG-compresses into
     * blobImage.
     */
    public static void scaleImage(Uri fileUri, ByteArrayOutputStream blobImage, Context context) throws Exception {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(fileUri);

            //Decode image size only
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass uses up the stream, so it is closed here and a fresh one is opened
            // for the real decode; the finally block closes only that second stream.
            in.close();

            //Find the correct scale value. It should be the power of 2.
            int reqWidth = 800;
            int reqHeight = 600;

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;


            in = context.getContentResolver().openInputStream(fileUri);
            Bitmap scaledBitmap = BitmapFactory.decodeStream(in, null, options);

            compress(scaledBitmap, blobImage);
        } finally {
            if (in != null){
                in.close();
            }
        }

        LogUtil.debug("TAG", "return File Size: {}", (blobImage.size() * 0.001));

    }

    /**
     * Same two-pass scaling as the Uri version, but decodeFile reopens the path itself, so no
     * streams need handling.
     */
    public static void scaleImage(String path, ByteArrayOutputStream blobImage) throws Exception {

        //Decode image size only
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        //Find the correct scale value. It should be the power of 2.
        int reqWidth = 800;
        int reqHeight = 600;

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap scaledBitmap = BitmapFactory.decodeFile(path, options);

        compress(scaledBitmap, blobImage);

        LogUtil.debug("TAG", "return File Size: {}", (blobImage.size() * 0.001));
    }

    /**
     * Retries JPEG compression from quality 100 down in steps of 10 until the output is at most
     * 500 units of blobImage.size() * 0.001 (500,000 bytes), e.g. 100, 90, 80 and so on, stopping
     * at the first quality that fits.
     */
    private static void compress(Bitmap scaledBitmap, ByteArrayOutputStream blobImage) {
        //Compress to target size. Start from 100% and loop until reach the target size 500kb
        for (int i = 100; ; i -= 10) {
            // Reset each time so blobImage holds only the latest attempt, not every attempt
            // appended together.
            blobImage.reset();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, i, blobImage);

            if ((blobImage.size() * 0.001) <= 500) {
                break;
            }
        }
    }

    /**
     * options must come from a bounds-only decode so that outWidth and outHeight are filled in.
     * Returns 1 when the image already fits within reqWidth by reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        LogUtil.debug(TAG, "-- begin calculate sample size --");

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // The sample size doubles while half the image, divided by it, is still larger than
            // the target on both sides. Example: 4000x3000 against 800x600 gives halves 2000x1500;
            // 1 goes to 2 (1000x750 fits), then to 4 (500x375 is no longer larger), so the result
            // is 4 and the image decodes at 1000x750.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        LogUtil.debug(TAG, "-- end calculate sample size, return: {} --", inSampleSize);

        return inSampleSize;
    }

    /**
     * Takes the part before the first "-" and reads up to three dot-separated numbers as major,
     * minor and build. Example: "2.10.3-beta" gives 2, 10, 3. Missing parts keep MobileVersion's
     * defaults, non-numeric parts become 0, and anything after the third part is ignored.
     */
    public static MobileVersion extractVersion(String value) {

        MobileVersion version = new MobileVersion();

        String arr[] = value.split("-");
        String ver = arr[0];

        int counter = 0;
        StringTokenizer token = new StringTokenizer(ver, ".");
        while (token.hasMoreTokens()) {
            if (counter == 0) {
                version.setMajor(parseInt(token.nextToken()));
            } else if (counter == 1) {
                version.setMinor(parseInt(token.nextToken()));
            } else if (counter == 2) {
                version.setBuildNumber(parseInt(token.nextToken()));
                break;
            }

            counter++;
        }

        return version;
    }

    /**
     * Returns 0 for null or non-numeric text, so a real 0 and bad input cannot be told apart.
     */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(Context context) {

        // Used as the result when the package lookup throws.
        String vCode = "0.0.0";

        try {
            vCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            LogUtil.debug(TAG, "Current Version Code: {}", vCode);
        } catch (Exception e) {
            LogUtil.error(TAG, "Exception when get versionCode: {}", e);
        }
        return vCode;
    }

    public static void changeBackgroundColor(Activity activity, int colorId) {
        activity.getWindow().setBackgroundDrawableResource(colorId);
    }

    public static Animation inFromRightAnimation() {

        // Slides in horizontally from one full parent width to the right, over 300 ms, speeding up
        // as it goes.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(300);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    public static Animation outToRightAnimation() {
        // The reverse of inFromRightAnimation: moves from its place to one parent width to the
        // right, with the same timing.
        Animation outToRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outToRight.setDuration(300);
        outToRight.setInterpolator(new AccelerateInterpolator());
        return outToRight;
    }

    /**
     * Three outcomes. Play services available returns true. A user-fixable problem shows Google's
     * cancelable fix-it dialog, with listener for cancel. Anything else shows the app's
     * not-supported warning with clickListener. Both failure paths return false right after
     * showing the dialog, without waiting for the user.
     */
    public static boolean checkGoogleService(Activity activity, DialogInterface.OnCancelListener listener, OnClickDialogListener clickListener) {
        int REQUEST_CODE_RECOVER_PLAY_SERVICES = 9000;
        boolean isSuccess = false;

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                LogUtil.debug(TAG, "User can resolve issue by themselves.");

                Dialog dialog = googleAPI.getErrorDialog(activity, result, REQUEST_CODE_RECOVER_PLAY_SERVICES, listener);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                isSuccess = false;
            } else {
                LogUtil.debug(TAG, "This device is not supported.");

                StandardDialog.showMessageDialog(activity, R.string.title_dialog_warning, R.string.msg_dialog_nofcmsupport, clickListener);

                isSuccess = false;

            }
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Starts out supported and moves to false at the first failing check. Checks run in order: the
     * fingerprint permission, the hardware, a secure lock screen, then enrolled fingerprints. When
     * the lock screen is not secure and no fingerprints are enrolled, the second message
     * overwrites the first. Any exception is reported as unsupported hardware.
     */
    @SuppressLint("NewApi")
    public static ResultMessage isSupportFingerprint(Context context) {
        ResultMessage msg = new ResultMessage(true, "");
        try {
            mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

            List<Object> obj = new ArrayList<>();
            obj.add(mFingerprintManager);
            // The FingerprintManager is attached even when a later check fails, so callers get it
            // whatever the outcome.
            msg.setObjectList(obj);

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED){
                msg.setResult(false);
                msg.setMessage(context.getResources().getString(R.string.msg_permission_not_enable));
            } else {
                if(mFingerprintManager != null && mFingerprintManager.isHardwareDetected()){
                    if(!mKeyguardManager.isKeyguardSecure()){
                        msg.setResult(false);
                        msg.setMessage(context.getResources().getString(R.string.msg_lock_screen_security_not_setting));
                    }

                    if (!mFingerprintManager.hasEnrolledFingerprints()){
                        msg.setResult(false);
                        msg.setMessage(context.getResources().getString(R.string.msg_fingerprint_not_register));
                    }

                } else {
                    msg.setResult(false);
                    msg.setMessage(context.getResources().getString(R.string.msg_hardware_not_support));
                }
            }
        }catch (Exception ex){
            msg.setResult(false);
            msg.setMessage(context.getResources().getString(R.string.msg_hardware_not_support));
        }
        return msg;
    }

    public static void generateKey(Context context) {
        // Does nothing unless fingerprint support is confirmed, which leaves mKeyStore unset for a
        // later initCipher call.
        if (isSupportFingerprint(context).isResult()) {

            try {
                mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                throw new RuntimeException("Failed to get KeyGenerator instance", e);
            }

            try {
                mKeyStore.load(null);
                // AES key under KEY_NAME for encrypt and decrypt, in CBC mode with PKCS7 padding.
                // The user has to authenticate before the key can be used. Generating again under
                // the same alias replaces the earlier key.
                mKeyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());

                mKeyGenerator.generateKey();
            } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher and initialises it for encryption with the key stored under
     * KEY_NAME. On success the cipher is both stored in the static field and returned in the
     * message's object list; on failure result is false and the message says why.
     */
    public static ResultMessage initCipher() {
        ResultMessage msg = new ResultMessage();

        msg.setResult(true);
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            msg.setResult(false);
            msg.setMessage("Failed to get Cipher");
            LogUtil.error(TAG, "Failed to get Cipher", e);

            return msg;
        }

        try {
            // Reloading the keystore picks up the key that generateKey wrote. mKeyStore must
            // already be assigned here, or this line throws.
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(KEY_NAME, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            List<Object> obj = new ArrayList<>();
            obj.add(cipher);

            msg.setObjectList(obj);
        } catch (KeyPermanentlyInvalidatedException e) {
            msg.setResult(false);
            msg.setMessage(e.getMessage());
            LogUtil.error(TAG, "" + e.getMessage(), e);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            msg.setResult(false);
            msg.setMessage("Failed to init Cipher");
            LogUtil.error(TAG, "Failed to init Cipher", e);
        }

        return msg;
    }

    /**
     * Looks in the full product list first and falls back to the user's own list. The first code
     * match wins, and null means no match in either list. productCode must be non-null, since
     * equals is called on it.
     */
    public static MobileProductSetting getProduct(String productCode) {

        GoldSpotCache cache = GoldSpotCache.getInstance();
        MobileProductSetting mobilePS = null;

        // Find product for product full list
        for (MobileProductSetting product : cache.getFullProductList()) {
            if (productCode.equals(product.getCode())) {
                mobilePS = product;
                break;
            }
        }

        if (mobilePS == null) {
            for (MobileProductSetting product : cache.getMyProductList()) {
                if (productCode.equals(product.getCode())) {
                    mobilePS = product;
                    break;
                }
            }
        }
        return mobilePS;
    }

    public static void openBrowser(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Falls back to the plain web URL when the package com.facebook.katana is not installed.
     * Otherwise the app's versionCode picks the deep-link form: at or above 3002850 it wraps the
     * web URL, below that it uses the page id directly.
     */
    public static String getFacebookPageURL(Context context) {
        String FACEBOOK_URL = "https://www.facebook.com/";
        String fb_id = context.getString(R.string.lbl_fb_id);
        String facebookUrl = FACEBOOK_URL + fb_id;
        String facebookPage;

        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                //newer versions of fb app
                facebookPage =  "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                //older versions of fb app
                facebookPage = "fb://page/".concat(fb_id);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl; //normal web url
        }
        return facebookPage;
    }

    public static int spToPx(float sp, Context context) {
        // The cast to int truncates, e.g. 10.7 px becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Converts dp to whole pixels, then divides by the font scale. Example: density 2 and
     * scaledDensity 2.4 turns 10dp into 20px, then 8.33, truncated to 8.
     */
    public static int dpToSp(float dp, Context context) {
        return (int) (dpToPx(dp, context) / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int pxToSp(float px, Resources resource) {
        // Truncates toward zero, like the other converters.
        return (int) (px / resource.getDisplayMetrics().scaledDensity);
    }

    /**
     * Day/month/year with a four-digit year, e.g. "05/03/2024" style output.
     */
    public static String formateDate(Date date){
        return formatDate_ddMMyyyyy.format(date);
    }

    public static String formateDateYear(Date date){
        return formatDate_yyyyy.format(date);
    }

    /**
     * Only delegates to startAllBackGroundService.
     */
    public static void manageSocket(Context context){
        LogUtil.debug(TAG,"manageSocket");
        startAllBackGroundService(context);
    }

    /**
     * Starts the pricing, system and event services, each with its URI and the account id from
     * GoldSpotCache. Each start has its own try, so one failing service does not stop the other
     * two from being attempted.
     */
    public static void startAllBackGroundService(Context context) {
        LogUtil.debug(TAG,"startBackGroundService");
        GoldSpotCache cache = GoldSpotCache.getInstance();

        //======== Pricing Service =========
        Intent pricingIntent = new Intent(context, MobilePricingService.class);
        pricingIntent.putExtra("FeedURI", cache.getFeedURI());
        pricingIntent.putExtra("Grade", cache.getGrade());
        pricingIntent.putExtra("AccountId", cache.getAccountId(context));
        try {
            context.startService(pricingIntent);
        }catch (Exception e){
            LogUtil.debug(TAG,"pricingIntent exception : {}", e.getMessage());
        }

        //======== System Service =========
        Intent systemIntent = new Intent(context, MobileSystemService.class);
        systemIntent.putExtra("SystemURI", cache.getSystemURI());
        systemIntent.putExtra("AccountId", cache.getAccountId(context));
        try {
            context.startService(systemIntent);
        }catch (Exception e){
            LogUtil.debug(TAG,"systemIntent exception : {}", e.getMessage());
        }

        //======== Event Service =========
        Intent eventIntent = new Intent(context, MobileEventService.class);
        eventIntent.putExtra("EventURI", cache.getEventURI());
        eventIntent.putExtra("AccountId", cache.getAccountId(context));
        try {
            context.startService(eventIntent);
        }catch (Exception e){
            LogUtil.debug(TAG,"eventIntent exception : {}", e.getMessage());
        }

        LogUtil.debug(TAG,"Start Service");
    }

    /**
     * Logs the running services first, then asks each of the three to stop; stopping a service
     * that is not running has no effect.
     */
    public static void stopAllBackGroundService(Context context) {
        printServiceRunning(context);
        LogUtil.debug(TAG,"stopAllBackGroundService");

        //======== Pricing Service =========
        Intent pricingIntent = new Intent(context, MobilePricingService.class);
        context.stopService(pricingIntent);
        LogUtil.debug(TAG,"pricingIntent stop");

        //======== System Service =========
        Intent systemIntent = new Intent(context, MobileSystemService.class);
        context.stopService(systemIntent);

        //======== Event Service =========
        Intent eventIntent = new Intent(context, MobileEventService.class);
        context.stopService(eventIntent);
    }

    /**
     * When any of the three services is missing, all of them are stopped before returning false,
     * so a false result leaves none of them running.
     */
    public static boolean isAllServiceStart(Context context) {
        boolean isPricingRunning = isServiceRunning(MobilePricingService.class, context);
        boolean isSystemRunning = isServiceRunning(MobileSystemService.class, context);
        boolean isEventRunning = isServiceRunning(MobileEventService.class, context);

        if (isPricingRunning && isSystemRunning && isEventRunning) {
            return true;
        } else {
            stopAllBackGroundService(context);
            return false;
        }
    }

    public static void printServiceRunning(Context context) {

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report.
        for (ActivityManager.RunningServiceInfo rsi : manager.getRunningServices(Integer.MAX_VALUE)) {
            LogUtil.debug(TAG, "serviceClass.getName() : {}", rsi.service.getClassName());
        }
    }

    /**
     * Compares fully qualified class names against the running service list; getRunningServices
     * may report only a limited set on newer platform versions.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo rsi : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(rsi.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when no new screen is requested, messageId is -1 and the message string is
     * empty. Every other case shows an error dialog or launches the next activity and returns
     * false. The order matters: a message id is always shown before any message string is checked.
     */
    public static boolean validateResponse(ActionResult actionResult, Activity activity) {
        if (actionResult.isNewIntent()) {
            if (actionResult.getMessageId() != -1) {
                // With a new screen requested and a message to show, actionResult is passed along
                // with the dialog, so navigation is left to whatever handles it there instead of
                // launching now.
                StandardDialog.showMessageDialog(activity, R.string.title_dialog_error, actionResult.getMessageId(), actionResult);
            } else {
                IntentActivityUtils.launchActivity(activity, actionResult.getNextIntent());
            }
        } else {
            if (actionResult.getMessageId() != -1) {
                StandardDialog.showMessageDialog(activity, R.string.title_dialog_error, actionResult.getMessageId());
            } else {
                if (!isEmpty(actionResult.getMessageString())) {
                    // Here -1 means no title; the server's own text is shown as is.
                    StandardDialog.showMessageDialog(activity, -1, actionResult.getMessageString(), null);
                } else {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Guards against a null dialog and against showing one that is already visible.
     */
    public static void displayProgressBar(ProgressDialog progressDialog) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void closeProgressBar(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Adds a missing "#" prefix, e.g. "FF8800" becomes "#FF8800". Empty input falls back to
     * colorPrimary as ARGB hex, which gives eight digits with alpha for an opaque color.
     */
    public static String getColorFromString(String color, GoldSpotMainActivity activity) {
        if (isEmpty(color)) {
            return "#".concat(Integer.toHexString(ContextCompat.getColor(activity, R.color.colorPrimary)));
        } else {
            if (color.charAt(0) != '#') {
                return "#".concat(color);
            } else {
                return color;
            }
        }
    }

    /** A refusal: the server's message, or the given one when the server sent none. */
    public static void setRefusalMessage(ActionResult actionResult, RestResponse restResponse, int defaultMessageId) {
        actionResult.setMessageString(restResponse.getMessage());
        // The server text is stored even when empty. The id is set only when that text is empty,
        // so validateResponse shows the server text when there is one and the default message
        // otherwise.
        if (isEmpty(restResponse.getMessage())) {
            actionResult.setMessageId(defaultMessageId);
        }
    }

    /**
     * Maps each response code to what the screen should do. INVALID_CREDENTIAL is the only case
     * that asks for a new screen, namely login. SUCCESS leaves messageId at ActionResult's
     * default, which validateResponse must read as -1 to return true. Any code not listed keeps
     * every default.
     */
    public static ActionResult validateActionResult(RestResponse restResponse) {
        RestResponse.Response response = restResponse.getResponse();
        ActionResult actionResult = new ActionResult();

        switch (response) {
            case MOBILE_RECORD_NOT_FOUND:
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_order_RECORD_NOT_FOUND);
                break;
            case VALIDATION_FAILED:
                actionResult.setNewIntent(false);

                // Validation failures prefer the server's own text and fall back to the generic
                // error.
                setRefusalMessage(actionResult, restResponse, R.string.msg_unexpected_error);
                break;
            case FAILED:
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_unexpected_error);
                break;
            case INVALID_CREDENTIAL:
                actionResult.setNewIntent(true);
                actionResult.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                break;
            case SUCCESS:
                actionResult.setNewIntent(false);
                break;
        }
        return actionResult;
    }

    /**
     * Reads the default display's size in pixels through the older Display API.
     */
    public static int getScreenWidth(GoldSpotMainActivity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Uses the shared two-decimal pattern with grouping, e.g. 1234567.891 becomes "1,234,567.89".
     */
    public static String formatDecimal(BigDecimal amount) {
        return two_point.format(amount);
    }

    public static boolean isTokenExpired(long modifiedMillis, long newTime) {
        // Both times are in milliseconds. The limit is 60 * 1000 * 60 = 3,600,000 ms, so times
        // exactly one hour apart count as expired while 3,599,999 ms do not; a newTime earlier
        // than modifiedMillis never counts as expired.
        return ((newTime - modifiedMillis) >= (maxIdle * 1000 * 60));
    }
}
