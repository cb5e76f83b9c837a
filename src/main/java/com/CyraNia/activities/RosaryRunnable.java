/*
 * Runnable that, when run, calls animateBeads on the activity reached through the given
 * RosaryHelper.
 */
package com.CyraNia.activities;

class RosaryRunnable implements java.lang.Runnable {
    final RosaryActivity.RosaryHelper helper;

    RosaryRunnable(RosaryActivity.RosaryHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.activity.animateBeads();
    }
}
