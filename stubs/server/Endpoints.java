// Part of the stand-in for the app's own backend server (see StubServer): the endpoints the app
// calls, by path, over the catalogue and what it keeps in memory: registered devices (their user,
// uploaded play list and history, plays counted against the number limit, settings, read and
// deleted messages, recordings), users made by phone-code login, verification codes, login QR codes,
// favourites, albums, orders and the tracking events and download speeds the app reports.
// {ns}/{type}?id={id} lists are answered by what the id names.
package server;

import static server.Catalogue.found;
import static server.Catalogue.match;
import static server.Catalogue.jsonObject;
import static server.Catalogue.page;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

final class Endpoints {
    private static final long DAY = 86_400_000L;

    interface Route {
        Object run(Call c) throws Exception;
    }

    static final class Device {
        String user;
        int plays;
        final JSONObject uploads = new JSONObject(), settings = new JSONObject();
        final Set<String> read = new HashSet<>(), deleted = new HashSet<>();
        final List<JSONObject> recordings = new ArrayList<>();
    }

    private final StubServer server;
    private final Catalogue cat;
    private final Map<String, Route> routes = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>(), cards = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>(), albums = new LinkedHashMap<>();
    final Map<String, JSONObject> qrLogins = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    /** What the app reported, by path (log/collect, log/collect/downloadSpeed), oldest first. */
    final Map<String, JSONArray> reports = new HashMap<>();
    final Map<String, Integer> freeVips = new HashMap<>();
    /** Set while the operator forbids the devices their songs: music/url answers 406 with it. */
    String forbidden;
    /** Cleared while the operator offers no random songs: the random playbill is empty. */
    boolean randomSongs = true;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final Random random = new Random();
    private int sequence = 1000;

