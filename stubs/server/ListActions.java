// Stand-in part: the server's member lists (home, newest, recently online, near me, favourites, who
// favourited / viewed me, who I viewed, will respond, saved search, gallery, guest and username search,
// blocked and hidden members) and the row actions that change them (remove favourite, delete all
// favourites, unblock, unhide), answered from the members' state in the shape the app's lists read.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class ListActions {

    /** Members on one page of a list. */
    static final int PAGE_SIZE = 3;

    private ListActions() {
    }

    /** Online: signed in here (a session), or marked online in the seed (signed in elsewhere). */
    static boolean online(StubServer s, Member m) {
        return s.sessions.containsValue(m.id) || m.get("online").equals("1");
    }

    /** Days since the member's last visit: 0 while online, else the seed's last_login_days (30 when unset). */
    static int lastLoginDays(StubServer s, Member m) {
        return online(s, m) ? 0 : m.get("last_login_days").isEmpty() ? 30 : Integer.parseInt(m.get("last_login_days"));
    }

    /** New: joined in the last 30 days (the seed's joined_days; a member who signs up here joins today). */
    static boolean isNew(Member m) {
        return Integer.parseInt(m.get("joined_days")) <= 30;
    }

    /** Active members other than me, not hiding themselves, with no block either way, not hidden by me, of the gender I look for (B: both). */
    static List<Member> visible(StubServer s, Member me) {
        List<Member> list = new ArrayList<>();
        for (Member m : s.members.values()) {
            if (m != me && m.get("status").equals("active") && !MyProfileActions.hidden(m) && !me.blocks.contains(m.id) && !m.blocks.contains(me.id)
                    && !me.hides.contains(m.id) && (me.get("gender_look").matches("B?") || me.get("gender_look").equals(m.get("gender")))) {
                list.add(m);
            }
        }
        return list;
    }

    /** The members with these ids, in the ids' order, that are active. */
    static List<Member> byIds(StubServer s, Iterable<String> ids) {
        List<Member> list = new ArrayList<>();
        for (String id : ids) {
            Member m = s.members.get(id);
            if (m != null && m.get("status").equals("active")) {
                list.add(m);
            }
        }
        return list;
    }

    static int age(Member m) {
        return m.age().isEmpty() ? 0 : Integer.parseInt(m.age());
    }

    /** Filters by the posted cntry (a country code; 0 = all), ager ("from-to"; 0 = all) and ca (days since the last visit; 0 or less = all). */
    static Predicate<Member> filters(StubServer s, StubServer.Request r) {
        String country = r.param("cntry");
        String ages = r.param("ager");
        String since = r.param("ca");
        return m -> (StubServer.blank(country) || country.equals("0") || country.equals(m.get("country")))
                && (StubServer.blank(ages) || !ages.matches("\\d+-\\d+")
                    || age(m) >= Integer.parseInt(ages.split("-")[0]) && age(m) <= Integer.parseInt(ages.split("-")[1]))
                && (StubServer.blank(since) || !since.matches("-?\\d+") || Integer.parseInt(since) <= 0
                    || lastLoginDays(s, m) <= Integer.parseInt(since));
    }

    /** sortby: 1 newest members first, 3 youngest first, 7 nearest first (my city, then my country); else the last visit. */
    static Comparator<Member> order(StubServer s, Member me, String sort) {
        Comparator<Member> byVisit = Comparator.comparingInt(m -> lastLoginDays(s, m));
        switch (sort == null ? "" : sort) {
            case "1": return Comparator.comparingInt((Member m) -> -Integer.parseInt(m.id));
            case "3": return Comparator.comparingInt(ListActions::age);
            case "7": return Comparator.comparingInt((Member m) -> (m.get("country").equals(me.get("country")) ? 0 : 2)
                    + (m.get("city").equals(me.get("city")) ? 0 : 1)).thenComparing(byVisit);
            default: return byVisit;
        }
    }

    static String snap(StubServer.Request r, Member m) {
        for (Map<String, Object> photo : m.photos) {
            if (Boolean.TRUE.equals(photo.get("default_pic"))) {
                return r.base + StubServer.FILES_PATH + photo.get("file");
            }
        }
        return "";
    }

    /** One row of a contact list: id, is_online, is_new_view and userdata. */
    static Map<String, Object> row(StubServer s, StubServer.Request r, Member m, boolean newView) {
        Map<String, Object> userdata = new LinkedHashMap<>();
        userdata.put("username", m.get("username"));
        userdata.put("line1", m.get("username"));
        userdata.put("line2", age(m) + ", " + m.get("city_name"));
        userdata.put("line3", String.valueOf(s.countryName(m.get("country"))));
        userdata.put("pictures_cnt", m.photos.size());
        userdata.put("nt", "null");
        userdata.put("userdata_snap", snap(r, m));
        userdata.put("verified", m.get("verified").equals("1"));
        userdata.put("private_photos", m.get("private_photos").equals("1")
                || MyProfileActions.photosKeptFrom(m, s.members.get(s.sessions.get(r.sid))));
        userdata.put("c", m.get("country").toLowerCase());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.id);
        row.put("is_online", online(s, m) ? 1 : 0);
        row.put("is_new_view", newView ? 1 : 0);
        row.put("userdata", userdata);
        return row;
    }

    /** One cell of the photo gallery; its country is "city, country". */
    static Map<String, Object> cell(StubServer s, StubServer.Request r, Member m) {
        Map<String, Object> cell = new LinkedHashMap<>();
        cell.put("id", m.id);
        cell.put("username", m.get("username"));
        cell.put("tnpicture", snap(r, m));
        cell.put("age", String.valueOf(age(m)));
        cell.put("country", m.get("city_name") + ", " + s.countryName(m.get("country")));
        cell.put("is_online", online(s, m) ? 1 : 0);
        cell.put("c", m.get("country").toLowerCase());
        return cell;
    }

    /**
     * Puts page pageID (the app asks for page 0 first; pages count from 1) of the members into
     * data.data: page_numbers {current, total}, to (the index after the page's last member) and data.
     */
    static Map<String, Object> page(StubServer.Request r, Map<String, Object> out, List<Member> list,
                                    java.util.function.Function<Member, Map<String, Object>> shape) {
        int total = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int current = 1;
        if (r.param("pageID") != null && r.param("pageID").matches("\\d+")) {
            current = Math.min(Math.max(1, Integer.parseInt(r.param("pageID"))), total);
        }
        int to = Math.min(list.size(), current * PAGE_SIZE);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("page_numbers", Map.of("current", current, "total", total));
        content.put("to", to);
        content.put("data", list.subList((current - 1) * PAGE_SIZE, to).stream().map(shape).collect(Collectors.toList()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", content);
        out.put("success", true);
        out.put("data", data);
        return data;
    }

    static void rows(StubServer s, StubServer.Request r, Map<String, Object> out, List<Member> list) {
        page(r, out, list, m -> row(s, r, m, false));
    }

    /** Action 200: the home grid, online members first, as data.locals. */
    static void home(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        List<Map<String, Object>> locals = new ArrayList<>();
        for (Member m : visible(s, me).stream().sorted(order(s, me, "0")).collect(Collectors.toList())) {
            Map<String, Object> local = cell(s, r, m);
            local.put("userdata_snap", snap(r, m));
            local.put("city_name", m.get("city_name"));
            local.put("country_name", String.valueOf(s.countryName(m.get("country"))));
            locals.add(local);
        }
        out.put("success", true);
        out.put("data", Map.of("locals", locals));
    }

    /** Actions 64 (recently online: online or seen today), 65 (newest), 67 (gallery: members with photos), 68 (near me: my country). */
    static void browse(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        String action = r.param("action");
        String sort = r.param("sortby");
        Predicate<Member> list = action.equals("64") ? m -> lastLoginDays(s, m) == 0
                : action.equals("67") ? m -> !m.photos.isEmpty()
                : action.equals("68") ? m -> m.get("country").equals(me.get("country")) : m -> true;
        List<Member> members = visible(s, me).stream().filter(list.and(filters(s, r)))
                .sorted(order(s, me, sort))
                .collect(Collectors.toList());
        if (action.equals("67")) {
            page(r, out, members, m -> cell(s, r, m));
        } else {
            rows(s, r, out, members);
        }
    }

    /** Action 69: guest search (before the e-mail is validated), with its sort options. */
    static void guestSearch(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        List<Member> members = visible(s, me).stream().sorted(order(s, me, r.param("sortby"))).collect(Collectors.toList());
        page(r, out, members, m -> row(s, r, m, false)).put("sort_options", s.config.get("filter_sort"));
    }

    /** Action 353: members whose username holds uname (any case). */
    static void usernameSearch(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        String name = blank(r.param("uname")) ? "" : r.param("uname").toLowerCase();
        rows(s, r, out, visible(s, me).stream().filter(m -> m.get("username").toLowerCase().contains(name))
                .sorted(order(s, me, "0")).collect(Collectors.toList()));
    }

    /** Action 62: my favourites, latest first. */
    static void favourites(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        List<String> ids = new ArrayList<>(me.favourites);
        java.util.Collections.reverse(ids);
        rows(s, r, out, byIds(s, ids));
    }

    /** Action 63: who favourited me; those I haven't listed before come as new (is_new_view), once. */
    static void favouritedMe(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        listNew(s, r, out, me, "favs_seen", towardMe(s, me, "favs_seen"));
    }

    /** Active, shown members who favourited (list "favs_seen") or viewed ("views_seen") me, whom I don't block. */
    private static List<Member> towardMe(StubServer s, Member me, String list) {
        return s.members.values().stream().filter(m -> (list.equals("favs_seen") ? m.favourites : m.views).contains(me.id)
                && m.get("status").equals("active") && !MyProfileActions.hidden(m) && !me.blocks.contains(m.id))
                .collect(Collectors.toList());
    }

    /** A page of who favourited or viewed me, those the list (its "*_seen" ids) hasn't listed before as new, once; the
     *  session's badges then count the rest. */
    @SuppressWarnings("unchecked")
    private static void listNew(StubServer s, StubServer.Request r, Map<String, Object> out, Member me, String list,
            List<Member> members) {
        List<String> seen = (List<String>) me.fields.computeIfAbsent(list, k -> new ArrayList<String>());
        page(r, out, members, m -> row(s, r, m, !seen.contains(m.id)));
        members.forEach(m -> {
            if (!seen.contains(m.id)) {
                seen.add(m.id);
            }
        });
        out.put("user_session", s.userSession(r, me));
    }

    /** The badge of who favourited (list "favs_seen") or viewed ("views_seen") me: those of them the list shows and hasn't yet. */
    @SuppressWarnings("unchecked")
    static long unlisted(StubServer s, Member me, String list) {
        List<String> seen = (List<String>) me.fields.getOrDefault(list, List.of());
        return towardMe(s, me, list).stream().filter(m -> !seen.contains(m.id)).count();
    }

    /** Action 61: who viewed me (cntry filter); those I haven't listed before come as new, once; 66: whom I viewed. */
    static void views(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        List<Member> list;
        if (r.param("action").equals("66")) {
            List<String> ids = new ArrayList<>(me.views);
            java.util.Collections.reverse(ids);
            list = byIds(s, ids);
        } else {
            listNew(s, r, out, me, "views_seen", towardMe(s, me, "views_seen").stream().filter(filters(s, r))
                    .collect(Collectors.toList()));
            return;
        }
        rows(s, r, out, list);
    }

    /** Action 211: members I may write to who have written messages (so are likely to answer). */
    static void willRespond(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        rows(s, r, out, visible(s, me).stream().filter(m -> s.messages.stream().anyMatch(msg -> m.id.equals(msg.get("from"))))
                .sorted(order(s, me, "0")).collect(Collectors.toList()));
    }

    /** An approved photo that every member sees (not private, not for favourites only). */
    static boolean publicPhoto(Member m) {
        return m.photos.stream().anyMatch(p -> "Y".equals(p.get("active"))) && !m.get("private_photos").equals("1")
                && !MyProfileActions.photosKeptFrom(m, null);
    }

    /** Action 350: the saved search's results (its age range, countries, cities, countries of origin, last visit, with (public) photo, new members, sort), or has_no_saved_search. */
    @SuppressWarnings("unchecked")
    static void searchResults(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> search = (Map<String, Object>) me.fields.get("saved_search");
        if (search == null) {
            out.put("success", true);
            out.put("data", Map.of("has_no_saved_search", true));
            return;
        }
        int from = Integer.parseInt(search.getOrDefault("lookagestart", "0").toString());
        int to = Integer.parseInt(search.getOrDefault("lookageend", "200").toString());
        int since = Integer.parseInt(search.getOrDefault("last_active", "0").toString());
        List<String> countries = (List<String>) search.getOrDefault("lookcountry", List.of());
        List<String> cities = (List<String>) search.getOrDefault("lookcity", List.of());
        List<String> origins = (List<String>) search.getOrDefault("lookcountry_origin", List.of());
        boolean withPhoto = "1".equals(search.get("with_photo"));
        boolean withPublicPhoto = "1".equals(search.get("with_public_photo"));
        boolean onlyNew = "1".equals(search.get("is_new"));
        rows(s, r, out, visible(s, me).stream().filter(m -> age(m) >= from && age(m) <= to
                && (countries.isEmpty() || countries.contains("AA") || countries.contains(m.get("country")))
                && (cities.isEmpty() || cities.contains("-1") || cities.contains(m.get("city")))
                && (origins.isEmpty() || origins.contains("AA") || origins.contains(MyProfileActions.origin(m)))
                && (since <= 0 || lastLoginDays(s, m) <= since) && (!withPhoto || !m.photos.isEmpty())
                && (!withPublicPhoto || publicPhoto(m)) && (!onlyNew || isNew(m)))
                .sorted(order(s, me, String.valueOf(search.get("sort_by")))).collect(Collectors.toList()));
    }

    /**
     * Action 352: the search form: questions (48 = country of origin), age_range, active_range and
     * user_data (the saved search with its cities' names, or the defaults from my own profile).
     */
    @SuppressWarnings("unchecked")
    static void searchQuestions(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> userData = new LinkedHashMap<>();
        if (me.fields.get("saved_search") != null) {
            userData.putAll((Map<String, Object>) me.fields.get("saved_search"));
        }
        // the saved cities' names, for the cities row of the one saved country
        Map<String, Object> cityNames = new LinkedHashMap<>();
        List<String> countries = (List<String>) userData.getOrDefault("lookcountry", List.of());
        List<String> cities = (List<String>) userData.getOrDefault("lookcity", List.of());
        for (Map<String, Object> city : StartActions.cities(s, countries.size() == 1 ? countries.get(0) : null)) {
            if (cities.contains(city.get("id"))) {
                cityNames.put(city.get("id").toString(), city.get("name"));
            }
        }
        if (!cityNames.isEmpty()) {
            userData.put("lookcity_names", cityNames);
        }
        userData.put("defaults", Map.of("min_age", "18", "max_age", "65", "search_since", "0", "country", me.get("country"),
                "gender", me.get("gender_look"), "gender_look", me.get("gender"), "verified", "0"));
        List<String> ages = new ArrayList<>();
        for (int age = 18; age <= 65; age++) {
            ages.add(String.valueOf(age));
        }
        Map<String, Object> questions = new LinkedHashMap<>();
        questions.put("48", Map.of("extsearchhead", "Country of origin", "options", s.config.get("countries")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("questions", questions);
        data.put("age_range", ages);
        data.put("active_range", s.config.get("filter_since"));
        data.put("user_data", userData);
        out.put("success", true);
        out.put("data", data);
    }

    /** Action 351: saves the search: search_data[key] values and search_data[key][] lists. */
    static void saveSearch(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> search = new LinkedHashMap<>();
        r.params.forEach((name, values) -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("search_data\\[(\\w+)\\](\\[\\])?").matcher(name);
            if (m.matches()) {
                search.put(m.group(1), m.group(2) == null ? values.get(0) : new ArrayList<>(values));
            }
        });
        me.fields.put("saved_search", search);
        out.put("success", true);
    }

    /** Action 210: whom I block; 803: whom I hid. */
    static void blockedOrHidden(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        rows(s, r, out, byIds(s, r.param("action").equals("210") ? me.blocks : me.hides));
    }

    /** Action 870: deletes all my favourites. */
    static void clearFavourites(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        me.favourites.clear();
        out.put("success", true);
    }

    private static boolean blank(String value) {
        return StubServer.blank(value);
    }
}
