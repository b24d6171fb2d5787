/*
 * Shared constants: preference keys for user and company name, a success status code, three
 * section numbers and broadcast action strings.
 */
package com.nordenix.headpart;

public class HeadFile {
    public static final String USER_NAME = "user_name";
    public static final String COMPANY_NAME = "company_name";
    /**
     * Boxed Integer; 200 lies outside the small cached range, so compare it with equals or unbox
     * it rather than using == against another Integer.
     */
    public static final Integer RESULTCODE_OK = 200;   //请求成功的状态码
    public static final int COMMENT_PART3 = 1;
    public static final int COMMENT_PART4 = 2;
    public static final int COMMENT_PART5 = 3;
    public static final String BROADCAST_REFRESH_SHOUCANG = "broadcast_refresh_shoucang";
    public static final String PART4_USERSAVE = "part4_usersave";
    public static final String BROADCAST_TO_KEHU = "broadcast_to_kehu";
    public static final String BROADCAST_TO_HUIKAN = "broadcast_to_huikan";
    public static final String BROADCAST_UPDATE_TABBARNUM = "broadcast_update_tabbarnum";
    public static final String BROADCAST_UPDATE_USERINFO = "broadcast_update_userinfo";  //更新个人信息

}
