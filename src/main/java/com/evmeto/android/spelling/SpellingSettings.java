/*
 * Keeps the app's settings in memory and mirrors them to one SharedPreferences file, some under
 * global keys and some under keys prefixed directly with the user name. load reads the global
 * values and builds the spelling-list names from the school-year fields. loadListSettings must
 * then run for a user before the per-user getters, renameUser or saveSpellingYears are used,
 * because it creates the seven-slot spellingYears list. onPreferenceChanged copies one edited
 * preference into the fields and rebuilds the list names when a year setting changed. Every write
 * goes through its own group of keys and is committed synchronously.
 */
package com.evmeto.android.spelling;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.widget.Toast;

import com.evmeto.android.spelling.activity.PreferencesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the overall settings of the app.
 */
public class SpellingSettings {
    private float volumeEffects;
    private float volumeMusic;
    private String dictionary;

    /**
     * Selected year, term and week indexes, stored per user and defaulting to 0.
     */
    private int listYear = 0;
    private int listTerm = 0;
    private int listWeek = 0;

    /**
     * Rating-prompt state: rateStopped ends prompting and nothing here clears it, rateStartDate
     * and rateLaunchCount gate when the prompt may appear, and rateCrashed forces prompting off at
     * the next check.
     */
    private boolean rateStopped;
    private long rateStartDate;
    private int rateLaunchCount;
    private boolean rateCrashed;

    /**
     * True means the tutorial has not been shown yet; the welcome flag is global and the other
     * four are per user.
     */
    private boolean tutorialWelcome = true;
    private boolean tutorialSpelling = true;
    private boolean tutorialDefinition = true;
    private boolean tutorialTest = true;
    private boolean tutorialHangman = true;

    /**
     * Names filled by buildLists: the optional first and second year names, then one entry per
     * numbered year.
     */
    private List spellingLists;

    private String username;
    /**
     * School-year structure is held as strings; the numeric ones are parsed with Integer.parseInt
     * wherever a count or range is needed, so a non-numeric value throws NumberFormatException
     * there.
     */
    private String schoolYearFirst = "Kindergarten";
    private String schoolYearSecond = "";
    private String schoolYearType = "Grade";
    private String schoolYearFrom = "1";
    private String schoolYearTo = "6";
    private String schoolTermType = "Term";
    private String schoolTerms = "4";
    private String schoolWeeks = "14";
    /**
     * Seven per-user integers, filled by loadListSettings.
     */
    private List spellingYears;
    private int spellingSize = 0;
    private String testType = "Normal Order";

    private String downloadSource = "My Spelling";
    private String downloadTeacher = "";

