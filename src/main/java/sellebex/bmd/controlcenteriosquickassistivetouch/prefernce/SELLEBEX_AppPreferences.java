/*
 * Wraps one SharedPreferences file, named by the app_name string resource, with typed accessors
 * for a color, image resource ids and titles keyed by caller ids, three saved-defaults flags,
 * eight list strings and an icon path. Every setter writes through the single editor made in the
 * constructor and then calls commit, which writes synchronously before returning. Getters return
 * fixed fallbacks when a key is absent. A change listener can be registered on the same file.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.prefernce;

import android.content.Context;
import android.content.SharedPreferences;

import sellebex.bmd.controlcenteriosquickassistivetouch.R;

public class SELLEBEX_AppPreferences {

    private static final String val = "val";
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;
    /**
     * Static, so it is overwritten by every construction, though each instance keeps the
     * preferences it opened.
     */
    private static String PREFS_NAME;

    private static final String List = "List";
    private static final String List1 = "List1";
    private static final String List2 = "List2";
    private static final String List3 = "List3";
    private static final String List4 = "List4";
    private static final String List5 = "List5";
    private static final String List6 = "List6";
    private static final String List7 = "List7";
    private static final String Icon = "Icon";
    private static final String bool = "bool";
    private static final String booltap = "booltap";
    private static final String bool1 = "bool1";

    public SELLEBEX_AppPreferences(Context context) {
        PREFS_NAME = context.getResources().getString(R.string.app_name);
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    public void setColor(int color) {
        editor.putInt(val, color);
        editor.commit();
    }

    public int getColor() {
        // Returns 0 when no color has been stored.
        return preferences.getInt(val, 0);
    }


    /**
     * The id is used as the key exactly as given, in the same file as the fixed keys. So setImage
     * and setImageTab2 with the same id write the same entry.
     */
    public void setImage(String id, int image) {
        editor.putInt(id, image);
        editor.commit();
    }

    public int getImage(String id) {
        // Falls back to the p_none drawable id, while getImageTab2 falls back to 0 for the same
        // missing key.
        return preferences.getInt(id, R.drawable.p_none);
    }


    public void setImageTab2(String id, int image) {
        editor.putInt(id, image);
        editor.commit();
    }

    public int getImageTab2(String id) {
        return preferences.getInt(id, 0);
    }


    /**
     * setTitle, setTitleTab2 and setGestureTitle all store under the caller's id. Equal ids
     * overwrite one another, and all three getters return "" when the key is missing.
     */
    public void setTitle(String id, String title) {
        editor.putString(id, title);
        editor.commit();
    }

    public String getTitle(String id) {
        return preferences.getString(id, "");
    }


    public void setTitleTab2(String id, String title) {
        editor.putString(id, title);
        editor.commit();
    }

    public String getTitleTab2(String id) {
        return preferences.getString(id, "");
    }


    public void setGestureTitle(String id, String title) {
        editor.putString(id, title);
        editor.commit();
    }

    public String getGestureTitle(String id) {
        return preferences.getString(id, "");
    }

    /**
     * Each of the three flags has its own key and reads false until set.
     */
    public void setDefaultsSaved(Boolean saved) {
        editor.putBoolean(bool, saved);
        editor.commit();
    }

    public Boolean getDefaultsSaved() {
        return preferences.getBoolean(bool, false);
    }

    public void setGestureDefaultsSaved(Boolean saved) {
        editor.putBoolean(booltap, saved);
        editor.commit();
    }

    public Boolean getGestureDefaultsSaved() {
        return preferences.getBoolean(booltap, false);
    }


    public void setDefaultsSavedTab2(Boolean saved) {
        editor.putBoolean(bool1, saved);
        editor.commit();
    }

    public Boolean getDefaultsSavedTab2() {
        return preferences.getBoolean(bool1, false);
    }


    public void setList(String text) {
        editor.putString(List, text);
        editor.commit();
    }

    /**
     * The list accessors are offset by one. setList and getList use "List", while setListN for N
     * from 2 to 8 uses key List(N-1). For example, setList2 writes "List1" and getList2 reads
     * "List1" back.
     */
    public void setList2(String text) {
        editor.putString(List1, text);
        editor.commit();
    }

    public void setList3(String text) {
        editor.putString(List2, text);
        editor.commit();
    }

    public void setList4(String text) {
        editor.putString(List3, text);
        editor.commit();
    }

    public void setList5(String text) {
        editor.putString(List4, text);
        editor.commit();
    }

    public void setList6(String text) {
        editor.putString(List5, text);
        editor.commit();
    }

    public void setList7(String text) {
        editor.putString(List6, text);
        editor.commit();
    }

    public void setList8(String text) {
        editor.putString(List7, text);
        editor.commit();
    }

    public void setIconPath(String text) {
        editor.putString(Icon, text);
        editor.commit();
    }

    public String getIconPath() {
        return preferences.getString(Icon, "");
    }

    public String getList() {
        return preferences.getString(List, "");
    }

    public String getList2() {
        return preferences.getString(List1, "");
    }

    public String getList3() {
        return preferences.getString(List2, "");
    }

    public String getList4() {
        return preferences.getString(List3, "");
    }

    public String getList5() {
        return preferences.getString(List4, "");
    }

    public String getList6() {
        return preferences.getString(List5, "");
    }

    public String getList7() {
        return preferences.getString(List6, "");
    }

    public String getList8() {
        return preferences.getString(List7, "");
    }


     /**
      * SharedPreferences keeps only a weak reference to a registered listener, so the caller must
      * hold its own reference or callbacks stop.
      */
     public void setSharedPrefChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }


}
