/*
 * Serializable product settings: code, name, color and a view flag. No toString is overridden, so
 * printing an instance gives Object's default form.
 */
package com.telvaria.goldspot.android.model;

import java.io.Serializable;

public class MobileProductSetting implements Serializable {
    /**
     * An explicit UID keeps existing streams readable after changes that would alter the computed
     * one.
     */
    private static final long serialVersionUID = 1L;
    private String code;
    private String name;
    private String productColor;
    /**
     * Defaults to false; it is a separate field from HomeProduct's own view flag.
     */
    private boolean view;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductColor() {
        return productColor;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }
}
