/*
 * Progress indicator that takes a current progress value and its maximum.
 */
package com.nordenix.hud;

public interface Determinate {
    public void setProgress(int progress);
    public void setMax(int max);
}
