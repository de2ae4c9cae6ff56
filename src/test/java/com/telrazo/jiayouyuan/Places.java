package com.telrazo.jiayouyuan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's position and geocoder, for the tests and the start. The geocoder: every point is on a numbered street of its city (the number from the latitude), and
 * a place name is found on that street at a fixed point of the city.
 */
@Implements(Geocoder.class)
public class Places {
    private static final Object[][] CITIES = {{"北京市", "朝阳区", "建国路", 39.9}, {"上海市", "黄浦区", "南京东路", 31.2},
            {"杭州市", "西湖区", "湖滨路", 30.2}};

    /** The device's position: the location provider's last fix. */
    public static void at(Context app, double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int max) {
        Object[] city = city(lat);
        return Collections.singletonList(address((String) city[0] + city[1] + city[2] + Math.round(lat * 100 % 100) + "号", lat, lon));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        String[] cityAndPlace = name.split(" ");
        for (Object[] city : CITIES) {
            if (name.startsWith((String) city[0])) {
                double lat = (Double) city[3] + 0.04;
                Address a = getFromLocation(lat, 121.49, 1).get(0);
                a.setFeatureName(cityAndPlace[cityAndPlace.length - 1]);
                return Collections.singletonList(a);
            }
        }
        return Collections.emptyList();
    }

    private static Object[] city(double lat) {
        Object[] best = CITIES[0];
        for (Object[] city : CITIES) if (Math.abs((Double) city[3] - lat) < Math.abs((Double) best[3] - lat)) best = city;
        return best;
    }

    private static Address address(String line, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }
}
