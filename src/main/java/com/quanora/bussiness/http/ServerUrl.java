/*
 * Builds endpoint URLs by appending paths to a base read from the system property
 * bookingservice.url, with a default. The concatenation runs once when the class loads, so the
 * property must be set before this class is first used.
 */
package com.quanora.bussiness.http;

public class ServerUrl {
    
    public static final String URL_BAIDU_CHANGE_API="http://api.map.baidu.com/ag/coord/convert";
    private static String URL_BASE=System.getProperty("bookingservice.url", "https://api.bookingservice.example");
    
    public static final String BASE_SERVER_URL = URL_BASE + "/public/data.do";
    
    public static String URL_USER_REGIST=URL_BASE+"/public/client_register.do";
    public static String URL_USER_LOGOUT = URL_BASE+"/quanora/user/client_exit_login.do";
    public static final String URL_CHANGE_PASSWORD=URL_BASE+"/quanora/user/client_update_pwd.do";
    public static final String URL_USER_LOGIN=URL_BASE+"/public/mobile_user_login.do";
    public static final String URL_GET_CODE=URL_BASE+"/public/validate_code.do";

    
}
