/*
 * Holds each hourly value as exactly the text it was set to, with no parsing or checks, so a value
 * is null until its setter runs. Of its 27 fields, only epochDateTime, weatherIcon,
 * rainProbability and tempVaule can be read back, through their getters.
 */
package com.live.weather.fourteenday.objects;

/**
 * One hour of the 24-hour forecast, as the weather service gives it.
 */
public class HourlyData {

    /**
     * The time stays a string; any conversion to a date happens with the value getEpochDateTime
     * returns, not here.
     */
    private String epochDateTime;
    /**
     * Also text: a caller that needs the icon number must parse it, and nothing here checks that
     * it is numeric.
     */
    private String weatherIcon;
    private String iconPhrase;
    /**
     * The daylight flag is a string too, so it is compared as text rather than as a boolean.
     */
    private String isDaylight;
    private String relativeHumidity;
    private String uvIndex;
    /**
     * Precipitation and the rain, snow and ice chances are four independent strings; none is
     * derived from another here.
     */
    private String precipitationProbability;
    private String rainProbability;
    private String snowProbability;
    private String iceProbability;
    private String cloudCover;
    /**
     * Temperature, dew point, wind speed, liquid, rain, snow and ice each come as a value string
     * and a separate unit string; getTempVaule hands back only the number, with its unit kept
     * apart in tempUnit.
     */
    private String tempVaule;
    private String tempUnit;
    private String dewVaule;
    private String dewUnit;
    private String windSpeedValue;
    private String windSpeedUnit;
    /**
     * Wind direction is stored twice, as a degree string and as a direction string, with no check
     * that the two agree.
     */
    private String windDegree;
    private String windDirection;
    private String liquidValue;
    private String liquidUnit;
    private String rainValue;
    private String rainUnit;
    private String snowVaule;
    private String snowUnit;
    private String iceVaule;
    private String iceUnit;

    public String getEpochDateTime() {
        return epochDateTime;
    }

    public void setEpochDateTime(String epochDateTime) {
        this.epochDateTime = epochDateTime;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void setIconPhrase(String iconPhrase) {
        this.iconPhrase = iconPhrase;
    }

    public void setIsDaylight(String isDaylight) {
        this.isDaylight = isDaylight;
    }

    public void setRelativeHumidity(String relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    public void setUVIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setPrecipitationProbability(String precipitationProbability) {
        this.precipitationProbability = precipitationProbability;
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

    public void setCloudCover(String cloudCover) {
        this.cloudCover = cloudCover;
    }

    public String getTempVaule() {
        return tempVaule;
    }

    public void setTempVaule(String tempVaule) {
        this.tempVaule = tempVaule;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setDewVaule(String dewVaule) {
        this.dewVaule = dewVaule;
    }

    public void setDewUnit(String dewUnit) {
        this.dewUnit = dewUnit;
    }

    public void setWindSpeedValue(String windSpeedValue) {
        this.windSpeedValue = windSpeedValue;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }

    public void setWindDegree(String windDegree) {
        this.windDegree = windDegree;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setLiquidValue(String liquidValue) {
        this.liquidValue = liquidValue;
    }

    public void setLiquidUnit(String liquidUnit) {
        this.liquidUnit = liquidUnit;
    }

    public void setRainValue(String rainValue) {
        this.rainValue = rainValue;
    }

    public void setRainUnit(String rainUnit) {
        this.rainUnit = rainUnit;
    }

    public void setSnowVaule(String snowVaule) {
        this.snowVaule = snowVaule;
    }

    public void setSnowUnit(String snowUnit) {
        this.snowUnit = snowUnit;
    }

    public void setIceVaule(String iceVaule) {
        this.iceVaule = iceVaule;
    }

    public void setIceUnit(String iceUnit) {
        this.iceUnit = iceUnit;
    }
}
