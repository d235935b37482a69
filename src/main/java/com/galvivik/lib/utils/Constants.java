/*
 * Shared constants: table names that also serve as app keys, integer shop row type codes, and
 * shared-preference keys. Controller maps package names onto the table names and matches them
 * against the idApp values and to_show_apps keys in apps.json, so a table name must match those
 * JSON keys exactly, including case, as with the lower-case "mostink".
 */
package com.galvivik.lib.utils;

public class Constants {


    /*NAMES OF TABLES IN PARSE*/
    public static final String PARSE_TABLE_ScratchEmoji = "ScratchEmoji";
    /**
     * Each table name's value is the constant's suffix after PARSE_TABLE_.
     */
    public static final String PARSE_TABLE_KeepCalm = "KeepCalm";
    public static final String PARSE_TABLE_ScratchFootball = "ScratchFootball";
    public static final String PARSE_TABLE_ScratchAnimal = "ScratchAnimal";
    public static final String PARSE_TABLE_ScratchCharacter = "ScratchCharacter";
    public static final String PARSE_TABLE_ScratchCar = "ScratchCar";
    public static final String PARSE_TABLE_ScratchFootballPlayer = "ScratchFootballPlayer";
    public static final String PARSE_TABLE_ScratchCelebrity = "ScratchCelebrity";
    public static final String PARSE_TABLE_ScratchCity = "ScratchCity";
    public static final String PARSE_TABLE_ScratchPlace = "ScratchPlace";
    public static final String PARSE_TABLE_ScratchMovie = "ScratchMovie";
    public static final String PARSE_TABLE_ScratchLogo = "ScratchLogo";
    public static final String PARSE_TABLE_GhostDetector = "GhostDetector";
    public static final String PARSE_TABLE_GhostRadar = "GhostRadar";
    public static final String PARSE_TABLE_DeadRadar = "DeadRadar";
    public static final String PARSE_TABLE_MemesCreator = "MemesCreator";
    public static final String PARSE_TABLE_ObjectsDecoration = "ObjectsDecoration";
    public static final String PARSE_TABLE_PrintTShirt = "PrintTShirt";
    public static final String PARSE_TABLE_MatchingPuzzle = "MatchingPuzzle";
    public static final String PARSE_TABLE_DorsalFootballPlayer = "DorsalFootballPlayer";
    public static final String PARSE_TABLE_SpiderOnHand = "SpiderOnHand";
    public static final String PARSE_TABLE_mostink = "mostink";


    /**
     * Shop row type codes; SHOP_COINS_VIDEO is 10 rather than 4, so the codes are not a contiguous
     * range and cannot be used as array indexes.
     */
    public static final int SHOP_NORMAL = 0;
    public static final int SHOP_VIDEO = 1;
    public static final int SHOP_SEPARATOR = 2;
    public static final int SHOP_RATE = 3;
    public static final int SHOP_COINS_VIDEO = 10;

    //SHARED PREFERENCES
    public static final String PREF_REMOVE_ADS ="PREF_REMOVE_ADS";
    /**
     * Preference keys; each value is identical to its constant's name.
     */
    public static final String PREF_CONSENT_ANALITYCS_GRANTED = "PREF_CONSENT_ANALITYCS_GRANTED";
    public static final String PREF_CONSENT_ADS_GRANTED = "PREF_CONSENT_ADS_GRANTED";
    public static final String PREF_CONSENT_ALREADY_SHOWN = "PREF_CONSENT_ALREADY_SHOWN";
    public static final String PREF_IS_EU = "PREF_IS_EU";

}
