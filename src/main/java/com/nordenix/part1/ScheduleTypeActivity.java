/*
 * Lets the user pick one of three schedule types and sends the choice back to the caller. The
 * incoming selectType extra, 0 to 2, shows the matching flag image; any other value, including the
 * default -1, hides all three. A tapped cell's tag minus 100 is returned in the same extra with
 * RESULTCODE_OK, and the screen closes.
 */
package com.nordenix.part1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;

/**
 * 功能: 日程, 相关类型设置
 */
public class ScheduleTypeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b3_scheduletype);

        TextView titleTextView = (TextView)findViewById(R.id.head1_navi_txt);
        titleTextView.setText(R.string.cell_text_41);

        // 显示选中类型
        int selectType = getIntent().getIntExtra("selectType", -1);

        ImageView imageView1 = (ImageView)findViewById(R.id.b3_cell_flag_1);
        ImageView imageView2 = (ImageView)findViewById(R.id.b3_cell_flag_2);
        ImageView imageView3 = (ImageView)findViewById(R.id.b3_cell_flag_3);

        ImageView[] imageViews = new ImageView[]{
                imageView1,
                imageView2,
                imageView3
        };

        // The array index equals the type number, so imageViews[i] is the flag for type i.
        for (int i = 0; i< imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            if (selectType == i) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

    }

    public void cellClickAction(View v){

        String viewTag = (String)v.getTag();

        // The tag must be a decimal string; a tag of "102" gives type 2, which onCreate later maps
        // to the third flag.
        int selectType = Integer.parseInt(viewTag) - 100;

        Intent intent = new Intent();
        intent.putExtra("selectType", selectType);
        setResult(HeadFile.RESULTCODE_OK, intent);
        finish();
    }
}
