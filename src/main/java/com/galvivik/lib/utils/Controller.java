/*
 * Loads a catalogue of related apps from the bundled apps.json asset and builds an ordered list of
 * apps to promote from the running app. readJsonImages maps the current package name to an app key
 * with getAppId, reads every entry under "apps" into App objects, chooses a to_show_apps group
 * from the matching entry's idToShow, then filters and sorts that group by its order values. The
 * result sits in a static list returned by getAppToShow, so loadJson or readJsonImages must run
 * first; until then it returns null.
 */
package com.galvivik.lib.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Controller {

    /**
     * Null until the first load; rebuilt on every readJsonImages call, and left empty or partly
     * filled if a JSONException stops parsing.
     */
    private static ArrayList<AppsToShow> toShowAppsMap;


    /**
     * Maps a package name to its table-name key, e.g. "com.galvivik.keepcalm" gives "KeepCalm";
     * any unlisted package falls back to "ScratchLogo", the same value as PARSE_TABLE_ScratchLogo.
     * A null argument throws from the string switch.
     */
    public static String getAppId(String appPackageName){
        String nameID = "ScratchLogo";
        switch (appPackageName){
            case "com.galvivik.scratch.animal.quiz":
                nameID = Constants.PARSE_TABLE_ScratchAnimal;
                break;
            case "com.galvivik.scratch.character.quiz":
                nameID = Constants.PARSE_TABLE_ScratchCharacter;
                break;
            case "com.galvivik.camera.ghost.radar":
                nameID = Constants.PARSE_TABLE_GhostRadar;
                break;
            case "com.galvivik.scratchthat.placequiz":
                nameID = Constants.PARSE_TABLE_ScratchPlace;
                break;
            case "com.galvivik.camera.dead.radar":
                nameID = Constants.PARSE_TABLE_DeadRadar;
                break;
            case "com.galvivik.camera.ghost.detector":
                nameID = Constants.PARSE_TABLE_GhostDetector;
                break;
            case "com.galvivik.keepcalm":
                nameID = Constants.PARSE_TABLE_KeepCalm;
                break;
            case "com.galvivik.scratchthat.logoquiz":
                nameID = Constants.PARSE_TABLE_ScratchLogo;
                break;
            case "com.galvivik.scratch.celebrity.quiz":
                nameID =Constants.PARSE_TABLE_ScratchCelebrity;
                break;
            // The ".v2017" package maps to ScratchFootballPlayer, while the package without that
            // suffix further down maps to DorsalFootballPlayer.
            case "com.galvivik.scratch.football.players.quiz.v2017":
                nameID = Constants.PARSE_TABLE_ScratchFootballPlayer;
                break;
            case "scratch.movie.quiz.puzzle.trivia":
                nameID = Constants.PARSE_TABLE_ScratchMovie;
                break;
            case "com.galvivik.spider":
                nameID = Constants.PARSE_TABLE_SpiderOnHand;
                break;
            case "com.galvivik.photo.decoration":
                nameID = Constants.PARSE_TABLE_ObjectsDecoration;
                break;
            case "com.galvivik.generateyourmemes":
                nameID = Constants.PARSE_TABLE_MemesCreator;
                break;
            case "com.galvivik.scratch.city.quiz":
                nameID = Constants.PARSE_TABLE_ScratchCity;
                break;
            case "com.galvivik.scratch.cars.onemoreline.logo.quiz":
                nameID = Constants.PARSE_TABLE_ScratchCar;
                break;
            case "com.galvivik.scratch.football.quiz":
                nameID = Constants.PARSE_TABLE_ScratchFootball;
                break;
            case "com.galvivik.scratch.theemoji":
                nameID = Constants.PARSE_TABLE_ScratchEmoji;
                break;
            case "com.galvivik.scratch.football.players.quiz":
                nameID = Constants.PARSE_TABLE_DorsalFootballPlayer;
                break;
            case "com.galvivik.memory.forkids":
                nameID = Constants.PARSE_TABLE_MatchingPuzzle;
                break;
            case "com.galvivik.tshirt.print":
                nameID = Constants.PARSE_TABLE_PrintTShirt;
                break;
            case "com.galvivik.print.everything":
                nameID = Constants.PARSE_TABLE_mostink;
                break;
        }

        return nameID;
    }


    /**
     * Delegates to readJsonImages; call it before getAppToShow.
     */
    public static void loadJson(Context context){
        // Read from a file
        readJsonImages(context);
    }


    /**
     * Returns the shared static list itself; a later reload assigns a new list, which references
     * fetched earlier do not see.
     */
    public static ArrayList<AppsToShow> getAppToShow(){
        return toShowAppsMap;
    }

    /**
     * Reads a whole asset into a string, returning null if it cannot be opened or read.
     */
    public static String loadJSONFromAsset(Context context, String name){
        String json = null;
        try {

            InputStream is = context.getAssets().open(name);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // Bytes are decoded as UTF-8, so the asset must be saved in that encoding for
            // non-ASCII names to come out right.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // An IOException prints its trace and yields null rather than any partial text.
            return null;
        }
        return json;
    }

    /**
     * Expects an object with an "apps" array, each entry holding idApp, idToShow, imgUrl, name,
     * packageName and a languages object, plus a "to_show_apps" object of groups that map app keys
     * to integer orders. A missing or mistyped field throws JSONException, which is caught and
     * printed, leaving the list as built so far.
     */
    public static void readJsonImages(Context context){
        try {

            Map<String, App> apps= new HashMap<>();

            // The list is replaced before parsing, so a failed load discards any earlier result
            // instead of keeping it.
            toShowAppsMap = new ArrayList<>();

            JSONObject obj = new JSONObject(loadJSONFromAsset(context,"apps.json"));


            String appIDName = getAppId(context.getPackageName());
            // Group used when no entry's idApp matches this app's key.
            String appIdToShowName = "KeepCalm";


            JSONArray appsArr = obj.getJSONArray("apps");

            for (int i = 0; i <appsArr.length() ; i++) {

                JSONObject objApp = appsArr.getJSONObject(i);
                String idApp = objApp.getString("idApp");
                String idToShow = objApp.getString("idToShow");
                String imgUrl = objApp.getString("imgUrl");
                String name = objApp.getString("name");
                String packageName = objApp.getString("packageName");
                JSONObject objLanguages = objApp.getJSONObject("languages");

                Map<String,String> languages = new HashMap<>();

                // Picks this app's to_show_apps group; if several entries share the idApp, the
                // last one wins.
                if(appIDName.equals(idApp)){
                    appIdToShowName = idToShow;
                }

                Iterator x = objLanguages.keys();

                while (x.hasNext()){
                    String key = (String) x.next();
                    languages.put(key, objLanguages.getString(key));
                }

                // Entries are keyed by idApp, so a later entry with the same idApp replaces an
                // earlier one.
                apps.put(idApp,new App(idApp,idToShow,name,imgUrl,packageName, languages));

            }


            // Throws JSONException if to_show_apps or the chosen group is absent, which ends the
            // load with an empty list.
            JSONObject objToShows = obj.getJSONObject("to_show_apps").getJSONObject(appIdToShowName);

            Iterator x = objToShows.keys();

            while (x.hasNext()){
                String key = (String) x.next();
                int order = objToShows.getInt(key);

                // On an English device a GhostRadar slot is shown as DeadRadar with the same
                // order, e.g. {"GhostRadar": 3} adds DeadRadar at order 3.
                if(key.equals(Constants.PARSE_TABLE_GhostRadar) && Locale.getDefault().getLanguage().equals("en")){
                    key = Constants.PARSE_TABLE_DeadRadar;
                }

                // The running app is never listed as its own promotion; since this runs after the
                // substitution, DeadRadar drops a GhostRadar slot it has just turned into
                // DeadRadar.
                if(!key.equals(appIDName)) {
                    // apps.get(key) is null when the key has no entry under "apps"; the item is
                    // still added, with a null app field.
                    toShowAppsMap.add(new AppsToShow(key, order, apps.get(key)));
                }

            }


            Collections.sort(toShowAppsMap, new Comparator<AppsToShow>() {
                @Override
                public int compare(AppsToShow lhs, AppsToShow rhs) {
                    // Sorts ascending by order, e.g. orders 5 and 2 give 3, so the 2 comes first;
                    // Collections.sort is stable, so equal orders keep their insertion order.
                    return lhs.order - rhs.order;
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
