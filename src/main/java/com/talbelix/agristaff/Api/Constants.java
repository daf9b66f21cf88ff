/*
 * Holds the API key and the server's base URL; the URL is read from the system property once, when
 * the class is first loaded.
 */
package com.talbelix.agristaff.Api;

/**
 * API settings. The server's address is read from the "agristaff.api" setting (a system
 * property), so that a run can point the app at its own server.
 */
public class Constants {
    // Key that every API call sends.
    public static final String TOKEN = "agristaff";

    public static final String BASE_URL = System.getProperty("agristaff.api", "http://localhost:8080/");
}
