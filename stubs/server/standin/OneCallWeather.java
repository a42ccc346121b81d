/*
 * Part of the stand-in server (see StandInServer). Stands in for OpenWeather's One Call API 2.5
 * (GET https://api.openweathermap.org/data/2.5/onecall?lat=&lon=&units=&exclude=&appid=).
 *
 * A PLAIN STAND-IN, NOT A FORECAST: no served package computes weather, so the figures are derived
 * from the request alone, that is the place (lat, lon) and the time it is asked:
 * - sunrise, sunset, day and night and the UV index from the sun's position for that latitude,
 *   longitude and date;
 * - temperature from latitude, season (hemisphere) and local solar hour;
 * - clouds, rain, snow, wind from a smooth deterministic noise of place and hour, so the same place
 *   and hour always give the same answer;
 * - timezone from the longitude (whole hours, "Etc/GMT-7" style).
 * The reply has the One Call 2.5 shape (current, minutely, hourly 48, daily 8) in the units asked
 * (standard = Kelvin, metric = Celsius and m/s, imperial = Fahrenheit and mph); exclude drops parts.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class OneCallWeather {

    private static final long SIX_HOURS = 6 * 3600;

    /** The reply, or null when lat/lon are missing or out of range. */
    String oneCall(Map<String, String> p, long now) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(p.get("lat"));
            lon = Double.parseDouble(p.get("lon"));
        } catch (RuntimeException e) {
            return null;
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180 || Double.isNaN(lat) || Double.isNaN(lon)) {
            return null;
        }
        // Besides lat, lon and exclude, only units is read. A lang parameter is ignored, so
        // descriptions stay in English, whereas One Call translates them into the language asked
        // for.
        String units = p.getOrDefault("units", "standard");
        Set<String> exclude = new HashSet<>(Arrays.asList(p.getOrDefault("exclude", "").split(",")));
        Place place = new Place(lat, lon, units);

        StringBuilder sb = new StringBuilder();
        sb.append("{\"lat\":").append(num(lat, 4)).append(",\"lon\":").append(num(lon, 4))
                .append(",\"timezone\":\"").append(place.zoneName()).append('"')
                .append(",\"timezone_offset\":").append(place.offset);
        if (!exclude.contains("current")) {
            Hour h = place.at(now);
            sb.append(",\"current\":{\"dt\":").append(now)
                    .append(",\"sunrise\":").append(place.sunrise(place.localDay(now)))
                    .append(",\"sunset\":").append(place.sunset(place.localDay(now)));
            h.fields(sb, place, false);
            sb.append('}');
        }
        if (!exclude.contains("minutely")) {
            sb.append(",\"minutely\":[");
            long start = now - Math.floorMod(now, 60);
            for (int i = 0; i <= 60; i++) {
                long t = start + i * 60L;
                sb.append(i == 0 ? "" : ",").append("{\"dt\":").append(t)
                        .append(",\"precipitation\":").append(num(place.at(t).precipitation, 2)).append('}');
            }
            sb.append(']');
        }
        if (!exclude.contains("hourly")) {
            sb.append(",\"hourly\":[");
            long start = now - Math.floorMod(now, 3600);
            for (int i = 0; i < 48; i++) {
                long t = start + i * 3600L;
                sb.append(i == 0 ? "" : ",").append("{\"dt\":").append(t);
                place.at(t).fields(sb, place, true);
                sb.append('}');
            }
            sb.append(']');
        }
        if (!exclude.contains("daily")) {
            sb.append(",\"daily\":[");
            long today = place.localDay(now);
            for (int i = 0; i < 8; i++) {
                sb.append(i == 0 ? "" : ",");
                place.day(sb, today + i);
            }
            sb.append(']');
        }
        // No alerts part is ever written, whereas One Call adds alerts when national weather
        // alerts cover the place.
        return sb.append('}').toString();
    }

    /** A place and the units of the reply. */
    private static final class Place {
        final double lat;
        final double lon;
        final String units;
        final int offset;
        final long latCell;
        final long lonCell;

        Place(double lat, double lon, String units) {
            this.lat = lat;
            this.lon = lon;
            this.units = units;
            // The zone comes from the longitude alone, in whole hours with no daylight saving. One
            // Call instead names the place's real time zone and gives its current offset,
            // including daylight saving.
            this.offset = (int) Math.round(lon / 15) * 3600;
            this.latCell = Math.round(lat * 10);
            this.lonCell = Math.round(lon * 10);
        }

        String zoneName() {
            int h = offset / 3600;
            return h == 0 ? "Etc/GMT" : h > 0 ? "Etc/GMT-" + h : "Etc/GMT+" + (-h);
        }

        /** Days since the epoch of the place's local date at t. */
        long localDay(long t) {
            return Math.floorDiv(t + offset, 86400);
        }

        long localMidnight(long day) {
            return day * 86400 - offset;
        }

        /** Solar noon (UTC seconds) of a local day: 12:00 shifted by the longitude, 4 min a degree. */
        long solarNoon(long day) {
            return day * 86400 + 43200 - Math.round(lon * 240);
        }

        double declination(long day) {
            int n = LocalDate.ofEpochDay(day).getDayOfYear();
            return Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (n + 10) / 365.0));
        }

        /** Half the day length in seconds (0 in polar night, 43200 in polar day). */
        long halfDay(long day) {
            double cosW = -Math.tan(Math.toRadians(lat)) * Math.tan(declination(day));
            if (cosW <= -1) {
                return 43200;
            }
            if (cosW >= 1) {
                return 0;
            }
            return Math.round(Math.toDegrees(Math.acos(cosW)) * 240);
        }

        long sunrise(long day) {
            return solarNoon(day) - halfDay(day);
        }

        long sunset(long day) {
            return solarNoon(day) + halfDay(day);
        }

        double sinElevation(long t) {
            long day = localDay(t);
            double decl = declination(day);
            double hourAngle = Math.toRadians((t - solarNoon(day)) / 240.0);
            double phi = Math.toRadians(lat);
            return Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(hourAngle);
        }

        /** Smooth noise in [0,1) of place and time, one independent series per channel. */
        double noise(long t, int channel) {
            long k = Math.floorDiv(t, SIX_HOURS);
            double f = (t - k * SIX_HOURS) / (double) SIX_HOURS;
            f = f * f * (3 - 2 * f);
            return hash(k, channel) * (1 - f) + hash(k + 1, channel) * f;
        }

        private double hash(long k, int channel) {
            long x = latCell * 0x9E3779B97F4A7C15L ^ lonCell * 0xC2B2AE3D27D4EB4FL ^ k * 0x165667B19E3779F9L ^ channel;
            x ^= x >>> 30;
            x *= 0xBF58476D1CE4E5B9L;
            x ^= x >>> 27;
            x *= 0x94D049BB133111EBL;
            x ^= x >>> 31;
            return (x >>> 11) * 0x1.0p-53;
        }

        Hour at(long t) {
            return new Hour(this, t);
        }

        String temp(double celsius) {
            if ("metric".equals(units)) {
                return num(celsius, 2);
            } else if ("imperial".equals(units)) {
                return num(celsius * 9 / 5 + 32, 2);
            }
            return num(celsius + 273.15, 2);
        }

        String speed(double ms) {
            return num("imperial".equals(units) ? ms * 2.23694 : ms, 2);
        }

        /** One daily entry from the 24 hours of the local day. */
        void day(StringBuilder sb, long day) {
            long midnight = localMidnight(day);
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            double rain = 0;
            double snow = 0;
            double pop = 0;
            double uvi = 0;
            int clouds = 0;
            Hour worst = null;
            for (int h = 0; h < 24; h++) {
                Hour hour = at(midnight + h * 3600L);
                min = Math.min(min, hour.temp);
                max = Math.max(max, hour.temp);
                if (hour.snow) {
                    snow += hour.precipitation;
                } else {
                    rain += hour.precipitation;
                }
                pop = Math.max(pop, hour.pop);
                uvi = Math.max(uvi, hour.uvi);
                clouds += hour.clouds;
                if (h >= 6 && h <= 21 && (worst == null || hour.cloud > worst.cloud)) {
                    worst = hour;
                }
            }
            Hour noon = at(midnight + 12 * 3600L);
            Hour morn = at(midnight + 6 * 3600L);
            Hour eve = at(midnight + 18 * 3600L);
            Hour night = at(midnight + 24 * 3600L);
            double moonPhase = (((midnight + 43200 - 947182440L) / 86400.0) / 29.530588853) % 1;
            sb.append("{\"dt\":").append(midnight + 43200)
                    .append(",\"sunrise\":").append(sunrise(day))
                    .append(",\"sunset\":").append(sunset(day))
                    .append(",\"moon_phase\":").append(num(moonPhase < 0 ? moonPhase + 1 : moonPhase, 2))
                    .append(",\"temp\":{\"day\":").append(temp(noon.temp))
                    .append(",\"min\":").append(temp(min))
                    .append(",\"max\":").append(temp(max))
                    .append(",\"night\":").append(temp(night.temp))
                    .append(",\"eve\":").append(temp(eve.temp))
                    .append(",\"morn\":").append(temp(morn.temp))
                    .append("},\"feels_like\":{\"day\":").append(temp(noon.feelsLike))
                    .append(",\"night\":").append(temp(night.feelsLike))
                    .append(",\"eve\":").append(temp(eve.feelsLike))
                    .append(",\"morn\":").append(temp(morn.feelsLike))
                    .append("},\"pressure\":").append(noon.pressure)
                    .append(",\"humidity\":").append(noon.humidity)
                    .append(",\"dew_point\":").append(temp(noon.dewPoint))
                    .append(",\"wind_speed\":").append(speed(noon.wind))
                    .append(",\"wind_deg\":").append(noon.windDeg)
                    .append(",\"wind_gust\":").append(speed(noon.gust))
                    .append(",\"weather\":[").append(worst.weatherJson(true)).append(']')
                    .append(",\"clouds\":").append(Math.round(clouds / 24.0))
                    .append(",\"pop\":").append(num(pop, 2));
            if (rain > 0) {
                sb.append(",\"rain\":").append(num(rain, 2));
            }
            if (snow > 0) {
                sb.append(",\"snow\":").append(num(snow, 2));
            }
            sb.append(",\"uvi\":").append(num(uvi, 2)).append('}');
        }
    }

    /** The weather of one place at one time, in Celsius and m/s. */
    private static final class Hour {
        final double cloud;
        final int clouds;
        final double temp;
        final double feelsLike;
        final int humidity;
        final double dewPoint;
        final int pressure;
        final double wind;
        final double gust;
        final int windDeg;
        final double uvi;
        final int visibility;
        final double precipitation;
        final double pop;
        final boolean snow;
        final boolean daylight;
        final int id;
        final String main;
        final String description;
        final String icon;

        Hour(Place place, long t) {
            cloud = place.noise(t, 1);
            clouds = (int) Math.round(cloud * 100);
            double intensity = cloud > 0.8 ? (cloud - 0.8) / 0.2 : 0;
            precipitation = Math.round(intensity * 300) / 100.0;
            pop = Math.min(1, Math.max(0, (cloud - 0.6) / 0.4));

            long day = place.localDay(t);
            int dayOfYear = LocalDate.ofEpochDay(day).getDayOfYear();
            double absLat = Math.abs(place.lat);
            double mean = 30 - 0.4 * absLat;
            double season = Math.min(18, 0.18 * absLat) * Math.signum(place.lat)
                    * Math.sin(2 * Math.PI * (dayOfYear - 105) / 365.25);
            double solarHour = Math.floorMod(t + Math.round(place.lon * 240), 86400) / 3600.0;
            double diurnal = 4 * (1 - 0.5 * cloud) * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
            temp = mean + season + diurnal - 2 * intensity;

            humidity = (int) Math.max(5, Math.min(100, Math.round(40 + 50 * cloud - 8 * Math.cos(2 * Math.PI * (solarHour - 15) / 24))));
            double gamma = Math.log(humidity / 100.0) + 17.62 * temp / (243.12 + temp);
            dewPoint = 243.12 * gamma / (17.62 - gamma);
            pressure = (int) Math.round(1022 - 18 * cloud);
            double w = place.noise(t, 2);
            wind = 0.5 + 9 * w * w;
            gust = wind * 1.6;
            windDeg = (int) (place.noise(t, 3) * 360);
            double vapour = humidity / 100.0 * 6.105 * Math.exp(17.27 * temp / (237.7 + temp));
            feelsLike = temp + 0.33 * vapour - 0.70 * wind - 4.00;

            double sinElevation = place.sinElevation(t);
            daylight = sinElevation > 0;
            uvi = Math.round(Math.max(0, 12 * sinElevation) * (1 - 0.7 * cloud) * 100) / 100.0;

            boolean fog = intensity == 0 && cloud > 0.6 && temp < 10 && humidity >= 75 && solarHour >= 4 && solarHour <= 9;
            snow = intensity > 0 && temp <= 0.5;
            visibility = fog ? 800 : (int) Math.round(10000 - 7000 * intensity);
            if (intensity > 0) {
                if (snow) {
                    id = intensity < 0.5 ? 600 : 601;
                    main = "Snow";
                    description = intensity < 0.5 ? "light snow" : "snow";
                    icon = "13";
                } else if (temp > 18 && intensity > 0.6) {
                    id = 201;
                    main = "Thunderstorm";
                    description = "thunderstorm with rain";
                    icon = "11";
                } else if (intensity < 0.25) {
                    id = 300;
                    main = "Drizzle";
                    description = "light intensity drizzle";
                    icon = "09";
                } else {
                    id = intensity < 0.6 ? 500 : 501;
                    main = "Rain";
                    description = intensity < 0.6 ? "light rain" : "moderate rain";
                    icon = "10";
                }
            } else if (fog) {
                id = 741;
                main = "Fog";
                description = "fog";
                icon = "50";
            } else if (cloud < 0.2) {
                id = 800;
                main = "Clear";
                description = "clear sky";
                icon = "01";
            } else {
                id = cloud < 0.4 ? 801 : cloud < 0.6 ? 802 : cloud < 0.7 ? 803 : 804;
                main = "Clouds";
                description = cloud < 0.4 ? "few clouds" : cloud < 0.6 ? "scattered clouds"
                        : cloud < 0.7 ? "broken clouds" : "overcast clouds";
                icon = cloud < 0.4 ? "02" : cloud < 0.6 ? "03" : "04";
            }
        }

        String weatherJson(boolean forceDay) {
            return "{\"id\":" + id + ",\"main\":\"" + main + "\",\"description\":\"" + description
                    + "\",\"icon\":\"" + icon + (forceDay || daylight ? "d" : "n") + "\"}";
        }

        /** The fields shared by current and hourly, each after a comma. */
        void fields(StringBuilder sb, Place place, boolean hourly) {
            sb.append(",\"temp\":").append(place.temp(temp))
                    .append(",\"feels_like\":").append(place.temp(feelsLike))
                    .append(",\"pressure\":").append(pressure)
                    .append(",\"humidity\":").append(humidity)
                    .append(",\"dew_point\":").append(place.temp(dewPoint))
                    .append(",\"uvi\":").append(num(uvi, 2))
                    .append(",\"clouds\":").append(clouds)
                    .append(",\"visibility\":").append(visibility)
                    .append(",\"wind_speed\":").append(place.speed(wind))
                    .append(",\"wind_deg\":").append(windDeg)
                    .append(",\"wind_gust\":").append(place.speed(gust))
                    .append(",\"weather\":[").append(weatherJson(false)).append(']');
            if (hourly) {
                sb.append(",\"pop\":").append(num(pop, 2));
            }
            if (precipitation > 0) {
                sb.append(snow ? ",\"snow\":{\"1h\":" : ",\"rain\":{\"1h\":").append(num(precipitation, 2)).append('}');
            }
        }
    }

    private static String num(double v, int decimals) {
        return BigDecimal.valueOf(v).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
