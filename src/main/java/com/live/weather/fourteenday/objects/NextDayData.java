/*
 * Stores one day's values as the exact strings handed to its setters, with no parsing, defaults or
 * cross-checks, so each field stays null until set. Six values can be read back: epochDate,
 * minTempValue, maxTempValue, maxTempUnit, icon and rainProbability.
 */
package com.live.weather.fourteenday.objects;

/**
 * One day of the daily forecast, with the day or night part that applies now.
 */
public class NextDayData {

    /**
     * The date stays text; converting it to a day works on the value getEpochDate returns.
     */
    private String epochDate;
    /**
     * Sunrise and sunset are kept as given and can only be set.
     */
    private String sunRise;
    private String sunSet;
    /**
     * Minimum and maximum temperatures are value strings with their units kept apart; of the two
     * units, only maxTempUnit can be read back.
     */
    private String minTempValue;
    private String minTempUnit;
    private String maxTempValue;
    private String maxTempUnit;
    /**
     * The icon is a string; a caller wanting the numeric code must parse it, and nothing here
     * ensures that it is a number.
     */
    private String icon;
    /**
     * Three phrases, for the icon, a short one and a long one, are kept side by side as given.
     */
    private String iconPhrase;
    private String shortPhrase;
    private String longPhrase;
    /**
     * Five chances, precipitation, thunderstorm, rain, snow and ice, are independent strings; none
     * is computed from the others here.
     */
    private String precipitationProbability;
    private String thunderstormProbability;
    private String rainProbability;
    private String snowProbability;
    private String iceProbability;
    /**
     * Wind is a value and unit pair plus a degree string and a localized text, all set separately.
     */
    private String windValue;
    private String windUnit;
    private String windDegree;
    private String windLocalized;
    /**
     * Rain, snow and ice amounts each pair a value string with a unit string.
     */
    private String rainValue;
    private String rainUnit;
    private String snowValue;
    private String snowUnit;
    private String iceValue;
    private String iceUnit;
    /**
     * Hours of precipitation and of each kind are separate strings, with no check that the parts
     * add up to the whole.
     */
    private String hoursOfPrecipitation;
    private String hoursOfRain;
    private String hoursOfSnow;
    private String hoursOfIce;
    private String cloudCover;

    public String getEpochDate() {
        return epochDate;
    }

    public void setEpochDate(String epochDate) {
        this.epochDate = epochDate;
    }

    public void setSunRise(String sunRise) {
        this.sunRise = sunRise;
    }

    public void setSunSet(String sunSet) {
        this.sunSet = sunSet;
    }

    public String getMinTempValue() {
        return minTempValue;
    }

    /**
     * setMinTemValue writes minTempValue, the field that getMinTempValue returns.
     */
    public void setMinTemValue(String minTempValue) {
        this.minTempValue = minTempValue;
    }

    public void setMinTempUnit(String minTempUnit) {
        this.minTempUnit = minTempUnit;
    }

    public String getMaxTempValue() {
        return maxTempValue;
    }

    public void setMaxTempValue(String maxTempValue) {
        this.maxTempValue = maxTempValue;
    }

    public String getMaxTempUnit() {
        return maxTempUnit;
    }

    public void setMaxTempUnit(String maxTempUnit) {
        this.maxTempUnit = maxTempUnit;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconPhrase(String iconPhrase) {
        this.iconPhrase = iconPhrase;
    }

    public void setShortPhrase(String shortPhrase) {
        this.shortPhrase = shortPhrase;
    }

    public void setLongPhrase(String longPhrase) {
        this.longPhrase = longPhrase;
    }

    public void setPrecipitationProbability(String precipitationProbability) {
        this.precipitationProbability = precipitationProbability;
    }

    public void setThunderstormProbability(String thunderstormProbability) {
        this.thunderstormProbability = thunderstormProbability;
    }

    public String getRainProbability() {
        return rainProbability;
    }

    public void setRainProbability(String rainProbability) {
        this.rainProbability = rainProbability;
    }

    public void setSnowProbability(String snowProbability) {
        this.snowProbability = snowProbability;
    }

    public void setIceProbability(String iceProbability) {
        this.iceProbability = iceProbability;
    }

    public void setWindValue(String windValue) {
        this.windValue = windValue;
    }

    public void setWindUnit(String windUnit) {
        this.windUnit = windUnit;
    }

    public void setWindDegree(String windDegree) {
        this.windDegree = windDegree;
    }

    public void setWindLocalized(String windLocalized) {
        this.windLocalized = windLocalized;
    }

    public void setRainValue(String rainValue) {
        this.rainValue = rainValue;
    }

    public void setRainUnit(String rainUnit) {
        this.rainUnit = rainUnit;
    }

    public void setSnowValue(String snowValue) {
        this.snowValue = snowValue;
    }

    public void setSnowUnit(String snowUnit) {
        this.snowUnit = snowUnit;
    }

    public void setIceValue(String iceValue) {
        this.iceValue = iceValue;
    }

    public void setIceUnit(String iceUnit) {
        this.iceUnit = iceUnit;
    }

    public void setHoursOfPrecipitation(String hoursOfPrecipitation) {
        this.hoursOfPrecipitation = hoursOfPrecipitation;
    }

    public void setHoursOfRain(String hoursOfRain) {
        this.hoursOfRain = hoursOfRain;
    }

    public void setHoursOfSnow(String hoursOfSnow) {
        this.hoursOfSnow = hoursOfSnow;
    }

    public void setHoursOfIce(String hoursOfIce) {
        this.hoursOfIce = hoursOfIce;
    }

    public void setCloudCover(String cloudCover) {
        this.cloudCover = cloudCover;
    }
}
