// Stand-in for the publisher's weather and horoscope endpoints (part of the API stand-in): the
// current weather of the asked city and today's horoscope, from the data set in data/media.
package apiserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class MediaRoutes implements ApiServer.Routes {
    private static final String WEATHER = "/v3/weather/getcurrentweather/city/";

    @Override
    public JSONObject answer(ApiServer server, String path, String query) throws Exception {
        if (path.startsWith(WEATHER)) {
            // The path is decoded, so "New%20Delhi" arrives as "New Delhi"; cities match case-blind.
            String city = path.substring(WEATHER.length()).trim().toLowerCase(Locale.ROOT);
            JSONObject weather = server.read("media/weather.json").optJSONObject(city);
            return weather == null ? ApiServer.fail("no weather for " + city) : ApiServer.ok(weather);
        }
        if (path.equals("/v3/astrology/getdailyhoroscope")) {
            // Each sign's prediction is dated today, as the daily feed is.
            String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date());
            JSONObject signs = server.read("media/horoscope.json");
            for (java.util.Iterator<String> it = signs.keys(); it.hasNext(); ) {
                signs.getJSONObject(it.next()).put("prediction_date", today);
            }
            return ApiServer.ok(signs);
        }
        return null;
    }
}
