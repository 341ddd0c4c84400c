/*
 * Keeps community posts, comments, follows, messages, upload tokens and stored objects in static
 * in-memory maps and lists, and register installs handlers on StubServer that read and change
 * them, so no route answers until register has run. New posts, comments, follows, messages and
 * awarded badges all draw their ids from the one IDS counter, so ids rise across every kind and
 * the newest-first post orders sort by tid. List handlers filter and sort their rows, cut one page
 * with page, and turn each row into a map of response fields.
 */
package stubs.server;

import stubs.server.AccountEndpoints.User;
import stubs.server.StubServer.Errors;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Raw;
import stubs.server.StubServer.Request;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * STAND-IN (stubs/): the community server on the stand-in backend (CommunityConfig's host,
 * {server}/community/v1/), with the paths of the app's community Retrofit services (PostApi,
 * CommentApi, LikeApi, FavoriteApi, UserPostApi, TopicThemeApi, PostAdApi), the object store the
 * OSS stand-in uploads to (PUT/GET /oss/{bucket}/{key}, signed with a token from StsToken/index)
 * and the translation service the Youdao stand-in asks (POST /youdao/api).
 *
 * Real state in memory: posts with their likes, favourites, complaints and comments, follows,
 * shielded users, the messages those make, STS tokens and stored objects. Lists page by page and
 * pageSize, or after start_id when the app sends one. A user's feeds leave out the posts of the
 * users they shielded. Adverts, theme labels and translations are what the back office published
 * through /stub/community_ad (photourl, link), /stub/community_theme (theme_name) and
 * /stub/translation (q, translation): none until then. The badges a user earned (badge/list,
 * badge/detail on the API root) are those awarded through /stub/award.
 */
@SuppressWarnings("unchecked")
public final class CommunityEndpoints {
    static final String ROOT = "/community/v1/";

    static final class Post {
        long tid;
        long uid;
        String type = "pic";
        String intro = "";
        String content = "[]";
        String location = "";
        long addTime;
        final Set<Long> likes = ConcurrentHashMap.newKeySet();
        final Set<Long> collects = ConcurrentHashMap.newKeySet();
        final Map<Long, String> complaints = new ConcurrentHashMap<>();
        final List<Comment> comments = new CopyOnWriteArrayList<>();
    }

    static final class Comment {
        long cid;
        long tid;
        long uid;
        String content;
        long addTime;
        Comment reply;
    }

    /** follower follows user; fid orders the follow lists. */
    static final class Follow {
        long fid;
        long follower;
        long user;
    }

    static final class Message {
        long mid;
        long to;
        long from;
        String type;
        long tid;
        String content = "";
        long addTime;
    }

    static final Map<Long, Post> POSTS = new ConcurrentHashMap<>();
    static final List<Follow> FOLLOWS = new CopyOnWriteArrayList<>();
    /** user to the users they shielded */
    static final Map<Long, Set<Long>> DENIED = new ConcurrentHashMap<>();
    static final List<Message> MESSAGES = new CopyOnWriteArrayList<>();
    static final Map<String, Long> STS_TOKENS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> ADS = new CopyOnWriteArrayList<>();
    static final List<String> THEMES = new CopyOnWriteArrayList<>();
    static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();
    /** badges awarded to users (through /stub/award, as the activity back office would) */
    static final List<Map<String, Object>> BADGES = new CopyOnWriteArrayList<>();
    private static final AtomicLong IDS = new AtomicLong(1);
    private static final SecureRandom RANDOM = new SecureRandom();

    private CommunityEndpoints() {
    }

