/*
 * Stand-in for Google Maps' GoogleMap (no map renderer here): it keeps the markers added, the
 * camera target and the info-window click listener, and lists each marker as a row of text on
 * the map's view; tapping a row is tapping that marker's info window.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final LinearLayout markerList;
    private final UiSettings uiSettings = new UiSettings();
    private OnInfoWindowClickListener infoWindowClickListener;
    private LatLng cameraTarget;

    GoogleMap(LinearLayout markerList) {
        this.markerList = markerList;
    }

    /**
     * Map type, traffic, indoor and building settings are all ignored in this stub, while Google
     * Maps applies them to what it draws.
     */
    public void setMapType(int type) {
    }

    /**
     * Ignored here, whereas Google Maps throws a SecurityException when this is enabled without
     * location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only the target is kept and the zoom is dropped, while Google Maps moves the camera to both.
     */
    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker("m" + markerList.getChildCount(), options);
        TextView row = new TextView(markerList.getContext());
        LatLng position = marker.getPosition();
        row.setText(marker.getTitle() + (marker.getSnippet() == null ? "" : "\n" + marker.getSnippet())
                + "\n(" + position.latitude + ", " + position.longitude + ")");
        row.setPadding(16, 16, 16, 16);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        markerList.addView(row);
        return marker;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }
}
