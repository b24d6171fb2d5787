/*
 * Click callbacks for KehuGenjinBean cells: ping, zan with its iszan flag, GprsDocBean and company
 * taps. Grid image taps carry all URLs, the tapped position and the cell index.
 */
package com.nordenix.interfaces;

import com.nordenix.bean.GprsDocBean;
import com.nordenix.bean.KehuGenjinBean;

import java.util.ArrayList;

public interface KehuGenjinInterface {
    void  pingClickAction(KehuGenjinBean genjin,int index);
    void zanClickAction(KehuGenjinBean genjin,boolean iszan,int index);
    void  gprsClickAction(GprsDocBean gprsDocBean,int index);
    void companyClickAction(KehuGenjinBean genjin);

    void gridViewClick(ArrayList<String> urls, int position, int cellIndex);
}