    Endpoints(StubServer server, Catalogue cat) {
        this.server = server;
        this.cat = cat;
        for (String id : cat.groups.keySet()) {
            if ("mediaList".equals(cat.groups.getJSONObject(id).getString("ns"))) albums.put(id, cat.groups.getJSONObject(id).clone().fluentPut("uuid", id));
        }

        // the device, its settings and what it reports
        routes.put("device/register", c -> {
            devices.computeIfAbsent(c.device, k -> new Device()).settings.put("deviceKey", c.param("appVersionCode"));
            return c.device;
        });
        routes.put("config", c -> cat.data.getJSONObject("config").clone().fluentPut("currentTime", System.currentTimeMillis())
                .fluentPut("number_limit", limit(device(c))));
        routes.put("device/bootConfig", c -> cat.data.get("bootConfig"));
        routes.put("config/cdnAndPushAvailable", c -> cat.data.get("cdnPush"));
        routes.put("config/cdnAndPushSave", this::saveSettings);
        routes.put("config/videoCodec", this::saveSettings);
        routes.put("log/collect", c -> {
            reports.computeIfAbsent(c.path, k -> new JSONArray()).addAll(JSON.parseArray(c.text()));
            return cat.data.getJSONObject("track").clone().fluentPut("isClean", true);
        });
        routes.put("log/collect/downloadSpeed", routes.get("log/collect"));
        routes.put("ossToken/accessToken", c -> jsonObject("AccessKeyId", c.device, "AccessKeySecret", id("K"), "SecurityToken", id("T"),
                "Expiration", Instant.ofEpochSecond(System.currentTimeMillis() / 1000 + 1800).toString(), "endpoint", server.baseUrl().replace("127.0.0.1", "localhost"), "bucketName", "files"));
        routes.put("html/getRes", c -> {
            found(server.files.get(c.need("param") + ".html"));
            return server.baseUrl() + "files/" + c.param("param") + ".html";
        });
        routes.put("feedback/feedbackQrCode", c -> JSON.toJSONString(jsonObject("url", server.baseUrl() + "files/feedback.html")));
        routes.put("config/listApps", c -> ((JSONArray) cat.data.getJSONObject("apps").getOrDefault(c.param("groupUuid"), new JSONArray())).stream()
                .map(a -> ((JSONObject) a).clone().fluentPut("url", server.baseUrl() + "files/" + ((JSONObject) a).getString("packageName") + ".apk")).collect(Collectors.toList()));
        routes.put("home/frame", c -> cat.data.get("frame"));
        routes.put("home/frame/tab", c -> found(cat.data.getJSONObject("tabs").get(c.param("tabId"))));

        // login by phone code or QR code, user info, logout
        routes.put("user/signin/verifycode", c -> {
            if (!c.need("phone").matches("1\\d{10}")) throw new StubServer.Refusal(400, "not a phone number");
            codes.put(c.param("phone"), String.format("%06d", random.nextInt(1_000_000)));
            return "sent";
        });
        routes.put("user/auth/token", c -> {
            String phone = c.need("username");
            if (!c.need("credential").equals(codes.get(phone))) throw new StubServer.Refusal(400, "wrong verification code");
            codes.remove(phone);
            String token = id("T");
            tokens.put(token, phone);
            return jsonObject("accessToken", token);
        });
        routes.put("user/login", c -> {
            String phone = tokens.remove(c.param("accessToken", c.param("access_token", "")));
            if (phone == null) throw new StubServer.Refusal(400, "login token not valid");
            device(c).user = userOf(phone).getString("uuid");
            return "ok";
        });
        routes.put("user/loginCode", c -> {
            String uuid = id("Q");
            qrLogins.put(uuid, jsonObject("device", c.device));
            return jsonObject("uuid", uuid, "qrcode", server.baseUrl() + "scan/login?uuid=" + uuid, "expire", System.currentTimeMillis() + DAY / 288);
        });
        routes.put("user/info", c -> userView(device(c)));
        routes.put("user/getInitfree", c -> cat.data.getJSONObject("bootConfig").get("freeVip"));
        routes.put("user/userActivation", c -> {
            JSONObject user = user(c);
            Integer months = freeVips.remove(user.getString("phoneNumber"));
            if (months == null) throw new StubServer.Refusal(400, "no free VIP for this user");
            addVip(user, months);
            return "ok";
        });
        routes.put("user/loginOut", c -> {
            device(c).user = null;
            return "ok";
        });
        routes.put("user/delete", c -> {
            String uuid = user(c).getString("uuid");
            users.remove(uuid);
            devices.values().forEach(d -> d.user = uuid.equals(d.user) ? null : d.user);
            favourites.keySet().removeIf(k -> k.startsWith(uuid + "/"));
            albums.values().removeIf(a -> uuid.equals(a.getString("userUuid")));
            return "ok";
        });

        // songs: search, play URL, plays, uploads of the play list and history, stats
        routes.put("music/search", c -> page(search(c), c));
        routes.put("music/searchKeyList", c -> jsonObject("result", ("1".equals(c.param("type")) ? byHot(cat.songs.values()).stream().map(s -> s.getString("name"))
                : cat.singers.values().stream().map(s -> s.getString("nameNorm"))).map(t -> jsonObject("tag", t)).collect(Collectors.toList())));
        routes.put("music/url", c -> {
            JSONObject song = cat.songs.get(c.param("id"));
            if (song == null) throw new StubServer.Refusal(-101, "no such song");
            if (forbidden != null) throw new StubServer.Refusal(406, forbidden);
            if (song.getIntValue("charge") == 1 && !vip(device(c))) throw new StubServer.Refusal(-1, "a VIP song");
            String name = song.getString("serialNo") + ".wav";
            return JSON.toJSONString(jsonObject("url", server.baseUrl() + "files/" + name + "?sn=" + song.get("serialNo"), "etag", StubServer.etag(server.files.get(name))));
        });
        routes.put("music/reportRecord", c -> {
            device(c).plays++;
            return "ok";
        });
        routes.put("music/reportEtag", c -> "ok");
        routes.put("music/upload/record", c -> {
            device(c).uploads.put(c.need("type"), c.json());
            return "ok";
        });
        routes.put("songAlbum/personal", c -> {
            JSONArray history = device(c).uploads.getJSONObject("history") == null ? null : device(c).uploads.getJSONObject("history").getJSONArray("list");
            List<String> sung = history == null ? List.of() : history.stream().map(m -> ((JSONObject) m).getString("serialNo")).collect(Collectors.toList());
            return page(songs(sung, c), c);
        });
        routes.put("song/stats", c -> {
            String id = c.need("id");
            return jsonObject("favoriteNum", String.valueOf(favourites.entrySet().stream().filter(e -> e.getKey().endsWith("/1") && e.getValue().contains(id)).count()),
                    "mediaListNum", String.valueOf(albums.values().stream().filter(a -> a.getJSONArray("songs").contains(id)).count()),
                    "shareNum", String.valueOf(shares.getOrDefault(id, 0)));
        });
        for (String kind : List.of("mediaList", "actor", "media", "album")) routes.put("config/wxShareConf/" + kind, c -> {
            String id = c.need("id");
            shares.merge(id, 1, Integer::sum);
            JSONObject thing = found(cat.songs.containsKey(id) ? cat.songs.get(id) : cat.singers.containsKey(id) ? cat.singers.get(id) : albums.get(id));
            String title = thing.containsKey("nameNorm") ? thing.getString("nameNorm") : thing.getString("name");
            server.files.put("share-" + id + ".html", ("<html><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            return jsonObject("layout", "WebPage", "confData", jsonObject("title", title, "description", thing.get("introduce"),
                    "webpageUrl", server.baseUrl() + "files/share-" + id + ".html"));
        });

        // favourite songs (type 1), followed singers (2), favourite albums (3)
        routes.put("favorite/favoriteOrCancelOTT", c -> {
            JSONObject body = c.json();
            Set<String> songs = favourites(c, "1");
            for (Object o : body.getJSONArray("serialNos")) {
                String no = ((JSONObject) o).getString("favoriteNo");
                if (body.getIntValue("type") == 2) songs.remove(no);
                else songs.add(no);
            }
            return "ok";
        });
        routes.put("favorite/favoriteOrCancel", c -> {
            Set<String> set = favourites(c, c.param("type", "3"));
            for (String no : c.need("favoriteNos").split(",")) {
                if ("1".equals(c.param("action"))) set.add(no);
                else set.remove(no);
            }
            return "ok";
        });
        routes.put("favorite/listFavorites", c -> "2".equals(c.param("type"))
                ? page(favourites(c, "2").stream().filter(cat.singers::containsKey).map(no -> singer(cat.singers.get(no), c)).collect(Collectors.toList()), c)
                : page(songs(favourites(c, "1"), c), c));
        routes.put("favorite/mediaList", c -> page(favourites(c, "3").stream().filter(albums::containsKey)
                .map(id -> album(albums.get(id), c)).collect(Collectors.toList()), c));
        routes.put("actors/detail", c -> singer(found(cat.singers.get(c.param("id"))), c));

        // albums
        routes.put("mediaList/list", c -> {
            String uuid = user(c).getString("uuid");
            return page(albums.values().stream().filter(a -> uuid.equals(a.getString("userUuid"))).map(a -> album(a, c)).collect(Collectors.toList()), c);
        });
        routes.put("mediaList/search", c -> page(albums.values().stream().filter(a -> a.getIntValue("privated") != 1 && match(c.param("keyword"), a, "name", "name"))
                .map(a -> album(a, c)).collect(Collectors.toList()), c));
        routes.put("mediaList/detail", c -> album(found(albums.get(c.param("uuid"))), c));
        routes.put("mediaList/save", c -> {
            String owner = user(c).getString("uuid"), uuid = c.param("uuid"), serialNos = c.param("serialNos", "");
            JSONObject a = uuid != null ? own(c, uuid).clone() : jsonObject("uuid", id("L"), "userUuid", owner, "privated", 2,
                    "songs", new JSONArray(serialNos.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(serialNos.split(",")))));
            for (String key : List.of("name", "introduce", "coverImg", "privated")) if (c.param(key) != null) a.put(key, c.param(key));
            if (a.getString("name") == null || a.getString("name").trim().isEmpty()) throw new StubServer.Refusal(400, "an album needs a name");
            albums.put(a.getString("uuid"), a);
            return a.getString("uuid");
        });
        routes.put("mediaList/delete", c -> {
            for (String id : c.need("ids").split(",")) albums.remove(own(c, id).getString("uuid"));
            return "ok";
        });
        routes.put("mediaList/batch/operate", c -> {
            JSONArray songs = own(c, c.need("id")).getJSONArray("songs");
            for (String serialNo : c.need("serialNos").split(",")) {
                found(cat.songs.get(serialNo));
                songs.remove(serialNo);
                if ("1".equals(c.param("action"))) songs.add(serialNo);
            }
            return "ok";
        });
        routes.put("mediaList/import", c -> {
            String owner = user(c).getString("uuid"), text = c.param("url", "");
            JSONObject from = found(albums.values().stream().filter(a -> text.contains(a.getString("uuid")) && a.getIntValue("privated") != 1).findFirst().orElse(null));
            String uuid = id("L");
            albums.put(uuid, jsonObject("uuid", uuid, "userUuid", owner, "name", from.get("name"), "introduce", from.get("introduce"), "privated", 2,
                    "songs", new JSONArray(new ArrayList<>(from.getJSONArray("songs")))));
            return uuid;
        });
        routes.put("ossToken/uploadImg", c -> {
            if (c.file == null) throw new StubServer.Refusal(400, "file missing");
            String name = id("I") + "-" + c.fileName;
            server.files.put(name, c.file);
            return jsonObject("url", server.baseUrl() + "files/" + name);
        });

