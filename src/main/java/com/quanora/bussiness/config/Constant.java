/*
 * Shared constants: preference keys, page sizes of 20, dictionary type names for room area, room
 * status and price search, and enums for list refresh direction and room size.
 */
package com.quanora.bussiness.config;

public class Constant {
    
    public final static String APP_NAME = "tea_house_bussiness";
    public static final String PHONE_NUM = "phone_num";
    public static final String PASSWORD = "PASSWORD";
    public static final int ONE_PAGE_SIZE = 20;
    
    public static final int NUM_PAGE = 20;
    public static final String DICT_ROOM_TYPE = "roomArea";
    public static final String DICT_ROOM_STATUS = "roomStatus";
    public static final String DICT_PRICE_AREA = "searchPrice";

    public enum XListRefreshType {
        ON_PULL_REFRESH,
        ON_LOAD_MORE
    }
    
    public static enum RoomType {
        LUXURY, BIG,MIDDLE,SMALL
    }
    
    
}
