/*
 * Adapter for a contact list whose rows show a name, a phone number and a tappable call area.
 * Every getView call inflates a fresh row with no reuse. Tapping the call area builds a
 * Part4ContactBean and hands it to the delegate set through setCallDelegate. The displayed number
 * prefers the office phone, but the number passed to the delegate prefers the mobile number, and
 * each falls back to the other when missing or empty.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.bean.ContactBean;
import com.nordenix.bean.Part4ContactBean;
import com.nordenix.displaycloud.R;
import com.nordenix.interfaces.MakePhoneCallInterface;

import java.util.List;

public class CellContactAdapter extends BaseAdapter {
    private Context context;

    List<ContactBean> contactList = null;

    /**
     * Null until setCallDelegate runs, and clicks do nothing while it is null.
     */
    MakePhoneCallInterface callDelegate = null;

    private LayoutInflater mInflater;

    public CellContactAdapter(Context context, List<ContactBean> contactList) {
        this.context = context;
        this.contactList = contactList;
        mInflater = LayoutInflater.from(context);
    }

    public void setCallDelegate(MakePhoneCallInterface callDelegate) {
        this.callDelegate = callDelegate;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row and attaches a new click
        // listener.
        View view = mInflater.inflate(R.layout.adpter_d2_cell, null);
        final ContactBean cb = contactList.get(position);
        TextView name = (TextView) view.findViewById(R.id.adpter_d2_text1);

        name.setText(cb.getContact_name());
        TextView tel = (TextView) view.findViewById(R.id.adpter_d2_text2);
        // The office phone is shown when it is non-null and non-empty; otherwise the mobile number
        // is shown, even if that is null or empty.
        if (cb.getOffice_phone() != null && cb.getOffice_phone().length() > 0) {
            tel.setText(cb.getOffice_phone());
        } else {
            tel.setText(cb.getMobile_number());
        }

        RelativeLayout rl = (RelativeLayout) view
                .findViewById(R.id.adpter_d2_callrela);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is read at click time, so one set after the rows were built still
                // receives the clicks.
                if (callDelegate != null) {
                    Part4ContactBean pcb = new Part4ContactBean();
                    System.out.println("========================="+pcb+""+cb);
                    System.out.println("===================="+cb.getMobile_number()+"    "+cb.getOffice_phone());
                    // The mobile number is tried first and the office number is the fallback, so
                    // an empty mobile and an office value of "123" sends "123"; this is the
                    // reverse of the display order above.
                    pcb.setPhone(cb.getMobile_number());
                    if (pcb.getPhone() == null || pcb.getPhone().length() == 0) {
                        pcb.setPhone(cb.getOffice_phone());
                    }
                    System.out.println("" + pcb);
                    callDelegate.makePhoneCallClickAction(pcb);
                }
            }
        });
        return view;
    }

}
