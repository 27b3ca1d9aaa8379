/*
 * Fills the settings screen from the preferences resource, listing each supported locale by its
 * own display name, with a code as the stored value. One shared change listener and one shared
 * click listener are attached to the music, sound and language entries. onButtonClicked takes a
 * dialog button code. On -2 (negative), it writes the saved language back and tells the game scene
 * of the revert, unless the choice was already confirmed. On -1 (positive), it marks the choice as
 * confirmed and tells the game scene.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.welmenia.eataball.R;

import listeners.PreferenceChangeListener;

import actions.PreferenceClickListener;

public class SettingsFragment extends PreferenceFragmentCompat implements NoticeDialogListener{

    public static final int DEFAULT_VALUE = 0;

    /**
     * Built with this fragment; the same instance is attached to all three preferences below.
     */
    public final PreferenceChangeListener changeListener = new PreferenceChangeListener(this);
    public final PreferenceClickListener clickListener = new PreferenceClickListener(14);
    public SharedPreferences sharedPrefs;
    public String selectedLanguage;
    public boolean languageConfirmed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // Names and codes come from two passes over the same list in the same order, so entry i
        // and value i describe the same locale.
        var langNames = net.welmenia.eataball2.StartActivity.supportedLocales.stream()
                .map(new LocaleMapper(0))
                .toArray(String[]::new);
        // Chinese locales are keyed by country, Brazilian Portuguese by "BR"
        var langCodes = new ArrayList<String>();
        for(var language : (List<Locale>) net.welmenia.eataball2.StartActivity.supportedLocales){
            var langCode = language.getLanguage();
            // For example, pt-BR is stored as BR and pt-PT as pt, zh-TW as TW and zh-CN as CN, and
            // every other locale keeps its bare language code, such as de.
            switch (langCode){
                case "pt" -> {
                    if(language.getCountry().equals("BR")){
                        langCodes.add("BR");
                    }else {
                        langCodes.add(langCode);
                    }
                }
                case "zh" -> {
                    langCodes.add(language.getCountry());
                }
                default -> langCodes.add(langCode);
            }
        }
        PreferenceManager pmHelper = getPreferenceManager();
        var languageList = ((ListPreference)(pmHelper == null ? null : pmHelper.findPreference("languages")));
        languageList.setEntries((CharSequence[]) langNames);
        languageList.setEntryValues(langCodes.toArray(new String[langCodes.size()]));
        pmHelper = getPreferenceManager();
        sharedPrefs = pmHelper.getSharedPreferences();
        // Read once, when the preferences are built; with nothing stored yet it defaults to the
        // tag en, and this is the value restored on a revert.
        selectedLanguage = sharedPrefs.getString("languages", Locale.ENGLISH.toLanguageTag());

        var musicPref = pmHelper.findPreference("music");
        var soundPref = pmHelper.findPreference("sound");
        var langPref = pmHelper.findPreference("languages");

        var changeListener1 = changeListener;
        var clickListener1 = clickListener;
        // Each listener pair is attached only if the loaded resource defines that key.
        if(musicPref != null) {
            musicPref.setOnPreferenceChangeListener(changeListener1);
            musicPref.setOnPreferenceClickListener(clickListener1);
        }
        if(soundPref != null) {
            soundPref.setOnPreferenceChangeListener(changeListener1);
            soundPref.setOnPreferenceClickListener(clickListener1);
        }
        if(langPref != null) {
            langPref.setOnPreferenceChangeListener(changeListener1);
            langPref.setOnPreferenceClickListener(clickListener1);
        }
    }

    public void onButtonClicked(int which){
        if(which == -2) {
            // After the positive button has been handled, later negative clicks change nothing.
            if(languageConfirmed) return;
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            sharedPrefs.edit().putString("languages", selectedLanguage)
                    .apply();
            var activity = (net.welmenia.eataball2.StartActivity)requireActivity();
            activity.gameScene.onLanguageReverted();
        }
        if(which == -1) {
            languageConfirmed = true;
            var activity = (net.welmenia.eataball2.StartActivity)requireActivity();
            activity.gameScene.onLanguageConfirmed();
        }
    }
}
