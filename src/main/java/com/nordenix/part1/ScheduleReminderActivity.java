/*
 * Shows a horizontal strip of days reaching MAX_DAY days either side of today, and under it the
 * reminders the server returns for the selected day. onCreate builds the strip and the lists, then
 * calls setDateText, which stores the selected day's local midnight in timespan. getDataFromUrl
 * posts that timespan and refills rmList; it is called from onStart, from a pull-down, from the
 * empty view's retry button and from a tap on a day (scheduleItemClick). A long press on a
 * reminder asks for confirmation and then posts a delete for it. Both request handlers end by
 * choosing between the list and the shared empty view, whose button either closes the screen or
 * retries.
 */
package com.nordenix.part1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.addview.CustomDialog;
import com.nordenix.adpter.ScheduleAdapter;
import com.nordenix.adpter.ScheduleRemainAdapter;
import com.nordenix.bean.ScheduleRemainBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.ScheduleClickInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能: 日程提醒查看界面
 */
public class ScheduleReminderActivity extends Activity implements
        ScheduleClickInterface,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener
{
    /**
     * Half-width of the day strip: allocDay adds offsets -90 through +90, so list holds 181 dates
     * with today at index 90.
     */
    private static final int MAX_DAY = 90;   // 当前日期前后各90天
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday's string and index 6 is
     * Saturday's; the array must keep seven entries in that order.
     */
    private static int[] WEEK_DAYS = new int[]{
            R.string.week_text_263,
            R.string.week_text_264,
            R.string.week_text_265,
            R.string.week_text_266,
            R.string.week_text_267,
            R.string.week_text_268,
            R.string.week_text_269,
    };

    RecyclerView recyclerView;
    TextView dateTextView;   // 展示当前日期的
    TextView weekTextView;   // 展示当前星期的
    /**
     * The 181 dates for the day strip, filled once by allocDay before the adapter is built over
     * them.
     */
    List<Date> list = null;
    ScheduleAdapter adapter = null;
    /**
     * Creation time of the screen; allocDay centres the strip on it and it is the first selected
     * day.
     */
    Date current = new Date();
    Date selectDate = null;
    PullToRefreshListView listView = null;
    /**
     * Reminders for the selected day. getDataFromUrl refills it and a successful delete shrinks
     * it; it is shared with rmAdapter, which must be notified after each change.
     */
    List<ScheduleRemainBean> rmList;
    ScheduleRemainAdapter rmAdapter;

    RelativeLayout nodataLayout;
    ImageView nodataImageView;
    TextView nodataTextView1;
    TextView nodataTextView2;
    Button nodataButton;
    /**
     * Chooses what the empty view's button does: true after setNoDataView, when the button closes
     * the screen; false after setNoNetView, when it retries the request.
     */
    boolean nodataIsNodata = true;
    /**
     * Seconds since the epoch at local midnight of the selected day, sent as the timespan
     * parameter; it stays null until setDateText first parses successfully.
     */
    Long timespan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f2_scheduleremain);
        dateTextView = (TextView)findViewById(R.id.f2_schedul_date);
        weekTextView = (TextView)findViewById(R.id.f2_schedul_week);
        // The selected day starts as the same Date object as current, so the adapter's first
        // highlighted day is today.
        selectDate = current;
        list = new ArrayList<>();
        // Must run before the adapter is created so the adapter is built over the full date list.
        allocDay();
        adapter = new ScheduleAdapter(this, list, selectDate);
        adapter.setDelegate(this);
        recyclerView = (RecyclerView)findViewById(R.id.f2_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Position 93 is three days after today (index 90), so scrolling until it is visible
        // brings today's part of the strip on screen.
        recyclerView.smoothScrollToPosition(MAX_DAY + 3);

        rmList = new ArrayList<>();

        nodataLayout = (RelativeLayout)findViewById(R.id.f2_nodataview);
        nodataImageView = (ImageView)nodataLayout.findViewById(R.id.nodata_center_img);
        nodataTextView1 = (TextView)nodataLayout.findViewById(R.id.nodata_center_text1);
        nodataTextView2 = (TextView)nodataLayout.findViewById(R.id.nodata_center_text2);
        nodataButton = (Button)nodataLayout.findViewById(R.id.nodata_center_button);
        nodataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag was set by whichever empty state was shown last: after an empty result
                // the button leaves, after a network failure it retries.
                if (nodataIsNodata) {
                    finish();
                } else {
                    // 需要再去刷新数据
                    Toast.makeText(getApplication(), R.string.hud_txt_314, Toast.LENGTH_LONG).show();
                    getDataFromUrl();
                }
            }
        });

        rmAdapter = new ScheduleRemainAdapter(this, rmList);

        listView = (PullToRefreshListView)findViewById(R.id.f2_listview);
        // Only pull-from-start is enabled, so a pull-down reaches onPullDownToRefresh and
        // onPullUpToRefresh is never needed.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(rmAdapter);
        listView.setOnItemClickListener(this);
        // The long-click listener is set on the inner ListView returned by getRefreshableView.
        listView.getRefreshableView().setOnItemLongClickListener(this);

        // Sets the header texts and timespan for today before onStart issues the first request.
        setDateText(current);
    }

    /**
     * Writes the weekday and yyyy-MM-dd texts for d and recomputes timespan from the same day.
     */
    private void setDateText(Date d){
        Calendar calendar = Calendar.getInstance();
        if (null != d) {
            calendar.setTime(d);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so w runs from 0 to 6; for a Wednesday
        // it is 4 - 1 = 3.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1 ;
        weekTextView.setText(WEEK_DAYS[w]);

        // 设置日期text
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(d);
        dateTextView.setText(dateString);

        // The date-only pattern parses just the leading yyyy-MM-dd and ignores the " 00:00:00"
        // suffix, giving local midnight; dividing the milliseconds from getTime by 1000 gives
        // whole seconds.
        String frString = dateString + " 00:00:00";
        SimpleDateFormat sdFor = new SimpleDateFormat("yyyy-MM-dd");
        // If parsing fails, timespan keeps its previous value, so the next request asks for the
        // day selected before.
        try {
            Date dt = sdFor.parse(frString);
            timespan = dt.getTime() / 1000;
        } catch (Exception e) {

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible, including on return from
        // NewScheduleActivity, so a newly created reminder appears.
        getDataFromUrl();
    }

    /**
     * Posts action get_cale_list with the current timespan and the user's token; the handler
     * rebuilds rmList from the response's items array.
     */
    private void getDataFromUrl() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "get_cale_list");
        params.put("timespan", "" + timespan);
        params.put("token", User.getUser(ScheduleReminderActivity.this).getToken());
        client.post(UrlHelper.getUrlHelper(this).getUrlWithCalendar(),
                params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh indicator after every request, whether it
                        // succeeded or failed.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("devlog", "    ================= "
                                + response.toString());

                        // Cleared before parsing, so a non-zero ret leaves the list empty and the
                        // no-data view shows; a parse error partway keeps the rows read before it.
                        rmList.clear();
                        try {
                            if (response.getInt("ret") == 0) {
                                JSONArray jsa = response.getJSONArray("items");
                                for (int i = 0; i < jsa.length(); i++) {
                                    JSONObject job = jsa.getJSONObject(i);
                                    ScheduleRemainBean srb = new ScheduleRemainBean();
                                    srb.setSour_id(job.getInt("sour_id"));
                                    srb.setComp_id(job.getInt("comp_id"));
                                    srb.setCust_id(job.getInt("cust_id"));
                                    srb.setNotify_user_ids(job.getString("notify_user_ids"));
                                    srb.setCale_type(job.getString("cale_type"));
                                    srb.setCale_name(job.getString("cale_name"));
                                    srb.setCale_type(job.getString("cale_type"));
                                    srb.setContent(job.getString("content"));

                                    Long start = job.getLong("beg_time");
                                    Long end = job.getLong("end_time");

                                    // The shown time is the start and end values, each passed
                                    // through StaticFunction.dateFamatterYYYYMMDD and joined by "
                                    // - ".
                                    srb.setTime(StaticFunction.dateFamatterYYYYMMDD(start) + " - " +
                                    StaticFunction.dateFamatterYYYYMMDD(end));

                                    rmList.add(srb);
                                }
                            }
                        } catch (Exception e) {

                        } finally {
                            // Runs even after a parse error, so the adapter always matches rmList.
                            rmAdapter.notifyDataSetChanged();
                        }

                        if (rmList.size() == 0) {
                            nodataLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            setNoDataView();
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            nodataLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // A failed request keeps rows already on screen; only an empty rmList
                        // brings up the no-network view, which switches the button to retry.
                        if (rmList.size() == 0) {
                            nodataLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            setNoNetView();
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            nodataLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Empty-result state, in which the button closes the screen.
     */
    private void setNoDataView(){
        nodataIsNodata = true;
        nodataImageView.setBackgroundResource(R.drawable.fo_img149);
        nodataTextView1.setText(R.string.view_txt_310);
        nodataTextView2.setText(R.string.view_txt_311);
        nodataButton.setText(R.string.view_txt_308);
    }

    /**
     * Network-failure state, in which the button calls getDataFromUrl again.
     */
    private void setNoNetView(){
        nodataIsNodata = false;
        nodataImageView.setBackgroundResource(R.drawable.fo_img150);
        nodataTextView1.setText(R.string.view_txt_312);
        nodataTextView2.setText(R.string.view_txt_313);
        nodataButton.setText(R.string.view_txt_309);
    }


    @Override
    public void scheduleItemClick(Date d) {
        System.out.println("===========" + d);

        // setDateText must run before getDataFromUrl so the request carries the tapped day's
        // timespan.
        setDateText(d);
        adapter.setDate(d);
        // The day before's rows go at once, so a failed request shows none under the new day.
        rmList.clear();
        rmAdapter.notifyDataSetChanged();
        getDataFromUrl();
    }

    /**
     * 分配日期, 把MAX_DAY天前的,MAX_DAY天后的日期写到容器中
     */
    private void allocDay() {
        // rightNow is reset to current on each pass, so every offset counts from today and does
        // not build up: i = -90 gives index 0 and i = 0 gives today at index 90.
        Calendar rightNow = Calendar.getInstance();

        for (int i = -MAX_DAY; i <= MAX_DAY; i++) {
            rightNow.setTime(current);
            rightNow.add(Calendar.DATE, i);
            Date dt = rightNow.getTime();
            list.add(dt);
        }


    }

    /**
     * 返回
     *
     * @param v
     */
    public void leftAction(View v) {
        finish();
    }

    /**
     * 新建
     *
     * @param v
     */
    public void rightAction(View v) {
        // Returning from this screen re-runs onStart, which reloads the selected day's reminders.
        Intent intent = new Intent(this, NewScheduleActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("devlog", "====================" + position);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads the selected day; the handler's onFinish then stops the indicator.
        getDataFromUrl();
    }

    /**
     * Left empty because the list mode allows pulling from the start only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // 长按操作，删除日程

        CustomDialog builder = new CustomDialog(this);
        builder.setMessage("删除提醒");
        builder.setTitle("是否删除日程?");
        // The delete runs only from the dialog's positive button; the negative button gets no
        // handler here.
        builder.setPositiveButton("删除", new CustomDialog.CustomDialogDelegate() {
            @Override
            public void okButtonClick() {
                shanchuAction(position);
            }
        });
        builder.setNegativeButton(R.string.txt_16);
        // Returning true consumes the long press, so the item click listener is not also called
        // for it.
        return true;
    }

    /**
     * Positions run one ahead of rmList, so position 1 maps to index 0. The bean is taken before
     * the request so that the later removal targets that object, not whatever now sits at the
     * index.
     */
    private void shanchuAction(final int postion) {
        final ScheduleRemainBean srb = rmList.get(postion - 1);
        // 需要http请求

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Posts action del_cale with the reminder's sour_id and the user's token.
        params.put("action", "del_cale");
        params.put("sour_id", "" + srb.getSour_id());
        params.put("token", User.getUser(ScheduleReminderActivity.this).getToken());
        client.post(UrlHelper.getUrlHelper(this).getUrlWithCalendar(),
                params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        try {
                            // On ret 0 the row is removed locally without reloading; a list
                            // reloaded meanwhile no longer holds it. On any other ret a toast is
                            // shown and the list is unchanged. A network failure changes nothing.
                            if (response.getInt("ret") == 0) {
                                rmList.remove(srb);
                            } else {
                                Toast.makeText(ScheduleReminderActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                        } finally {
                            // Notifies in every case: after the removal, after the toast, or after
                            // a parse error.
                            rmAdapter.notifyDataSetChanged();
                        }

                        // Deleting the last row switches the screen to the no-data view.
                        if (rmList.size() == 0) {
                            nodataLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            setNoDataView();
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            nodataLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }
}
