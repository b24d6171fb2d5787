/*
 * A RecyclerView adapter that draws one cell per date. Each cell shows a weekday character, the
 * day of the month and the lunar-date text from Lauar.getNongli. The cell whose date equals
 * selectDate gets a highlight background and white text, and weekend cells use a lighter gray.
 * Tapping a cell passes its Date to the delegate, and setDate moves the highlight by rebinding
 * every cell.
 */
package com.nordenix.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.interfaces.ScheduleClickInterface;
import com.nordenix.util.Lauar;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @类名：ScheduleAdapter
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder>
{
    private LayoutInflater mInflater;
    private List<Date>list ;
    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus 1, since Calendar.SUNDAY is 1.
     */
    private static String[] WEEK_DAY = {"日","一","二","三","四","五","六"} ;
    /**
     * Must not be null, because onBindViewHolder calls equals on it.
     */
    private Date selectDate;

    private ScheduleClickInterface delegate;
    private Context context;

    public ScheduleAdapter(Context context, List<Date> list,Date selectDate)
    {
        mInflater = LayoutInflater.from(context);
        this.list = list ;
        this.context = context ;
        this.selectDate = selectDate ;
    }

    public void setDelegate(ScheduleClickInterface delegate)
    {
        this.delegate = delegate ;
    }

    @Override
    public int getItemCount()
    {
        return list.size() ;
    }

    public void setDate(Date selectDate)
    {
        this.selectDate = selectDate ;

        // Rebinds every cell, so the previously highlighted cell is redrawn without its highlight.
        this.notifyDataSetChanged();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(ViewHolder viewHolder, int position)
    {
        final Date d = list.get(position);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (delegate != null)
                {
                    delegate.scheduleItemClick(d);
                }
            }
        });

        Calendar calendar = Calendar.getInstance();
        // With a null date the calendar keeps the current time, so the cell shows today's weekday
        // and day but is never highlighted.
        if (d != null)
        {
            calendar.setTime(d);
        }
        // A Saturday gives 7 - 1 = 6, which maps to the last entry. A Sunday gives 1 - 1 = 0.
        int w = calendar.get(Calendar.DAY_OF_WEEK)-1 ;
        // Made zero-based here and turned back by the +1 below, so the shown number equals
        // DAY_OF_MONTH.
        int dm = calendar.get(Calendar.DAY_OF_MONTH)-1 ;

        viewHolder.week.setText(WEEK_DAY[w]);

        // 0 and 6 are Sunday and Saturday.
        if (w==0 || w ==6)
        {
            viewHolder.week.setTextColor(0xff979797);
        }else
        {
            viewHolder.week.setTextColor(0xff565656);
        }

        viewHolder.day1.setText((dm+1)+"");
        viewHolder.day2.setText(Lauar.getNongli(d)+"");

        // Date.equals compares exact millisecond times, so a selected date with a different time
        // of day is not highlighted.
        if (selectDate.equals(d))
        {
            viewHolder.linear.setBackgroundResource(R.drawable.a7_radiu_text);

            viewHolder.day1.setTextColor(context.getResources().getColor(R.color.zlycolor_whitecolor));
            viewHolder.day2.setTextColor(context.getResources().getColor(R.color.zlycolor_whitecolor));

        }else
        {
            // A transparent background removes the selected background from a recycled row.
            viewHolder.linear.setBackgroundColor(Color.TRANSPARENT);

            if (w==0 || w ==6)
            {
                viewHolder.day1.setTextColor(0xff979797);
                viewHolder.day2.setTextColor(0xff979797);
            }else
            {
                viewHolder.day1.setTextColor(0xff565656);
                viewHolder.day2.setTextColor(0xff565656);
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        // Inflating against the parent without attaching keeps the item XML's layout params, and
        // the RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.adpter_c6_schedule, parent,false);

        return new ViewHolder(view);
    }

    /**
     * Looks up the four child views once per created holder, and onBindViewHolder reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView week;
        LinearLayout linear;
        TextView day1;
        TextView day2;

        ViewHolder(View view)
        {
            super(view);
            linear = (LinearLayout) view.findViewById(R.id.adpter_c6_linear);
            week = (TextView)view.findViewById(R.id.adpter_c6_week);
            day1 = (TextView)view.findViewById(R.id.adpter_c6_day1);
            day2 = (TextView)view.findViewById(R.id.adpter_c6_day2);
        }
    }
}
