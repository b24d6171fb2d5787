/*
 * Keeps the signed-in user's session data in a private preferences file: login flag, token and
 * token type, id, company, role and account. It exposes a getter and setter for each field.
 * getUser must be called with a Context first, because it caches the application context in a
 * static field that getPreferences uses for every read and write. Each setter writes synchronously
 * with commit, and string getters return an empty string when nothing is stored.
 */
package com.nordenix.headpart;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class User {

    private static final String TAG = "user_tag";
    private static final String FIRST_TIME = "first_time";
    private static final String USER_LOGIN_STATUS = "user_login_status";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_TOKEN_TYPE = "user_token_type";
    private static final String USER_ID = "user_id";
    private static final String USER_COMPANY = "user_company";
    private static final String USER_ROLE = "user_role";
    private static final String USER_ACCOUNT = "user_account";

    private static User user;
    private static Context context ;  //保留context


    /**
     * The first call fixes the context and instance; later calls return the cached instance and
     * ignore their argument. Not synchronized.
     */
    public static User getUser(Context _context){
        if(user!=null){
            return user;
        }

        context = _context.getApplicationContext();
        user = new User();
        return user;
    }

    /**
     * 是否第一次起动
     */
    public boolean isFirstTime(){
        SharedPreferences sharedPreferences = getPreferences();
        boolean first = sharedPreferences.getBoolean(FIRST_TIME,true); //true,因为没赋值的时候默认都是true
        // Reading also clears the flag, so only the very first call after install returns true.
        // Every later call, even within the same run, gets false.
        if (first) sharedPreferences.edit().putBoolean(FIRST_TIME,false).commit();
        return first;
    }

    /**
     * 设置登录状态
     */
    public void setLoginStatus(boolean status){
        SharedPreferences sharedPreferences = getPreferences();
        // commit blocks until the value is written; its boolean result is not checked here.
        sharedPreferences.edit().putBoolean(USER_LOGIN_STATUS,status).commit();
    }

    /**
     * 获取登录状态
     */

    public boolean getLoginStatus(){
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences.getBoolean(USER_LOGIN_STATUS,false);
    }

    /**
     * 设置登录token
     */
    public void setToken(String token){
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit().putString(USER_TOKEN,token).commit();
    }

    /**
     * 获取登录token
     */

    public String getToken(){
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences.getString(USER_TOKEN, "");
    }

    /**
     * 设置登录tokentype
     */
    public void setTokenType(String tokenType){
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit().putString(USER_TOKEN_TYPE,tokenType).commit();
    }

    /**
     * 获取登录tokentype
     */

    public String getTokenType(){
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences.getString(USER_TOKEN_TYPE, "");
    }

    /**
     * 设置用户id
     */
    public void setUserId(String userId){
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit().putString(USER_ID,userId).commit();
    }

    /**
     * 获取用户id
     */
    public String getUserId(){
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences.getString(USER_ID, "");
    }

    /**
     * 设置用户公司
     */
    public void setUserCompany(String userCompany){
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit().putString(USER_COMPANY,userCompany).commit();
    }

    /**
     * 获取用户公司
     */
    public String getUserCompany(){
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences.getString(USER_COMPANY, "");
    }


    /**
     * 判断是否有审批权限
     */
    public boolean nengShenhe(){
        // Matching is exact and case-sensitive, so an empty role left by clean or never set
        // returns false.
        String[] roleArray = {
                "GENERAL_MANAGER","SALES_DIRECTOR","ADMINISTRATOR", "SALES_LEADER"
        };
        List<String> roleList = Arrays.asList(roleArray);
        return roleList.contains(getUserRole());
    }


    /**
     * 设置用户role
     */
    public void setUserRole(String role){
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit().putString(USER_ROLE,role).commit();
    }

    /**
     * 获取用户role
     */
    public String getUserRole(){
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences.getString(USER_ROLE, "");
    }

    /**
     * 设置user_account
     */
    public void setUserAccount(String account){
        SharedPreferences sharedPreferences = getPreferences();
        sharedPreferences.edit().putString(USER_ACCOUNT,account).commit();
    }

    /**
     * 获取user_account
     */
    public String getUserAccount(){
        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences.getString(USER_ACCOUNT, "");
    }

    /**
     * 清空登录状态，token和role
     */
    public void clean(){
        // Only the login flag, token and role are reset; id, company, account, token type and the
        // first-run flag stay stored.
        setLoginStatus(false);
        setToken("");
        setUserRole("");
    }


    /**
     * Fails with a NullPointerException if getUser has never run, since context is still null.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }






}