    public void load(Context context, float volumeEffectsDefault, float volumeMusicDefault) {
		/*
		 * Get any stored settings.
		 */
        SharedPreferences prefs = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0);
        // In this branch only the volumes, dictionary and rate fields are set; every other field
        // keeps its initializer.
        if (prefs == null) {
            volumeEffects = volumeEffectsDefault;
            volumeMusic = volumeMusicDefault;
            dictionary = "WordSmyth Intermediate";
            rateStopped = false;
            rateStartDate = System.currentTimeMillis();
            rateLaunchCount = 0;
            rateCrashed = false;
        } else {
            volumeEffects = prefs.getFloat("volume-effects-pc", volumeEffectsDefault);
            volumeMusic = prefs.getFloat("volume-music-pc", volumeMusicDefault);
            dictionary = prefs.getString("dictionary", "WordSmyth Intermediate");
            // Two specific stored dictionary names are replaced by the default, so load never
            // keeps either of them.
            if (dictionary.equals("WordNet") || dictionary.equals("YahooKids")) {
                dictionary = "WordSmyth Intermediate";
            }
            // With no stored value, rate prompting starts out active, as in the null branch.
            rateStopped = prefs.getBoolean("rate-stop", false);
            // Defaults to now, so until saveRateSettings stores a value, each load restarts the
            // five-day wait used by shouldPromptRate.
            rateStartDate = prefs.getLong("rate-startdate", System.currentTimeMillis());
            rateLaunchCount = prefs.getInt("rate-launch-count", 0);
            rateCrashed = prefs.getBoolean("rate-crashed", false);
            username = prefs.getString("username", null);
            tutorialWelcome = prefs.getBoolean("tutorial-welcome", true);
            // Stored values override the field defaults, and writing them straight back stores the
            // defaults on first run; saveSchoolYears also rebuilds the list names.
            readSchoolYears(prefs);
            saveSchoolYears(context);
            buildLists();
        }
    }

    public void loadListSettings(Context context, String userName) {
        SharedPreferences prefs = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0);
        if (prefs != null) {
            // A per-user key is the user name followed directly by the suffix, so a user named kid
            // gives kidlist-year.
            listYear = prefs.getInt(userName + "list-year", 0);
            listTerm = prefs.getInt(userName + "list-term", 0);
            listWeek = prefs.getInt(userName + "list-week", 0);
            tutorialSpelling = prefs.getBoolean(userName + "tutorial-spelling", true);
            tutorialDefinition = prefs.getBoolean(userName + "tutorial-definition", true);
            tutorialTest = prefs.getBoolean(userName + "tutorial-test", true);
            tutorialHangman = prefs.getBoolean(userName + "tutorial-hangman", true);
            // Always replaced with exactly seven entries, using 0 for any slot not stored; the
            // getters, setters and save loops index 0 to 6.
            spellingYears = new ArrayList(7);
            for (int i = 0; i < 7; i++) {
                spellingYears.add(i, prefs.getInt(userName + "spelling-year-" + i, 0));
            }
            // Size and test type use global keys, unlike the rest of this method.
            spellingSize = prefs.getInt("spelling-size", 8);
            testType = prefs.getString("test-type", "Normal Order");
            downloadSource = prefs.getString(userName + "-download-source", "My Spelling");
            downloadTeacher = prefs.getString(userName + "-download-teacher", "");
        }
    }

    /**
     * Retrieve preferences value into this silently.
     * @param activity
     * @param aPrefs
     * @param key
     */
    public boolean onPreferenceChanged(PreferencesActivity activity, SharedPreferences aPrefs, String key) {
        // Only the year-related keys change the list names; the term, week and other keys just
        // update their fields.
        boolean rebuildLists = false;
        if ("school-year-first".equals(key)) {
            schoolYearFirst = aPrefs.getString("school-year-first", null);
            rebuildLists = true;
        } else if ("school-year-second".equals(key)) {
            schoolYearSecond = aPrefs.getString("school-year-second", null);
            rebuildLists = true;
        } else if ("school-year-type".equals(key)) {
            schoolYearType = aPrefs.getString("school-year-type", null);
            rebuildLists = true;
        } else if ("school-year-from".equals(key)) {
            schoolYearFrom = aPrefs.getString("school-year-from", null);
            // Keeps from no greater than to by moving the other end. For example, from 8 with to 6
            // sets to 8 and also updates the value shown by the other list preference.
            if (Integer.parseInt(schoolYearFrom) > Integer.parseInt(schoolYearTo)) {
                schoolYearTo = schoolYearFrom;
                ((ListPreference) activity.findPreference("school-year-to")).setValue(schoolYearFrom);
            }
            rebuildLists = true;
        } else if ("school-year-to".equals(key)) {
            schoolYearTo = aPrefs.getString("school-year-to", null);
            if (Integer.parseInt(schoolYearFrom) > Integer.parseInt(schoolYearTo)) {
                schoolYearFrom = schoolYearTo;
                ((ListPreference) activity.findPreference("school-year-from")).setValue(schoolYearTo);
            }
            rebuildLists = true;
        } else if ("school-term-type".equals(key)) {
            schoolTermType = aPrefs.getString("school-term-type", null);
        } else if ("school-terms".equals(key)) {
            schoolTerms = aPrefs.getString("school-terms", null);
        } else if ("school-weeks".equals(key)) {
            schoolWeeks = aPrefs.getString("school-weeks", null);
        } else if ("dictionary".equals(key)) {
            dictionary = aPrefs.getString("dictionary", null);
        } else if ("download-source".equals(key)) {
            // Download changes are saved at once, under both the user's keys and the global ones.
            downloadSource = aPrefs.getString("download-source", null);
            saveDownloadSettings(activity);
        } else if ("download-teacher".equals(key)) {
            downloadTeacher = aPrefs.getString("download-teacher", null);
            saveDownloadSettings(activity);
        } else if ("test-type".equals(key)) {
            testType = aPrefs.getString("test-type", null);
        } else if (key.equals("user-edit")) {
            String oldName = aPrefs.getString("username", null);
            String newName = aPrefs.getString("user-edit", null);
            if (oldName.equals(newName)) {
                // The name is unchanged, so the change is accepted with nothing else to do.
                return true;
            }
            SpellingApplication app = (SpellingApplication) activity.getApplication();
            // A false result from the application is reported to the user as a name clash, and the
            // change is refused.
            if (!app.renameUser(oldName, newName)) {
                Toast.makeText(activity, "User '" + newName + "' already exists", Toast.LENGTH_LONG).show();
                return false;
            }
            // The listener is removed before renameUser rewrites username and user-edit; then the
            // app reloads the user and this screen closes, with false returned here too.
            activity.unregisterPrefListener();
            renameUser(activity, oldName, newName);
            app.reloadUser();
            activity.finish();
            return false;
        }
        if (rebuildLists) {
            buildLists();
        }
        return true;
    }

    /**
     * The dictionary is saved together with the two volumes.
     */
    public void saveVolumes(Context context) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putFloat("volume-effects-pc", volumeEffects);
        ed.putFloat("volume-music-pc", volumeMusic);
        ed.putString("dictionary", dictionary);
        ed.commit();
    }

    /**
     * Each field's current value is the default for its missing key, so a field keeps its
     * initializer until something is stored.
     */
    public void readSchoolYears(SharedPreferences prefs) {
        schoolYearFirst = prefs.getString("school-year-first", schoolYearFirst);
        schoolYearSecond = prefs.getString("school-year-second", schoolYearSecond);
        schoolYearType = prefs.getString("school-year-type", schoolYearType);
        schoolYearFrom = prefs.getString("school-year-from", schoolYearFrom);
        schoolYearTo = prefs.getString("school-year-to", schoolYearTo);
        schoolTermType = prefs.getString("school-term-type", schoolTermType);
        schoolTerms = prefs.getString("school-terms", schoolTerms);
        schoolWeeks = prefs.getString("school-weeks", schoolWeeks);
    }

    public void saveSchoolYears(Context context) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putString("school-year-first", schoolYearFirst);
        ed.putString("school-year-second", schoolYearSecond);
        ed.putString("school-year-type", schoolYearType);
        ed.putString("school-year-from", schoolYearFrom);
        ed.putString("school-year-to", schoolYearTo);
        ed.putString("school-term-type", schoolTermType);
        ed.putString("school-terms", schoolTerms);
        ed.putString("school-weeks", schoolWeeks);
        ed.commit();
        // Rebuilds the names so they match the values just saved.
        buildLists();
    }

    /**
     * Writes only the three list indexes; spelling years, downloads and tutorials have their own
     * writers.
     */
    public void saveListSettings(Context context, String userName) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putInt(userName + "list-year", listYear);
        ed.putInt(userName + "list-term", listTerm);
        ed.putInt(userName + "list-week", listWeek);
        ed.commit();
    }

    /**
     * Both keys get the same name, so onPreferenceChanged sees no rename until user-edit itself is
     * edited.
     */
    public void saveUsername(Context context) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putString("username", username);
        ed.putString("user-edit", username);
        ed.commit();
    }

    /**
     * Removes the global name keys and every per-user key that loadListSettings reads for this
     * user, all in one commit.
     */
    public void clearUserData(Context context, String userName) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.remove("username");
        ed.remove("user-edit");
        ed.remove(userName + "list-year");
        ed.remove(userName + "list-term");
        ed.remove(userName + "list-week");
        for (int i = 0; i < 7; i++) {
            ed.remove(userName + "spelling-year-" + i);
        }
        ed.remove(userName + "-download-source");
        ed.remove(userName + "-download-teacher");
        ed.remove(userName + "tutorial-spelling");
        ed.remove(userName + "tutorial-definition");
        ed.remove(userName + "tutorial-test");
        ed.remove(userName + "tutorial-hangman");
        ed.commit();
    }

    /**
     * Moves a user's data by clearing the old keys in one commit, then writing the in-memory
     * values under the new name in a second. spellingYears must already be filled by
     * loadListSettings, since all seven slots are unboxed.
     */
    public void renameUser(Context context, String oldName, String newName) {
        clearUserData(context, oldName);
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putString("username", newName);
        ed.putString("user-edit", newName);
        ed.putInt(newName + "list-year", listYear);
        ed.putInt(newName + "list-term", listTerm);
        ed.putInt(newName + "list-week", listWeek);
        for (int i = 0; i < 7; i++) {
            ed.putInt(newName + "spelling-year-" + i, (Integer) spellingYears.get(i));
        }
        ed.putString(newName + "-download-source", downloadSource);
        ed.putString(newName + "-download-teacher", downloadTeacher);
        ed.putBoolean(newName + "tutorial-spelling", tutorialSpelling);
        ed.putBoolean(newName + "tutorial-definition", tutorialDefinition);
        ed.putBoolean(newName + "tutorial-test", tutorialTest);
        ed.putBoolean(newName + "tutorial-hangman", tutorialHangman);
        ed.commit();
    }

    public void saveSpellingYears(Context context) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        for (int i = 0; i < 7; i++) {
            // Keys use the current username field, so setUsername must already hold the right
            // user.
            ed.putInt(username + "spelling-year-" + i, (Integer) spellingYears.get(i));
        }
        ed.commit();
    }

    /**
     * Writes under the user's keys and also under the unprefixed keys that onPreferenceChanged
     * reads back.
     */
    public void saveDownloadSettings(Context context) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putString(username + "-download-source", downloadSource);
        ed.putString(username + "-download-teacher", downloadTeacher);
        ed.putString("download-source", downloadSource);
        ed.putString("download-teacher", downloadTeacher);
        ed.commit();
    }

    public void saveRateSettings(Context context) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putBoolean("rate-stop", rateStopped);
        ed.putLong("rate-startdate", rateStartDate);
        ed.putInt("rate-launch-count", rateLaunchCount);
        ed.putBoolean("rate-crashed", rateCrashed);
        ed.commit();
    }

    public float getVolumeEffects() {
        return volumeEffects;
    }

    public void setVolumeEffects(float value) {
        volumeEffects = value;
    }

    public float getVolumeMusic() {
        return volumeMusic;
    }

    public void setVolumeMusic(float value) {
        volumeMusic = value;
    }

    public String getDictionary() {
        return dictionary;
    }

    public int getListYear() {
        return listYear;
    }

    public void setListYear(int value) {
        listYear = value;
    }

    public int getListTerm() {
        return listTerm;
    }

    public void setListTerm(int value) {
        listTerm = value;
    }

    public int getListWeek() {
        return listWeek;
    }

    public void setListWeek(int value) {
        listWeek = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        username = value;
    }

    /**
     * index runs from 0 to 6; the stored Integer is unboxed.
     */
    public int getSpellingYear(int index) {
        return (Integer) spellingYears.get(index);
    }

    public void setSpellingYear(int index, int value) {
        spellingYears.set(index, value);
    }

    public int getSpellingSize() {
        return spellingSize;
    }

    public boolean isTutorialWelcome() {
        return tutorialWelcome;
    }

    /**
     * The welcome flag is global, unlike the per-user tutorial flags below.
     */
    public void markWelcomeSeen(Context context) {
        tutorialWelcome = false;
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putBoolean("tutorial-welcome", false);
        ed.commit();
    }

    public boolean isSpellingTutorialPending() {
        return tutorialSpelling;
    }

    public void markSpellingTutorialDone(Context context) {
        tutorialSpelling = false;
        // Finishing any tutorial also hides the welcome, but only in memory; the stored
        // tutorial-welcome value is left as it is.
        tutorialWelcome = false;
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putBoolean(username + "tutorial-spelling", false);
        ed.commit();
    }

    public boolean isDefinitionTutorialPending() {
        return tutorialDefinition;
    }

    public void markDefinitionTutorialDone(Context context) {
        tutorialDefinition = false;
        tutorialWelcome = false;
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putBoolean(username + "tutorial-definition", false);
        ed.commit();
    }

    public boolean isTestTutorialPending() {
        return tutorialTest;
    }

    public void markTestTutorialDone(Context context) {
        tutorialTest = false;
        tutorialWelcome = false;
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putBoolean(username + "tutorial-test", false);
        ed.commit();
    }

    public boolean isHangmanTutorialPending() {
        return tutorialHangman;
    }

    public void markHangmanTutorialDone(Context context) {
        tutorialHangman = false;
        tutorialWelcome = false;
        SharedPreferences.Editor ed = context.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit();
        ed.putBoolean(username + "tutorial-hangman", false);
        ed.commit();
    }

    public void recordLaunch(Context context) {
        // Launches are counted and saved only while prompting is still enabled.
        if (!rateStopped) {
            ++rateLaunchCount;
            saveRateSettings(context);
        }
    }

    /**
     * Returns true only after at least seven counted launches and five days (432,000,000 ms) since
     * rateStartDate; for example, 7 launches after 4 days returns false. A recorded crash turns
     * prompting off first.
     */
    public boolean shouldPromptRate(Context context) {
        if (rateCrashed) {
            if (!rateStopped) {
                disableRate(context);
            }
        }
        if (rateStopped) {
            return false;
        }
        if (rateLaunchCount < 7) {
            return false;
        }
        if (System.currentTimeMillis() < rateStartDate + (1000L * 3600 * 24 * 5)) {
            return false;
        }
        return true;
    }

    public void disableRate(Context context) {
        rateStopped = true;
        saveRateSettings(context);
    }

    public void resetRateCounter(Context context) {
        rateLaunchCount = 0;
        // Restarts both gates from now with zero launches.
        rateStartDate = System.currentTimeMillis();
        saveRateSettings(context);
    }

    public int getSpellingListCount() {
        return spellingLists.size();
    }

    public String getSpellingListName(int index) {
        return (String) spellingLists.get(index);
    }

    /**
     * With the defaults this gives Kindergarten, Grade 1 to 6; an empty first or second name is
     * left out along with its comma.
     */
    public String getSchoolYearLabel() {
        String str = "";
        if (schoolYearFirst.length() > 0) {
            str += schoolYearFirst + ", ";
        }
        if (schoolYearSecond.length() > 0) {
            str += schoolYearSecond + ", ";
        }
        str += schoolYearType + " " + schoolYearFrom + " to " + schoolYearTo;
        return str;
    }

    public int getTermCount() {
        return Integer.parseInt(schoolTerms);
    }

    public String getTermLabel(int index) {
        // Maps a zero-based index to a one-based label, so 0 gives Term 1 with the default type;
        // an index at or past the count gives an empty string.
        if (index < Integer.parseInt(schoolTerms)) {
            return schoolTermType + " " + (index + 1);
        } else {
            return "";
        }
    }

    public String getTermRangeLabel() {
        return schoolTermType + " 1 to " + schoolTerms;
    }

    public int getWeekCount() {
        return Integer.parseInt(schoolWeeks);
    }

    public String getWeekLabel(int index) {
        // Same scheme as getTermLabel, with the fixed word Week.
        if (index < Integer.parseInt(schoolWeeks)) {
            return "Week " + (index + 1);
        } else {
            return "";
        }
    }

    public String getWeekRangeLabel() {
        return "Week 1 to " + schoolWeeks;
    }

    /**
     * Rebuilt from scratch each time. With the defaults the result is Kindergarten, then Grade 1
     * through Grade 6, giving 7 names; the empty second name is skipped. If from exceeds to, no
     * numbered names are added.
     */
    private void buildLists() {
        spellingLists = new ArrayList();
        if (schoolYearFirst.length() > 0) {
            spellingLists.add(schoolYearFirst);
        }
        if (schoolYearSecond.length() > 0) {
            spellingLists.add(schoolYearSecond);
        }
        int yearTo = Integer.parseInt(schoolYearTo);
        for (int i = Integer.parseInt(schoolYearFrom); i <= yearTo; i++) {
            spellingLists.add(schoolYearType + " " + i);
        }
    }

    /**
     * Changes whenever a setting changes the number of years, terms or weeks, so the lists must
     * be rebuilt.
     */
    public int getRestartSetting() {
        // Packs the list, term and week counts into one int, with 8 bits each for terms and weeks.
        // The defaults give (7 << 8 | 4) << 8 | 14 = 459790. The fields stay distinct only while
        // terms and weeks are below 256.
        return (getSpellingListCount() << 8 | getTermCount()) << 8 | getWeekCount();
    }

    public String getTestType() {
        return testType;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public boolean isSpellingCityDownload() {
        // Exact, case-sensitive comparison against one fixed source name.
        return downloadSource.equals("Spelling City");
    }

    public String getDownloadTeacher() {
        return downloadTeacher;
    }

    public void setDownloadTeacher(Context context, String value) {
        // Unlike the plain setters, this one also persists the value immediately.
        downloadTeacher = value;
        saveDownloadSettings(context);
    }

    public String describeUser() {
        // A null username prints as null inside the quotes.
        return "User: '" + getUsername() + "'; Edit, Delete, Spelling list source...";
    }
}
