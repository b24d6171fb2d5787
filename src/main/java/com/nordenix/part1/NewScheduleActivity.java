/*
 * Runs a form that creates a calendar entry or edits an existing one. onCreate binds the views,
 * and if the intent carries a MesseageBean, allocData fetches that entry with get_detail and fills
 * the form asynchronously. The type comes back from ScheduleTypeActivity through onActivityResult,
 * and the dates come from two DatePickerDialogs. All of these write the shared fields selectType,
 * startTimeString, endTimeString and noticeFlag, which rightAction validates in a fixed order
 * before posting. A form opened without a bean starts empty, with no type, no dates and the
 * reminder on.
 */
package com.nordenix.part1;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.bean.MesseageBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Form for creating or editing a calendar entry. It posts "save" to the calendar URL and returns
 * RESULTCODE_OK on success so the caller can refresh.
 */
public class NewScheduleActivity extends Activity {

    ImageView typeImageView = null;
    EditText nameEditText = null;
    EditText contextEditText = null;
    TextView startTime = null;
    TextView endTime = null;
    Button typeButton = null;
    Button switchButton = null;

    /**
     * Index into both titles and imgs, which are parallel arrays; -1 means no type has been chosen
     * yet, and rightAction opens the type picker instead of saving while it stays -1.
     */
    int selectType = -1;
    /**
     * Holds the loaded entry's sour_id as text, or "0" by default; the save request sends it only
     * when fromEdite is true and otherwise always sends "0".
     */
    String sour_id = "0";
    /**
     * These labels are shown on the type button, sent verbatim as cale_type on save and matched
     * against the server's cale_type on load, so they must stay identical to the server's values.
     */
    String[] titles = {"会议","拜访客户","其他"};
    int[] imgs = {R.drawable.ch_cell_typea52,R.drawable.cg_cell_typeb_52,R.drawable.cf_cell_typec_52};

    /**
     * Full date-time strings that are sent as begin_date and end_date; the pickers write them as
     * "yyyy-MM-dd 09:00:00", while the text views show only the first ten characters.
     */
    String startTimeString = null;
    String endTimeString = null;
    /**
     * Reminder switch state, on by default and sent as remin_type "1" or "0"; every place that
     * changes it also swaps the switch drawable so the two stay in step.
     */
    boolean noticeFlag = true;

