package com.dortefen.wmda.data;

/**
 * A position as an ILocationProvider hands it to the SDK; ConfigManager copies it into the
 * EventProto.Location that goes with each event.
 */
public class Location {
    private final String latitude;
    private final String longitude;

    /**
     * Both values are kept exactly as given, and null is not checked here.
     */
    public Location(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
