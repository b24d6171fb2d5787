/*
 * Chooses and stores the server base URL and builds endpoint URLs from it. getUrlHelper must run
 * once with a Context before any other method, because it stores the application context in a
 * static field used by the preference reads. setMainUrl saves either the production or the demo
 * base under one preference key, and getMainUrl reads it back, defaulting to production. Every
 * getUrlWith method appends a fixed path to that stored base.
 */
package com.nordenix.headpart;

import android.content.Context;
import android.content.SharedPreferences;

public class UrlHelper {

    private static UrlHelper urlHelper;
    private static Context context;
    public static final String HELP_NAME = "url_helper_name";
    public static  final String URL_KEY = "url_key";
    /**
     * Both constants read the same system property, so when it is set they hold the same value and
     * the two setMainUrl choices store identical strings.
     */
    public static final String MAIN_URL  = System.getProperty("displaycloud.server", "http://erp.example"); //正式服
    public static final String DMJ_MAIN_URL = System.getProperty("displaycloud.server", "http://203.0.113.10:8080"); //demo
    public UrlHelper(){

    }

    /**
     * The first caller's context is kept; later calls return the cached instance and ignore their
     * argument. Not synchronized.
     */
    public static UrlHelper getUrlHelper(Context _context){
        if(urlHelper!=null){
            return urlHelper;
        }
        context = _context.getApplicationContext();
        urlHelper = new UrlHelper();
        return urlHelper;
    }

    /**
     * True only when the stored base exactly equals the demo constant.
     */
    public boolean isDemage()
    {
        String mainUrl = getMainUrl();
        if(mainUrl.equals(DMJ_MAIN_URL))
            return true;
        else
            return false;
    }

    public void setMainUrl(int index)
    {
        SharedPreferences preferences = context.getSharedPreferences(HELP_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =preferences.edit();
        // Any index other than 0, negatives included, stores the demo base.
        if (index ==0) {
            editor.putString(URL_KEY,MAIN_URL);
        }else{
            editor.putString(URL_KEY,DMJ_MAIN_URL);
        }
        editor.commit();
    }

    public String getMainUrl()
    {
        SharedPreferences preferences = context.getSharedPreferences(HELP_NAME,Context.MODE_PRIVATE);
        return preferences.getString(URL_KEY,MAIN_URL);
    }

    /**
     * Unlike the other builders, this uses the production constant directly, regardless of the
     * stored choice.
     */
    public String getUrlRegister()
    {
        return MAIN_URL+"/appserver/app/c/register.php";
    }

    public String getUrlWithUser()
    {
        return getMainUrl()+"/appserver/app/c/user.php";
    }

    public String getUrlWithMessage()
    {
        return getMainUrl()+"/appserver/app/c/message.php";
    }

    public String getUrlWithDevice()
    {
        return getMainUrl()+"/appserver/app/c/device.php";
    }

    public String getUrlWithCalendar()
    {
        return getMainUrl()+"/appserver/app/c/calendar.php";
    }

    public String getUrlWithCustomer()
    {
        return getMainUrl()+"/appserver/app/c/customer.php";
    }

    public String getUrlWithActivity()
    {
        return getMainUrl()+"/appserver/app/c/activity.php";
    }

    public String getUrlWithContact()
    {
        return getMainUrl()+"/appserver/app/c/contact.php";
    }

    public String getUrlWithCricle()
    {
        return getMainUrl()+"/appserver/app/c/cricle.php";
    }

    public String getUrlWithExhi()
    {
        return getMainUrl()+"/appserver/app/c/exhi.php";
    }

    public String getUrlWithProjects()
    {
        return getMainUrl()+"/appserver/app/c/projects.php";
    }

    public String getUrlWithWorklog()
    {
        return getMainUrl()+"/appserver/app/c/worklog.php";
    }


}
