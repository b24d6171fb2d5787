/*
 * Open-ended indicator whose animation speed can be scaled.
 */
package com.nordenix.hud;

public interface Indeterminate {
    public void setAnimationSpeed(float scale);
}
