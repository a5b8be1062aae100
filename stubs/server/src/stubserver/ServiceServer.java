/*
 * Stands in for the services the app calls: the weather.com forecast, observation and alert API
 * (https, port 443), wunderground's place search and nearby-station lookup, the dealer-locator
 * bridge and the dealer-site service (http, port 80). Every answer is computed from the request,
 * a small weather model and the files in stubs/server/data. Run from the project root:
 * java stubs/server/src/stubserver/ServiceServer.java
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Unlike the real services, which live on separate hosts, the stub routes on the path alone, so
 * any host name reaching these ports gets the same answers. It also never reads the apiKey and
 * language parameters that the weather.com API takes, so its phrases, narratives and day names are
 * always English.
 */
public class ServiceServer implements HttpHandler {

	static final String DIR = "stubs/server/";
	static final char[] PASSWORD = "changeit".toCharArray();
	static final String[] CARDINALS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
	static final double STATION_RADIUS_KM = 60;
	static final DateTimeFormatter LOCAL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	/** A test's change to the answers: given the path and an answer, the answer sent instead. */
	public static volatile BiFunction<String, String, String> edit;

	public static void main(String[] args) throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(DIR + "keystore.p12")) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		// Initialises the JDK's TLS classes now: once a Robolectric sandbox has installed Conscrypt they fail to.
		tls.createSSLEngine();
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		ServiceServer handler = new ServiceServer();
		http.createContext("/", handler);
		https.createContext("/", handler);
		http.start();
		https.start();
		System.out.println("Serving on 127.0.0.1 ports 80 and 443");
	}

	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			body = answer(exchange.getRequestURI());
			if (body != null && edit != null) {
				body = edit.apply(exchange.getRequestURI().getPath(), body);
			}
			if (body == null) {
				status = 404;
				body = "<html><body>404 Not Found</body></html>";
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			body = "<html><body>400 Bad Request: " + e.getMessage() + "</body></html>";
		} catch (Exception e) {
			status = 500;
			body = "<html><body>500 Internal Server Error: " + e + "</body></html>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (status == 200 ? "application/json" : "text/html") + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	String answer(URI uri) throws IOException {
		String path = uri.getRawPath();
		Map<String, String> query = new HashMap<>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		// Any units value other than e gives metric here, so h and s also get plain metric,
		// whereas the weather.com API answers those in its hybrid (UK) and SI units.
		boolean metric = !"e".equals(query.get("units"));
		if (path.equals("/v3/wx/forecast/daily/7day")) {
			double[] at = coordinates(query.get("geocode"));
			return json(daily(at[0], at[1], metric));
		} else if (path.equals("/v3/wx/forecast/hourly/2day")) {
			double[] at = coordinates(query.get("geocode"));
			return json(hourly(at[0], at[1], metric));
		} else if (path.startsWith("/v1/geocode/") && path.endsWith("/observations.json")) {
			String[] parts = path.split("/");
			double[] at = coordinates(parts[3] + "," + parts[4]);
			return json(observation(at[0], at[1], metric));
		} else if (path.equals("/v3/alerts/headlines")) {
			return json(alerts(query.get("countryCode")));
		} else if (path.equals("/aq")) {
			return json(places(query.get("query")));
		} else if (path.matches("/api/[^/]+/geolookup/q/.+\\.json")) {
			String point = path.substring(path.indexOf("/q/") + 3, path.length() - 5);
			double[] at = coordinates(URLDecoder.decode(point, StandardCharsets.UTF_8));
			return json(stations(at[0], at[1]));
		} else if (path.startsWith("/bridge_ws/dealerships/location/")) {
			String[] segments = path.substring("/bridge_ws/dealerships/location/".length()).split("/");
			Map<String, String> asked = new HashMap<>();
			for (int i = 0; i + 1 < segments.length; i += 2) {
				asked.put(segments[i], URLDecoder.decode(segments[i + 1], StandardCharsets.UTF_8));
			}
			return json(dealers(asked));
		} else if (path.endsWith("/DealerLocator.aspx")) {
			return json(website(query.get("idDealer")));
		}
		return null;
	}

	static double[] coordinates(String geocode) {
		if (geocode == null || geocode.split(",").length != 2) {
			throw new IllegalArgumentException("geocode must be LAT,LON");
		}
		double lat = Double.parseDouble(geocode.split(",")[0]);
		double lon = Double.parseDouble(geocode.split(",")[1]);
		if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
			throw new IllegalArgumentException("geocode out of range: " + geocode);
		}
		return new double[]{lat, lon};
	}

	// ---- the weather model: local time t is in days since 1970 at the place's own clock ----

	static int zoneHours(double lon) {
		// The zone is the longitude over 15, rounded to whole hours, with no daylight saving:
		// longitude 77.2 gives 5, so times read +0500, where the real forecasts use the place's
		// own zone and rules.
		return (int) Math.round(lon / 15);
	}

	static double localNow(double lon) {
		return System.currentTimeMillis() / 86400000.0 + zoneHours(lon) / 24.0;
	}

	static String localTime(double t, double lon) {
		int zone = zoneHours(lon);
		return LocalDateTime.ofEpochSecond(Math.round(t * 86400), 0, ZoneOffset.UTC).format(LOCAL_TIME)
				+ String.format("%s%02d00", zone < 0 ? "-" : "+", Math.abs(zone));
	}

	static double hourOf(double t) {
		return (t - Math.floor(t)) * 24;
	}

	static double temperatureC(double lat, double lon, double t) {
		int dayOfYear = LocalDate.ofEpochDay((long) Math.floor(t)).getDayOfYear();
		double season = -0.25 * lat * Math.cos(2 * Math.PI * (dayOfYear - 20) / 365.25);
		return 28 - 0.007 * lat * lat + season + 3 * Math.sin(t * 1.7 + lon * 0.05 + lat * 0.11)
				+ 5 * Math.cos(2 * Math.PI * (hourOf(t) - 15) / 24);
	}

	static int precipChance(double lat, double lon, double t) {
		double chance = 50 + 40 * Math.sin(t * 2.3 + lat * 0.13 + lon * 0.07) + 10 * Math.sin(2 * Math.PI * hourOf(t) / 24 + lon * 0.1);
		return (int) Math.round(Math.max(0, Math.min(100, chance)));
	}

	static double windKmh(double lon, double t) {
		return 14 + 8 * Math.sin(t * 1.1 + lon * 0.2) + 4 * Math.sin(2 * Math.PI * hourOf(t) / 24);
	}

	static int windDegrees(double lat, double t) {
		return (int) Math.round(180 + 179 * Math.sin(t * 0.7 + lat * 0.3)) % 360;
	}

	/** Local sunrise and sunset hours of the day; equal at polar night, 24 h apart at polar day. */
	static double[] sun(double lat, double lon, long epochDay) {
		double b = 2 * Math.PI * (LocalDate.ofEpochDay(epochDay).getDayOfYear() - 81) / 365;
		double declination = Math.toRadians(23.44) * Math.sin(b);
		double equationOfTimeMin = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
		double noon = 12 + zoneHours(lon) - lon / 15 - equationOfTimeMin / 60;
		double phi = Math.toRadians(lat);
		double cosHalfDay = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(declination)) / (Math.cos(phi) * Math.cos(declination));
		double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHalfDay)))) / 15;
		return new double[]{noon - halfDay, noon + halfDay};
	}

	static boolean isNight(double lat, double lon, double t) {
		double[] sun = sun(lat, lon, (long) Math.floor(t));
		return hourOf(t) < sun[0] || hourOf(t) >= sun[1];
	}

	/** The service's phrase and icon code for a temperature and precipitation chance. */
	static Object[] condition(double temperatureC, int chance, boolean night) {
		if (chance < 20) {
			return night ? new Object[]{"Clear", 31} : new Object[]{"Sunny", 32};
		} else if (chance < 40) {
			return new Object[]{"Partly Cloudy", night ? 29 : 30};
		} else if (chance < 60) {
			return new Object[]{"Mostly Cloudy", night ? 27 : 28};
		} else if (temperatureC <= 1) {
			return new Object[]{"Snow", 16};
		} else if (chance >= 85 && temperatureC >= 18) {
			return new Object[]{"Thunderstorms", 4};
		}
		return new Object[]{"Rain", 12};
	}

	static double rainMm(int chance) {
		return chance >= 60 ? (chance - 55) / 15.0 : 0;
	}

	static long temperature(double celsius, boolean metric) {
		return Math.round(metric ? celsius : celsius * 9 / 5 + 32);
	}

	static long speed(double kmh, boolean metric) {
		return Math.round(metric ? kmh : kmh / 1.609344);
	}

	static double round(double value, int decimals) {
		double scale = Math.pow(10, decimals);
		return Math.round(value * scale) / scale;
	}

	static String cardinal(int degrees) {
		return CARDINALS[(int) Math.round(degrees / 22.5) % 16];
	}

	static String dayName(double t) {
		return LocalDate.ofEpochDay((long) Math.floor(t)).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
	}

	static Map<String, Object> daily(double lat, double lon, boolean metric) {
		Map<String, List<Object>> days = columns("dayOfWeek", "validTimeLocal", "expirationTimeUtc", "temperatureMax", "temperatureMin",
				"sunriseTimeLocal", "sunsetTimeLocal", "moonPhaseDay");
		Map<String, List<Object>> parts = columns("daypartName", "narrative", "precipChance", "wxPhraseLong", "iconCode");
		long today = (long) Math.floor(localNow(lon));
		double daysSinceNewMoon = System.currentTimeMillis() / 86400000.0 - 10962.76;
		for (long day = today; day < today + 7; day++) {
			double max = -999, min = 999;
			for (int h = 0; h < 24; h++) {
				double c = temperatureC(lat, lon, day + h / 24.0);
				max = Math.max(max, c);
				min = Math.min(min, c);
			}
			double[] sun = sun(lat, lon, day);
			boolean polar = sun[1] - sun[0] < 1e-9 || sun[1] - sun[0] > 24 - 1e-9;
			days.get("dayOfWeek").add(dayName(day));
			days.get("validTimeLocal").add(localTime(day + 7 / 24.0, lon));
			days.get("expirationTimeUtc").add(System.currentTimeMillis() / 1000 + 600);
			days.get("temperatureMax").add(temperature(max, metric));
			days.get("temperatureMin").add(temperature(min, metric));
			days.get("sunriseTimeLocal").add(polar ? null : localTime(day + sun[0] / 24, lon));
			days.get("sunsetTimeLocal").add(polar ? null : localTime(day + sun[1] / 24, lon));
			days.get("moonPhaseDay").add((int) Math.floor((daysSinceNewMoon + day - today) % 29.530588));
			for (int part = 0; part < 2; part++) {
				double from = day + (part == 0 ? 7 : 19) / 24.0;
				double wettest = from;
				for (int h = 1; h < 12; h++) {
					if (precipChance(lat, lon, from + h / 24.0) > precipChance(lat, lon, wettest)) {
						wettest = from + h / 24.0;
					}
				}
				int chance = precipChance(lat, lon, wettest);
				Object[] condition = condition(temperatureC(lat, lon, wettest), chance, part == 1);
				String name = day == today ? (part == 0 ? "Today" : "Tonight")
						: (day == today + 1 ? "Tomorrow" : dayName(day)) + (part == 0 ? "" : " night");
				parts.get("daypartName").add(name);
				parts.get("narrative").add(String.format("%s. %s %d%s. Winds %s at %d %s. Chance of %s %d%%.", condition[0],
						part == 0 ? "High" : "Low", temperature(part == 0 ? max : min, metric), metric ? "C" : "F",
						cardinal(windDegrees(lat, wettest)), speed(windKmh(lon, wettest), metric), metric ? "km/h" : "mph",
						"Snow".equals(condition[0]) ? "snow" : "rain", chance));
				parts.get("precipChance").add(chance);
				parts.get("wxPhraseLong").add(condition[0]);
				parts.get("iconCode").add(condition[1]);
			}
		}
		Map<String, Object> answer = new LinkedHashMap<>(days);
		answer.put("daypart", List.of(parts));
		return answer;
	}

	static Map<String, List<Object>> hourly(double lat, double lon, boolean metric) {
		Map<String, List<Object>> hours = columns("dayOfWeek", "validTimeLocal", "temperature", "temperatureDewPoint", "precipChance",
				"qpf", "qpfSnow", "windSpeed", "windDirectionCardinal", "wxPhraseLong", "iconCode");
		double first = (Math.floor(localNow(lon) * 24) + 1) / 24;
		for (int h = 0; h < 48; h++) {
			double t = first + h / 24.0;
			double celsius = temperatureC(lat, lon, t);
			int chance = precipChance(lat, lon, t);
			Object[] condition = condition(celsius, chance, isNight(lat, lon, t));
			double snowCm = "Snow".equals(condition[0]) ? rainMm(chance) : 0;
			hours.get("dayOfWeek").add(dayName(t));
			hours.get("validTimeLocal").add(localTime(t, lon));
			hours.get("temperature").add(temperature(celsius, metric));
			hours.get("temperatureDewPoint").add(temperature(dewPointC(celsius, chance), metric));
			hours.get("precipChance").add(chance);
			hours.get("qpf").add(round(metric ? rainMm(chance) : rainMm(chance) / 25.4, 2));
			hours.get("qpfSnow").add(round(metric ? snowCm : snowCm / 2.54, 1));
			hours.get("windSpeed").add(speed(windKmh(lon, t), metric));
			hours.get("windDirectionCardinal").add(cardinal(windDegrees(lat, t)));
			hours.get("wxPhraseLong").add(condition[0]);
			hours.get("iconCode").add(condition[1]);
		}
		return hours;
	}

	static double dewPointC(double celsius, int chance) {
		return celsius - 2 - (100 - chance) / 8.0;
	}

	static Map<String, Object> observation(double lat, double lon, boolean metric) throws IOException {
		double t = localNow(lon);
		double celsius = temperatureC(lat, lon, t);
		int chance = precipChance(lat, lon, t);
		double kmh = windKmh(lon, t);
		double dew = dewPointC(celsius, chance);
		double vapourHpa = 6.112 * Math.exp(17.62 * dew / (243.12 + dew));
		double rh = 100 * vapourHpa / (6.112 * Math.exp(17.62 * celsius / (243.12 + celsius)));
		double feelsLike = celsius + 0.33 * vapourHpa - 0.7 * kmh / 3.6 - 4;
		double pressureHpa = 1013 + 10 * Math.sin(t * 0.9 + lon * 0.03) - (chance - 50) / 10.0;
		Object[] condition = condition(celsius, chance, isNight(lat, lon, t));
		String[] airport = null;
		for (String[] station : load("stations.txt")) {
			if (station[0].equals("A") && (airport == null || distanceKm(lat, lon, station, 4) < distanceKm(lat, lon, airport, 4))) {
				airport = station;
			}
		}
		Map<String, Object> obs = new LinkedHashMap<>();
		obs.put("obs_id", airport == null ? null : airport[3]);
		obs.put("temp", temperature(celsius, metric));
		obs.put("feels_like", temperature(feelsLike, metric));
		obs.put("rh", Math.round(rh));
		obs.put("pressure", metric ? round(pressureHpa, 1) : round(pressureHpa * 0.02953, 2));
		obs.put("wdir", windDegrees(lat, t));
		obs.put("wspd", speed(kmh, metric));
		obs.put("wx_phrase", condition[0]);
		obs.put("wx_icon", condition[1]);
		// Only these fields are sent, while the real observation carries more fields than these.
		return Map.of("observation", obs);
	}

	// ---- the data-file services ----

	static Map<String, Object> alerts(String countryCode) throws IOException {
		List<Object> alerts = new ArrayList<>();
		for (String[] alert : load("alerts.txt")) {
			if (alert[0].equalsIgnoreCase(String.valueOf(countryCode))) {
				ZoneOffset zone = ZoneOffset.of(alert[1]);
				LocalDateTime issued = LocalDateTime.now(zone).minusHours(Long.parseLong(alert[2])).withSecond(0).withNano(0);
				Map<String, Object> a = new LinkedHashMap<>();
				a.put("issueTimeLocal", issued.format(LOCAL_TIME) + alert[1]);
				a.put("eventDescription", alert[3]);
				alerts.add(a);
			}
		}
		return Map.of("alerts", alerts);
	}

	static Map<String, Object> places(String query) throws IOException {
		List<Object> results = new ArrayList<>();
		// Names are compared without commas, as the app drops them from its query.
		String prefix = String.valueOf(query).toLowerCase(Locale.ROOT);
		for (String[] place : load("places.txt")) {
			if (place[0].replace(",", "").toLowerCase(Locale.ROOT).startsWith(prefix)) {
				Map<String, Object> p = new LinkedHashMap<>();
				p.put("name", place[0]);
				p.put("type", place[1]);
				p.put("c", place[2]);
				p.put("zmw", place[3]);
				p.put("lat", place[4]);
				p.put("lon", place[5]);
				results.add(p);
			}
		}
		return Map.of("RESULTS", results);
	}

	static Map<String, Object> stations(double lat, double lon) throws IOException {
		List<String[]> near = new ArrayList<>();
		for (String[] station : load("stations.txt")) {
			int latColumn = station[0].equals("A") ? 4 : 5;
			if (distanceKm(lat, lon, station, latColumn) <= STATION_RADIUS_KM) {
				near.add(station);
			}
		}
		near.sort(Comparator.comparingDouble(s -> distanceKm(lat, lon, s, s[0].equals("A") ? 4 : 5)));
		List<Object> airports = new ArrayList<>();
		List<Object> personal = new ArrayList<>();
		for (String[] s : near) {
			Map<String, Object> station = new LinkedHashMap<>();
			String[] names = s[0].equals("A") ? new String[]{"city", "country", "icao", "lat", "lon"}
					: new String[]{"id", "neighborhood", "city", "country", "lat", "lon"};
			for (int i = 0; i < names.length; i++) {
				station.put(names[i], s[i + 1]);
			}
			double km = distanceKm(lat, lon, s, s[0].equals("A") ? 4 : 5);
			station.put("distance_km", Math.round(km));
			station.put("distance_mi", Math.round(km / 1.609344));
			(s[0].equals("A") ? airports : personal).add(station);
		}
		Map<String, Object> nearby = new LinkedHashMap<>();
		nearby.put("airport", Map.of("station", airports));
		nearby.put("pws", Map.of("station", personal));
		return Map.of("location", Map.of("nearby_weather_stations", nearby));
	}

	/** The asked country's dealers in the asked city (else postal code) and contract, nearest to that place first. */
	static Map<String, Object> dealers(Map<String, String> asked) throws IOException {
		String country = asked.get("country");
		String city = asked.get("city");
		String zip = asked.get("postalcode");
		String contract = asked.get("contract");
		boolean miles = "true".equals(asked.get("miles"));
		String[] from = null;
		for (String[] place : load("places.txt")) {
			if (from == null && place[1].equals("city") && place[2].equalsIgnoreCase(country)
					&& (city != null ? place[0].split(",")[0].equalsIgnoreCase(city) : place[6].equalsIgnoreCase(zip))) {
				from = place;
			}
		}
		List<Object> found = new ArrayList<>();
		if (from != null) {
			double lat = Double.parseDouble(from[4]);
			double lon = Double.parseDouble(from[5]);
			List<String[]> matching = new ArrayList<>();
			for (String[] d : load("dealers.txt")) {
				if (d[5].equalsIgnoreCase(country) && (city != null ? d[3].equalsIgnoreCase(city) : d[4].equalsIgnoreCase(zip))
						&& (contract == null || Arrays.asList(d[11].split(",")).contains(contract))) {
					matching.add(d);
				}
			}
			matching.sort(Comparator.comparingDouble(d -> distanceKm(lat, lon, d, 12)));
			int max = Integer.parseInt(asked.getOrDefault("maxreturned", "10"));
			for (String[] d : matching.subList(0, Math.min(max, matching.size()))) {
				String[] names = {"dealerNumber", "dealerName", "address1", "city", "postalCode", "countryCode", "state", "region",
						"phone", "fax", "emailAddress", "contractCodes"};
				Map<String, Object> dealer = new LinkedHashMap<>();
				for (int i = 0; i < names.length; i++) {
					dealer.put(names[i], d[i].isEmpty() ? null : d[i]);
				}
				dealer.put("latitude", Double.parseDouble(d[12]));
				dealer.put("longitude", Double.parseDouble(d[13]));
				dealer.put("dealerWebsiteURL", d[14].isEmpty() ? null : d[14]);
				dealer.put("brand", asked.get("brand"));
				double km = distanceKm(lat, lon, d, 12);
				dealer.put("distanceFromUserLocation", round(miles ? km / 1.609344 : km, 1));
				found.add(dealer);
			}
		}
		return Map.of("data", found);
	}

	static Map<String, Object> website(String dealerNumber) throws IOException {
		for (String[] d : load("dealers.txt")) {
			if (d[0].equals(dealerNumber) && !d[14].isEmpty()) {
				return Map.of("data", Map.of("Results", Map.of("Website", d[14])));
			}
		}
		return Map.of("data", Map.of());
	}

	// ---- helpers ----

	static double distanceKm(double lat, double lon, String[] row, int latColumn) {
		double lat2 = Double.parseDouble(row[latColumn]);
		double lon2 = Double.parseDouble(row[latColumn + 1]);
		double dLat = Math.toRadians(lat2 - lat);
		double dLon = Math.toRadians(lon2 - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	static List<String[]> load(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(DIR + "data/" + file), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split("\\|", -1));
			}
		}
		return rows;
	}

	static Map<String, List<Object>> columns(String... names) {
		Map<String, List<Object>> columns = new LinkedHashMap<>();
		for (String name : names) {
			columns.put(name, new ArrayList<>());
		}
		return columns;
	}

	static String json(Object value) {
		if (value == null || value instanceof Number) {
			return String.valueOf(value);
		} else if (value instanceof Map) {
			StringBuilder out = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.append(out.length() > 1 ? "," : "").append(json(e.getKey().toString())).append(':').append(json(e.getValue()));
			}
			return out.append('}').toString();
		} else if (value instanceof List) {
			StringBuilder out = new StringBuilder("[");
			for (Object item : (List<?>) value) {
				out.append(out.length() > 1 ? "," : "").append(json(item));
			}
			return out.append(']').toString();
		}
		StringBuilder out = new StringBuilder("\"");
		for (char c : value.toString().toCharArray()) {
			out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return out.append('"').toString();
	}
}
