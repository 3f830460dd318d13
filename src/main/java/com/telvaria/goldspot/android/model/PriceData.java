package com.telvaria.goldspot.android.model;

/** Item of CustomerGradePriceData.priceDataList; no caller reads any field. */
public class PriceData {
}
