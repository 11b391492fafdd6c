/*
 * Shared endpoint roots, response key names and header names used by the API clients. The fields
 * are public static and not final, so code can reassign them. ApiClient1 and ApiClient2 copy their
 * base URLs once, at class initialisation.
 */
package com.landetia.asdp.service;

public class Config {

    public static String BASE_URL = "https://service.example/api/";
    public static String BASE_URL1 = "https://service.example/apis/";
    public static String BASE_URL2 = "https://tickets.example/ticket-api/api/ticket/";
    public static String DATA = "data";
    public static String API_MESSAGE = "api_message";
    public static String API_STATUS = "api_status";
    public static int INT_STATUS = 1;
    public static String IMAGE_DIRECTORY_NAME = "FERRY_TIKET";
    public static String PARAM_HEADER = "Referer";
    public static String PARAM_HEADER_TOKEN = "X-Authorization-Token";
    public static String PARAM_HEADER_TIME = "X-Authorization-Time";


}