        // messages, prizes, recordings
        routes.put("message/deleteMsg", c -> {
            // the count is the one the deletion started from (the app shows one less), the page is what is left
            int count = messages(c).size();
            device(c).deleted.add(c.need("id"));
            return page(messages(c), c).fluentPut("totalCount", count);
        });
        routes.put("prize/all", c -> jsonObject("qrCodeUrl", server.baseUrl() + "files/prizes.html", "pageInfo", page(cat.data.getJSONArray("prizes").stream()
                .filter(p -> c.param("type") == null || c.param("type").equals(((JSONObject) p).getString("type"))).collect(Collectors.toList()), c)));
        routes.put("upload/music", c -> {
            if (c.file == null) throw new StubServer.Refusal(400, "file missing");
            String uid = id("R");
            server.files.put(uid + ".mp3", c.file);
            return JSON.toJSONString(recording(c, uid, server.baseUrl() + "files/" + uid + ".mp3"));
        });
        routes.put("ossToken/ossUpload", c -> JSON.toJSONString(recording(c, id("R"), server.baseUrl() + "files/" + c.need("key"))));
        routes.put("user/qryUserSoundList", c -> page(device(c).recordings, c));
        routes.put("user/deleteUserSound", c -> {
            List<JSONObject> left = device(c).recordings;
            left.removeIf(r -> r.getString("uid").equals(c.param("uid")));
            // the one that moves up into the pages the app holds fills the gap
            int held = c.intParam("currentPage", 1) * c.intParam("pageSize", 20);
            return page(left, c).fluentPut("nextPageData", held <= left.size() ? left.get(held - 1) : null);
        });