    boolean fromEdite = false;
    MesseageBean messeageBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2_newschedule);
        ((TextView)findViewById(R.id.head3_navi_txt)).setText(R.string.cell_text_41);

        fromEdite = getIntent().getBooleanExtra("fromEdite",false);

        typeImageView = (ImageView)findViewById(R.id.b2_cell1_img);
        typeButton = (Button)findViewById(R.id.b2_cell1_button);
        nameEditText = (EditText)findViewById(R.id.b2_cell1_edittext);
        startTime = (TextView)findViewById(R.id.b2_cell_3_textview2);
        endTime = (TextView)findViewById(R.id.b2_cell_4_textview2);
        contextEditText = (EditText)findViewById(R.id.b2_cell5_edittext);
        switchButton = (Button)findViewById(R.id.b2_switch);
        // Draws the switch to match the default noticeFlag before any loaded data can change it.
        switchButton.setBackgroundResource(noticeFlag?R.drawable.dv_switch_93:R.drawable.du_switch_92);

        // A bean switches the form into load mode; the fields stay blank until the get_detail
        // response arrives on the main thread.
        messeageBean = (MesseageBean)getIntent().getSerializableExtra("messeageBean");
        if(messeageBean != null)
        {
            sour_id = messeageBean.getSour_id()+"";
            allocData();
        }
    }

    private void allocData()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action","get_detail");
        params.put("sour_id",messeageBean.getSour_id());
        params.put("id",messeageBean.getId());
        params.put("token", User.getUser(NewScheduleActivity.this).getToken());
        client.post(UrlHelper.getUrlHelper(NewScheduleActivity.this).getUrlWithCalendar(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("ret") == 0)
                    {
                        // Only the first element of items is used, so a request for one entry is
                        // expected to return it at index 0.
                        JSONObject jo = response.getJSONArray("items").getJSONObject(0);
                        nameEditText.setText(jo.getString("cale_name"));
                        contextEditText.setText(jo.getString("content"));
                        typeButton.setText(jo.getString("cale_type"));
                        String selectString = jo.getString("cale_type");
                        // Maps the server's cale_type text back to an index; the fill below only
                        // completes when that text equals one of titles, because any exception in
                        // this block ends it silently through the empty catch.
                        for(int i=0;i<titles.length;i++)
                        {
                            if(titles[i].equals(selectString))
                            {
                                selectType = i;
                                break;
                            }
                        }
                        typeButton.setText(titles[selectType]);
                        typeImageView.setBackgroundResource(imgs[selectType]);

                        // A notify_type of 0 turns the reminder off, and any other value turns it
                        // on.
                        int notify_type = jo.getInt("notify_type");
                        if(notify_type == 0)
                            noticeFlag = false;
                        else
                            noticeFlag = true;
                        switchButton.setBackgroundResource(noticeFlag?R.drawable.dv_switch_93:R.drawable.du_switch_92);

                        // The whole formatted strings are kept for saving and comparison, while
                        // substring(0,10) shows only the leading date part in the labels.
                        startTimeString = StaticFunction.dateFamatterYYYYMMDD(jo.getLong("beg_time"));
                        endTimeString = StaticFunction.dateFamatterYYYYMMDD(jo.getLong("end_time"));
                        startTime.setText(startTimeString.substring(0,10));
                        endTime.setText(endTimeString.substring(0,10));
                    }
                }
                catch (Exception e) {
                }
            }
        });
    }

    public void switchAction(View v)
    {
        // Flips the reminder and redraws the switch; nothing is sent until rightAction posts the
        // form.
        noticeFlag = !noticeFlag;
        switchButton.setBackgroundResource(noticeFlag?R.drawable.dv_switch_93:R.drawable.du_switch_92);
    }

    public void toSelectAction(View v)
    {
        Intent intent = new Intent(NewScheduleActivity.this,ScheduleTypeActivity.class);
        // Passes the current index so the picker can mark it; the result arrives in
        // onActivityResult.
        intent.putExtra("selectType",selectType);

        startActivityForResult(intent, 199);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the type picker is started for a result here, so the request code is not checked;
        // the returned index is used directly for both titles and imgs.
        if(resultCode == HeadFile.RESULTCODE_OK)
        {
            selectType = data.getIntExtra("selectType",-1);
            typeButton.setText(titles[selectType]);
            typeImageView.setBackgroundResource(imgs[selectType]);
        }
    }

    public void cell1Action(View v)
    {
        Calendar c = Calendar.getInstance();
        // The dialog opens on today's date, and Calendar.MONTH is zero-based just like the
        // picker's monthOfYear.
        DatePickerDialog dialog = new DatePickerDialog(NewScheduleActivity.this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuffer sb = new StringBuffer();
                sb.append(""+year);
                sb.append("-");
                // The picker's month is zero-based, and both month and day are padded to two
                // digits; for example, monthOfYear 2 and dayOfMonth 5 give "-03-05".
                int month = monthOfYear+1;
                if(month >= 10)
                    sb.append(""+month);
                else
                    sb.append("0"+month);
                sb.append("-");
                if(dayOfMonth >= 10)
                    sb.append(""+dayOfMonth);
                else
                    sb.append("0"+dayOfMonth);
                startTime.setText(sb.toString());

                // Each picked date gets the same fixed 09:00:00 time, so a start and end on the
                // same day compare as equal and are rejected by rightAction; the end must be a
                // later day.
                sb.append(" 09:00:00");
                startTimeString = sb.toString();
            }
        },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Mirrors cell1Action but writes the end date label and endTimeString.
     */
    public void cell2Action(View v)
    {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(NewScheduleActivity.this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuffer sb = new StringBuffer();
                sb.append(""+year);
                sb.append("-");
                int month = monthOfYear+1;
                if(month >= 10)
                    sb.append(""+month);
                else
                    sb.append("0"+month);
                sb.append("-");
                if(dayOfMonth >= 10)
                    sb.append(""+dayOfMonth);
                else
                    sb.append("0"+dayOfMonth);
                endTime.setText(sb.toString());
                sb.append(" 09:00:00");
                endTimeString = sb.toString();
            }
        },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public void leftAction(View v)
    {
        finish();
    }

    /**
     * Checks run in this order: non-blank name, chosen type, both dates set, then start before
     * end; the first failure shows a toast or opens the picker, and nothing is posted.
     */
    public void rightAction(View v)
    {
        if(nameEditText.getText().toString().trim().length() == 0)
        {
            Toast.makeText(NewScheduleActivity.this,R.string.def_text_39,Toast.LENGTH_LONG).show();
        }
        else if(selectType == -1)
        {
            toSelectAction(null);
        }
        else if(startTimeString ==null || endTimeString == null )
        {
            Toast.makeText(NewScheduleActivity.this,R.string.hud_text_100,Toast.LENGTH_LONG).show();
        }
        else if(startTimeString.compareTo(endTimeString) >= 0 )
        {
            Toast.makeText(NewScheduleActivity.this,R.string.hud_text_100,Toast.LENGTH_LONG).show();
        }
        else {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("action", "save");
            params.put("token", User.getUser(NewScheduleActivity.this).getToken());
            // Sending sour_id "0" asks for a new entry, while the loaded id updates the existing
            // one when the screen was opened for editing.
            if(fromEdite)
                params.put("sour_id", sour_id);
            else
                params.put("sour_id", "0");
            params.put("cale_type", titles[selectType]);
            params.put("title", nameEditText.getText().toString().trim());
            params.put("begin_date", startTimeString);
            params.put("end_date", endTimeString);
            params.put("remin_type", noticeFlag ? "1" : "0");
            params.put("content", contextEditText.getText().toString().trim());
            client.post(UrlHelper.getUrlHelper(NewScheduleActivity.this).getUrlWithCalendar(), params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // A non-zero ret shows the server's ret_msg and keeps the form open; a
                        // response that fails to parse is ignored silently.
                        if (response.getInt("ret") == 0)
                        {
                            Intent intent = new Intent();
                            setResult(HeadFile.RESULTCODE_OK, intent);
                            finish();
                        }
                        else
                        {
                            Toast.makeText(NewScheduleActivity.this, response.getString("ret_msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e) {
                    }
                }
            });
        }
    }
}
