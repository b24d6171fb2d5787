/*
 * Hands the ThirdKehuBean whose follow action was clicked to the listener.
 */
package com.nordenix.interfaces;

import com.nordenix.bean.ThirdKehuBean;

public interface KehuFollowInterface {
    void kehuFollowClickAction(ThirdKehuBean kehu);
}
