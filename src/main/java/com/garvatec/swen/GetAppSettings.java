/*
 * Downloads the app's remote configuration for this package, account and device language, and
 * copies it into the default SharedPreferences on a background thread. doInBackground builds a
 * query URL and gets the response text from HttpHandler. It expects a JSON object whose "settings"
 * array holds flat objects, each field of which is read first and then written under the same key
 * name. A null response or any JSON error is only logged, so the stored preferences hold either
 * their earlier values or a fully read element plus a timestamp of when it was written.
 */
package com.garvatec.swen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each execute runs once, and the context is held weakly so the task does not keep an activity
 * alive during the network call.
 */
public class GetAppSettings extends AsyncTask<Void, Void, Void> {
    private WeakReference<Context> contextWeakReference;

    public GetAppSettings(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Context context = contextWeakReference.get();
        //Storing the default values in Preferences
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is shared by all elements of the array, and each element is applied at the
        // end of its loop pass, so with several elements the last one wins for every key.
        SharedPreferences.Editor editor = settings.edit();

        //get appSettings
        String accountName = settings.getString("accountName", "");
        String deviceLang = Locale.getDefault().getLanguage();
        // Example: package com.garvatec.swen, account "user one@mail" and language "fr" give the
        // query a=com.garvatec.swen&e=user%20one%40mail&l=fr; only the account goes through
        // Uri.encode, which turns the space into %20 and the @ into %40.
        String getSettingsURL = "https://app.settings-host.example/"+"getSettings"+".php?"+"a="+context.getPackageName()+"&e="+Uri.encode(accountName)+"&l="+deviceLang;
        //AppSettings has the settings for a specific language. Now let's get them from web.
        HttpHandler sh = new HttpHandler();
        // making a request to url and getting response
        String jsonStr = sh.makeServiceCall(getSettingsURL);
        // When makeServiceCall returns null, no preference is touched and lastTimeRun keeps its
        // old value.
        if (jsonStr != null) {
            try {
                // Throws JSONException when the text is not a JSON object or has no "settings"
                // array, and the catch below then only logs, leaving the stored settings
                // unchanged.
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray settingsJson = jsonObj.getJSONArray("settings");

                // An empty array writes nothing, not even lastTimeRun.
                for (int i = 0; i < settingsJson.length(); i++) {
                    JSONObject c = settingsJson.getJSONObject(i);

                    // All fields are read before any is written, so a missing key in this element
                    // throws before its puts are staged and none of its values reach the
                    // preferences, while elements applied earlier in the loop stay written.
                    // getString returns any non-null value as text, so numbers sent for these keys
                    // are accepted as well.
                    String translationMemoryURL = c.getString("translationMemoryURL");
                    String tmFromParam = c.getString("tmFromParam");
                    String tmDestParam = c.getString("tmDestParam");
                    String tmPhraseParam = c.getString("tmPhraseParam");
                    String tmFirstName = c.getString("tmFirstName");
                    String tmSecondName = c.getString("tmSecondName");
                    String tmArrayName = c.getString("tmArrayName");

                    String googleUrlRoot = c.getString("googleUrlRoot");
                    String googleUserAgent = c.getString("googleUserAgent");
                    String googleSourceLanguageParam = c.getString("googleSourceLanguageParam");
                    String googleTargetLanguageParam = c.getString("googleTargetLanguageParam");
                    String googleTextParam = c.getString("googleTextParam");
                    String googleArrayName = c.getString("googleArrayName");
                    String googleTranslationStringName = c.getString("googleTranslationStringName");
                    String gTranslationShortIsActive = c.getString("gTranslationShortIsActive");

                    String bingUrlRoot = c.getString("bingUrlRoot");
                    String bingappIdParam = c.getString("bingappIdParam");
                    String bingappIdValue = c.getString("bingappIdValue");
                    String bingSourceLanguageParam = c.getString("bingSourceLanguageParam");
                    String bingTargetLanguageParam = c.getString("bingTargetLanguageParam");
                    String bingTextParam = c.getString("bingTextParam");
                    String bingTranslationStringName = c.getString("bingTranslationStringName");

                    String yandexUrlRoot = c.getString("yandexUrlRoot");
                    String yandexKeyParam = c.getString("yandexKeyParam");
                    String yandexKeyValue = c.getString("yandexKeyValue");
                    String yandexLanguageParam = c.getString("yandexLanguageParam");
                    String yandexTextParam = c.getString("yandexTextParam");
                    String yandexArrayName = c.getString("yandexArrayName");
                    String yandexStatusCodeParam = c.getString("yandexStatusCodeParam");
                    // getInt accepts a JSON number or a numeric string, and a decimal such as 2.9
                    // is cut to 2; non-numeric text throws, dropping the whole element.
                    int googleTranslateOrder = c.getInt("googleTranslateOrder");
                    int bingTranslateOrder = c.getInt("bingTranslateOrder");
                    int yandexTranslateOrder = c.getInt("yandexTranslateOrder");

                    String videoMemoryURL = c.getString("videoMemoryURL");
                    int newAdWait = c.getInt("newAdWait");
                    int maxTapForAd = c.getInt("maxTapForAd");
                    String minVersion = c.getString("minVersion");
                    String forceUpdate = c.getString("forceUpdate");
                    String updateURL = c.getString("updateURL");
                    String rcText = c.getString("rcText");
                    String rcURL = c.getString("rcURL");
                    // Kept as an int next to lastTimeRun.
                    int hoursToUpdateSettings = c.getInt("hoursToUpdateSettings");

                    String onErrorAdImageURL = c.getString("onErrorAdImageURL");
                    String onErrorAdURL = c.getString("onErrorAdURL");
                    String IAPInfoText = c.getString("IAPInfoText");

                    String otherTranslationsURL=c.getString("otherTranslationsURL");
                    String sourceLanguageParam=c.getString("sourceLanguageParam");
                    String dictionariesParam=c.getString("dictionariesParam");
                    String wordParam=c.getString("wordParam");
                    String otArrayName=c.getString("otArrayName");
                    String otWord=c.getString("otWord");
                    String otLanguage=c.getString("otLanguage");

                    // The ad ordering values arrive and are stored as strings, which lets
                    // FavActivity.isPremium read adOrder with getString; storing it with putInt
                    // would make that read throw ClassCastException.
                    String bannerAdSize = c.getString("bannerAdSize");
                    String adOrder = c.getString("adOrder");
                    String admobBannerOrder = c.getString("admobBannerOrder");
                    String admobNativeOrder = c.getString("admobNativeOrder");
                    String yahooBannerOrder = c.getString("yahooBannerOrder");

                    // Keys repeat the JSON names exactly, so each preference key matches the
                    // server field of the same name.
                    editor.putString("translationMemoryURL", translationMemoryURL);
                    editor.putString("tmFromParam", tmFromParam);
                    editor.putString("tmDestParam", tmDestParam);
                    editor.putString("tmPhraseParam", tmPhraseParam);
                    editor.putString("tmFirstName", tmFirstName);
                    editor.putString("tmSecondName", tmSecondName);
                    editor.putString("tmArrayName", tmArrayName);

                    editor.putString("googleUrlRoot", googleUrlRoot);
                    editor.putString("googleUserAgent", googleUserAgent);
                    editor.putString("googleSourceLanguageParam", googleSourceLanguageParam);
                    editor.putString("googleTargetLanguageParam", googleTargetLanguageParam);
                    editor.putString("googleTextParam", googleTextParam);
                    editor.putString("googleArrayName", googleArrayName);
                    editor.putString("googleTranslationStringName", googleTranslationStringName);
                    editor.putString("gTranslationShortIsActive", gTranslationShortIsActive);

                    editor.putString("bingUrlRoot", bingUrlRoot);
                    editor.putString("bingappIdParam", bingappIdParam);
                    editor.putString("bingappIdValue", bingappIdValue);
                    editor.putString("bingSourceLanguageParam", bingSourceLanguageParam);
                    editor.putString("bingTargetLanguageParam", bingTargetLanguageParam);
                    editor.putString("bingTextParam", bingTextParam);
                    editor.putString("bingTranslationStringName", bingTranslationStringName);

                    editor.putString("yandexUrlRoot", yandexUrlRoot);
                    editor.putString("yandexKeyParam", yandexKeyParam);
                    editor.putString("yandexKeyValue", yandexKeyValue);
                    editor.putString("yandexLanguageParam", yandexLanguageParam);
                    editor.putString("yandexTextParam", yandexTextParam);
                    editor.putString("yandexArrayName", yandexArrayName);
                    editor.putString("yandexStatusCodeParam", yandexStatusCodeParam);
                    // These keys are written as ints and must be read back with getInt, because
                    // SharedPreferences throws ClassCastException when a caller asks for a
                    // different type.
                    editor.putInt("googleTranslateOrder", googleTranslateOrder);
                    editor.putInt("bingTranslateOrder", bingTranslateOrder);
                    editor.putInt("yandexTranslateOrder", yandexTranslateOrder);

                    editor.putString("videoMemoryURL", videoMemoryURL);
                    editor.putInt("newAdWait", newAdWait);
                    editor.putInt("maxTapForAd", maxTapForAd);
                    editor.putString("minVersion", minVersion);
                    editor.putString("forceUpdate", forceUpdate);
                    editor.putString("updateURL", updateURL);
                    editor.putString("rcText", rcText);
                    editor.putString("rcURL", rcURL);
                    editor.putInt("hoursToUpdateSettings", hoursToUpdateSettings);

                    editor.putString("onErrorAdImageURL", onErrorAdImageURL);
                    editor.putString("onErrorAdURL", onErrorAdURL);
                    editor.putString("IAPInfoText", IAPInfoText);

                    editor.putString("otherTranslationsURL", otherTranslationsURL);
                    editor.putString("sourceLanguageParam", sourceLanguageParam);
                    editor.putString("dictionariesParam", dictionariesParam);
                    editor.putString("wordParam", wordParam);
                    editor.putString("otArrayName", otArrayName);
                    editor.putString("otWord", otWord);
                    editor.putString("otLanguage", otLanguage);

                    editor.putString("bannerAdSize",bannerAdSize);
                    editor.putString("adOrder",adOrder);
                    editor.putString("admobBannerOrder",admobBannerOrder);
                    editor.putString("admobNativeOrder",admobNativeOrder);
                    editor.putString("yahooBannerOrder",yahooBannerOrder);

                    // Epoch milliseconds, written only after every field of this element was read,
                    // so it marks the moment of the last complete copy.
                    editor.putLong("lastTimeRun", System.currentTimeMillis());
                    // apply updates the in-memory preferences at once and writes the file
                    // asynchronously, so the loop never waits on disk.
                    editor.apply();
                }

            } catch (final JSONException e) {
                // Caught here, so the task finishes normally and returns null whether or not
                // parsing worked.
                Log.e("tag", "Json parsing error: " + e.getMessage());
            }
        } else {
            Log.e("HOME", "Set:Couldn't get json from server.");
        }
        // The task returns no value, and its outcome shows only in the stored preferences.
        return null;
    }
}
