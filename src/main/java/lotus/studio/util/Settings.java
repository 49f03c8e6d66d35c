/*
 * Singleton around the default shared preferences that stores two string lists, a word set and two
 * flags. Each list is joined into one string with a fixed separator and split back on read. Every
 * write commits synchronously.
 */
package lotus.studio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Settings {

    private static Settings store;

    private String PRE_IS_FIRST = "is_first";
    private String PRE_LIST_STRING = "list_string";
    private String PRE_WORD_LIST = "word_list";
    private String PRE_TYPEFACE_LIST = "typeface_list";
    private String PRE_IS_FIRST_ADD_WORD = "is_first_add_word";

    private SharedPreferences pref;

    private Settings(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first caller's context creates the instance, and contexts passed by later callers are
     * ignored.
     */
    public static Settings getInstance(Context context) {
        if (store == null) {
            store = new Settings(context);
        }
        return store;
    }

    /**
     * Entries must not contain the separator, or they come back split. An empty list is stored as
     * an empty string.
     */
    public void setListString(ArrayList stringList) {
        String[] myStringList = (String[]) stringList.toArray(new String[stringList.size()]);
        pref.edit().putString(PRE_LIST_STRING, TextUtils.join("‚‗‚", myStringList)).commit();
    }

    public ArrayList getListString() {
        // An empty or missing value yields an empty list. A list holding a single empty entry
        // therefore reads back empty.
        return new ArrayList<>(Arrays.asList(TextUtils.split(pref.getString(PRE_LIST_STRING, ""), "‚‗‚")));
    }

    public void setTypefaceList(ArrayList stringList) {
        // Copying into a String array throws if the list holds an entry that is not a String.
        String[] myStringList = (String[]) stringList.toArray(new String[stringList.size()]);
        pref.edit().putString(PRE_TYPEFACE_LIST, TextUtils.join("‚‗‚", myStringList)).commit();
    }

    public ArrayList getTypefaceList() {
        return new ArrayList<>(Arrays.asList(TextUtils.split(pref.getString(PRE_TYPEFACE_LIST, ""), "‚‗‚")));
    }

    public void setWordList(Set<String> val) {
        pref.edit().putStringSet(PRE_WORD_LIST, val).commit();
    }

    public Set<String> getWordList() {
        // The returned set comes from the preferences and must not be changed in place.
        return pref.getStringSet(PRE_WORD_LIST, new HashSet<String>());
    }

    public void setIsFirst(boolean val) {
        pref.edit().putBoolean(PRE_IS_FIRST, val).commit();
    }

    public boolean getIsFirst() {
        // Both flags read false when they were never set.
        return pref.getBoolean(PRE_IS_FIRST, false);
    }

    public void setIsFirstAddWord(boolean val) {
        pref.edit().putBoolean(PRE_IS_FIRST_ADD_WORD, val).commit();
    }

    public boolean getIsFirstAddWord() {
        return pref.getBoolean(PRE_IS_FIRST_ADD_WORD, false);
    }
}
