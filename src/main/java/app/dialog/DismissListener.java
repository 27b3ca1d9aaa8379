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
import androidx.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.Locale;

import net.welmenia.eataball.R;

import prefs.PreferenceManagerHelper;
import prefs.PreferenceCompatFragment;
import prefs.PreferenceXmlInflater;

import listeners.PreferenceChangeListener;

import actions.PreferenceClickListener;

/**
 * Settings screen inflated from R.xml.preferences. It also reacts to the buttons of the language
 * confirmation dialog.
 */
public class DismissListener extends PreferenceCompatFragment implements NoticeDialogListener{

    public static final int DEFAULT_VALUE = 0;

    public final PreferenceChangeListener changeListener = new PreferenceChangeListener(this);
    public final PreferenceClickListener clickListener = new PreferenceClickListener(14);
    public SharedPreferences sharedPrefs;
    public String selectedLanguage;
    public boolean languageConfirmed;

    @Override
    public View y(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return super.y(inflater, container, savedInstanceState);
    }

    @Override
    public void I(View view, Bundle savedInstanceState) {
        super.I(view, savedInstanceState);
    }

    @Override
    public void onCreatePreferences(String rootKey) {
        var manager = preferenceManager;
        if (manager == null) throw new RuntimeException("This should be called after super.onCreate.");

        Context context = O();
        // noCommit stays true only while the XML is inflated and attached. The pending editor is
        // applied once before the flag is cleared.
        manager.noCommit = true;
        var preferenceInflater = new PreferenceXmlInflater(context, manager);
        Preference root;
        var parser = context.getResources().getXml(R.xml.preferences);
        try {
            root = preferenceInflater.inflate(parser);
        } finally {
            // The parser is closed even when inflation throws.
            parser.close();
        }

        var androidXRoot = (androidx.preference.PreferenceScreen) root;
        androidXRoot.k(manager);
        SharedPreferences.Editor editor = manager.editor;
        if (editor != null) {
            editor.apply();
        }
        manager.noCommit = false;

        final androidx.preference.PreferenceScreen preferenceScreen;
        if (rootKey != null) {

            Preference keyedPreference = androidXRoot.x(rootKey);

            // rootKey must name a PreferenceScreen inside the inflated tree; any other preference
            // type is rejected.
            if (!(keyedPreference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(
                        "Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
            preferenceScreen = (PreferenceScreen) keyedPreference;
        } else {
            preferenceScreen = androidXRoot;
        }

        PreferenceManagerHelper helper = preferenceManager;
        boolean canBindPrefs = false;
        // Only a different screen replaces the current one; setting the same screen again leaves
        // everything unchanged.
        if (preferenceScreen != helper.preferenceScreen) {
            if (helper.preferenceScreen != null) {
                helper.preferenceScreen.n();
            }
            helper.preferenceScreen = preferenceScreen;
            canBindPrefs = true;
        }
        if (canBindPrefs && preferenceScreen != null) {
            havePrefs = true;
            if (initDone) {
                Handler handler = this.handler;
                // Message 1 is posted at most once while pending. Before initDone, only havePrefs
                // is recorded.
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
        // Names and codes come from the same list in the same order, so entry i pairs with value
        // i.
        var langNames = net.welmenia.eataball2.StartActivity.supportedLocales.stream()
                .map(new LocaleMapper(0))
                .toArray(String[]::new);
        // Chinese locales are keyed by country, Brazilian Portuguese by "BR"
        var langCodes = new ArrayList<String>();
        for(var language : net.welmenia.eataball2.StartActivity.supportedLocales){
            var str = language.getLanguage();
            switch (str){
                case "pt" -> {
                    // Portuguese outside Brazil keeps the plain language code "pt".
                    if(language.getCountry().equals("BR")){
                        langCodes.add("BR");
                    }else {
                        langCodes.add(str);
                    }
                }
                case "zh" -> {
                    // For example, zh_TW yields "TW".
                    langCodes.add(language.getCountry());
                }
                default -> langCodes.add(str);
            }
        }
        PreferenceManagerHelper pmHelper = preferenceManager;
        // The "languages" key must exist in the XML, because the next lines dereference it.
        var ltPref = ((ListPreference)(pmHelper == null ? null : pmHelper.findPreference("languages")));
        ltPref.z(langNames);
        ltPref.q0 = langCodes.toArray(new String[langCodes.size()]);
        pmHelper = preferenceManager;
        sharedPrefs = pmHelper.getSharedPreferences();
        // The language at load time is kept, defaulting to the English tag, so a negative click
        // can restore it.
        selectedLanguage = sharedPrefs.getString("languages", Locale.ENGLISH.toLanguageTag());

        var musicPref = pmHelper.findPreference("music");
        var soundPref = pmHelper.findPreference("sound");
        var langPref = pmHelper.findPreference("languages");

        var changeListener1 = changeListener;
        var clickListener1 = clickListener;
        // All three preferences share the same listener instances, and any missing key is skipped.
        if(musicPref != null) {
            musicPref.A = changeListener1;
            musicPref.B = clickListener1;
        }
        if(soundPref != null) {
            soundPref.A = changeListener1;
            soundPref.B = clickListener1;
        }
        if(langPref != null) {
            langPref.A = changeListener1;
            langPref.B = clickListener1;
        }
    }

    /**
     * -2 and -1 are the DialogInterface negative and positive button values. Once confirmed, later
     * negative clicks no longer revert, and nothing here clears the flag.
     */
    public void onButtonClicked(int which){
        if(which == -2) {
            if(languageConfirmed) return;
            sharedPrefs.edit().putString("languages", selectedLanguage)
                    .apply();
            var activity = (net.welmenia.eataball2.StartActivity)M();
            activity.gameScene.onLanguageReverted();
        }
        if(which == -1) {
            languageConfirmed = true;
            var activity = (net.welmenia.eataball2.StartActivity)M();
            activity.gameScene.onLanguageConfirmed();
        }
    }
}
