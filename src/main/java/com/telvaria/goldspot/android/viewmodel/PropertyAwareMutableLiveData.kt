package com.telvaria.goldspot.android.viewmodel

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.lifecycle.MutableLiveData

/**
 * [MutableLiveData] to which [Observable] can be assigned
 * This mutable live-data will also notify observers if the properties change
 */
class PropertyAwareMutableLiveData<T : BaseObservable?> : MutableLiveData<T>() {
    private val callback: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // Re-assigning the same instance re-dispatches it to observers; setValue removes and
            // re-adds this callback, so it stays registered once.
            setValue(value as T)
        }
    }

    override fun setValue(value: T) {
        // Detach first so a replaced object stops triggering updates.
        this.value?.removeOnPropertyChangedCallback(callback)
        super.setValue(value)
        if (value != null) {
            value.addOnPropertyChangedCallback(callback)
        }
    }
}
