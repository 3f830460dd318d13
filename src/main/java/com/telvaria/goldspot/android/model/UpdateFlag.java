/*
 * Gives each update state a numeric flag from 1 to 6, equal to its declaration position plus one.
 */
package com.telvaria.goldspot.android.model;

public enum UpdateFlag {

    INITIAL(1),
    COMPLETE(2),
    TO_ADD(3),
    TO_DELETE(4),
    MATCHED(5),
    NOTIFIED(6);

    private int flag = 1;


    private UpdateFlag(int flag){
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
