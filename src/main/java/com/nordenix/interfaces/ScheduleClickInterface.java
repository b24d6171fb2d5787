/*
 * Reports the Date of a tapped schedule item to the listener.
 */
package com.nordenix.interfaces;

import java.util.Date;

public interface ScheduleClickInterface {
    void scheduleItemClick(Date date);
}
