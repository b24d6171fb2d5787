/*
 * Hands the Part4ContactBean whose call action was tapped to the listener.
 */
package com.nordenix.interfaces;

import com.nordenix.bean.Part4ContactBean;

public interface MakePhoneCallInterface {
    void makePhoneCallClickAction(Part4ContactBean part4ContactBean);
}
