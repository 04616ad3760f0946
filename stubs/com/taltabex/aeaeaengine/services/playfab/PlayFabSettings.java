package com.taltabex.aeaeaengine.services.playfab;

/**
 * Stand-in for the PlayFab SDK's PlayFabSettings: the title id that the game sets, and the address
 * that every call is posted to. The address comes from the system property "playfab.url" and
 * defaults to the stand-in server (standin.PlayFabServer) on this machine, so the real service is
 * never called.
 */
public class PlayFabSettings {
    public static String TitleId;
    public static String ServerUrl = System.getProperty("playfab.url", "http://127.0.0.1:8090");
    /** The entity token of the last login, sent with the multiplayer calls. */
    public static String EntityToken;
}
