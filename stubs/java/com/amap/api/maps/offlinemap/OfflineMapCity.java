package com.amap.api.maps.offlinemap;

/** Stand-in for a city's offline map: its name and how much of it is downloaded (0 to 100). */
public class OfflineMapCity {
    private final String city;
    int completeCode;

    OfflineMapCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public int getcompleteCode() {
        return completeCode;
    }
}
