/*
 * Data holder for one app entry read from apps.json: identifiers, display name, image name,
 * package name and per-language names keyed by language code.
 */
package com.galvivik.lib.utils;

import java.util.Map;

public class App {

    public String idApp;
    public String idToShow;
    public String name;
    public String imgUrl;
    public Map<String, String> languages;
    public String packageName;

    public App(String idApp, String idToShow, String name, String imgUrl, String packageName, Map<String, String> languages) {
        this.idApp = idApp;
        this.name = name;
        this.imgUrl = imgUrl;
        this.packageName = packageName;
        this.languages = languages;
        this.idToShow = idToShow;
    }

    /**
     * Returns the name for the given language code, falling back to the "en" entry when the code
     * is null or not a key; it gives null if "en" is missing too.
     */
    public String getNameLangauge(String language){
        if(language == null || !languages.containsKey(language))
            return languages.get("en");
        return languages.get(language);
    }

}
