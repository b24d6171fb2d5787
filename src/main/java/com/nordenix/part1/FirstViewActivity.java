/*
 * Runs a home screen: a pull-to-refresh expandable list shows a target header, ranked employees
 * and five message counters. onCreate builds the adapter over three shared objects (list, numList
 * and headTargetCellBean), then fires a message-count request and a target-ranking request. Their
 * callbacks change those objects in place and call notifyDataSetChanged, so the adapter must keep
 * the same instances. Tapping groups 1–5 sends a count request for that category and opens its
 * screen. A toggled shortcut bar starts child screens for a result, and onActivityResult routes
 * them. Helper methods post images to a remote recognition endpoint on worker threads.
 */
package com.nordenix.part1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.HomeRankAdapter;
import com.nordenix.bean.CompanyInfo;
import com.nordenix.bean.HeadTargetCellBean;
import com.nordenix.bean.HomeMessageCountBean;
import com.nordenix.bean.HomeRankBean;
import com.nordenix.camera.CameraActivity;
import com.nordenix.databases.HomeMessageCountDao;
import com.nordenix.displaycloud.BaseActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.CloseActivityClass;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.part3.Part3AddContactActivity;
import com.nordenix.part3.Part3AddCustomerActivity;
import com.nordenix.pushnotice.NoticeManagerUtil;
import com.nordenix.util.FileUtils;
import com.nordenix.util.FormFieldKeyValuePair;
import com.nordenix.util.HttpPostEmulator;
import com.nordenix.util.UploadFileItem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the group-click, child-click, scroll and refresh listener for its list,
 * so each callback below gets events straight from the list set up in onCreate.
 */
