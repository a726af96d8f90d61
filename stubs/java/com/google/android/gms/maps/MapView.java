/* Stand-in for Google Maps' MapView: the app only declares a field of this type. */
package com.google.android.gms.maps;

public class MapView {
}
