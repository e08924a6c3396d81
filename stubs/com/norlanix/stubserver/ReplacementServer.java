package com.norlanix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement server (stand-in for the app's servers): one com.sun.net.httpserver handler on
 * 127.0.0.1 ports 8080 and 80 that tells the hosts apart by the Host header. It computes every
 * reply from its data in stubs/data/ (read relative to the working directory) and from what the
 * app has sent: registered devices, comments, likes and feedback are kept in memory and counted.
 */
public final class ReplacementServer {
    static final String DATA = "stubs/data/";
    private static final String STARTED = "norlanix.stubserver.started";
    private static final String VERSION_CODE = "norlanix.stubserver.version.code";
    private static final String VERSION_NOTES = "norlanix.stubserver.version.notes";
    private static final int PAGE = 10;

    private static Map<String, Object> config;
    private static List<Map<String, Object>> infos;
    private static Map<Integer, Integer> projectOfCategory;
    private static List<Map<String, Object>> goods;
    private static List<Map<String, Object>> links;
    private static List<Map<String, Object>> weather;
    /** image path named by the data -> placeholder file */
    private static Map<String, String> images;

    private static final Map<Integer, String> devices = new ConcurrentHashMap<>();
    private static final AtomicInteger nextDeviceId = new AtomicInteger(1);
    private static final Map<Integer, List<String>> comments = new ConcurrentHashMap<>();
    private static final Map<Integer, AtomicInteger> likes = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private static final Set<String> shares = ConcurrentHashMap.newKeySet();
    private static final List<HttpServer> servers = new ArrayList<>();

    private ReplacementServer() {
    }

    /**
     * Starts both listeners once per JVM (daemon threads). Later calls, also from another
     * class loader such as a second Robolectric sandbox, return at once.
     */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        load();
        listen(8080);
        listen(80);
        System.setProperty(STARTED, "1");
    }

    /** Stops both listeners; start() brings them back with the stored posts, likes and devices kept. */
    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        System.clearProperty(STARTED);
    }

    /** The feedback posts received so far (imei_id, info, email), oldest first. */
    public static List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedback);
    }

    /** Sets the version that version.php offers; the default is in stubs/data/config.json. */
    public static void setLatestVersion(int code, String notes) {
        System.setProperty(VERSION_CODE, String.valueOf(code));
        System.setProperty(VERSION_NOTES, notes == null ? "" : notes);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Replacement server on 127.0.0.1:8080 and :80");
        Thread.currentThread().join();
    }

    private static void listen(final int port) {
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver-" + port);
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", ReplacementServer::handle);
            // the dispatcher thread takes its daemon state from the thread that starts it
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            servers.add(server);
        } catch (IOException | InterruptedException e) {
            System.err.println("ReplacementServer: port " + port + " not served: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized void load() {
        config = (Map<String, Object>) read("config.json");
        Map<String, Object> info = (Map<String, Object>) read("info.json");
        infos = (List<Map<String, Object>>) info.get("infos");
        projectOfCategory = new HashMap<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) info.get("categories")) {
            projectOfCategory.put(num(c, "id"), num(c, "pro_id"));
        }
        goods = (List<Map<String, Object>>) read("goods.json");
        links = (List<Map<String, Object>>) read("links.json");
        weather = (List<Map<String, Object>>) read("weather.json");
        images = new HashMap<>();
        for (Map<String, Object> i : infos) {
            image((String) i.get("thumb"));
            for (Map<String, Object> d : (List<Map<String, Object>>) i.get("details")) {
                image((String) d.get("img"));
            }
        }
        for (Map<String, Object> g : goods) {
            image((String) g.get("pic"));
        }
        for (Map<String, Object> l : links) {
            image((String) l.get("pic"));
        }
    }

    /** Picks the placeholder of a named image path by the prefixes and suffixes in config.json. */
    @SuppressWarnings("unchecked")
    private static void image(String path) {
        String file = null;
        for (Map.Entry<String, Object> e : ((Map<String, Object>) config.get("images")).entrySet()) {
            if (path.startsWith(e.getKey()) || path.endsWith(e.getKey())) {
                file = (String) e.getValue();
            }
        }
        if (file != null) {
            images.put(path, file);
        }
    }

    private static Object read(String name) {
        try {
            return Json.parse(new String(Files.readAllBytes(Paths.get(DATA + name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("ReplacementServer: cannot read " + DATA + name
                    + " (run from the project root)", e);
        }
    }

    static int num(Map<String, Object> map, String key) {
        return ((Number) map.get(key)).intValue();
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase().replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = params(ex);
            if (!route(ex, host, path, q)) {
                send(ex, 404, "text/plain", "not found: " + host + path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "error: " + e);
        } finally {
            ex.close();
        }
    }

    private static boolean route(HttpExchange ex, String host, String path, Map<String, String> q)
            throws IOException {
        switch (host) {
        case "service.example":
            if (path.equals("/version.php")) {
                return version(ex);
            } else if (path.equals("/imei.php")) {
                return imei(ex, q);
            } else if (path.equals("/comment.php")) {
                return comment(ex, q);
            }
            return false;
        case "reader-api.example":
            return path.equals("/version.php") && version(ex);
        case "api.news.example":
        case "api.sample.example":
            if (path.equals("/info.php")) {
                return "like".equals(q.get("act")) ? text(ex, String.valueOf(like(toInt(q.get("id"), -1))))
                        : info(ex, q);
            }
            return path.equals("/info_detail.php") && details(ex, toInt(q.get("info_id"), -1));
        case "media.example":
            return path.equals("/api/const.php") && constants(ex, q);
        case "api.example":
            return path.equals("/feedback.php") && feedback(ex, q);
        case "link.example":
            return path.equals("/api/link.php") && apps(ex, q);
        case "download.example":
            return path.startsWith("/apk/") && apk(ex, path.substring(5));
        case "shop.example":
            return path.equals("/api.php/v1/assist/system_config")
                    && json(ex, config.get("system_config"));
        case "www.shop.example":
            return shop(ex, path, q);
        case "www.webxml.com.cn":
            return path.equals("/WebServices/WeatherWebService.asmx/getWeatherbyCityName")
                    && weather(ex, q.get("theCityName"));
        default:
            if (((List<?>) config.get("image_hosts")).contains(host)) {
                return picture(ex, path.substring(1));
            }
            return false;
        }
    }

    // ---------------------------------------------------------------- startup

    @SuppressWarnings("unchecked")
    private static boolean version(HttpExchange ex) throws IOException {
        Map<String, Object> v = (Map<String, Object>) config.get("version");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", Integer.valueOf(System.getProperty(VERSION_CODE, String.valueOf(num(v, "code")))));
        reply.put("pub_info", System.getProperty(VERSION_NOTES, (String) v.get("pub_info")));
        return json(ex, reply);
    }

    /** act=register hands out a new device id; act=login answers 1 for a known id, else 0. */
    private static boolean imei(HttpExchange ex, Map<String, String> q) throws IOException {
        if ("register".equals(q.get("act"))) {
            int id = nextDeviceId.getAndIncrement();
            devices.put(id, q.getOrDefault("imei", ""));
            return text(ex, String.valueOf(id));
        }
        if ("login".equals(q.get("act"))) {
            return text(ex, devices.containsKey(toInt(q.get("imei_id"), 0)) ? "1" : "0");
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static boolean constants(HttpExchange ex, Map<String, String> q) throws IOException {
        Object c = ((Map<String, Object>) config.get("const")).get(q.get("pid"));
        return c != null && json(ex, c);
    }

    // ---------------------------------------------------------------- info lists

    /**
     * cate_id=C, or pro_id=P (hot=1: only hot items, ordered by hit). The cursor is time
     * (lastupdate) or, on hot lists, hit: mode=2 the newest page when anything is newer than it
     * (else none), mode=1 older than it, no mode: newest when 0, else older. Newest first, ten a
     * page.
     */
    private static boolean info(HttpExchange ex, Map<String, String> q) throws IOException {
        final boolean hot = "1".equals(q.get("hot"));
        int cate = toInt(q.get("cate_id"), -1);
        int project = toInt(q.get("pro_id"), -1);
        String mode = q.get("mode");
        long cursor = toLong(hot ? q.get("hit") : q.get("time"), 0);
        boolean older = "1".equals(mode) || (!"2".equals(mode) && cursor > 0);
        List<Map<String, Object>> found = new ArrayList<>();
        boolean newer = false;
        for (Map<String, Object> i : infos) {
            int c = num(i, "cate_id");
            if (cate >= 0 ? c != cate : project < 0 || !Integer.valueOf(project).equals(projectOfCategory.get(c))) {
                continue;
            }
            if (hot && num(i, "hot") != 1) {
                continue;
            }
            long key = order(i, hot);
            newer |= key > cursor;
            if (!older || key < cursor) {
                found.add(i);
            }
        }
        if ("2".equals(mode) && !newer) {
            found.clear();
        }
        found.sort(Comparator.comparingLong((Map<String, Object> i) -> order(i, hot)).reversed());
        List<Object> reply = new ArrayList<>();
        for (Map<String, Object> i : found.subList(0, Math.min(PAGE, found.size()))) {
            reply.add(infoJson(i));
        }
        return json(ex, reply);
    }

    private static long order(Map<String, Object> info, boolean hot) {
        return hot ? num(info, "hit") : Long.parseLong((String) info.get("lastupdate"));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> infoJson(Map<String, Object> i) {
        int id = num(i, "id");
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[] {"id", "title", "thumb", "summary", "source", "is_subscribe",
                "cate_id", "lastupdate", "hit"}) {
            o.put(k, i.get(k));
        }
        o.put("fav", num(i, "fav") + likeCount(id));
        o.put("comment_count", num(i, "comment_count") + comments.getOrDefault(id, List.of()).size());
        List<Object> size = (List<Object>) config.get("thumb_size");
        o.put("thumb_width", size.get(0));
        o.put("thumb_height", size.get(1));
        return o;
    }

    static Map<String, Object> findInfo(int id) {
        for (Map<String, Object> i : infos) {
            if (num(i, "id") == id) {
                return i;
            }
        }
        return null;
    }

    static int likeCount(int id) {
        AtomicInteger n = likes.get(id);
        return n == null ? 0 : n.get();
    }

    /** Counts a like of an info and answers its new fav count; 0 for an unknown id. */
    static int like(int id) {
        Map<String, Object> info = findInfo(id);
        if (info == null) {
            return 0;
        }
        return num(info, "fav") + likes.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
    }

    /** The picture rows of an info in order (tb_info_detail's columns); [] for an unknown id. */
    @SuppressWarnings("unchecked")
    private static boolean details(HttpExchange ex, int id) throws IOException {
        Map<String, Object> info = findInfo(id);
        List<Object> reply = new ArrayList<>();
        if (info != null) {
            for (Map<String, Object> d : (List<Map<String, Object>>) info.get("details")) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", d.get("id"));
                o.put("info_id", id);
                o.put("img", d.get("img"));
                o.put("intro", d.get("intro"));
                o.put("title", info.get("title"));
                o.put("taobao_url", d.getOrDefault("taobao_url", ""));
                o.put("taobao_price", d.getOrDefault("taobao_price", ""));
                reply.add(o);
            }
        }
        return json(ex, reply);
    }

    /** POST info_id, nickname, comment: stores it and answers the new count, or 0 when refused. */
    private static boolean comment(HttpExchange ex, Map<String, String> q) throws IOException {
        int id = toInt(q.get("info_id"), -1);
        String text = q.getOrDefault("comment", "").trim();
        if (findInfo(id) == null || text.isEmpty()) {
            return text(ex, "0");
        }
        List<String> list = comments.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        list.add(q.getOrDefault("nickname", "") + ": " + text);
        return text(ex, String.valueOf(list.size()));
    }

    // ---------------------------------------------------------------- more tab

    /** POST imei_id, info, email: stored; answers how many feedbacks are stored. */
    private static boolean feedback(HttpExchange ex, Map<String, String> q) throws IOException {
        if (q.getOrDefault("info", "").isEmpty()) {
            return text(ex, "0");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("imei_id", q.getOrDefault("imei_id", "0"));
        f.put("info", q.get("info"));
        f.put("email", q.getOrDefault("email", ""));
        feedback.add(f);
        return text(ex, String.valueOf(feedback.size()));
    }

    private static boolean apps(HttpExchange ex, Map<String, String> q) throws IOException {
        int project = toInt(q.get("pro_id"), -1);
        List<Object> reply = new ArrayList<>();
        for (Map<String, Object> l : links) {
            if (num(l, "pro_id") == project) {
                Map<String, Object> o = new LinkedHashMap<>(l);
                o.remove("pro_id");
                reply.add(o);
            }
        }
        return json(ex, reply);
    }

    /**
     * MoreInteresting_<code>.apk for each released code (up to the latest), and the packages the
     * recommended apps name; all are the stand-in package file, sent with a Content-Length.
     */
    private static boolean apk(HttpExchange ex, String name) throws IOException {
        boolean known = false;
        if (name.matches("MoreInteresting_\\d+\\.apk")) {
            int code = toInt(name.substring(16, name.length() - 4), 0);
            int latest = Integer.parseInt(System.getProperty(VERSION_CODE,
                    String.valueOf(num(cast(config.get("version")), "code"))));
            known = code > 0 && code <= latest;
        }
        for (Map<String, Object> l : links) {
            known |= ((String) l.get("app_url")).endsWith("/apk/" + name);
        }
        if (!known) {
            return false;
        }
        send(ex, 200, "application/vnd.android.package-archive",
                Files.readAllBytes(Paths.get(DATA + "apk/MoreInteresting.apk")));
        return true;
    }

    // ---------------------------------------------------------------- shop

    private static boolean shop(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.equals("/api.php/open/goods_search/goods")) {
            return goodsPage(ex, q);
        }
        if (path.startsWith("/api.php/open/goods/show/")) {
            Map<String, Object> g = findGoods(toInt(path.substring(25), -1));
            if (g == null) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("error_code", 404);
                error.put("error_msg", "宝贝不存在或已下架");
                return json(ex, error);
            }
            Map<String, Object> o = new LinkedHashMap<>(g);
            o.remove("keywords");
            o.put("url", "http://www.shop.example/item.php?id=" + num(g, "id"));
            return json(ex, o);
        }
        if (path.startsWith("/api.php/v1/share/goods/")) {
            String[] parts = path.substring(24).split("/");
            Map<String, Object> g = parts.length == 2 ? findGoods(toInt(parts[0], -1)) : null;
            if (g == null || !(parts[1].equals("sina") || parts[1].equals("tencent"))) {
                return false;
            }
            if ("POST".equals(ex.getRequestMethod())) {
                // 1 shared, 2 already shared to this service
                return text(ex, shares.add(parts[0] + "/" + parts[1]) ? "1" : "2");
            }
            return html(ex, "<html><head><meta charset=\"utf-8\"><title>分享</title></head><body>"
                    + "<textarea id=\"t\">我在购趣发现了" + g.get("name") + "，只要￥" + g.get("price")
                    + "</textarea><button onclick=\"send()\">分享</button><script>"
                    + "function send(){go.goShare('0');var x=new XMLHttpRequest();"
                    + "x.open('POST',location.href,true);x.onreadystatechange=function(){"
                    + "if(x.readyState==4){go.goShareResult(x.status==200?x.responseText:'0');go.goShare('1');}};"
                    + "x.send('text='+encodeURIComponent(document.getElementById('t').value));}"
                    + "</script></body></html>");
        }
        if (path.equals("/item.php")) {
            Map<String, Object> g = findGoods(toInt(q.get("id"), -1));
            return g != null && html(ex, "<html><head><meta charset=\"utf-8\"><title>" + g.get("name")
                    + "</title></head><body><h1>" + g.get("name") + "</h1><p>￥" + g.get("price")
                    + "</p></body></html>");
        }
        return false;
    }

    /** order=new: newest save_time first, else by id; page (from 1) of page_num goods. */
    private static boolean goodsPage(HttpExchange ex, Map<String, String> q) throws IOException {
        List<Map<String, Object>> sorted = new ArrayList<>(goods);
        if ("new".equals(q.get("order"))) {
            sorted.sort(Comparator.comparingInt((Map<String, Object> g) -> num(g, "save_time")).reversed());
        }
        int size = Math.max(1, toInt(q.get("page_num"), PAGE));
        int from = (Math.max(1, toInt(q.get("page"), 1)) - 1) * size;
        Map<String, Object> reply = new LinkedHashMap<>();
        if (from >= sorted.size()) {
            reply.put("list", "");
        } else {
            reply.put("list", new ArrayList<Object>(sorted.subList(from, Math.min(from + size, sorted.size()))));
        }
        return json(ex, reply);
    }

    private static Map<String, Object> findGoods(int id) {
        for (Map<String, Object> g : goods) {
            if (num(g, "id") == id) {
                return g;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- weather

    /**
     * ArrayOfString of 23 strings: province, city, code, city picture, update time; today's
     * temperature, summary, wind, two icons, live conditions, indexes; the same five for the next
     * two days; the city's intro. A city that the data file lacks gets a forecast worked out from
     * its name; an empty name gets one string saying that nothing was found.
     */
    @SuppressWarnings("unchecked")
    private static boolean weather(HttpExchange ex, String city) throws IOException {
        Map<String, Object> w = null;
        for (Map<String, Object> c : weather) {
            if (c.get("city").equals(city)) {
                w = c;
            }
        }
        if (w == null && city != null && !city.isEmpty()) {
            // The public WebXml weather service reports real weather data. This code instead makes
            // up a forecast from the hash of the name for any non-empty city missing from
            // weather.json, so such a name never gets the empty-result string. Each invented city
            // has three days, which gives 5 header strings, 5 per day, 2 extra strings for today
            // and the intro: 23 in all.
            w = forecastOf(city);
        }
        List<String> s = new ArrayList<>();
        if (w == null) {
            s.add("查询结果为空！");
        } else {
            Calendar day = Calendar.getInstance();
            s.add((String) w.get("province"));
            s.add((String) w.get("city"));
            s.add((String) w.get("code"));
            s.add(w.get("code") + ".jpg");
            // The update time is always the current clock when the request is answered, and the
            // dates in each day's summary count on from today. They do not come from any stored
            // observation time.
            s.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day.getTime()));
            List<Map<String, Object>> days = (List<Map<String, Object>>) w.get("days");
            for (int i = 0; i < days.size(); i++) {
                Map<String, Object> d = days.get(i);
                s.add(num(d, "low") + "℃/" + num(d, "high") + "℃");
                s.add((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日 " + d.get("weather"));
                s.add((String) d.get("wind"));
                s.add(num(d, "icon1") + ".gif");
                s.add(num(d, "icon2") + ".gif");
                if (i == 0) {
                    s.add("今日天气实况：气温：" + (num(d, "low") + num(d, "high")) / 2 + "℃；风向/风力："
                            + d.get("wind") + "；湿度：" + w.get("humidity") + "；空气质量：" + w.get("air")
                            + "；紫外线强度：" + w.get("uv"));
                    s.add("穿衣指数：" + (num(d, "high") > 25 ? "天气热，宜穿短袖。" : "天气舒适，宜穿薄外套。"));
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            s.add((String) w.get("intro"));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfString"
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://WebXml.com.cn/\">\n");
        for (String item : s) {
            xml.append("  <string>").append(item.replace("&", "&amp;").replace("<", "&lt;")).append("</string>\n");
        }
        xml.append("</ArrayOfString>");
        send(ex, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** A forecast worked out from the name of a city that the data file does not hold. */
    private static Map<String, Object> forecastOf(String city) {
        String[] kinds = {"晴", "多云", "阴", "小雨", "阵雨", "雷阵雨"};
        int h = city.hashCode() & 0x7fffffff;
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> d = new HashMap<>();
            d.put("low", h % 25 - 5 + i);
            d.put("high", h % 25 + 3 + (h / 25 + i) % 8);
            d.put("weather", kinds[(h / 7 + i) % kinds.length]);
            d.put("wind", "微风");
            d.put("icon1", (h + i) % 8);
            d.put("icon2", (h + i + 1) % 8);
            days.add(d);
        }
        Map<String, Object> w = new HashMap<>();
        w.put("province", "");
        w.put("city", city);
        w.put("code", String.valueOf(50000 + h % 10000));
        w.put("days", days);
        w.put("humidity", 30 + h % 60 + "%");
        w.put("air", "良");
        w.put("uv", "中等");
        w.put("intro", city + "。");
        return w;
    }

    // ---------------------------------------------------------------- images

    private static boolean picture(HttpExchange ex, String path) throws IOException {
        String file = images.get(URLDecoder.decode(path, StandardCharsets.UTF_8));
        if (file == null) {
            return false;
        }
        send(ex, 200, file.endsWith(".gif") ? "image/gif" : "image/png",
                Files.readAllBytes(Paths.get(DATA + "images/" + file)));
        return true;
    }

    // ---------------------------------------------------------------- helpers

    /** Query and form-body parameters, UTF-8 decoded (raw UTF-8 in the request line is read too). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            // the request line is read as ISO-8859-1: undo that for unescaped UTF-8 bytes
            decode(q, new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        if ("POST".equals(ex.getRequestMethod())) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            decode(q, body.toString(StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void decode(Map<String, String> q, String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                q.put(key, value);
            }
        }
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static long toLong(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    static boolean json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        return true;
    }

    static boolean text(HttpExchange ex, String value) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", value.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static boolean html(HttpExchange ex, String value) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", value.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the whole body with its Content-Length. */
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
