// Stand-in for MPAndroidChart's Description (MPAndroidChart is not served by any registry): the chart's description, shown or not.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
