/*
 * Five grades, with lookup matching an exact, case-sensitive name.
 */
package com.telvaria.goldspot.android.model;

public enum CustomerGrade {
    A, B, C, D, E;

    public static CustomerGrade lookup(String matchName) {
        for (CustomerGrade grade : CustomerGrade.values()) {
            if (grade.name ().equals (matchName)) {
                return grade;
            }
        }
        // An unknown or null name gives null, not an exception.
        return null;
    }
}
