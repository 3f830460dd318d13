/*
 * Declares an empty class with no fields, methods or state.
 */
package com.telvaria.goldspot.android;

public class DataBindingInfo {
}
