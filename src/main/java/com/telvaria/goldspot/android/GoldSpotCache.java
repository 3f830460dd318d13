/*
 * Holds process-wide app state in one lazily built singleton: endpoint URLs and a branch code read
 * from the manifest meta-data, a public key loaded from assets, fonts, a visible menu list, and
 * session data such as account, tokens and PIN. initInstance must run once before getInstance
 * returns anything but null; it fills the configuration fields and copies the URLs into an
 * encrypted preferences file. Session data flows in through updateAuthenData, updatePinData and
 * resetAuthenDataPin, each of which sets the in-memory fields and then writes the same keys
 * through editSecuritySharedPref. Three getters fall back to that encrypted file when their field
 * is null, so those values survive a process restart even though most fields live only in memory.
 */
package com.telvaria.goldspot.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.Settings;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.telvaria.goldspot.android.model.MobileProductSetting;
import com.telvaria.goldspot.android.model.MoreMenu;
import com.telvaria.goldspot.android.model.ProductPrice;
import com.telvaria.goldspot.android.model.SystemUpdate;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class GoldSpotCache {
    private static final String TAG = "CACHE";
    /**
     * Assigned only inside initInstance and never replaced afterwards; it stays null until then.
     */
    private static GoldSpotCache instance;
    /**
     * The lists start empty rather than null so callers can iterate before any data arrives; the
     * setters swap in the caller's list object as is.
     */
    private List<ProductPrice> productPrices = new ArrayList<ProductPrice>();
    private List<MobileProductSetting> myProductList = new ArrayList<MobileProductSetting>();
    private List<MobileProductSetting> fullProductList = new ArrayList<MobileProductSetting>();
    private List<MoreMenu> moreMenuList = new ArrayList<MoreMenu>();
    private int unNotificationRead = 0;
    /**
     * A default object so getSystemInfo returns non-null before setSystemInfo is ever called.
     */
    private SystemUpdate systemInfo = new SystemUpdate();
    private PublicKey publicKey;
    private String secureServerURL;
    private String apiServerURL;
    private String branchCode;
    /**
     * Alias of the Keystore master key, refreshed on every getSecuritySharedPreferences call.
     */
    private String masterKeyAlias;

    private String androidId;
    private String token;
    private String accountId;
    private String grade;
    private String apiEncryptToken;
    private String pin;
    /**
     * Kept as a string; resetAuthenDataPin sets it to "false", while updatePinData stores whatever
     * the caller passes.
     */
    private String isSavePin;
    private boolean isRegisterToken;
    private boolean isJustLogin;
    private String feedURI;
    private String systemURI;
    private String eventURI;
    private String uploadURI;
    private String sctAPIURL;
    private String authToken;
    private Typeface awesomeFont;
    private Typeface awesomeFont400;
    private Typeface avenirBlackFont;
    private Typeface avenirHeavyFont;

    /**
     * Name of the encrypted preferences file that every read and write in this class goes through.
     */
    private String cachePrefsFileName = "cache_prefs";
    private int screenWidth;
    private int screenHeight;
    private boolean isAfterSplash;

    private GoldSpotCache() {

    }

    /**
     * Builds the singleton only on the first call; later calls return at once without re-reading
     * anything. The object is assigned before its fields are filled, so if a step fails,
     * getInstance still returns a partly filled cache and a second call will not retry.
     */
    public static void initInstance(GoldSpotApplication app) {
        if (instance == null) {
            instance = new GoldSpotCache();
            InputStream fin = null;
            ApplicationInfo ai = null;
            try {
                // GET_META_DATA is needed for ApplicationInfo.metaData to be filled from the
                // manifest's meta-data entries; without the flag that bundle is null.
                ai = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                LogUtil.error(TAG, "Initial Application Info is failed! ", e);
            }
            try {
                // Used later by updateAuthenData to build the request token, so a failure here
                // leaves it null for that call.
                instance.androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                LogUtil.error(TAG, "Get Android ID is failed! ", e);
            }

            // Everything from here to the preference write shares one try block: an exception at
            // any step skips all later steps and is only logged, leaving those fields null and the
            // menu list empty.
            try {
                instance.secureServerURL = ai.metaData.getString("com.telvaria.goldspot.android.SECURITY_BASE_URL");

                instance.apiServerURL = ai.metaData.getString("com.telvaria.goldspot.android.API_BASE_URL");

                // getInt returns 0 when the key is absent, so the branch code becomes "0"; a
                // manifest value of 101 becomes "101". A numeric meta-data entry has to be read
                // with getInt, since getString returns null for an Integer value.
                instance.branchCode = String.valueOf(ai.metaData.getInt("com.telvaria.goldspot.android.BRANCH_CODE"));

                instance.feedURI = ai.metaData.getString("com.telvaria.goldspot.android.FEED_SOCKET_URL");

                instance.systemURI = ai.metaData.getString("com.telvaria.goldspot.android.CONFIG_SOCKET_URL");

                instance.eventURI = ai.metaData.getString("com.telvaria.goldspot.android.EVENT_SOCKET_URL");

                instance.uploadURI = ai.metaData.getString("com.telvaria.goldspot.android.FILE_UPLOAD_URL");

                instance.sctAPIURL = ai.metaData.getString("com.telvaria.goldspot.android.SCT_API_URL");

                LogUtil.debug(TAG, "android ID: {}", instance.androidId);
                LogUtil.debug(TAG, "apiServerURL: {}", instance.apiServerURL);
                LogUtil.debug(TAG, "branchCode: {}", instance.branchCode);
                LogUtil.debug(TAG, "feedURI: {}", instance.feedURI);
                LogUtil.debug(TAG, "configURI: {}", instance.systemURI);
                LogUtil.debug(TAG, "eventURI: {}", instance.eventURI);
                LogUtil.debug(TAG, "uploadURI: {}", instance.uploadURI);
                LogUtil.debug(TAG, "sctAPIURL: {}", instance.sctAPIURL);

                // Load the public key bundled in the assets
                DataInputStream din = null;
                try {
                    fin = app.getAssets().open("env/mob_public.key");
                    LogUtil.debug(TAG, "-----after get mob_public.key------");
                    din = new DataInputStream(fin);
                    // The buffer is sized from available(), and readFully fills it exactly,
                    // throwing EOFException if the stream ends first; the raw bytes then go to
                    // EncryptUtil.createPublicKey.
                    byte[] keyBytes = new byte[din.available()];
                    din.readFully(keyBytes);
                    instance.publicKey = EncryptUtil.createPublicKey(keyBytes);
                    LogUtil.debug(TAG, "public key : {}", instance.publicKey.toString());
                } catch (Exception e) {
                    // A missing or unparsable key is only logged; publicKey stays null and
                    // initialization goes on to the menu and fonts.
                    LogUtil.error(TAG, "public key is not found.", e);
                } finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (Exception e) {
                            LogUtil.warn(TAG, "Cannot close fin inputstream", e);
                        }
                    }
                    if (din != null) {
                        try {
                            din.close();
                        } catch (Exception e) {
                            LogUtil.warn(TAG, "Cannot close din inputstream", e);
                        }
                    }
                }

                // The value is a "|"-separated list of menu names, e.g. "A|B" yields tokens "A"
                // and "B"; StringTokenizer skips empty tokens, so "A||B" gives the same two. List
                // order follows the order in the string.
                String moreMenuVisible = ai.metaData.getString("com.telvaria.goldspot.android.MORE_MENU_VISIBLE");
                instance.moreMenuList = new ArrayList<MoreMenu>();
                // A missing or empty value leaves the menu list empty.
                if (!AppUtil.isEmpty(moreMenuVisible)) {
                    try {
                        StringTokenizer st = new StringTokenizer(moreMenuVisible, "|");
                        MoreMenu moreMenu;
                        while (st.hasMoreTokens()) {
                            moreMenu = MoreMenu.lookup(st.nextToken());
                            // Tokens that MoreMenu.lookup does not recognize come back null and
                            // are dropped rather than added.
                            if (moreMenu != null) {
                                instance.moreMenuList.add(moreMenu);
                            }
                            LogUtil.debug(TAG, "MoreMenu: {}, {}", moreMenu);
                        }
                    } catch (Exception e) {
                        LogUtil.error(TAG, "No More Menu available", e);
                    }
                }

                // Each font path comes from a string resource; createFromAsset throws if the asset
                // is missing, which skips the remaining fonts and the preference write below.
                instance.awesomeFont = Typeface.createFromAsset(app.getAssets(), app.getResources().getString(R.string.awesome));
                instance.awesomeFont400 = Typeface.createFromAsset(app.getAssets(), app.getResources().getString(R.string.awesome_400));
                instance.avenirBlackFont = Typeface.createFromAsset(app.getAssets(), app.getResources().getString(R.string.avenir_black));
                instance.avenirHeavyFont = Typeface.createFromAsset(app.getAssets(), app.getResources().getString(R.string.avenir_heavy));

                // Only the URLs and branch code are persisted here; session values are written
                // later by the update methods. These key names are the ones getUploadURI and
                // callers of getSecuritySharedPref read back.
                Map<String, String> securityData = new HashMap<>();
                securityData.put("secureServerURL", instance.secureServerURL);
                securityData.put("apiServerURL", instance.apiServerURL);
                securityData.put("branchCode", instance.branchCode);
                securityData.put("feedURI", instance.feedURI);
                securityData.put("systemURI", instance.systemURI);
                securityData.put("eventURI", instance.eventURI);
                securityData.put("uploadURI", instance.uploadURI);
                securityData.put("sctAPIURL", instance.sctAPIURL);
                instance.editSecuritySharedPref(app, securityData);
            } catch (Exception e) {
                LogUtil.error(TAG, "Get Cache exception", e);
            }
        }
    }

    /**
     * Opens the encrypted file on every call. MasterKeys.getOrCreate returns the alias of an
     * AES-256-GCM key in the Android Keystore, creating it on first use; preference names are
     * encrypted with AES-256-SIV, which is deterministic so the same name always maps to the same
     * stored entry, and values with AES-256-GCM. Keystore or file errors surface as the checked
     * exceptions, which every caller catches.
     */
    private SharedPreferences getSecuritySharedPreferences(Context context) throws GeneralSecurityException, IOException {
        instance.masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        return EncryptedSharedPreferences.create(
                instance.cachePrefsFileName,
                instance.masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }

    /**
     * Writes every entry as a string in one editor batch. If opening the file fails, editor stays
     * null and nothing is written; otherwise apply() in finally updates the in-memory preferences
     * at once and saves to disk in the background, so the call does not wait on I/O.
     */
    public void editSecuritySharedPref(Context context, Map<String, String> saveData) {
        SharedPreferences.Editor editor = null;
        try {
            editor = instance.getSecuritySharedPreferences(context).edit();
            for(Map.Entry<String, String> item : saveData.entrySet()){
                editor.putString(item.getKey(), item.getValue());
            }
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        } finally {
            if (null != editor) {
                editor.apply();
            }
        }
    }

    /**
     * Returns "" both when the key was never stored and when the file cannot be opened, so callers
     * cannot tell the two apart.
     */
    public String getSecuritySharedPref(Context context, String key) {
        try {
            return instance.getSecuritySharedPreferences(context).getString(key, "");
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null until initInstance has run.
     */
    public static GoldSpotCache getInstance() {
        return instance;
    }

    /**
     * Relies on initInstance having set branchCode, androidId and publicKey: TokenUtil builds the
     * request token from those and the new token, and EncryptUtil encrypts it with the public key.
     * If that fails, apiEncryptToken keeps its previous value, and that value is what gets
     * persisted alongside the four new fields.
     */
    public void updateAuthenData(Context context, String accountId, String authToken, String token, String grade) {
        this.accountId = accountId;
        this.token = token;
        this.grade = grade;
        this.authToken = authToken;
        try {
            TokenUtil tokenUtil = new TokenUtil();
            apiEncryptToken = EncryptUtil.encryptForRequest(tokenUtil.getDefaultToken(branchCode, androidId, token), publicKey);
        } catch (Exception e) {
            LogUtil.debug(TAG, "Failed create api encrypt token:");
        }

        Map<String, String> authenData = new HashMap<>();
        authenData.put("accountId", instance.accountId);
        authenData.put("token", instance.token);
        authenData.put("grade", instance.grade);
        authenData.put("authToken", instance.authToken);
        authenData.put("apiEncryptToken", instance.apiEncryptToken);
        editSecuritySharedPref(context, authenData);
    }

    /**
     * Persists under the keys "pin" and "isSavePin".
     */
    public void updatePinData(Context context, String pin, String isSavePin) {
        this.pin = pin;
        this.isSavePin = isSavePin;

        Map<String, String> pinData = new HashMap<>();
        pinData.put("pin", this.pin);
        pinData.put("isSavePin", this.isSavePin);
        editSecuritySharedPref(context, pinData);
    }

    /**
     * Clears the session fields in memory and writes the same seven keys with null values, except
     * isSavePin, which becomes the string "false". Because accountId and apiEncryptToken are now
     * null, the next getAccountId or getApiEncryptToken call reads the file again instead of using
     * the field.
     */
    public void resetAuthenDataPin(Context context) {
        accountId = null;
        token = null;
        grade = null;
        authToken = null;
        apiEncryptToken = null;
        pin = null;
        isSavePin = String.valueOf(false);

        Map<String, String> resetAuthenData = new HashMap<>();
        resetAuthenData.put("accountId", accountId);
        resetAuthenData.put("token", token);
        resetAuthenData.put("grade", grade);
        resetAuthenData.put("authToken", authToken);
        resetAuthenData.put("apiEncryptToken", apiEncryptToken);
        resetAuthenData.put("pin", pin);
        resetAuthenData.put("isSavePin", isSavePin);
        editSecuritySharedPref(context, resetAuthenData);
    }

    public String getApiServerURL() {
        return apiServerURL;
    }

    public String getSecureServerURL() {
        return secureServerURL;
    }

    public String getFeedURI() {
        return feedURI;
    }

    public String getSystemURI() {
        return systemURI;
    }

    public String getEventURI() {
        return eventURI;
    }

    /**
     * Lazy fallback: when the field is null, it is read from the encrypted file written at init. A
     * missing key yields "", which is non-null, so the file is not consulted again; a read failure
     * leaves the field null and the next call retries.
     */
    public String getUploadURI(Context context) {
        if (uploadURI == null) {
            try {
                uploadURI = getSecuritySharedPreferences(context).getString("uploadURI", "");
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
        }
        return uploadURI;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public Typeface getAwesomeFont() {
        return awesomeFont;
    }

    public Typeface getAvenirBlackFont() {
        return avenirBlackFont;
    }

    public Typeface getAvenirHeavyFont() {
        return avenirHeavyFont;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * Returns the in-memory value only; unlike getAccountId there is no fallback to the file.
     */
    public String getToken() {
        return token;
    }

    /**
     * Same fallback as getUploadURI, using the value persisted by updateAuthenData or cleared by
     * resetAuthenDataPin.
     */
    public String getApiEncryptToken(Context context) {
        if (apiEncryptToken == null) {
            try {
                apiEncryptToken = getSecuritySharedPreferences(context).getString("apiEncryptToken", "");
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
        }
        return apiEncryptToken;
    }

    /**
     * Same fallback again, for the account ID saved by updateAuthenData.
     */
    public String getAccountId(Context context) {
        if (accountId == null) {
            try {
                accountId = getSecuritySharedPreferences(context).getString("accountId", "");
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
        }
        return accountId;
    }

    /**
     * In-memory only; a PIN saved by updatePinData is not loaded back from the file by this
     * getter.
     */
    public String getPin() {
        return pin;
    }

    /**
     * Changes only the field; nothing is persisted, unlike updatePinData.
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getGrade() {
        return grade;
    }

    public String getIsSavePin() {
        return isSavePin;
    }

    /**
     * In-memory flag, false until setRegisterToken is called.
     */
    public boolean isRegisterToken() {
        return isRegisterToken;
    }

    public void setRegisterToken(boolean registerToken) {
        isRegisterToken = registerToken;
    }

    /**
     * Returns the stored list object itself, so changes made by a caller are seen by everyone
     * using the cache.
     */
    public List<ProductPrice> getProductPrices() {
        return productPrices;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setProductPrices(List<ProductPrice> productPrices) {
        this.productPrices = productPrices;
    }

    public List<MobileProductSetting> getMyProductList() {
        return myProductList;
    }

    public void setMyProductList(List<MobileProductSetting> myProductList) {
        this.myProductList = myProductList;
    }

    public List<MobileProductSetting> getFullProductList() {
        return fullProductList;
    }

    public void setFullProductList(List<MobileProductSetting> fullProductList) {
        this.fullProductList = fullProductList;
    }

    /**
     * Starts at 0 and changes only through setUnNotificationRead.
     */
    public int getUnNotificationRead() {
        return unNotificationRead;
    }

    public void setUnNotificationRead(int unNotificationRead) {
        this.unNotificationRead = unNotificationRead;
    }

    public SystemUpdate getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(SystemUpdate systemInfo) {
        this.systemInfo = systemInfo;
    }

    public boolean isJustLogin() {
        return isJustLogin;
    }

    public void setJustLogin(boolean justLogin) {
        isJustLogin = justLogin;
    }

    public String getSctAPIURL() {
        return sctAPIURL;
    }

    /**
     * Filled once by initInstance from the manifest; there is no setter.
     */
    public List<MoreMenu> getMoreMenuList() {
        return moreMenuList;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Zero until setScreenWidth is called; nothing in this class measures the screen.
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Zero until setScreenHeight is called.
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public Typeface getAwesomeFont400() {
        return awesomeFont400;
    }

    /**
     * Replaces the font that initInstance loaded from assets.
     */
    public void setAwesomeFont400(Typeface awesomeFont400) {
        this.awesomeFont400 = awesomeFont400;
    }
}
