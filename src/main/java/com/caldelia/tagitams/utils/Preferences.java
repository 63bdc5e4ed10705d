/*
 * Keeps the app's settings, login details, scan tallies and small cached payloads as key-value
 * pairs in Android SharedPreferences, with a getter and a setter for each key. Two backing files
 * are used: most methods open the file named by PREFS_NAME, and the rest go through
 * getSharedPreferenceInstanced, which opens a file named after the package with a _preferences
 * suffix. The class holds no state of its own, and each call looks the file up by name from the
 * Context it is given. A reader sees a value only if it uses the same file and exactly the same
 * key string as the writer. Setters end with commit, which writes to disk before returning, or
 * apply, which updates memory at once and writes in the background. The static asset methods store
 * a list as Gson JSON and run under the class lock.
 */
package com.caldelia.tagitams.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.holders.EncodeListHolder;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * Has no fields, so every instance behaves the same, and callers can create one wherever they need
 * it. The static members can be used without any instance.
 */
public class Preferences {
    /**
     * Name of the main backing file. getPreferences opens this same file, so the static asset
     * methods and the Context-taking methods share one key space, and clearSharedPreference wipes
     * all of it at once.
     */
    public static final String PREFS_NAME = "Tagit_ICE_THS_PREFS";
    /**
     * Key that getAssets reads and clearSavedAssets removes. insertAssets writes under whatever
     * key it is given, so it must be passed this key for getAssets to find the list.
     */
    public static final String PREF_ASSETS = "AssetsIdentified";
    /**
     * Key used by both putClientUID and getClientUID.
     */
    public static final String PREF_CLIENT_UID = "ClientUID";

    /**
     * Stores the string exactly as given. commit blocks until the write finishes, and its boolean
     * result is not read here, so the caller learns nothing of the outcome.
     */
    public void putQuotationList(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("QUOTATION_LIST", stringval);
        editor.commit();
    }

    /**
     * Returns null when no list has been stored. The IS_QUOTATION_CHANGED flag is kept separately
     * and is not touched here, so callers update it through putQuotValueChanged.
     */
    public String getQuotationList(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("QUOTATION_LIST", null);
    }

    public void putConnectionString(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CONNECTION_STRING", stringval);
        editor.commit();
    }

    public String getConnectionString(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("CONNECTION_STRING", null);
    }

