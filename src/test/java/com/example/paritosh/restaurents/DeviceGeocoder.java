package com.example.paritosh.restaurents;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The test device's geocoder: every position here is in Shivajinagar, Pune. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /** Set by a test, for its length, when the geocoding service can't be reached. */
    static boolean unreachable;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (unreachable) {
            throw new IOException("Unable to reach the geocoding service");
        }
        Address address = new Address(Locale.ENGLISH);
        address.setSubLocality("Shivajinagar");
        address.setLocality("Pune");
        address.setCountryName("India");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return Collections.singletonList(address);
    }

    /** No place is found by name. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return Collections.emptyList();
    }
}
