/*
 * Shows the contact screen with a map marker at a configured location and a toolbar offering
 * internet and call items, and dials the hotline once the call permission is granted. The map
 * appears only when Google Maps is installed; the SupportMapFragment then calls onMapReady, which
 * reads coordinates and marker text from string resources. onResume rebuilds the host activity's
 * toolbar each time, and permissionCallback starts the call.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnResultPermissionCallbackListener;
import com.telvaria.goldspot.android.model.RightMenu;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ContactFragment extends Fragment implements OnMapReadyCallback, OnResultPermissionCallbackListener {

    private static final String TAG = "CONTACT-FM";
    private GoldSpotMainActivity goldSpotActivity;
    private GoogleMap mMap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be GoldSpotMainActivity; any other context makes this cast throw.
        goldSpotActivity = (GoldSpotMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact, container, false);
        // Without Google Maps the whole map layout is hidden and getMapAsync is never called, so
        // onMapReady never runs.
        if (AppUtil.isGoogleMapsInstalled(goldSpotActivity)) {
            LogUtil.debug(TAG, "Device is support map");
            // The map fragment is declared inside this layout, so it is found through the child
            // fragment manager.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } else {
            LogUtil.debug(TAG, "Device is not support map");
            view.findViewById(R.id.mapLayout).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LogUtil.debug(TAG, "On Map Ready");
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        Resources resources = getResources();

        try {
            // Both coordinates come from string resources and must parse as decimals; a parse
            // failure is caught below and leaves the map without a marker.
            float latitude = Float.parseFloat(resources.getString(R.string.map_location_latitude));
            float longitude = Float.parseFloat(resources.getString(R.string.map_location_longtitude));

            // Add a marker at the configured location and move the camera
            LatLng location = new LatLng(latitude, longitude);
            mMap.addMarker(new MarkerOptions().position(location)
                    .title(resources.getString(R.string.map_marker_title))
                    .snippet(resources.getString(R.string.map_marker_snippet))
            )
                    .showInfoWindow();
            // Zoom 16 frames the marker at street level.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16f));
        } catch (Exception ex) {
            LogUtil.error(TAG, "cannot display map: ", ex);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        displayToolbar();
    }

    private void displayToolbar() {
        // showMenu is shared through the activity, so it is cleared before this screen's two items
        // are looked up in allMenu by icon id.
        goldSpotActivity.showMenu.clear(); // add the menu item you want to display
        goldSpotActivity.showMenu.add(goldSpotActivity.allMenu.get(RightMenu.INTERNET.getIconId()));
        goldSpotActivity.showMenu.add(goldSpotActivity.allMenu.get(RightMenu.CALL.getIconId()));
        goldSpotActivity.displayToolBar(R.string.more_contact, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void permissionCallback(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a denial or an empty array does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The hotline resource text is parsed as-is into the call URI.
                callIntent.setData(Uri.parse(goldSpotActivity.getString(R.string.lbl_contact_hotline)));
                goldSpotActivity.startActivity(callIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
                StandardDialog.showMessageDialog(goldSpotActivity, R.string.title_dialog_error, R.string.msg_unexpected_error);
            }
        }
    }
}
