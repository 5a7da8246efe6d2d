package com.live.weather.fourteenday.objects;

import java.util.Objects;

/**
 * A saved location: its weather service key, its name and whether it was last seen by day (0) or
 * night (1).
 */
public class AddLocationData {

    private String key;
    private String name;
    /**
     * A new object reads 0, day, until setDaynight is called.
     */
    private int daynight;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDaynight() {
        return daynight;
    }

    public void setDaynight(int daynight) {
        this.daynight = daynight;
    }

    /**
     * Locations are the same when their keys are: the list is searched with only the key set.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof AddLocationData && Objects.equals(key, ((AddLocationData) other).key);
    }

    /**
     * This stays on key alone to agree with equals. A null key hashes to 0 and equals only another
     * null key.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }
}
