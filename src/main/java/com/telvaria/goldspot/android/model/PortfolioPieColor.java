/*
 * Pairs a name with an int colorCode, both plain bean properties; colorCode starts at 0 and name
 * at null.
 */
package com.telvaria.goldspot.android.model;

public class PortfolioPieColor {
    private int colorCode;
    private String name;

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
