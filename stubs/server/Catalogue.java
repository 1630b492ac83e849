// Part of the stand-in for the app's own backend server (see StubServer): the song catalogue it
// ships as a data file (catalogue.json on the class path), and the JSON helpers its answers use.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {
    final JSONObject data, groups;
    final Map<String, JSONObject> songs = new LinkedHashMap<>(), singers = new LinkedHashMap<>(), messages = new LinkedHashMap<>();

    Catalogue() throws IOException {
        try (InputStream in = Catalogue.class.getResourceAsStream("/catalogue.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        index(data.getJSONArray("songs"), "serialNo", songs);
        index(data.getJSONArray("singers"), "actorNo", singers);
        index(data.getJSONArray("messages"), "id", messages);
        groups = data.getJSONObject("groups");
        // the home page's card data and targets are JSON texts inside the JSON, as PageLayoutController reads them
        stringify(data.get("tabs"));
    }

    private static void index(JSONArray list, String key, Map<String, JSONObject> into) {
        for (Object o : list) into.put(((JSONObject) o).getString(key), (JSONObject) o);
    }

    private static void stringify(Object o) {
        if (o instanceof JSONArray) for (Object e : (JSONArray) o) stringify(e);
        if (o instanceof JSONObject) for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
            stringify(e.getValue());
            if (("data".equals(e.getKey()) || "targetData".equals(e.getKey())) && e.getValue() instanceof JSONObject) {
                e.setValue(((JSONObject) e.getValue()).toJSONString());
            }
        }
    }

    /** A song as the app's MusicInfo reads it, with its singer and the user's marks. */
    JSONObject song(JSONObject s, boolean starred, boolean followed) {
        JSONObject a = singers.get(s.getString("actorNo")).clone().fluentPut("favorited", followed ? 1 : 0);
        return s.clone().fluentPut("nameNorm", s.get("name")).fluentPut("actor", List.of(a))
                .fluentPut("actorsName", a.get("nameNorm")).fluentPut("actorsNo", a.get("actorNo"))
                .fluentPut("actorsAbbr", a.get("abbrNorm")).fluentPut("actorsType", a.get("actorTypeNorm"))
                .fluentPut("mediaIsFavorite", starred ? 1 : 0);
    }

    /** A keyword matches a name that holds it or an abbreviation that starts with it, in any case. */
    static boolean match(String keyword, JSONObject o, String name, String abbr) {
        String k = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        return o.getString(name).toLowerCase(Locale.ROOT).contains(k) || o.getString(abbr).toLowerCase(Locale.ROOT).startsWith(k);
    }

    static JSONObject jsonObject(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** One page of a list, with the paging fields the app's list beans read. */
    static JSONObject page(List<?> all, Call c) {
        int size = Math.max(1, c.intParam("pageSize", 20)), current = Math.max(1, c.intParam("currentPage", 1));
        int from = Math.min(all.size(), (current - 1) * size), to = Math.min(all.size(), from + size);
        int count = Math.max(1, (all.size() + size - 1) / size);
        return jsonObject("result", new ArrayList<>(all.subList(from, to)), "totalCount", all.size(), "currentPage", current,
                "pageSize", size, "pageCount", count, "firstPage", current == 1, "lastPage", current >= count,
                "previousPage", Math.max(1, current - 1), "nextPage", Math.min(count, current + 1), "startIndex", from, "endIndex", to);
    }

    static <T> T found(T o) throws StubServer.Refusal {
        if (o == null) throw new StubServer.Refusal(404, "not found");
        return o;
    }
}
