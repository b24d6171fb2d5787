/*
 * Feeds an expandable list of contacts grouped under header letters. The group count is the size
 * of the outer list. Each group's child count and child rows come from the ArrayList stored under
 * "arr" in that group's map, and the header text comes from the String under "key". Child rows
 * show a name and phone, and a tap on their call icon goes to the delegate set with setDelegate.
 * The listener reads that field when the tap happens, so the delegate can be set before or after
 * rows are drawn. Both kinds of row recycle their views through holder objects kept as view tags.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.bean.Part4ContactBean;
import com.nordenix.displaycloud.R;
import com.nordenix.interfaces.MakePhoneCallInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Colleagues grouped by letter. Each group is a map holding "key", the header letter, and "arr",
 * an ArrayList<Part4ContactBean> of children. Each child has a call button for the delegate.
 */
public class Part4ContactAdpter extends BaseExpandableListAdapter
{
    private Context context;
    private ArrayList<HashMap<String,Object>> list;
    private LayoutInflater mInflater;
    /**
     * Read at tap time, not at bind time; while it is null, taps on the call icon do nothing.
     */
    MakePhoneCallInterface delegate;
    
    public void setDelegate(MakePhoneCallInterface delegate)
    {
        this.delegate = delegate;
    }
    
    public Part4ContactAdpter(Context context1, ArrayList<HashMap<String,Object>> list1)
    {
        context = context1;
        list = list1;
        mInflater = LayoutInflater.from(context1);
    }

    @Override
    public int getGroupCount()
    {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        HashMap<String,Object> map = list.get(groupPosition);
        // Unchecked cast: the map must hold an ArrayList of Part4ContactBean under "arr". A
        // missing key yields null, and size then throws.
        ArrayList<Part4ContactBean> l = (ArrayList<Part4ContactBean>) map.get("arr");
        return l.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return 0;
    }

    @Override
    public boolean hasStableIds()
    {
        // False because getGroupId and getChildId return 0 for every position, so ids cannot tell
        // rows apart across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent)
    {
        Part4ContactAdpter_Header holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adpter_b3_head, null);
            holder = new Part4ContactAdpter_Header();
            holder.textView = (TextView)convertView.findViewById(R.id.adpter_a9_textview);
            convertView.setTag(holder);
        }
        else {
            holder = (Part4ContactAdpter_Header) convertView.getTag();
        }
        HashMap<String,Object> map = list.get(groupPosition);
        // The "key" value must be a String, or this cast fails; a null value shows an empty
        // header.
        holder.textView.setText((String)(map.get("key")));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    {
        Part4ContactAdpter_ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.adpter_b4_cell, null);
            holder = new Part4ContactAdpter_ViewHolder();
            holder.nametextView = (TextView)convertView.findViewById(R.id.adpter_b4_text1);
            holder.phonetextView = (TextView)convertView.findViewById(R.id.adpter_b4_text2);
            holder.button = (ImageView)convertView.findViewById(R.id.adpter_b4_call);
            convertView.setTag(holder);
        }else{
            holder = (Part4ContactAdpter_ViewHolder)convertView.getTag();
        }
        HashMap<String,Object> map = list.get(groupPosition);
        // Looks up the same "arr" list as getChildrenCount, so childPosition stays within its
        // bounds.
        ArrayList<Part4ContactBean> l = (ArrayList<Part4ContactBean>)map.get("arr");
        // Final so that the click listener below captures the contact for this exact row.
        final Part4ContactBean pcb = l.get(childPosition);
        
        // Rebound on every call, so a recycled row dials the contact it shows now.
        holder.button.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v)
            {
                if (delegate != null)
                {
                    delegate.makePhoneCallClickAction(pcb);
                }
            }
        });
        
        holder.nametextView.setText(pcb.getUser_name());
        holder.phonetextView.setText(pcb.getPhone());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // True lets the list deliver child clicks to its own listener; the call icon handles its
        // taps separately.
        return true;
    }
    
    private final class Part4ContactAdpter_ViewHolder
    {
        public TextView nametextView;
        public TextView phonetextView;
        public ImageView button;
    }
    
    private final class Part4ContactAdpter_Header
    {
        public TextView textView;
    }
}
