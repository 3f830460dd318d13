package com.telvaria.goldspot.android.model;

public enum CustomerGrade {
    A, B, C, D, E;

    public static CustomerGrade lookup(String matchName) {
        for (CustomerGrade bf : CustomerGrade.values()) {
            if (bf.name ().equals (matchName)) {
                return bf;
            }
        }
        return null;
    }
}