public class FirstViewActivity extends BaseActivity implements OnGroupClickListener, OnChildClickListener,
        OnScrollListener, OnRefreshListener2<ExpandableListView> {

    /**
     * Pull-to-refresh wrapper; the adapter and the click listeners are set on the inner
     * ExpandableListView from getRefreshableView().
     */
    PullToRefreshExpandableListView listView = null;
    /**
     * Shortcut bar shown and hidden by rightAction; barViewIsHidden must change together with its
     * visibility, because hiddenBarView trusts the flag and does nothing when it is already true.
     */
    LinearLayout barView = null;
    /**
     * Ranking rows, passed to the adapter by reference, so getRanking clears and refills this
     * instance rather than replacing it.
     */
    List<HomeRankBean> list = null;
    /**
     * Built once in onCreate over list, numList and headTargetCellBean; every notifyDataSetChanged
     * call below redraws from those shared objects.
     */
    HomeRankAdapter adapter = null;

    /**
     * Six unread counters, where index n belongs to list group n: 1 holds msg_type 10, 2 holds 7,
     * 3 holds 2, 4 holds 101, 5 holds 100. Index 0 is never set by the responses, so it stays 0.
     */
    List<Integer> numList = null;

    /**
     * Stores the last counts per token; onCreate makes sure a row exists before the callbacks call
     * updateDb.
     */
    HomeMessageCountDao homeMessageCountDao = null;

    /**
     * Header data (current, total, unit, rank) read by the adapter; getRanking resets it with
     * allocData before each request.
     */
    HeadTargetCellBean headTargetCellBean = null;

    /**
     * True while barView is GONE; starts true in onCreate.
     */
    boolean barViewIsHidden;

    /**
     * Request codes that onActivityResult tells apart; each value must stay distinct, or one
     * screen's result would run another branch.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int SCHEDULE_CODE = 123;
    private static final int QUICKSIGN_CODE = 222;
    private static final int NEWCUSTOM_CODE = 333;
    private static final int NEWCUSTOM_MY_CAMERA = 345;
    private static final int REQUEST_CONTACT = 197;

    /**
     * Photo file read by toPart3AddContactActivity and initMethod; the REQUEST_CAMERA branch
     * checks it for null before use.
     */
    File photoPath;

    /**
     * Latest msg_udt seen per message type, fed by the count responses. The value is written to
     * storage only when its group is tapped, in getHomeNumberAction(int), and stored values are
     * sent back as "order" on later requests.
     */
    String udt2String = null;
    String udt7String = null;
    String udt10String = null;
    String udt100String = null;
    String udt101String = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the shared static activity list kept in CloseActivityClass.
        CloseActivityClass.activityList.add(this);
        setContentView(R.layout.a2_first);

        homeMessageCountDao = HomeMessageCountDao.getInstance(this);
        // Makes sure a count row exists for the current token, so later updateDb calls in the
        // count callbacks have a record to write into.
        HomeMessageCountBean hmcb = homeMessageCountDao.getCurrentHmcb(User.getUser(this).getToken());
        if (hmcb == null) {
            homeMessageCountDao.insertData(User.getUser(this).getToken());
        }

        headTargetCellBean = new HeadTargetCellBean();
        // Resets the header before the adapter is built, so the first draw shows reset values, not
        // an empty bean.
        headTargetCellBean.allocData();

        barView = (LinearLayout) this.findViewById(R.id.a2_bar_addview);
        // The bar starts GONE and the flag is set to match; rightAction relies on the two
        // agreeing.
        barView.setVisibility(View.GONE);
        barViewIsHidden = true;

        // Six zeros are added up front so numList.set(1..5) in the callbacks never goes out of
        // range, and broadCastNumAction sums a full list.
        numList = new ArrayList<Integer>();
        for (int i = 0; i < 6; i++) {
            numList.add(0);
        }

        list = new ArrayList<HomeRankBean>();

        adapter = new HomeRankAdapter(this, list, numList, headTargetCellBean);

        listView = (PullToRefreshExpandableListView) this.findViewById(R.id.a2_listview);
        // Only a pull from the top refreshes; onPullUpToRefresh is left empty.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);

        // Turns off the list's default group and child indicators and dividers.
        listView.getRefreshableView().setGroupIndicator(null);
        listView.getRefreshableView().setChildIndicator(null);
        listView.getRefreshableView().setDivider(null);

        listView.getRefreshableView().setOnGroupClickListener(this);
        listView.getRefreshableView().setOnChildClickListener(this);
        listView.setOnScrollListener(this);
        listView.setVerticalScrollBarEnabled(false);

        listView.getRefreshableView().setAdapter(adapter);

        // Any touch on the list closes the shortcut bar.
        listView.getRefreshableView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                hiddenBarView();
                // Returning false leaves the touch unconsumed, so scrolling, pull-to-refresh and
                // group clicks still work.
                return false;
            }
        });

        // Tells the notice helper to switch to its login state once the home screen opens.
        NoticeManagerUtil.getNoticeManagerUtil(this).changeStatus(NoticeManagerUtil.NOTICE_ACTION_LOGIN);

        // The two requests are independent and run at the same time, so either callback may finish
        // first; each one only touches its own part of the shared data.
        getHomeNumberAction();

        getRanking();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also closes the bar when coming back from another screen, since it may have been left
        // open before navigating away.
        hiddenBarView();
    }

    /**
     * allocData() and list.clear() run before the request, and the adapter is told of it. If the
     * request fails or the catch is hit, the header and the ranking are left reset instead of
     * showing stale values. The adapter holds this same list instance, so it must be cleared and
     * refilled, never reassigned.
     */
    private void getRanking() {
        headTargetCellBean.allocData();
        list.clear();
        adapter.notifyDataSetChanged();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "get_target");
        params.put("token", User.getUser(this).getToken());
        // Posts action get_target with the user token to the message URL; the handler runs on the
        // main thread and fills headTargetCellBean and list.
        client.post(UrlHelper.getUrlHelper(this).getUrlWithMessage(), params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the pull-to-refresh spinner always
                // stops.
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("===================@@@@====" + response);
                try {
                    // Only ret 0 is handled; any other value leaves the header and list in the
                    // reset state from the top of the method.
                    int ret = response.getInt("ret");
                    if (ret == 0) {

                        JSONObject items = response.getJSONObject("items");
                        String type = items.getString("type");
                        // type selects the layout: COMP lists every department with ranked
                        // employees, DEPT lists one department, and EMPL fills only the header
                        // with the user's own rank.
                        if ("COMP".equals(type)) {

                            Long total = items.getLong("total");
                            Long current = items.getLong("current");
                            headTargetCellBean.setCurrent(current);
                            headTargetCellBean.setTotal(total);
                            headTargetCellBean.setDw("元");
                            // Rank -1 marks the header as having no personal rank in the COMP and
                            // DEPT views; only EMPL sets a real rank.
                            headTargetCellBean.setRank(-1);

                            // 组1
                            JSONArray departs = items.getJSONArray("departs");
                            // Each name in departs is also a key in items whose value is that
                            // department's employee array; a missing key throws and ends in the
                            // catch.
                            for (int i = 0; i < departs.length(); i++) { // 部门

                                String depart = departs.getString(i);
                                JSONArray employees = items.getJSONArray(depart);
                                List<HomeRankBean> ranks = new ArrayList<HomeRankBean>();
                                for (int j = 0; j < employees.length(); j++) { // 人

                                    JSONObject employee = employees.getJSONObject(j);
                                    HomeRankBean rankBean = new HomeRankBean();
                                    rankBean.setNum(employee.getInt("num"));
                                    // Avatar URL built from the user URL, the token and the
                                    // employee _id, e.g.
                                    // "<userUrl>?action=headimg&token=T&user_id=42".
                                    String logo = UrlHelper.getUrlHelper(FirstViewActivity.this).getUrlWithUser()
                                            + "?action=headimg&token="
                                            + User.getUser(FirstViewActivity.this).getToken() + "&user_id="
                                            + employee.getLong("_id");
                                    rankBean.setLogo(logo);
                                    rankBean.setName(employee.getString("name"));
                                    Long t = employee.getLong("total");
                                    Long c = employee.getLong("current");
                                    rankBean.setCurrent(c);
                                    rankBean.setTotal(t);
                                    rankBean.setDeparts(depart);
                                    rankBean.setDept_type(employee.getString("dept_type"));
                                    ranks.add(rankBean);

                                }
                                // Sorts each department ascending by num, then ranks are
                                // renumbered from 1. For nums 9, 2, 5 the order becomes 2, 5, 9
                                // with ranks 1, 2, 3, so ranks stay consecutive even when num has
                                // gaps.
                                Collections.sort(ranks, new Comparator<HomeRankBean>() {

                                    @Override
                                    public int compare(HomeRankBean object1, HomeRankBean object2) {
                                        return object1.getNum() - object2.getNum();
                                    }

                                });

                                // Rows are appended department by department, so list keeps the
                                // departs order, with each block sorted on its own.
                                for (int j = 0; j < ranks.size(); j++) {
                                    HomeRankBean rankBean = ranks.get(j);
                                    rankBean.setRank(j + 1);
                                    list.add(rankBean);
                                }
                            }

                            // One redraw after all departments are added.
                            adapter.notifyDataSetChanged();
                        } else if ("DEPT".equals(type)) {

                            Long total = items.getLong("total");
                            Long current = items.getLong("current");
                            headTargetCellBean.setCurrent(current);
                            headTargetCellBean.setTotal(total);
                            headTargetCellBean.setDw("元");
                            headTargetCellBean.setRank(-1);

                            List<HomeRankBean> ranks = new ArrayList<HomeRankBean>();

                            JSONArray employees = items.getJSONArray("employees");
                            for (int j = 0; j < employees.length(); j++) { // 人

                                JSONObject employee = employees.getJSONObject(j);
                                HomeRankBean rankBean = new HomeRankBean();
                                rankBean.setNum(employee.getInt("num"));
                                String logo = UrlHelper.getUrlHelper(FirstViewActivity.this).getUrlWithUser()
                                        + "?action=headimg&token=" + User.getUser(FirstViewActivity.this).getToken()
                                        + "&user_id=" + employee.getLong("_id");
                                rankBean.setLogo(logo);
                                rankBean.setName(employee.getString("name"));
                                Long t = employee.getLong("total");
                                Long c = employee.getLong("current");
                                rankBean.setCurrent(c);
                                rankBean.setTotal(t);
                                // In DEPT every row takes the same department name from
                                // items.dept_name, not from the employee object.
                                rankBean.setDeparts(items.getString("dept_name"));
                                rankBean.setDept_type(employee.getString("dept_type"));
                                ranks.add(rankBean);
                            }
                            Collections.sort(ranks, new Comparator<HomeRankBean>() {

                                @Override
                                public int compare(HomeRankBean object1, HomeRankBean object2) {
                                    return object1.getNum() - object2.getNum();
                                }

                            });

                            for (int j = 0; j < ranks.size(); j++) {
                                HomeRankBean rankBean = ranks.get(j);
                                rankBean.setRank(j + 1);
                                list.add(rankBean);
                            }

                            adapter.notifyDataSetChanged();

                        } else if ("EMPL".equals(type)) {

                            // dept_type selects the header unit: SALE and DESI give 元, PROJ gives
                            // 平方米, and any other value leaves the unit empty.
                            String deptType = items.getString("dept_type");

                            String dw = "";

                            if ("SALE".equals(deptType)) {
                                dw = "元";
                            } else if ("DESI".equals(deptType)) {
                                dw = "元";
                            } else if ("PROJ".equals(deptType)) {
                                dw = "平方米";
                            }

                            Long total = items.getLong("total");
                            Long current = items.getLong("current");
                            headTargetCellBean.setCurrent(current);
                            headTargetCellBean.setTotal(total);
                            headTargetCellBean.setDw(dw);
                            // EMPL adds no rows, so list stays empty from the reset, and the
                            // header shows the user's own num as rank.
                            headTargetCellBean.setRank(items.getInt("num"));

                            adapter.notifyDataSetChanged();

                        }

                    }
                } catch (Exception e) {
                    // Any parse error lands here. Rows already appended stay, so in COMP the
                    // departments before the failing one are still shown.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Click handler bound to a view; it goes straight to the camera screen.
     */
    public void leftAction(View v) {
        carameAction();
    }

    /**
     * Requests counts for all five categories, sending the stored per-category udt values as
     * "order". On success it sets numList, broadcasts the total, redraws and saves the counts for
     * this token.
     */
    private void getHomeNumberAction() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "get_msg_count");
        params.put("token", User.getUser(this).getToken());

        Map<String, String> map = new HashMap<String, String>();
        map.put("cala", "0");
        map.put("expl", "0");
        map.put("bid", "0");
        map.put("cust_acti", "0");
        map.put("system", "0");

        HomeMessageCountBean hmcb = homeMessageCountDao.getCurrentHmcb(User.getUser(this).getToken());
        System.out.println("aa==========!!!!!!!!!!!!" + hmcb);

        System.out.println("aa==========!!!!!!!!!!!! map " + map.toString());

        // Each key is read with "0" passed as the fallback, so a key that was never saved is sent
        // as "0".
        String udt2 = StaticFunction.getStringByKey(this, "udt2", "0");
        String udt7 = StaticFunction.getStringByKey(this, "udt7", "0");
        String udt10 = StaticFunction.getStringByKey(this, "udt10", "0");
        String udt100 = StaticFunction.getStringByKey(this, "udt100", "0");
        String udt101 = StaticFunction.getStringByKey(this, "udt101", "0");

        // Fixed key mapping: cust_acti←udt101, cala←udt10, bid←udt2, system←udt100, expl←udt7.
        // With only udt2 stored as X this gives {"cust_acti": "0", "cala": "0", "bid": "X",
        // "system": "0", "expl": "0"}.
        String jsonStr = "{\"cust_acti\": \"" + udt101 + "\", \"cala\": \"" + udt10 + "\", \"bid\": \"" + udt2
                + "\", \"system\": \"" + udt100 + "\", \"expl\": \"" + udt7 + "\"}";

        params.put("order", jsonStr);
        System.out.println("======================= index 0======" + jsonStr);

        client.post(UrlHelper.getUrlHelper(this).getUrlWithMessage(), params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("===================@@@@====" + response);
                try {
                    int ret = response.getInt("ret");
                    if (ret == 0) {
                        // Each item carries msg_type, msg_count and msg_udt as strings.
                        JSONArray jsa = response.getJSONArray("items");
                        HomeMessageCountBean hmcb = new HomeMessageCountBean();
                        hmcb.setToken(User.getUser(FirstViewActivity.this).getToken());
                        // setDef runs before the loop, so types missing from the response keep
                        // whatever setDef assigns when the bean is saved.
                        hmcb.setDef();
                        for (int i = 0; i < jsa.length(); i++) {
                            JSONObject job = jsa.getJSONObject(i);
                            String msg_type = job.getString("msg_type");
                            String msg_count = job.getString("msg_count");
                            String msg_udt = job.getString("msg_udt");

                            // Maps msg_type to a numList index: 2→3, 7→2, 10→1, 100→5, 101→4.
                            // Unknown types are skipped and leave their counters unchanged.
                            if ("2".equals(msg_type)) {

                                hmcb.setMsg_type2_count(msg_count);

                                // With org.json a JSON null arrives here as the text "null", which
                                // is why the save step in getHomeNumberAction(int) also rejects
                                // "null".
                                if (msg_udt != null) {
                                    udt2String = msg_udt;
                                }

                                // A non-numeric msg_count throws NumberFormatException into the
                                // empty catch. Entries set earlier stay in numList, but the
                                // broadcast, redraw and save below are skipped.
                                numList.set(3, Integer.parseInt(msg_count));
                            } else if ("7".equals(msg_type)) {
                                hmcb.setMsg_type7_count(msg_count);
                                if (msg_udt != null) {
                                    udt7String = msg_udt;
                                }
                                numList.set(2, Integer.parseInt(msg_count));
                            } else if ("10".equals(msg_type)) {
                                hmcb.setMsg_type10_count(msg_count);
                                if (msg_udt != null) {
                                    udt10String = msg_udt;
                                }
                                numList.set(1, Integer.parseInt(msg_count));
                            } else if ("100".equals(msg_type)) {
                                hmcb.setMsg_type100_count(msg_count);
                                if (msg_udt != null) {
                                    udt100String = msg_udt;
                                }
                                numList.set(5, Integer.parseInt(msg_count));
                            } else if ("101".equals(msg_type)) {
                                hmcb.setMsg_type101_count(msg_count);
                                if (msg_udt != null) {
                                    udt101String = msg_udt;
                                }
                                numList.set(4, Integer.parseInt(msg_count));
                            }
                        }

                        // Broadcast only after the loop, so the total covers every counter from
                        // this response.
                        broadCastNumAction();

                        adapter.notifyDataSetChanged();

                        // Saved last, and only when the whole loop succeeded.
                        homeMessageCountDao.updateDb(hmcb);

                    }
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Called on a group tap with that group's msg_type code (2, 7, 10, 100 or 101). It first saves
     * the msg_udt held for that type, then sends all five stored values as "order" and handles the
     * reply like the no-argument version.
     */
    private void getHomeNumberAction(final int index) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "get_msg_count");
        params.put("token", User.getUser(this).getToken());

        String jsonStr = "";

        if (index == 2) {
            // Saves only a non-null value longer than two characters that is not "null". For
            // example "0" or "" is not stored, so a saved value is never replaced by a short
            // placeholder.
            if (udt2String != null && udt2String.length() > 2 && !udt2String.equals("null")) {
                StaticFunction.saveString(FirstViewActivity.this, "udt2", udt2String);
            }
        } else if (index == 7) {
            if (udt7String != null && udt7String.length() > 2 && !udt7String.equals("null")) {
                StaticFunction.saveString(FirstViewActivity.this, "udt7", udt7String);
            }
        } else if (index == 10) {
            if (udt10String != null && udt10String.length() > 2 && !udt10String.equals("null")) {
                StaticFunction.saveString(FirstViewActivity.this, "udt10", udt10String);
            }
        } else if (index == 100) {
            if (udt100String != null && udt100String.length() > 2 && !udt100String.equals("null")) {
                StaticFunction.saveString(FirstViewActivity.this, "udt100", udt100String);
            }
        } else if (index == 101) {
            if (udt101String != null && udt101String.length() > 2 && !udt101String.equals("null")) {
                StaticFunction.saveString(FirstViewActivity.this, "udt101", udt101String);
            }
        }

        if (jsonStr.length() != 0) {
            if (index == 2) {
                String udt = StaticFunction.getStringByKey(this, "udt2", "0");
                jsonStr = "{\"cust_acti\": \"0\", \"cala\": \"0\", \"bid\": \"" + udt
                        + "\", \"system\": \"0\", \"expl\": \"0\"}";
            } else if (index == 7) {
                String udt = StaticFunction.getStringByKey(this, "udt7", "0");
                jsonStr = "{\"cust_acti\": \"0\", \"cala\": \"0\", \"bid\": \"0\", \"system\": \"0\", \"expl\": \""
                        + udt + "\"}";
            } else if (index == 10) {
                String udt = StaticFunction.getStringByKey(this, "udt10", "0");
                jsonStr = "{\"cust_acti\": \"0\", \"cala\": \"" + udt
                        + "\", \"bid\": \"0\", \"system\": \"0\", \"expl\": \"0\"}";
            } else if (index == 100) {
                String udt = StaticFunction.getStringByKey(this, "udt100", "0");
                jsonStr = "{\"cust_acti\": \"0\", \"cala\": \"0\", \"bid\": \"0\", \"system\": \"" + udt
                        + "\", \"expl\": \"0\"}";

            } else if (index == 101) {
                String udt = StaticFunction.getStringByKey(this, "udt101", "0");
                jsonStr = "{\"cust_acti\": \"" + udt
                        + "\", \"cala\": \"0\", \"bid\": \"0\", \"system\": \"0\", \"expl\": \"0\"}";
            }
        }
        // Read after the save above, so the tapped type's new value is already part of this
        // request.
        String udt2 = StaticFunction.getStringByKey(this, "udt2", "0");
        String udt7 = StaticFunction.getStringByKey(this, "udt7", "0");
        String udt10 = StaticFunction.getStringByKey(this, "udt10", "0");
        String udt100 = StaticFunction.getStringByKey(this, "udt100", "0");
        String udt101 = StaticFunction.getStringByKey(this, "udt101", "0");

        // Same key mapping as in getHomeNumberAction(); any index outside the five codes still
        // sends all stored values.
        jsonStr = "{\"cust_acti\": \"" + udt101 + "\", \"cala\": \"" + udt10 + "\", \"bid\": \"" + udt2
                + "\", \"system\": \"" + udt100 + "\", \"expl\": \"" + udt7 + "\"}";

        System.out.println("======================= index " + index + "======" + jsonStr);
        params.put("order", jsonStr);
        client.post(UrlHelper.getUrlHelper(this).getUrlWithMessage(), params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int ret = response.getInt("ret");
                    if (ret == 0) {
                        JSONArray jsa = response.getJSONArray("items");
                        HomeMessageCountBean hmcb = new HomeMessageCountBean();
                        hmcb.setToken(User.getUser(FirstViewActivity.this).getToken());
                        hmcb.setDef();
                        for (int i = 0; i < jsa.length(); i++) {
                            JSONObject job = jsa.getJSONObject(i);
                            String msg_type = job.getString("msg_type");
                            String msg_count = job.getString("msg_count");
                            String msg_udt = job.getString("msg_udt");

                            if ("2".equals(msg_type)) {
                                hmcb.setMsg_type2_count(msg_count);

                                // The udt field is replaced only for the tapped type; the other
                                // types keep what the no-argument request or earlier taps stored.
                                if (msg_udt != null && index == 2) {
                                    udt2String = msg_udt;
                                }
                                numList.set(3, Integer.parseInt(msg_count));
                            } else if ("7".equals(msg_type)) {
                                hmcb.setMsg_type7_count(msg_count);
                                if (msg_udt != null && index == 7) {
                                    udt7String = msg_udt;
                                }
                                numList.set(2, Integer.parseInt(msg_count));
                            } else if ("10".equals(msg_type)) {
                                hmcb.setMsg_type10_count(msg_count);
                                if (msg_udt != null && index == 10) {
                                    udt10String = msg_udt;
                                }
                                numList.set(1, Integer.parseInt(msg_count));
                            } else if ("100".equals(msg_type)) {
                                hmcb.setMsg_type100_count(msg_count);
                                if (msg_udt != null && index == 100) {
                                    udt100String = msg_udt;
                                }
                                numList.set(5, Integer.parseInt(msg_count));
                            } else if ("101".equals(msg_type)) {
                                hmcb.setMsg_type101_count(msg_count);
                                if (msg_udt != null && index == 101) {
                                    udt101String = msg_udt;
                                }
                                numList.set(4, Integer.parseInt(msg_count));
                            }
                        }

                        broadCastNumAction();

                        adapter.notifyDataSetChanged();

                        homeMessageCountDao.updateDb(hmcb);

                    }
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Handler for the bar's cells. The view tag must be a numeric String: 1 opens the new-customer
     * screen, 2 the new schedule, 3 the camera, 4 quick sign, and any other number does nothing.
     */
    public void tarCellClickAction(View v) {
        hiddenBarView();
        // A tag that is not a String fails the cast, and one that is not numeric fails parseInt;
        // neither is caught here.
        int tag = Integer.parseInt((String) v.getTag());
        if (tag == 1) {
            Intent intent = new Intent(this, Part3AddCustomerActivity.class);
            startActivityForResult(intent, NEWCUSTOM_CODE);
        } else if (tag == 2) {
            Intent intent = new Intent(this, NewScheduleActivity.class);
            startActivityForResult(intent, SCHEDULE_CODE);
        } else if (tag == 3) {

            carameAction();
        } else if (tag == 4) {
            Intent intent = new Intent(this, QuickSignActivity.class);
            startActivityForResult(intent, QUICKSIGN_CODE);
        }
    }

    /**
     * Toggles the bar; the flag is flipped in the same branch as the visibility so the two never
     * disagree.
     */
    public void rightAction(View v) {

        if (barViewIsHidden) {
            barView.setVisibility(View.VISIBLE);
            barViewIsHidden = false;
        } else {
            barView.setVisibility(View.GONE);
            barViewIsHidden = true;
        }
    }

    /**
     * Does nothing when the flag already says hidden, so callers may call it freely on every touch
     * and scroll.
     */
    private void hiddenBarView() {
        if (!barViewIsHidden) {
            barView.setVisibility(View.GONE);
            barViewIsHidden = true;
        }
    }

    /**
     * Closes the bar first so it is not still open on return from search.
     */
    public void searchAction(View v) {

        hiddenBarView();

        Intent intent = new Intent(this, HomeSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // IDLE falls through to FLING, so both close the bar, while SCROLL_STATE_TOUCH_SCROLL does
        // nothing here.
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:// 闲置状态
        case OnScrollListener.SCROLL_STATE_FLING:
            hiddenBarView();
            break;
        default:
            break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves child clicks to the list's default handling.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        hiddenBarView();

        // Group 0 is the ranking block; it is collapsed only when ranking rows exist, and with an
        // empty list nothing is done here.
        if (groupPosition == 0) {

            if (list.size() > 0) {
                listView.getRefreshableView().collapseGroup(groupPosition);
            }

        } else if (groupPosition == 1) {
            // The count request is asynchronous, so its reply may arrive while the opened screen
            // is already in front; the shared counters are still updated then.
            getHomeNumberAction(10);
            Intent intent = new Intent(this, ScheduleReminderActivity.class);
            startActivity(intent);
        } else if (groupPosition == 2) {
            getHomeNumberAction(7);
            Intent intent = new Intent(this, XiangmuShengheActivity.class);
            startActivity(intent);

        } else if (groupPosition == 3) {
            getHomeNumberAction(2);
            Intent intent = new Intent(this, ZhongbiaoTixingActivity.class);
            startActivity(intent);

        } else if (groupPosition == 4) {
            getHomeNumberAction(101);
            Intent intent = new Intent(this, KehuGengjinActivity.class);
            startActivity(intent);

        } else if (groupPosition == 5) {
            getHomeNumberAction(100);
            Intent intent = new Intent(this, ZhanxiaomiActivity.class);
            startActivity(intent);

        }

        // Returning false lets the list run its own group-click handling after the code above.
        return false;
    }

    /**
     * Sums all six counters and broadcasts the total under HeadFile.BROADCAST_UPDATE_TABBARNUM.
     * For counters [0, 2, 0, 5, 1, 0] it sends num = 8.
     */
    private void broadCastNumAction() {
        Intent intent = new Intent();
        int count = 0;
        for (Integer i : numList) {
            count += i;
        }
        intent.putExtra("num", count);
        intent.setAction(HeadFile.BROADCAST_UPDATE_TABBARNUM);
        sendBroadcast(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // A pull reloads only the ranking; the message counts are not fetched again here.
        getRanking();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

    }

    /**
     * Opens the camera screen with NEWCUSTOM_MY_CAMERA; its result goes to the matching branch of
     * onActivityResult.
     */
    private void carameAction() {
        Intent intent = new Intent(this, CameraActivity.class);
        startActivityForResult(intent, NEWCUSTOM_MY_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CAMERA compares against RESULT_OK, and it also needs photoPath to be set.
        // The other request codes expect HeadFile.RESULTCODE_OK from the started activity.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (photoPath != null) {
                    toPart3AddContactActivity();
                }
            } else {
                System.out.println("-----------fail---------");
            }
        } else if (requestCode == SCHEDULE_CODE) {
            if (resultCode == HeadFile.RESULTCODE_OK.intValue()) {
                Toast.makeText(this, R.string.hud_text_102, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == QUICKSIGN_CODE) {
            if (resultCode == HeadFile.RESULTCODE_OK.intValue()) {
                Toast.makeText(this, R.string.hud_txt_160, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == NEWCUSTOM_CODE) {

            if (resultCode == HeadFile.RESULTCODE_OK.intValue()) {
                Toast.makeText(this, R.string.hud_txt_161, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_CONTACT) {
            if (resultCode == HeadFile.RESULTCODE_OK.intValue()) {
                Toast.makeText(this, R.string.hud_txt_161, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == NEWCUSTOM_MY_CAMERA) {
            if (resultCode == HeadFile.RESULTCODE_OK.intValue()) {
                // Takes the path the camera screen returns as "imgeUrl" and passes it as
                // "imagePath", the same extra key toPart3AddContactActivity uses; the contact
                // screen's result returns under REQUEST_CONTACT.
                String imgeUrl = data.getStringExtra("imgeUrl");
                Intent intent = new Intent(this, Part3AddContactActivity.class);
                intent.putExtra("imagePath", imgeUrl);
                startActivityForResult(intent, REQUEST_CONTACT);
            }
        }

    }

    /**
     * Needs a non-null photoPath; the REQUEST_CAMERA branch checks it before calling.
     */
    private void toPart3AddContactActivity() {
        Intent intent = new Intent(this, Part3AddContactActivity.class);
        intent.putExtra("imagePath", photoPath.getAbsolutePath());
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    /**
     * Compresses photoPath into a temp file, uploads it as a multipart file on a worker thread and
     * parses the vCard-style reply on the main thread. From the parsed fields and photo path it
     * opens the contact screen. Needs photoPath to be set.
     */
    private void initMethod() {
        String tempFilePath = FileUtils.getCompressFilePath(this, photoPath.getAbsolutePath());
        System.out.println("----tempFilePath----" + tempFilePath);
        // The upload blocks, so it runs on its own thread, not the main thread.
        new Thread() {
            @Override
            public void run() {
                String serverUrl = "https://bcr2.intsig.net/BCRService/BCR_VCF2?user=user@mail.example&pass=YOUR_PASSWORD&lang=524287";
                ArrayList<FormFieldKeyValuePair> ffkvp = new ArrayList<FormFieldKeyValuePair>();
                ArrayList<UploadFileItem> ufi = new ArrayList<UploadFileItem>();
                System.out.println("-----------photoPath---------" + photoPath);
                System.out.println("-----------tempFilePath---------" + tempFilePath);
                ufi.add(new UploadFileItem("upload1", tempFilePath));
                HttpPostEmulator hpe = new HttpPostEmulator();
                try {
                    // Both form lists are passed; ffkvp stays empty and ufi holds one file under
                    // the field name upload1.
                    final String response = hpe.sendHttpPostRequest(serverUrl, ffkvp, ufi);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The reply is split on newlines, and each line is matched by its
                            // prefix below.
                            String[] lines = response.split("\n");
                            for (String line : lines)
                                System.out.println("-->>" + line);
                            CompanyInfo ci = new CompanyInfo();
                            // Parse the vCard lines returned by the recognition service
                            for (String line : lines) {
                                // Keeps the text between the first and second colon, e.g.
                                // "FN;X:abc" gives "abc"; a value that itself holds a colon is cut
                                // at that colon.
                                if (line.startsWith("FN;")) {
                                    String[] upperComponents = line.split(":");
                                    ci.setArg1(upperComponents[1]);
                                } else if (line.startsWith("EMAIL;")) {
                                    String[] upperComponents = line.split(":");
                                    ci.setArg7(upperComponents[1]);
                                } else if (line.startsWith("TEL;")) {
                                    String[] upperComponents = line.split(":");
                                    // TEL fills both arg5 and arg6 with the same number; when a
                                    // field repeats, the last matching line wins.
                                    ci.setArg5(upperComponents[1]);
                                    ci.setArg6(upperComponents[1]);
                                } else if (line.startsWith("TITLE;")) {
                                    String[] upperComponents = line.split(":");
                                    ci.setArg3(upperComponents[1]);
                                } else if (line.startsWith("ORG;")) {
                                    String[] upperComponents = line.split(":");
                                    ci.setArg8(upperComponents[1]);
                                } else if (line.startsWith("NOTE;")) {
                                    String[] upperComponents = line.split(":");
                                    ci.setArg10(upperComponents[1]);
                                }
                            }
                            // The photo path is added after parsing, so the contact screen gets
                            // both the fields and the image.
                            ci.setArgimg(photoPath.getAbsolutePath());

                            Intent intent = new Intent(FirstViewActivity.this, Part3AddContactActivity.class);
                            intent.putExtra("companyInfo", ci);
                            startActivityForResult(intent, REQUEST_CONTACT);
                        }
                    });
                } catch (Exception e) {
                    // On failure the trace is printed and no screen is opened.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Blocking POST of raw bytes with a form-urlencoded content type and a 20-second connect
     * timeout. It returns the response lines joined without newlines (body "a\nb" gives "ab"), or
     * "" on a non-200 status or any exception; it must be called off the main thread.
     */
    public String postFileData(String Url, byte[] data) {

        String s = "";
        HttpURLConnection conn = null;
        try {

            URL url = new URL(Url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStream outStream = conn.getOutputStream();

            outStream.write(data);
            // The stream is closed before getResponseCode, so the whole body is sent before the
            // status is read.
            outStream.close();

            StringBuffer stringBuffer = new StringBuffer();

            int code = conn.getResponseCode();
            // On any status other than 200 the body is not read and stringBuffer stays empty, so
            // "" is returned.
            if (code == 200) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                System.out.println("======   conn.getResponseMessage() " + conn.getResponseMessage());

                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                reader.close();
            }

            System.out.println("++++++++++++++++++" + stringBuffer.toString());

            s = stringBuffer.toString();

        } catch (Exception e) {

        } finally {
            // Disconnects on every path, including after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return s;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory and posts the bytes through
     * postFileData on a new thread; the reply is only printed.
     */
    private void uploadImg(final Bitmap bitmap) {
        new Thread() {
            public void run() {
                String urlStr = "https://bcr2.intsig.net/BCRService/BCR_VCF2?user=user@mail.example&pass=YOUR_PASSWORD&lang=524287";
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    baos.flush();
                    baos.close();

                    byte[] bitmapBytes = baos.toByteArray();
                    // postFileData blocks, which is why this runs inside the worker thread.
                    String str = postFileData(urlStr, bitmapBytes);
                    System.out.println("==========" + str);

                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * Sends the bitmap as a file through the Apache HttpClient on a new thread; any exception is
     * printed and dropped.
     */
    private void uploadImg(final Bitmap bm, final int tag) {
        new Thread() {
            public void run() {
                try {
                    String urlStr = "https://bcr2.intsig.net/BCRService/BCR_VCF2?user=user@mail.example&pass=YOUR_PASSWORD&lang=524287";
                    /* 上传文件至Server的方法 */
                    HttpPost httpPost = new HttpPost(urlStr);
                    HttpClient httpClient = new DefaultHttpClient();
                    // The file passed to FileEntity comes from StaticFunction.getFile(bm).
                    File f = StaticFunction.getFile(bm);
                    // The file built from the bitmap is sent as the raw request body, and
                    // Content-Type and Content-Length are taken from the entity. The response body
                    // is only printed.
                    HttpEntity entity = new FileEntity(f, "application/octet-stream");
                    httpPost.setEntity(entity);

                    // execute blocks until the reply arrives, which is why this runs on the worker
                    // thread.
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity responseEntity = response.getEntity();
                    if (responseEntity != null) {
                        System.out.println("====================" + EntityUtils.toString(responseEntity, "utf-8"));
                    }

                } catch (Exception e) {
                    System.out.println("=================" + e);
                }
            }
        }.start();
    }
}