    /**
     * Stored as an unordered string set. No order is promised when the set is read back.
     */
    public void putAssetTagList(Context context, Set<String> tagslist) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putStringSet("ASSETTAG_LIST", tagslist);
        editor.commit();
    }

    /**
     * Returns null when the key was never written, unlike getPermissionSet, which falls back to an
     * empty set.
     */
    public Set<String> getAssetTagList(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getStringSet("ASSETTAG_LIST", null);
    }

    public void putClientKey(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CLIENT_KEY", stringval);
        editor.commit();
    }

    /**
     * Defaults to false until putQuotValueChanged has written the flag.
     */
    public boolean isQuotValueChanged(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("IS_QUOTATION_CHANGED", false);
    }

    public void putQuotValueChanged(Context context, boolean boolval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IS_QUOTATION_CHANGED", boolval);
        editor.commit();
    }

    /**
     * Returns null if putClientKey was never called or the file was cleared.
     */
    public String getClientKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("CLIENT_KEY", null);
    }

    public void putUserName(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("USER_NAME", stringval);
        editor.commit();
    }

    public String getUserName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("USER_NAME", null);
    }

    public void putSearchText(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("SEARCH_TEXT", stringval);
        editor.commit();
    }

    /**
     * Defaults to an empty string rather than null, so callers can use the result without a null
     * check.
     */
    public String getSearchText(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("SEARCH_TEXT", "");
    }

    public void putisRated(Context context, boolean val) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ISRATED", val);
        editor.commit();
    }

    /**
     * Defaults to false when no rating flag has been stored.
     */
    public boolean getisRated(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("ISRATED", false);
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and stores the digest as Base64 with NO_WRAP, so there
     * are no line breaks. A null argument throws a NullPointerException at getBytes, before
     * anything is written.
     */
    public void putPassword(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        try {
            // Only a SHA-256 digest of the password is kept, never the password itself.
            editor.putString("PASSWORD", Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(stringval.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            // Rethrown as an unchecked exception so the method signature stays plain. The editor
            // is dropped without commit, and any previously stored value stays in place.
            throw new IllegalStateException(e);
        }
        // Reached only if hashing succeeded, so a partly built edit is never saved.
        editor.commit();
    }

    /**
     * Returns the Base64 digest, not the typed text. A 32-byte SHA-256 digest becomes 44 Base64
     * characters ending in one '='. To check a password, hash the candidate the same way (SHA-256
     * over UTF-8 bytes, Base64 NO_WRAP) and compare the strings.
     */
    public String getPassword(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("PASSWORD", null);
    }

    public void putSession(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("SESSION", stringval);
        editor.commit();
    }

    /**
     * Falls back to "s1" when nothing is stored, so a caller cannot tell that default from a
     * stored "s1".
     */
    public String getSession(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("SESSION", "s1");
    }

    /**
     * SCAN_COUNT and the other count keys below are plain overwrites that read back as 0 until
     * set. Nothing here adds to them, so a caller increments by reading, adding and writing back,
     * and that sequence is not atomic across threads.
     */
    public void putScanCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("SCAN_COUNT", i);
        editor.commit();
    }

    public int getScanCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("SCAN_COUNT", 0);
    }

    public void putFoundCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("FOUND_COUNT", i);
        editor.commit();
    }

    public int getFoundCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("FOUND_COUNT", 0);
    }

    public void putSoundSetting(Context context, boolean b) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SOUND", b);
        editor.commit();
    }

    /**
     * Sound is off by default until putSoundSetting stores true.
     */
    public boolean getSoundSetting(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("SOUND", false);
    }

    public void putStockCheckClear(Context context, boolean b) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("STOCK_CLEAR", b);
        editor.commit();
    }

    /**
     * Defaults to false when the flag was never written.
     */
    public boolean getStockCheckClear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("STOCK_CLEAR", false);
    }

    public void putPowerLevel(Context context, int intval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("PowerLevel", intval);
        editor.commit();
    }

    /**
     * Returns 29 when no power level has been stored. The value is kept under the mixed-case key
     * "PowerLevel".
     */
    public int getPowerLevel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("PowerLevel", 29);
    }

    public void putMissingCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("MISSING_COUNT", i);
        editor.commit();
    }

    public int getMissingCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("MISSING_COUNT", 0);
    }

    public void putExtraCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("EXTRA_COUNT", i);
        editor.commit();
    }

    public int getExtraCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("EXTRA_COUNT", 0);
    }

    public void putFoundListCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("FOUND_LIST_COUNT", i);
        editor.commit();
    }

    public int getFoundListCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("FOUND_LIST_COUNT", 0);
    }

    public void putMissingListCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("MISSING_LIST_COUNT", i);
        editor.commit();
    }

    public int getMissingListCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("MISSING_LIST_COUNT", 0);
    }

    /**
     * The key is spelled MISSMATCH_COUNT, and the setter and getter use the same spelling, so any
     * new reader must match it exactly.
     */
    public void putMissmatchCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("MISSMATCH_COUNT", i);
        editor.commit();
    }

    public int getMissmatchCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("MISSMATCH_COUNT", 0);
    }

    /**
     * Keyed MISSMATCH_LIST_COUNT, apart from MISSMATCH_COUNT, so the list tally and the plain
     * tally are stored independently.
     */
    public void putMissmatchListCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("MISSMATCH_LIST_COUNT", i);
        editor.commit();
    }

    public int getMissmatchListCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("MISSMATCH_LIST_COUNT", 0);
    }


    public void putExtraListCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("EXTRA_LIST_COUNT", i);
        editor.commit();
    }

    public int getExtraListCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("EXTRA_LIST_COUNT", 0);
    }

    public void putConsignmentCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("CONSIGNMENT_COUNT", i);
        editor.commit();
    }

    public int getConsignmentCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("CONSIGNMENT_COUNT", 0);
    }

    public void putConsignmentListCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("CONSIGNMENT_LIST_COUNT", i);
        editor.commit();
    }

    //STOCK_TRANSFER_COUNT
    public int getStockTransferCount(Context context) {
        // The key is STOCKTRANSFER_COUNT, with no underscore between the two words. This getter
        // and putStockTransferCount both use that spelling.
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("STOCKTRANSFER_COUNT", 0);
    }

    public void putStockTransferCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("STOCKTRANSFER_COUNT", i);
        editor.commit();
    }

    /**
     * Reads CONSIGNMENT_LIST_COUNT, the key putConsignmentListCount writes, and returns 0 when it
     * was never set.
     */
    public int getConsignmentListCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("CONSIGNMENT_LIST_COUNT", 0);
    }

    public void putStockTransferListCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Key STOCKTRANSFER_LIST_COUNT, read back by getStockTransferListCount.
        editor.putInt("STOCKTRANSFER_LIST_COUNT", i);
        editor.commit();
    }

    //CustodianTransfer_Count
    public void putCustodianTransferCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Key CUSTODIANTRANSFER_COUNT, read by getCustodianTransferCount.
        editor.putInt("CUSTODIANTRANSFER_COUNT", i);
        editor.commit();
    }

    //CustodianTransferListCount
    public void putCustodianTransferListCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Key CUSTODIANTRANSFER_LIST_COUNT, read by getCustodianTransferListCount.
        editor.putInt("CUSTODIANTRANSFER_LIST_COUNT", i);
        editor.commit();
    }

   //Get CustodianTransferCount
   public int getCustodianTransferCount(Context context) {
       SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
       // Returns 0 until putCustodianTransferCount has run.
       return pref.getInt("CUSTODIANTRANSFER_COUNT", 0);
   }
   //Get CustodianList Count
   public int getCustodianTransferListCount(Context context) {
       SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
       // Returns 0 until putCustodianTransferListCount has run.
       return pref.getInt("CUSTODIANTRANSFER_LIST_COUNT", 0);
   }

    public int getStockTransferListCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("STOCKTRANSFER_LIST_COUNT", 0);
    }



    public void putQuotationCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // QUOTATION_COUNT is a number only and is kept apart from the QUOTATION_LIST string, so
        // setting one leaves the other unchanged.
        editor.putInt("QUOTATION_COUNT", i);
        editor.commit();
    }

    public int getQuotationCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("QUOTATION_COUNT", 0);
    }
    public void putQuotationListCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("QUOTATION_LIST_COUNT", i);
        editor.commit();
    }

    public int getQuotationListCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("QUOTATION_LIST_COUNT", 0);
    }


    public void putisChangedorALL(Context context, boolean b) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The key "isChangedorALL" is mixed case. Keys are case-sensitive, so readers must use the
        // same exact string.
        editor.putBoolean("isChangedorALL", b);
        editor.commit();
    }

    public boolean getisChangedorALL(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false when never written.
        return pref.getBoolean("isChangedorALL", false);
    }


    public void putCloudCount(Context context, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("CLOUD_COUNT", i);
        editor.commit();
    }

    public int getCloudCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("CLOUD_COUNT", 0);
    }

    /**
     * Removes every key in the PREFS_NAME file, including login data, counts, the password digest
     * and the PREF_ASSETS list. Keys in the package-named file are untouched, such as TagToEncode,
     * PERMISSION, SCAN_TIME, switch_move, moved_to_found, IsTagReadtoWrite, the asset transfer
     * list and the download tree URI.
     */
    public void clearSharedPreference(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public void putLocation(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("LOCATION", stringval);
        editor.commit();
    }

    public String getLocation(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "None" when no location is stored. getLocationName uses the separate key
        // Location_NAME, whose default is "Location".
        return pref.getString("LOCATION", "None");
    }

    public void putBuilding(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("BUILDING", stringval);
        editor.commit();
    }

    public String getBuilding(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "None" when unset. This is a different key from Building_NAME.
        return pref.getString("BUILDING", "None");
    }

    public void putFloor(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("FLOOR", stringval);
        editor.commit();
    }

    public String getFloor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "None" when unset. This is a different key from FLOOR_NAME.
        return pref.getString("FLOOR", "None");
    }

    /**
     * Writes to the package-named file with apply rather than to PREFS_NAME, so the value lives in
     * that second file.
     */
    public void putIsTagReadtoWrite(Context context, boolean isTagReadtoWrite) {
        SharedPreferences sharedPreference = getSharedPreferenceInstanced(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean("IsTagReadtoWrite", isTagReadtoWrite);
        editor.apply();
    }

    /**
     * Static, because it needs only the package name from the Context. It defaults to false.
     */
    public static boolean getIsTagReadtoWrite(Context context) {
        return getSharedPreferenceInstanced(context).getBoolean("IsTagReadtoWrite", false);
    }

    public void putTagToEncode(Context context, String tagToEncode) {
        SharedPreferences sharedPreference = getSharedPreferenceInstanced(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("TagToEncode", tagToEncode);
        editor.apply();
    }

    public static String getTagToEncode(Context context) {
        // Returns null when no tag has been queued through putTagToEncode.
        return getSharedPreferenceInstanced(context).getString("TagToEncode", null);

    }

    /**
     * Central lookup for the second file. Every method that uses it shares the same name and mode.
     */
    private static SharedPreferences getSharedPreferenceInstanced(final Context context) {
        return context.getSharedPreferences(getDefaultSharedPreferencesName(context), getDefaultSharedPreferencesMode());
    }

    private static int getDefaultSharedPreferencesMode() {
        // MODE_PRIVATE limits the file to this app's own user ID.
        return Context.MODE_PRIVATE;
    }

    private static String getDefaultSharedPreferencesName(Context context) {
        // For a package named a.b, the file is a.b_preferences, which is the name Android uses for
        // an app's default shared preferences. Keys written here are therefore visible through
        // that default file as well.
        return context.getPackageName() + "_preferences";
    }

    /**
     * Opens PREFS_NAME using the object returned by TagitApp.getInstance() instead of a
     * caller-supplied Context, so it works wherever that instance is available. Being static
     * synchronized, it locks on the Preferences class.
     */
    public final static synchronized SharedPreferences getPreferences() {
        return TagitApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Serializes any object to JSON with Gson reflection and commits it under the given key. A
     * null object is stored as the literal text null.
     */
    public final static synchronized void insertAssets(String key, Object object) {
        SharedPreferences mPrefs = getPreferences();
        Gson gson = new Gson();
        String json = gson.toJson(object);
        mPrefs.edit().putString(key, json).commit();
    }

    public final static synchronized void clearSavedAssets() {
        SharedPreferences mPrefs = getPreferences();
        // Removes only PREF_ASSETS, so the next getAssets call returns an empty list while other
        // keys remain.
        mPrefs.edit().remove(PREF_ASSETS).commit();
    }

    /**
     * Parses the stored JSON again on every call and returns a new list. Changes made to that list
     * are not saved until insertAssets(PREF_ASSETS, list) is called.
     */
    public final static synchronized List<EncodeListHolder> getAssets() {
        SharedPreferences mPrefs = getPreferences();
        String json = mPrefs.getString(PREF_ASSETS, null);
        List<EncodeListHolder> lists;
        // Covers both a missing key (null) and an empty string, and gives back an empty ArrayList
        // in either case.
        if (TextUtils.isEmpty(json)) {
            lists = new ArrayList<>();
        } else {
            // The anonymous TypeToken subclass keeps the List<EncodeListHolder> type argument past
            // erasure, so Gson builds EncodeListHolder elements rather than generic maps.
            Type type = new TypeToken<List<EncodeListHolder>>() {
            }.getType();
            // If the stored text is the literal null, Gson returns null here, so the method can
            // return null in that case.
            lists = new Gson().fromJson(json, type);
        }
        return lists;
    }

    public void putFloorName(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("FLOOR_NAME", stringval);
        editor.commit();
    }

    public String getFloorName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "Floor" when no custom label has been stored.
        return pref.getString("FLOOR_NAME", "Floor");
    }

    public void putRoomName(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ROOM_NAME", stringval);
        editor.commit();
    }

    public String getRoomName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "Room" when no custom label has been stored.
        return pref.getString("ROOM_NAME", "Room");
    }

    public void putBuildingName(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Building_NAME", stringval);
        editor.commit();
    }

    public String getBuildingName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is the mixed-case "Building_NAME". It defaults to "Building".
        return pref.getString("Building_NAME", "Building");
    }

    public void putLocationName(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Location_NAME", stringval);
        editor.commit();
    }

    public String getLocationName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is the mixed-case "Location_NAME". It defaults to "Location".
        return pref.getString("Location_NAME", "Location");
    }

    public void putClientUID(Context context, String stringuid) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_CLIENT_UID, stringuid);
        editor.commit();
    }

    public String getClientUID(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "DFG" when no client UID has been stored, so callers always receive a non-null
        // string unless null itself was stored.
        return pref.getString(PREF_CLIENT_UID, "DFG");
    }

    public void putLoginMobileNo(Context context, String mobileNo) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("loginMobileNo", mobileNo);
        // This login field and the two that follow are written with apply rather than commit, so
        // the disk write finishes after the method returns.
        editor.apply();
    }

    public String getLoginMobileNo(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null until putLoginMobileNo has been called.
        return pref.getString("loginMobileNo", null);
    }

    public void putLoginClientName(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("loginClientName", stringval);
        editor.apply();
    }

    public String getLoginClientName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("loginClientName", null);
    }

    public void putLoginEmail(Context context, String stringval) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("loginEmail", stringval);
        editor.apply();
    }

    public String getLoginEmail(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("loginEmail", null);
    }

    /**
     * Stores the array's JSON text in the package-named file. A null array throws a
     * NullPointerException at toString. The string set under PERMISSION_LIST lives in PREFS_NAME,
     * and this class does not keep the two in step.
     */
    public void savePermission(Context context, JSONArray permissionArray) {
        SharedPreferences sharedPreference = getSharedPreferenceInstanced(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("PERMISSION", permissionArray.toString());
        editor.apply();
    }

    public static String getPermission(Context context) {
        // Returns the raw JSON text, or null when nothing is saved, so the caller does the
        // parsing.
        return getSharedPreferenceInstanced(context).getString("PERMISSION", null);
    }

    public void putPemissionSet(Context context, Set<String> pemissionset) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putStringSet("PERMISSION_LIST", pemissionset);
        editor.commit();
    }

    /**
     * Falls back to a new empty HashSet, so the result is never null when the key is absent.
     */
    public Set<String> getPermissionSet(Context context) {
        Set<String> mystringSet = new HashSet<>();
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getStringSet("PERMISSION_LIST", mystringSet);
    }

    public String getMissingRemarks(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString("MissingRemarks", null);
    }

    public void putMissingRemarks(Context context, String remarks) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("MissingRemarks", remarks);
        editor.apply();
    }

    public void saveTimeDiff(Context context, long value) {
        SharedPreferences sharedPreference = getSharedPreferenceInstanced(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        // Saved as a long under SCAN_TIME in the package-named file.
        editor.putLong("SCAN_TIME", value);
        editor.apply();
    }

    public static long getTimeDiff(Context context) {
        // Returns 0 when no time difference has been saved.
        return getSharedPreferenceInstanced(context).getLong("SCAN_TIME", 0);
    }

    public static boolean getMoveSwitchStatus(Context context) {
        // Defaults to true, unlike the other boolean flags here, which default to false.
        return getSharedPreferenceInstanced(context).getBoolean("switch_move", true);
    }

    public void setMoveSwitchStatus(Context context, boolean value) {
        SharedPreferences sharedPreference = getSharedPreferenceInstanced(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean("switch_move", value);
        editor.apply();
    }

    public void putMovedToFound(Context context, boolean value) {
        SharedPreferences sharedPreference = getSharedPreferenceInstanced(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean("moved_to_found", value);
        editor.apply();
    }

    public static boolean getMovedToFound(Context context) {
        // Defaults to false until putMovedToFound has run.
        return getSharedPreferenceInstanced(context).getBoolean("moved_to_found", false);
    }

    public String getPermissionType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "TYPE2" when no permission type has been stored.
        return pref.getString("PermissionType", "TYPE2");
    }

    public void putPermissionType(Context context, String permissionType) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("PermissionType", permissionType);
        editor.apply();
    }

    public void putAssetTransferList(Context context, String assetTransferList) {
        SharedPreferences sharedPreference = getSharedPreferenceInstanced(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        // The literal key is "putAssetTransferList", and getAssetTransferList must read that exact
        // string.
        editor.putString("putAssetTransferList", assetTransferList);
        editor.apply();
    }

    public String getAssetTransferList(Context context) {
        // Returns an empty string rather than null when nothing is saved.
        return getSharedPreferenceInstanced(context).getString("putAssetTransferList", "");
    }

    public static String getDownloadTreeUri(Context context) {
        // Static, and returns an empty string when no tree URI has been saved, so callers test for
        // emptiness rather than null.
        return getSharedPreferenceInstanced(context).getString("putDownloadTreeUri", "");
    }
    public void putDownloadTreeUri(Context context, String downloadTreeUri) {
        SharedPreferences sharedPreference = getSharedPreferenceInstanced(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        // The literal key is "putDownloadTreeUri", the same string getDownloadTreeUri reads.
        editor.putString("putDownloadTreeUri", downloadTreeUri);
        editor.apply();
    }
}
