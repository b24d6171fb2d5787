/*
 * Hands the tapped ContactBean to the listener.
 */
package com.nordenix.interfaces;

import com.nordenix.bean.ContactBean;

public interface LianxirenClickInterface {
    void onLianxirenClick(ContactBean contact);
}
