/* Part of the AMap stand-ins (the location device and the geocoding service can't be had here):
 * where the stand-ins look places up. The places are the regions the app's server serves (the
 * "regions" of its data file, named by the setting consumer.regions): each city and district with
 * its code and centre. */
package com.amap.api.services.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Regions {

    private static JsonArray cities;

    private static synchronized JsonArray cities() {
        if (cities == null) {
            String file = System.getProperty("consumer.regions", "stubs/backend/backend-data.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                cities = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("regions");
            } catch (IOException e) {
                throw new IllegalStateException("no region data in " + file, e);
            }
        }
        return cities;
    }

    /** The city and district whose centre is nearest to the position: {city, district}. */
    public static JsonObject[] nearest(double latitude, double longitude) {
        JsonObject[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement city : cities()) {
            for (JsonElement district : city.getAsJsonObject().getAsJsonArray("districts")) {
                JsonObject d = district.getAsJsonObject();
                double dLat = d.get("latitude").getAsDouble() - latitude;
                double dLng = (d.get("longitude").getAsDouble() - longitude) * Math.cos(Math.toRadians(latitude));
                if (dLat * dLat + dLng * dLng < bestDistance) {
                    bestDistance = dLat * dLat + dLng * dLng;
                    best = new JsonObject[]{city.getAsJsonObject(), d};
                }
            }
        }
        return best;
    }

    /**
     * The place an address names within the city (by city code or name): the district the address
     * names, else the city itself; null for a city not in the data.
     */
    public static JsonObject[] find(String address, String city) {
        for (JsonElement c : cities()) {
            JsonObject cityObject = c.getAsJsonObject();
            if (cityObject.get("cityCode").getAsString().equals(city)
                    || cityObject.get("areaName").getAsString().equals(city)) {
                for (JsonElement district : cityObject.getAsJsonArray("districts")) {
                    if (address != null && address.contains(district.getAsJsonObject().get("areaName").getAsString())) {
                        return new JsonObject[]{cityObject, district.getAsJsonObject()};
                    }
                }
                return new JsonObject[]{cityObject, cityObject};
            }
        }
        return null;
    }
}
