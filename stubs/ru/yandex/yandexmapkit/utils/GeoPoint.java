// Stand-in for the map SDK's point: latitude and longitude in degrees.
package ru.yandex.yandexmapkit.utils;

public class GeoPoint {

    private final double lat;
    private final double lon;

    public GeoPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