    static void register() {
        route("topic/Index/index", r -> feed(r, p -> true, BY_LIKES));
        route("topic/Latest/index", r -> feed(r, p -> true, NEWEST));
        route("user/Attention/index", r -> {
            long me = AccountEndpoints.userId(r);
            return feed(r, p -> follows(me, p.uid), NEWEST);
        });
        route("topic/Detail/index", r -> post(post(r), viewer(r), true));
        route("topic/Add/index", CommunityEndpoints::add);
        route("topic/Del/index", r -> {
            Post p = post(r);
            if (p.uid != AccountEndpoints.userId(r)) {
                throw new Failure(Errors.PARAMS, "not your post");
            }
            POSTS.remove(p.tid);
            return new LinkedHashMap<>();
        });
        route("topic/Complain/add", r -> {
            Post p = post(r);
            p.complaints.put(AccountEndpoints.userId(r), r.require("type"));
            return new LinkedHashMap<>();
        });
        route("topic/Collect/add", r -> mark(r, true, p -> p.collects, null));
        route("topic/Collect/del", r -> mark(r, false, p -> p.collects, null));
        route("like/Add/index", r -> mark(r, true, p -> p.likes, "like"));
        route("like/Del/index", r -> mark(r, false, p -> p.likes, null));
        route("comment/Index/index", r -> {
            List<Object> list = new ArrayList<>();
            for (Comment c : page(r, post(r).comments, c -> true, c -> c.cid)) {
                list.add(comment(c));
            }
            return list;
        });
        route("comment/Add/index", CommunityEndpoints::addComment);
        route("comment/Del/index", r -> {
            long me = AccountEndpoints.userId(r);
            long cid = id(r.require("cid"));
            for (Post p : POSTS.values()) {
                for (Comment c : p.comments) {
                    if (c.cid == cid) {
                        if (c.uid != me && p.uid != me) {
                            throw new Failure(Errors.PARAMS, "not your comment");
                        }
                        p.comments.remove(c);
                        return new LinkedHashMap<>();
                    }
                }
            }
            throw new Failure(Errors.NOT_FOUND, "no such comment");
        });
        route("user/Recommend/index", r -> {
            long me = AccountEndpoints.userId(r);
            List<Object> list = new ArrayList<>();
            for (User u : AccountEndpoints.USERS.values()) {
                long n = POSTS.values().stream().filter(p -> p.uid == u.id).count();
                if (u.id != me && n > 0 && !follows(me, u.id)) {
                    Map<String, Object> m = userFields(u.id);
                    m.put("topic_num", n);
                    m.put("is_follow", 0);
                    list.add(m);
                }
            }
            return list;
        });
        route("user/Attention/follow", r -> follow(r, true));
        route("user/Attention/cancelFollow", r -> follow(r, false));
        route("user/Homepage/index", CommunityEndpoints::homepage);
        route("user/Homepage/topicList", r -> {
            long uid = id(r.require("uid"));
            List<Object> list = new ArrayList<>();
            for (Post p : page(r, sorted(NEWEST), p -> p.uid == uid, p -> p.tid)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tid", String.valueOf(p.tid));
                m.put("type", p.type);
                m.put("cover_url", cover(p));
                m.put("resource_num", count(p.content));
                list.add(m);
            }
            return list;
        });
        route("user/Homepage/collectList", r -> {
            long me = AccountEndpoints.userId(r);
            return posts(page(r, sorted(NEWEST), p -> p.collects.contains(me), p -> p.tid), me);
        });
        route("user/Message/index", r -> {
            long me = AccountEndpoints.userId(r);
            List<Message> mine = new ArrayList<>(MESSAGES);
            Collections.reverse(mine);
            List<Object> list = new ArrayList<>();
            for (Message m : page(r, mine, m -> m.to == me, m -> m.mid)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("mid", String.valueOf(m.mid));
                o.put("msg_type", m.type);
                o.put("do_user_id", String.valueOf(m.from));
                o.put("nick", userFields(m.from).get("nick"));
                o.put("avatar", userFields(m.from).get("avatar"));
                Post p = POSTS.get(m.tid);
                o.put("tid", m.tid == 0 ? "" : String.valueOf(m.tid));
                o.put("cover_url", p == null ? "" : cover(p));
                o.put("content", m.content);
                o.put("add_time", m.addTime);
                list.add(o);
            }
            return list;
        });
        route("user/Fans/index", r -> {
            long uid = uid(r);
            boolean deny = r.getInt("is_deny", 0) == 1;
            Set<Long> denied = DENIED.getOrDefault(uid, Collections.emptySet());
            List<Follow> rows = new ArrayList<>();
            if (deny) {
                for (long d : denied) {
                    Follow f = new Follow();
                    f.fid = d;
                    f.follower = d;
                    f.user = uid;
                    rows.add(f);
                }
            } else {
                for (Follow f : FOLLOWS) {
                    if (f.user == uid && !denied.contains(f.follower)) {
                        rows.add(f);
                    }
                }
            }
            return fans(r, rows, true);
        });
        route("user/Fans/attentionList", r -> {
            long uid = uid(r);
            List<Follow> rows = new ArrayList<>();
            for (Follow f : FOLLOWS) {
                if (f.follower == uid) {
                    rows.add(f);
                }
            }
            return fans(r, rows, false);
        });
        route("user/Fans/disableFans", r -> {
            long me = AccountEndpoints.userId(r);
            DENIED.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet()).add(id(r.require("uid")));
            return new LinkedHashMap<>();
        });
        route("user/Fans/cancelsDisableFans", r -> {
            long me = AccountEndpoints.userId(r);
            DENIED.getOrDefault(me, ConcurrentHashMap.newKeySet()).remove(id(r.require("uid")));
            return new LinkedHashMap<>();
        });
        route("topic/Theme/index", r -> {
            List<Object> list = new ArrayList<>();
            for (String t : THEMES) {
                list.add(Collections.singletonMap("theme_name", t));
            }
            return list;
        });
        route("other/Ad/index", r -> new ArrayList<>(ADS));
        route("StsToken/index", r -> sts(AccountEndpoints.userId(r)));
        route("oss/Ststoken/index", r -> sts(0));
        StubServer.routePrefix("/oss/", CommunityEndpoints::object);
        StubServer.route("/youdao/api", CommunityEndpoints::translate);
        StubServer.route("/stub/community_ad", r -> {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("photourl", r.require("photourl"));
            ad.put("link", r.get("link"));
            ad.put("jump", !r.get("link").isEmpty());
            ADS.add(ad);
            return ad;
        });
        StubServer.route("/stub/community_theme", r -> {
            THEMES.add(r.require("theme_name"));
            return new ArrayList<>(THEMES);
        });
        StubServer.route("/stub/translation", r -> TRANSLATIONS.put(r.require("q"), r.require("translation")));
        StubServer.route("/api/badge/list", r -> {
            long me = AccountEndpoints.userId(r);
            Map<String, Map<String, Object>> byActivity = new LinkedHashMap<>();
            for (Map<String, Object> b : BADGES) {
                if (b.get("user").equals(me)) {
                    Map<String, Object> a = byActivity.computeIfAbsent((String) b.get("activity"), k -> {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("name", k);
                        m.put("list", new ArrayList<>());
                        return m;
                    });
                    ((List<Object>) a.get("list")).add(badge(b));
                }
            }
            return new ArrayList<>(byActivity.values());
        });
        StubServer.route("/api/badge/detail", r -> {
            long me = AccountEndpoints.userId(r);
            for (Map<String, Object> b : BADGES) {
                if (b.get("user").equals(me) && (r.get("id").equals(b.get("id")) || r.get("badge_id").equals(b.get("badge_id")))) {
                    return badge(b);
                }
            }
            throw new Failure(Errors.NOT_FOUND, "no such badge");
        });
        StubServer.route("/stub/award", r -> {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("user", AccountEndpoints.userId(r));
            b.put("id", String.valueOf(IDS.incrementAndGet()));
            b.put("badge_id", r.require("badge_id"));
            b.put("activity", r.require("activity"));
            b.put("title", r.require("title"));
            b.put("intro", r.get("intro"));
            b.put("icon", r.get("icon"));
            b.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            BADGES.add(b);
            return badge(b);
        });
    }

    /** A badge as BadgeListData.BadgeItemData reads it. */
    private static Map<String, Object> badge(Map<String, Object> b) {
        Map<String, Object> m = new LinkedHashMap<>(b);
        m.remove("user");
        m.remove("activity");
        return m;
    }

    private static void route(String path, StubServer.Handler handler) {
        StubServer.route(ROOT + path, handler);
    }

    private static final Comparator<Post> NEWEST = Comparator.comparingLong((Post p) -> p.tid).reversed();
    private static final Comparator<Post> BY_LIKES =
            Comparator.comparingInt((Post p) -> p.likes.size()).reversed().thenComparing(NEWEST);

    private static List<Post> sorted(Comparator<Post> order) {
        List<Post> list = new ArrayList<>(POSTS.values());
        list.sort(order);
        return list;
    }

    private static Object feed(Request r, Predicate<Post> which, Comparator<Post> order) {
        long viewer = viewer(r);
        Set<Long> denied = DENIED.getOrDefault(viewer, Collections.emptySet());
        return posts(page(r, sorted(order), p -> which.test(p) && !denied.contains(p.uid), p -> p.tid), viewer);
    }

    /** One page of the rows that pass: those after start_id when it is sent, else page by page. */
    private static <T> List<T> page(Request r, List<T> rows, Predicate<T> which,
                                    java.util.function.ToLongFunction<T> id) {
        List<T> kept = new ArrayList<>();
        for (T t : rows) {
            if (which.test(t)) {
                kept.add(t);
            }
        }
        int size = Math.max(1, r.getInt("pageSize", 20));
        int from = Math.max(0, r.getInt("page", 1) - 1) * size;
        String start = r.get("start_id");
        if (!start.isEmpty()) {
            from = 0;
            for (int i = 0; i < kept.size(); i++) {
                if (String.valueOf(id.applyAsLong(kept.get(i))).equals(start)) {
                    from = i + 1;
                }
            }
        }
        return from >= kept.size() ? new ArrayList<>() : new ArrayList<>(kept.subList(from, Math.min(kept.size(), from + size)));
    }

    private static List<Object> posts(List<Post> posts, long viewer) {
        List<Object> list = new ArrayList<>();
        for (Post p : posts) {
            list.add(post(p, viewer, false));
        }
        return list;
    }

    /** A post with the fields of the app's Post, as the viewer sees it. */
    private static Map<String, Object> post(Post p, long viewer, boolean allComments) {
        Map<String, Object> m = userFields(p.uid);
        m.put("tid", String.valueOf(p.tid));
        m.put("type", p.type);
        m.put("intro", p.intro);
        m.put("content", p.content);
        m.put("cover_url", cover(p));
        m.put("postion_text", p.location);
        m.put("label", "[]");
        m.put("add_time", p.addTime);
        m.put("like_num", p.likes.size());
        m.put("comment_num", p.comments.size());
        m.put("is_like", p.likes.contains(viewer) ? 1 : 0);
        m.put("is_follow", follows(viewer, p.uid) ? 1 : 0);
        m.put("is_collect", p.collects.contains(viewer) ? 1 : 0);
        m.put("is_deny", DENIED.getOrDefault(viewer, Collections.emptySet()).contains(p.uid) ? 1 : 0);
        List<Object> comments = new ArrayList<>();
        for (Comment c : p.comments) {
            if (allComments || comments.size() < 3) {
                comments.add(comment(c));
            }
        }
        m.put("comments", comments);
        return m;
    }

    private static Map<String, Object> comment(Comment c) {
        Map<String, Object> m = userFields(c.uid);
        m.put("cid", String.valueOf(c.cid));
        m.put("tid", String.valueOf(c.tid));
        m.put("content", c.content);
        m.put("add_time", c.addTime);
        if (c.reply != null) {
            m.put("reply_cid", String.valueOf(c.reply.cid));
            m.put("reply_user_id", String.valueOf(c.reply.uid));
            m.put("reply_nick", userFields(c.reply.uid).get("nick"));
        }
        return m;
    }

    private static Map<String, Object> userFields(long uid) {
        User u = AccountEndpoints.USERS.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", String.valueOf(uid));
        m.put("nick", u == null ? "" : u.nick);
        m.put("avatar", u == null ? "" : u.avatar);
        return m;
    }

    private static Object add(Request r) throws Failure {
        long me = AccountEndpoints.userId(r);
        String content = r.get("content");
        if (r.get("intro").trim().isEmpty() && count(content) == 0) {
            throw new Failure(Errors.PARAMS, "empty post");
        }
        Post p = new Post();
        p.tid = IDS.incrementAndGet();
        p.uid = me;
        p.type = r.get("type").isEmpty() ? "pic" : r.get("type");
        p.intro = r.get("intro");
        p.content = content.isEmpty() ? "[]" : content;
        p.addTime = System.currentTimeMillis() / 1000;
        POSTS.put(p.tid, p);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tid", String.valueOf(p.tid));
        return m;
    }

    private static Object addComment(Request r) throws Failure {
        long me = AccountEndpoints.userId(r);
        Post p = post(r);
        Comment c = new Comment();
        c.cid = IDS.incrementAndGet();
        c.tid = p.tid;
        c.uid = me;
        c.content = r.require("content");
        c.addTime = System.currentTimeMillis() / 1000;
        String reply = r.get("reply_cid");
        for (Comment o : p.comments) {
            if (String.valueOf(o.cid).equals(reply)) {
                c.reply = o;
            }
        }
        p.comments.add(c);
        message(c.reply != null ? c.reply.uid : p.uid, me, "comment", p.tid, c.content);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cid", String.valueOf(c.cid));
        return m;
    }

    private interface Marks {
        Set<Long> of(Post p);
    }

    private static Object mark(Request r, boolean on, Marks marks, String messageType) throws Failure {
        long me = AccountEndpoints.userId(r);
        Post p = post(r);
        if (on ? marks.of(p).add(me) : marks.of(p).remove(me)) {
            if (messageType != null) {
                message(p.uid, me, messageType, p.tid, "");
            }
        }
        return new LinkedHashMap<>();
    }

    private static Object follow(Request r, boolean on) throws Failure {
        long me = AccountEndpoints.userId(r);
        long uid = id(r.require("uid"));
        if (!AccountEndpoints.USERS.containsKey(uid) || uid == me) {
            throw new Failure(Errors.PARAMS, "can't follow this user");
        }
        if (on && !follows(me, uid)) {
            Follow f = new Follow();
            f.fid = IDS.incrementAndGet();
            f.follower = me;
            f.user = uid;
            FOLLOWS.add(f);
            message(uid, me, "follow", 0, "");
        } else if (!on) {
            FOLLOWS.removeIf(f -> f.follower == me && f.user == uid);
        }
        return new LinkedHashMap<>();
    }

    private static Object homepage(Request r) throws Failure {
        long uid = uid(r);
        if (!AccountEndpoints.USERS.containsKey(uid)) {
            throw new Failure(Errors.NOT_FOUND, "no such user");
        }
        long viewer = viewer(r);
        Map<String, Object> m = userFields(uid);
        m.put("is_follow", follows(viewer, uid) ? 1 : 0);
        m.put("like_num", POSTS.values().stream().filter(p -> p.uid == uid).mapToInt(p -> p.likes.size()).sum());
        m.put("fans", FOLLOWS.stream().filter(f -> f.user == uid).count());
        m.put("attention", FOLLOWS.stream().filter(f -> f.follower == uid).count());
        m.put("collect", POSTS.values().stream().filter(p -> p.collects.contains(uid)).count());
        m.put("label", "[]");
        return m;
    }

    /** The fans (follower side) or the follows (followed side) of the rows, newest first. */
    private static Object fans(Request r, List<Follow> rows, boolean followers) {
        Collections.reverse(rows);
        List<Object> list = new ArrayList<>();
        for (Follow f : page(r, rows, f -> true, f -> f.fid)) {
            Map<String, Object> m = userFields(followers ? f.follower : f.user);
            m.put("fid", String.valueOf(f.fid));
            m.put("user_id", String.valueOf(f.user));
            m.put("fan_user_id", String.valueOf(f.follower));
            list.add(m);
        }
        return list;
    }

    /**
     * The AccessKeyId and AccessKeySecret here are random and stored nowhere, so nothing later
     * checks them; only the SecurityToken is kept, with an expiry one hour on, and object tests
     * that token alone.
     */
    private static Object sts(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        STS_TOKENS.put(token, System.currentTimeMillis() + 3600_000L);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AccessKeyId", "STS." + Long.toHexString(RANDOM.nextLong()));
        m.put("AccessKeySecret", Long.toHexString(RANDOM.nextLong()));
        m.put("SecurityToken", token);
        m.put("Expiration", java.time.Instant.ofEpochMilli(STS_TOKENS.get(token)).toString());
        return m;
    }

    /** PUT stores an object under a valid STS token; GET reads it back. */
    private static Object object(Request r) throws Failure {
        String key = r.path.substring("/oss/".length());
        if ("PUT".equals(r.method)) {
            // Only the x-oss-security-token header is checked against issued tokens; no request
            // signature made with the access key is verified, while Alibaba Cloud OSS refuses a
            // PUT whose signature does not match.
            Long until = STS_TOKENS.get(r.headers.getOrDefault("x-oss-security-token", ""));
            if (until == null || until < System.currentTimeMillis()) {
                return new Raw(403, "text/plain", "token refused".getBytes(StandardCharsets.UTF_8));
            }
            OBJECTS.put(key, r.body);
            return new Raw(200, "text/plain", new byte[0]);
        }
        byte[] data = OBJECTS.get(key);
        return data == null ? new Raw(404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8))
                : new Raw(200, "application/octet-stream", data);
    }

    /** Youdao's answer format: a text the back office translated, else error 302 (not found). */
    private static Object translate(Request r) {
        // Only q is read; appKey, salt and sign are neither required nor checked, while Youdao's
        // translation API refuses a request whose sign does not match.
        String q = r.get("q");
        String t = TRANSLATIONS.get(q);
        // The answer holds only errorCode, query and translation, while Youdao's API also returns
        // other fields such as l.
        String json = t == null ? "{\"errorCode\":\"302\"}"
                : "{\"errorCode\":\"0\",\"query\":" + StubServer.GSON.toJson(q) + ",\"translation\":["
                + StubServer.GSON.toJson(t) + "]}";
        return new Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void message(long to, long from, String type, long tid, String content) {
        if (to == from) {
            return;
        }
        Message m = new Message();
        m.mid = IDS.incrementAndGet();
        m.to = to;
        m.from = from;
        m.type = type;
        m.tid = tid;
        m.content = content;
        m.addTime = System.currentTimeMillis() / 1000;
        MESSAGES.add(m);
    }

    private static boolean follows(long follower, long user) {
        for (Follow f : FOLLOWS) {
            if (f.follower == follower && f.user == user) {
                return true;
            }
        }
        return false;
    }

    /** The asking user, or 0 for a visitor without a valid token. */
    private static long viewer(Request r) {
        Long id = AccountEndpoints.TOKENS.get(r.token());
        return id == null ? 0 : id;
    }

    /** The uid asked about, else the asking user. */
    private static long uid(Request r) throws Failure {
        return r.get("uid").isEmpty() ? AccountEndpoints.userId(r) : id(r.get("uid"));
    }

    private static Post post(Request r) throws Failure {
        Post p = POSTS.get(id(r.require("tid")));
        if (p == null) {
            throw new Failure(Errors.NOT_FOUND, "no such post");
        }
        return p;
    }

    private static long id(String s) throws Failure {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new Failure(Errors.PARAMS, "bad id " + s);
        }
    }

    private static String cover(Post p) {
        try {
            com.google.gson.JsonArray a = com.google.gson.JsonParser.parseString(p.content).getAsJsonArray();
            return a.size() == 0 ? "" : a.get(0).getAsJsonObject().get("url").getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int count(String content) {
        try {
            return com.google.gson.JsonParser.parseString(content).getAsJsonArray().size();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
