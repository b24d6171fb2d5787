/*
 * Feeds an expandable list in which each group is a HashMap holding a String header under "key"
 * and an ArrayList of ContactBean under "arr". The group count is the size of the outer list, and
 * each child count is the size of that group's "arr". Group rows show the header text, and child
 * rows show a contact name and a customer name. Both group and child views are recycled through
 * holders kept in their tags.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nordenix.bean.ContactBean;
import com.nordenix.displaycloud.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Part3ContactAdapter extends BaseExpandableListAdapter
{
    private Context context;
    /**
     * Each map must hold a String under "key" and a non-null ArrayList<ContactBean> under "arr",
     * because the views and counts cast and use them directly.
     */
    private ArrayList<HashMap<String,Object>> list;
    private LayoutInflater mInflater;
    
    public Part3ContactAdapter(Context context, ArrayList<HashMap<String,Object>> list)
    {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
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
        // An unchecked cast. A map without "arr" yields null, and size() then throws.
        ArrayList<ContactBean> contacts = (ArrayList<ContactBean>) map.get("arr");
        return contacts.size();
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
        // False, because every group and child id is returned as 0 and could not identify a row.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent)
    {
        Part3ContactAdapter_Header holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adpter_a9_head, null);
            holder = new Part3ContactAdapter_Header();
            holder.textView = (TextView)convertView.findViewById(R.id.adpter_a9_textview);
            convertView.setTag(holder);
        }
        else {
            holder = (Part3ContactAdapter_Header) convertView.getTag();
        }
        HashMap<String,Object> map = list.get(groupPosition);
        // The header text comes from the "key" entry. For example, a map with key "A" labels its
        // group "A".
        holder.textView.setText((String)(map.get("key")));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    {
        Part3ContactAdapter_ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.adpter_b1_view, null);
            holder = new Part3ContactAdapter_ViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.adpter_b1_textview);
            holder.cust_View = (TextView)convertView.findViewById(R.id.adpter_b1_cust);
            convertView.setTag(holder);
        }else{
            holder = (Part3ContactAdapter_ViewHolder)convertView.getTag();
        }
        HashMap<String,Object> map = list.get(groupPosition);
        // Uses the same "arr" lookup as getChildrenCount, so childPosition stays inside the bounds
        // the list view was given.
        ArrayList<ContactBean> contacts = (ArrayList<ContactBean>)map.get("arr");
        ContactBean cb = contacts.get(childPosition);
        holder.textView.setText(cb.getContact_name());
        holder.cust_View.setText(cb.getCust_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        
        // True, so child rows can be selected and their click handlers fire.
        return true;
    }
    
    /**
     * Holder for a child row: the contact name view and the customer name view.
     */
    private final class Part3ContactAdapter_ViewHolder
    {
        public TextView cust_View;
        public TextView textView;
    }
    
    private final class Part3ContactAdapter_Header
    {
        public TextView textView;
       
    }
}
