/*
 * Shows the home screen by inflating fragment_home without attaching it to the container, leaving
 * the fragment manager to add it, and logs each view creation.
 */
package com.telvaria.goldspot.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.utils.LogUtil

class HomeFragment : Fragment() {
    private val TAG = "PORT-HOME"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.debug(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

}
