/*
 * Two-constant enum, PORT and TR, with no fields or behaviour.
 */
package com.telvaria.goldspot.android.enumtype;

public enum MatchingPayType {
    PORT, TR
}
