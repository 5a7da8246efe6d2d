/*
 * The host's part: the device's Geocoder under Robolectric. It names the stand-in service's city
 * nearest the coordinates, as a reverse geocoder would.
 */
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class HostGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, Host.service().placeName(latitude, longitude));
        return Collections.singletonList(address);
    }
}