        // payment: products, orders (unpaid until markPaid), the payment poll, paid orders, cards
        routes.put("product/list", c -> cat.data.get("products"));
        routes.put("pay/qrcode", c -> {
            JSONObject order = order(c);
            return jsonObject("uuid", order.get("uuid"), "payCodeUrl", server.baseUrl() + "pay?order=" + order.get("orderNo"));
        });
        routes.put("pay/preorder", c -> {
            JSONObject order = order(c);
            String params = "22".equals(c.param("payType")) ? JSON.toJSONString(jsonObject("prepayid", order.get("orderNo"), "noncestr", order.get("uuid"),
                    "packagestr", "Sign=WXPay", "timestamp", System.currentTimeMillis() / 1000))
                    : "out_trade_no=" + order.get("orderNo") + "&total_amount=" + order.get("price") + "&subject=" + order.get("productName");
            return order.clone().fluentPut("paymentParams", params);
        });
        routes.put("music/verificationPay", c -> {
            String uuid = c.need("uuid");
            boolean done = "login".equals(c.param("type")) ? qrLogins.containsKey(uuid) && qrLogins.get(uuid).containsKey("user")
                    : orders.containsKey(uuid) && orders.get(uuid).getBooleanValue("paid");
            return done ? "1" : "0";
        });
        routes.put("order/list", c -> {
            String uuid = user(c).getString("uuid");
            return page(orders.values().stream().filter(o -> o.getBooleanValue("paid") && uuid.equals(o.getString("user")))
                    .map(o -> jsonObject("orderNo", o.get("orderNo"), "productName", o.get("productName"), "account", users.get(uuid).get("nickName"),
                            "createTime", time(o.getLongValue("createTime")), "vipDeadline", time(o.getLongValue("vipDeadline")), "type", 1))
                    .collect(Collectors.toList()), c);
        });
        routes.put("action/query", c -> cat.data.getJSONObject("actions").getOrDefault(c.param("type"), new JSONObject()));
        routes.put("recharge/doRecharge", c -> {
            JSONObject card = cards.get(c.param("cardNo", ""));
            if (card == null || card.getBooleanValue("used") || !card.getString("password").equals(c.param("password"))) return jsonObject("status", "1", "description", "卡号或密码错误");
            addVip(user(c), card.getIntValue("months"));
            card.put("used", true);
            return jsonObject("status", "5", "description", "充值成功");
        });
    }

    Object run(Call c) throws Exception {
        Route route = routes.get(c.path);
        return route != null ? route.run(c) : group(c);
    }

    /** {ns}/{type}?id={id}: a namespace's home list, a group's children, singers or songs, a singer's songs, a song, a message, a goods item. */
    private Object group(Call c) throws Exception {
        String ns = c.path.split("/")[0], id = c.param("id", "home"), keyword = c.param("keyword");
        JSONObject g = cat.groups.containsKey(id) ? cat.groups.getJSONObject(id) : albums.get(id);
        List<JSONObject> items;
        if ("random".equals(c.param("sortType"))) {
            // the songs the device may play (a VIP song only to a VIP), unless a test asks for none
            items = songs(randomSongs ? cat.songs.keySet() : Collections.<String>emptySet(), c);
            items.removeIf(s -> s.getIntValue("charge") == 1 && !vip(device(c)));
            Collections.shuffle(items, random);
        } else if (id.equals("home") || id.equals("search")) {
            items = ns.equals("actors") ? singers(keyword, "", c) : ns.equals("message") ? messages(c)
                    : found(cat.data.getJSONObject("home").getJSONArray(ns)).stream().map(child -> groupItem((String) child)).collect(Collectors.toList());
        } else if (g != null && g.containsKey("children")) {
            items = g.getJSONArray("children").stream().map(child -> groupItem((String) child)).collect(Collectors.toList());
        } else if (g != null && g.containsKey("actorType")) {
            items = singers(keyword, g.getString("actorType"), c);
        } else if (g != null) {
            items = songs(g.getJSONArray("songs"), c).stream().filter(s -> match(keyword, s, "name", "abbrNorm")).collect(Collectors.toList());
            c.data1 = jsonObject("ottPic", g.get("coverImg"), "description", g.get("introduce"));
        } else if (cat.singers.containsKey(id)) {
            items = songs(byHot(cat.songs.values()).stream().filter(s -> id.equals(s.getString("actorNo"))).map(s -> s.getString("serialNo"))
                    .collect(Collectors.toList()), c);
        } else if (cat.songs.containsKey(id)) {
            items = songs(List.of(id), c);
        } else if (cat.messages.containsKey(id)) {
            device(c).read.add(id);
            return cat.messages.get(id).clone().fluentPut("state", 1);
        } else {
            return found(cat.data.getJSONObject("goods").get(id));
        }
        JSONObject page = page(items, c);
        if (g != null && g.containsKey("songs")) page.put("favorited", marks(c, "3").contains(id) ? 1 : 0);
        if ("1".equals(c.param("epgContent"))) {
            page.put("result", page.getJSONArray("result").stream().map(o -> {
                JSONObject i = (JSONObject) o;
                JSONObject target = i.containsKey("serialNo") ? jsonObject("ns", "song", "type", "item", "id", i.get("serialNo")) : jsonObject("ns", i.get("ns"), "type", i.get("type"), "id", i.get("id"));
                return jsonObject("itemName", i.containsKey("nameNorm") ? i.get("nameNorm") : i.get("name"), "itemPic", i.get("ottPic"),
                        "targetType", "urlOpen", "itemTarget", target.toJSONString());
            }).collect(Collectors.toList()));
        }
        return page;
    }

    private List<JSONObject> search(Call c) {
        String keyword = c.param("keyword", ""), type = c.param("type", "media");
        boolean bySong = !type.startsWith("actor") || type.contains("Media"), bySinger = !type.equals("media");
        // a voice search sends what was heard as VoiceKeyword, the voice results: a song's name (MUSIC_SEARCH) and a singer's (ACTOR_SEARCH)
        Map<String, String> heard = new HashMap<>();
        for (Object r : JSON.parseArray(c.param("VoiceKeyword", "[]"))) heard.put(((JSONObject) r).getString("clientContext"), ((JSONObject) r).getString("params"));
        return songs(byHot(cat.songs.values()).stream().filter(s -> (bySong && match(keyword, s, "name", "abbrNorm")
                || bySinger && match(keyword, cat.singers.get(s.getString("actorNo")), "nameNorm", "abbrNorm"))
                && match(heard.get("MUSIC_SEARCH"), s, "name", "abbrNorm") && match(heard.get("ACTOR_SEARCH"), cat.singers.get(s.getString("actorNo")), "nameNorm", "abbrNorm"))
                .map(s -> s.getString("serialNo")).collect(Collectors.toList()), c);
    }

    private static List<JSONObject> byHot(Collection<JSONObject> songs) {
        return songs.stream().sorted(Comparator.comparingDouble(s -> -s.getDoubleValue("hot"))).collect(Collectors.toList());
    }

    private List<JSONObject> songs(Collection<?> serialNos, Call c) {
        Set<String> starred = marks(c, "1"), followed = marks(c, "2");
        List<JSONObject> songs = new ArrayList<>();
        for (Object no : serialNos) {
            JSONObject s = cat.songs.get(String.valueOf(no));
            if (s != null) songs.add(cat.song(s, starred.contains(no), followed.contains(s.getString("actorNo"))));
        }
        return songs;
    }

    private List<JSONObject> singers(String keyword, String actorType, Call c) {
        List<JSONObject> singers = new ArrayList<>();
        for (JSONObject a : cat.singers.values()) {
            if ((actorType.isEmpty() || actorType.equals(a.getString("actorTypeNorm"))) && match(keyword, a, "nameNorm", "abbrNorm")) singers.add(singer(a, c));
        }
        return singers;
    }

    /** A singer as BeanSingerList.SingerBean reads it, and as the followed-singers list (MusicInfo) reads it. */
    private JSONObject singer(JSONObject a, Call c) {
        String no = a.getString("actorNo");
        long songs = cat.songs.values().stream().filter(s -> no.equals(s.getString("actorNo"))).count();
        long fans = favourites.entrySet().stream().filter(e -> e.getKey().endsWith("/2") && e.getValue().contains(no)).count();
        // the singers' overall ranking, by how hot their songs are
        long rank = 1 + cat.singers.keySet().stream().filter(other -> hot(other) > hot(no)).count();
        return a.clone().fluentPut("ns", "actors").fluentPut("type", "album").fluentPut("id", no).fluentPut("songNo", songs).fluentPut("songNum", songs)
                .fluentPut("fansNum", String.valueOf(fans)).fluentPut("favorited", marks(c, "2").contains(no)).fluentPut("rank", String.valueOf(rank));
    }

    private double hot(String actorNo) {
        return cat.songs.values().stream().filter(s -> actorNo.equals(s.getString("actorNo"))).mapToDouble(s -> s.getDoubleValue("hot")).sum();
    }

    private JSONObject groupItem(String id) {
        JSONObject g = cat.groups.getJSONObject(id).clone().fluentPut("id", id);
        g.keySet().removeAll(List.of("songs", "children", "actorType"));
        return g;
    }

    private JSONObject album(JSONObject a, Call c) {
        JSONObject owner = users.get(a.getString("userUuid"));
        String uuid = a.getString("uuid");
        JSONArray songs = a.getJSONArray("songs");
        return a.clone().fluentPut("mediaNum", songs.size()).fluentPut("image", a.get("coverImg"))
                .fluentPut("added", c.param("serialNo") != null && songs.contains(c.param("serialNo")) ? 1 : 0)
                .fluentPut("favorited", marks(c, "3").contains(uuid))
                .fluentPut("favoritedNum", String.valueOf(favourites.entrySet().stream().filter(e -> e.getKey().endsWith("/3") && e.getValue().contains(uuid)).count()))
                .fluentPut("author", owner == null ? null : jsonObject("uuid", owner.get("uuid"), "nickName", owner.get("nickName")));
    }

    private JSONObject own(Call c, String albumUuid) throws StubServer.Refusal {
        JSONObject a = albums.get(albumUuid);
        if (a == null || !user(c).getString("uuid").equals(a.getString("userUuid"))) throw new StubServer.Refusal(404, "no such album of yours");
        return a;
    }

    private List<JSONObject> messages(Call c) {
        Device d = device(c);
        return cat.messages.values().stream().filter(m -> !d.deleted.contains(m.getString("id")))
                .map(m -> m.clone().fluentPut("state", d.read.contains(m.getString("id")) ? 1 : 0)).collect(Collectors.toList());
    }

    private JSONObject recording(Call c, String uid, String url) {
        JSONObject song = cat.songs.getOrDefault(c.param("serialNo", ""), new JSONObject());
        server.files.put(uid + ".html", ("<html><body><h3>" + song.getString("name") + "</h3><audio controls src=\"" + url + "\"></audio></body></html>")
                .getBytes(StandardCharsets.UTF_8));
        JSONObject singer = cat.singers.get(song.getString("actorNo"));
        JSONObject r = jsonObject("uid", uid, "serialNo", c.param("serialNo"), "nameNorm", song.get("name"), "actor", singer == null ? List.of() : List.of(singer), "musicUrl", url,
                "shareCodeUrl", server.baseUrl() + "files/" + uid + ".html", "musicTime", time(System.currentTimeMillis()), "state", 1);
        device(c).recordings.add(0, r);
        return r;
    }

    private JSONObject order(Call c) throws StubServer.Refusal {
        String user = user(c).getString("uuid"), productId = c.need("productId");
        JSONObject product = found(cat.data.getJSONObject("products").getJSONArray("products").stream()
                .map(p -> (JSONObject) p).filter(p -> productId.equals(p.getString("productid"))).findFirst().orElse(null));
        JSONObject order = jsonObject("uuid", id("O"), "orderNo", id("N"), "productId", productId, "productName", product.get("productName"),
                "price", product.get("price"), "months", product.get("months"), "user", user, "createTime", System.currentTimeMillis(), "paid", false);
        orders.put(order.getString("uuid"), order);
        return order;
    }

    void markPaid(String orderUuid) {
        JSONObject order = orders.get(orderUuid), user = order == null ? null : users.get(order.getString("user"));
        if (user == null) throw new IllegalArgumentException("no order " + orderUuid + " of a user");
        order.fluentPut("paid", true).put("vipDeadline", addVip(user, order.getIntValue("months")));
    }

    private long addVip(JSONObject user, int months) {
        long until = Math.max(System.currentTimeMillis(), user.getLongValue("vipUntil")) + months * 30 * DAY;
        user.put("vipUntil", until);
        return until;
    }

    void confirmLogin(String qrUuid, String phone) {
        JSONObject qr = qrLogins.get(qrUuid);
        if (qr == null) throw new IllegalArgumentException("no login QR code " + qrUuid);
        qr.put("user", userOf(phone).getString("uuid"));
        devices.get(qr.getString("device")).user = qr.getString("user");
    }

    private JSONObject userOf(String phone) {
        for (JSONObject u : users.values()) if (phone.equals(u.getString("phoneNumber"))) return u;
        String uuid = id("U");
        JSONObject u = jsonObject("uuid", uuid, "userId", sequence, "phoneNumber", phone, "nickName", phone.replaceAll("(\\d{3})\\d+(\\d{4})", "$1****$2"),
                "registerTime", System.currentTimeMillis());
        users.put(uuid, u);
        return u;
    }

    /** BeanUser: the device's user, or one without a uuid (logged out), with the device's play-count limit. */
    private JSONObject userView(Device d) {
        JSONObject u = d.user == null ? new JSONObject() : users.get(d.user).clone();
        long until = u.getLongValue("vipUntil"), now = System.currentTimeMillis();
        u.keySet().remove("vipUntil");
        return u.fluentPut("vipStatus", until == 0 ? 0 : until > now ? 1 : -1).fluentPut("expireTime", until)
                .fluentPut("daysOfVipExpired", Math.max(0, (until - now) / DAY)).fluentPut("number_limit", limit(d));
    }

    private boolean vip(Device d) {
        return d.user != null && users.get(d.user).getLongValue("vipUntil") > System.currentTimeMillis();
    }

    private JSONObject limit(Device d) {
        return cat.data.getJSONObject("numberLimit").clone().fluentPut("current", d.plays);
    }

    private Device device(Call c) {
        return devices.get(c.device);
    }


    /** The device's user; a call without one, or from an app that holds another user, is refused as the app expects (4006: log in again). */
    private JSONObject user(Call c) throws StubServer.Refusal {
        String user = device(c).user, held = c.headers.getFirst("userUuid");
        if (user == null || held != null && !held.isEmpty() && !held.equals(user)) throw new StubServer.Refusal(4006, "please log in");
        return users.get(user);
    }

    /** The device user's favourites of a type, empty without a user. */
    private Set<String> marks(Call c, String type) {
        String user = device(c).user;
        return user == null ? Set.of() : favourites.computeIfAbsent(user + "/" + type, k -> new LinkedHashSet<>());
    }

    private Set<String> favourites(Call c, String type) throws StubServer.Refusal {
        user(c);
        return marks(c, type);
    }

    private Object saveSettings(Call c) {
        device(c).settings.putAll(c.params);
        return "ok";
    }

    private String id(String prefix) {
        return prefix + ++sequence;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
