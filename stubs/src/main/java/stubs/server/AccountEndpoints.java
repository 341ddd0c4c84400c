/*
 * Registers handlers with StubServer that answer the app's account calls from in-memory maps
 * shared by all requests: USERS holds each user by id, NAMES maps every account name to that id,
 * and TOKENS maps each issued token to it. Register, link, code login and password change need a
 * code first put in OUTBOX by sendSms or send, which checkCode compares and then removes, so a
 * code works once. Token-guarded endpoints find their user through user, which fails with
 * TOKEN_INVALID for an unknown token. A third-platform login creates its user on first use.
 * Cancelling needs the authorize value from verify_code and then drops the user's names and
 * tokens.
 */
package stubs.server;

import stubs.server.StubServer.Errors;
import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Request;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN (stubs/): the account endpoints of the app's backend server, with their state in
 * memory: users with their passwords and profile fields, the tokens they hold, the verification
 * codes sent, the anonymous users.
 *
 * Accounts are named by phone (zone and mobile, loginType 2) or email (loginType 3); a login
 * with a code instead of a password is loginType 12 (phone) or 13 (email); 4 to 9 are third
 * platforms, named by their uuid. Replies carry the fields of com.melvivan.model.LoginResp.Data.
 *
 * The SMS and mail gateways can't be had either: a code "sent" is kept in the outbox, which
 * /stub/outbox?to=(zone-mobile | email) shows, as a phone or mailbox would.
 */
public final class AccountEndpoints {

    /** One user with the profile fields the app reads. */
    static final class User {
        long id;
        String zone = "";
        String mobile = "";
        String email = "";
        String uuid = "";
        String password = "";
        String nick = "";
        String avatar = "";
        String cover = "";
        String birth = "";
        String wishplace = "";
        int height;
        int weight;
        int gender;
        int loginType;
        int exerciseLevels;
        int points;
        boolean anonymous;
        /** a community manager */
        boolean manage;
        String imtoken = UUID.randomUUID().toString().replace("-", "");
        /** the emergency contacts, each with name, phone, zone and email */
        java.util.List<Map<String, Object>> emergency = new java.util.ArrayList<>();
        /** the push switches the user turned off (all are on until then) */
        java.util.Set<String> pushOff = ConcurrentHashMap.newKeySet();
        /** the Strava authorization the user bound, and whether rides are synced to it */
        String stravaToken = "";
        int syncStrava;
    }

    /** The push switches the server offers: category id, category name, then key and name pairs. */
    static final String[][] PUSH_CONFIG = {
            {"1", "Community", "like", "Likes", "comment", "Comments", "follow", "New followers"},
            {"2", "Riding", "team_invite", "Team invitations", "award", "Awards and badges"},
    };

    static final Map<Long, User> USERS = new ConcurrentHashMap<>();
    /** account name (zone-mobile, lower-case email, or type:uuid) to user id */
    static final Map<String, Long> NAMES = new ConcurrentHashMap<>();
    /** token to user id */
    static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    /** the last code sent to each phone or mailbox */
    static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(10000);
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register() {
        StubServer.route("/api/user/register", AccountEndpoints::registerUser);
        StubServer.route("/api/user/login", AccountEndpoints::login);
        StubServer.route("/api/user/account", r -> data(user(r), r.token()));
        StubServer.route("/api/user/account/update", AccountEndpoints::update);
        StubServer.route("/api/user/login/logout", r -> {
            user(r);
            TOKENS.remove(r.token());
            return new LinkedHashMap<>();
        });
        StubServer.route("/api/other/anonymous/get_unused_user", r -> {
            User u = newUser();
            u.anonymous = true;
            u.nick = "Rider" + u.id;
            return data(u, newToken(u));
        });
        StubServer.route("/api/user/pwd/changeByMobile", r -> changePassword(r, phoneName(r.get("zone"), r.get("mobile"))));
        StubServer.route("/api/user/pwd/changeByEmail", r -> changePassword(r, r.get("email").toLowerCase()));
        StubServer.route("/api/comm/scode/sms", AccountEndpoints::sendSms);
        StubServer.route("/common-api/common/scode/sms", AccountEndpoints::sendSms);
        StubServer.route("/api/comm/scode/email", r -> send(r.require("email").toLowerCase()));
        StubServer.route("/api/user/login/check_register", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_registered", NAMES.containsKey(r.getInt("type", 0) + ":" + r.require("uuid")) ? 1 : 0);
            return m;
        });
        StubServer.route("/app/user/Index/index", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_manage", user(r).manage);
            return m;
        });
        StubServer.route("/api/user/login/types", AccountEndpoints::loginTypes);
        StubServer.route("/api/user/inter/add", AccountEndpoints::link);
        StubServer.route("/api/user/account/verify_code", AccountEndpoints::verifyForCancel);
        StubServer.route("/api/user/account/cancel", AccountEndpoints::cancel);
        StubServer.route("/api/other/emergency", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("phoneList", user(r).emergency);
            return m;
        });
        StubServer.route("/api/other/emergency/update", AccountEndpoints::updateEmergency);
        StubServer.route("/api/other/push/config", r -> {
            User u = user(r);
            java.util.List<Map<String, Object>> categories = new java.util.ArrayList<>();
            for (String[] c : PUSH_CONFIG) {
                java.util.List<Map<String, Object>> items = new java.util.ArrayList<>();
                for (int i = 2; i < c.length; i += 2) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("key", c[i]);
                    item.put("name", c[i + 1]);
                    item.put("selected", String.valueOf(!u.pushOff.contains(c[i])));
                    items.add(item);
                }
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("cid", c[0]);
                category.put("c_name", c[1]);
                category.put("list", items);
                categories.add(category);
            }
            return categories;
        });
        StubServer.route("/api/other/push/config/update", r -> {
            User u = user(r);
            String key = r.require("key");
            boolean known = false;
            for (String[] c : PUSH_CONFIG) {
                for (int i = 2; i < c.length; i += 2) {
                    known |= c[0].equals(r.get("cid")) && c[i].equals(key);
                }
            }
            if (!known) {
                throw new Failure(Errors.PARAMS, "no such switch");
            }
            if ("1".equals(r.get("value"))) {
                u.pushOff.remove(key);
            } else {
                u.pushOff.add(key);
            }
            return new LinkedHashMap<>();
        });
        StubServer.route("/api/user/account/avatarUpload", r -> {
            User u = user(r);
            u.avatar = fileUrl(r, u);
            return u.avatar;
        });
        StubServer.route("/api/user/account/coverUpload", r -> {
            User u = user(r);
            u.cover = fileUrl(r, u);
            return u.cover;
        });
        StubServer.route("/api/other/feedback", r -> {
            FEEDBACK.add(new LinkedHashMap<>(r.params));
            return new LinkedHashMap<>();
        });
        StubServer.route("/stub/feedback", r -> FEEDBACK);
        StubServer.route("/api/open/strava/syncConfig", r -> {
            User u = user(r);
            u.stravaToken = r.require("strava_token");
            u.syncStrava = r.getInt("sync_strava", 0) == 1 ? 1 : 0;
            return new LinkedHashMap<>();
        });
        StubServer.route("/api/open/strava/updateToken", r -> {
            User u = user(r);
            u.stravaToken = r.require("strava_token");
            return new LinkedHashMap<>();
        });
        StubServer.route("/stub/outbox", r -> {
            String code = OUTBOX.get(r.get("to").toLowerCase());
            if (code == null) {
                throw new Failure(Errors.NOT_FOUND, "nothing sent to " + r.get("to"));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            return m;
        });
    }

    /** The ways the user logs in: phone, email and the linked third platforms. */
    private static Object loginTypes(Request r) throws Failure {
        User u = user(r);
        java.util.List<Map<String, Object>> types = new java.util.ArrayList<>();
        for (Map.Entry<String, Long> e : NAMES.entrySet()) {
            if (e.getValue() != u.id) {
                continue;
            }
            Map<String, Object> t = new LinkedHashMap<>();
            String name = e.getKey();
            if (name.contains("@")) {
                t.put("type", 3);
                t.put("nick", u.email);
            } else if (name.contains(":")) {
                t.put("type", Integer.parseInt(name.substring(0, name.indexOf(':'))));
                t.put("nick", u.nick);
            } else {
                t.put("type", 2);
                t.put("nick", u.mobile);
                t.put("zone", u.zone);
            }
            types.add(t);
        }
        return types;
    }

    /** Links a phone (type 2) or email (3) to the user, checked with the code sent to it. */
    private static Object link(Request r) throws Failure {
        User u = user(r);
        int type = r.getInt("type", 2);
        String name = accountName(r, type);
        if (NAMES.containsKey(name)) {
            throw new Failure(Errors.ALREADY_REGISTERED, "account already registered");
        }
        checkCode(name, r.require("scode"));
        if (type == 3) {
            u.email = name;
        } else {
            u.zone = r.get("zone");
            u.mobile = r.get("name");
        }
        if (!r.get("password").isEmpty()) {
            u.password = r.get("password");
        }
        NAMES.put(name, u.id);
        return new LinkedHashMap<>();
    }

    /** Replaces the user's emergency contacts with the list sent (data: a JSON list); a contact needs a phone or an email. */
    private static Object updateEmergency(Request r) throws Failure {
        User u = user(r);
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
        com.google.gson.JsonArray sent;
        try {
            sent = com.google.gson.JsonParser.parseString(r.require("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Failure(Errors.PARAMS, "data is not a list");
        }
        for (com.google.gson.JsonElement e : sent) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            Map<String, Object> c = new LinkedHashMap<>();
            for (String key : new String[]{"name", "phone", "zone", "email"}) {
                c.put(key, o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "");
            }
            if (((String) c.get("phone")).isEmpty() && ((String) c.get("email")).isEmpty()) {
                throw new Failure(Errors.PARAMS, "a contact needs a phone or an email");
            }
            list.add(c);
        }
        u.emergency = list;
        return new LinkedHashMap<>();
    }

    /** The feedback received, each as the fields it was sent with (/stub/feedback shows them). */
    static final java.util.List<Map<String, String>> FEEDBACK = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Where an uploaded picture is kept: named by its user and the file name it was sent under. */
    private static String fileUrl(Request r, User u) throws Failure {
        String name = r.require("file");
        return System.getProperty(StubServer.SERVER_PROPERTY, "") + "/stub/files/" + u.id + "/" + name;
    }

    static final Map<String, Long> AUTHORIZATIONS = new ConcurrentHashMap<>();

    /** Checks the code sent to the user's phone or email and hands out the authorization to cancel. */
    private static Object verifyForCancel(Request r) throws Failure {
        User u = user(r);
        String name = r.get("email").isEmpty() ? phoneName(r.get("zone"), r.require("mobile")) : r.get("email").toLowerCase();
        if (!Long.valueOf(u.id).equals(NAMES.get(name))) {
            throw new Failure(Errors.NOT_REGISTERED, "not this user's account");
        }
        checkCode(name, r.require("code"));
        String authorize = UUID.randomUUID().toString();
        AUTHORIZATIONS.put(authorize, u.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authorize", authorize);
        return m;
    }

    /** Deletes the user, its names and its tokens. */
    private static Object cancel(Request r) throws Failure {
        User u = user(r);
        if (!Long.valueOf(u.id).equals(AUTHORIZATIONS.remove(r.get("authorize")))) {
            throw new Failure(Errors.WRONG_CODE, "not authorized");
        }
        USERS.remove(u.id);
        NAMES.values().removeIf(id -> id == u.id);
        TOKENS.values().removeIf(id -> id == u.id);
        return new LinkedHashMap<>();
    }

    static String phoneName(String zone, String mobile) {
        return zone.replace("+", "") + "-" + mobile;
    }

    /** The account name of a login or register request. */
    private static String accountName(Request r, int type) throws Failure {
        String name = r.require("name");
        return type == 3 || type == 13 ? name.toLowerCase() : phoneName(r.get("zone"), name);
    }

    private static Object sendSms(Request r) throws Failure {
        return send(phoneName(r.get("zone"), r.require("mobile")));
    }

    private static Object send(String to) {
        OUTBOX.put(to, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return new LinkedHashMap<>();
    }

    private static void checkCode(String to, String code) throws Failure {
        String sent = OUTBOX.get(to);
        if (sent == null || !sent.equals(code)) {
            throw new Failure(Errors.WRONG_CODE, "wrong verification code");
        }
        OUTBOX.remove(to);
    }

    private static Object registerUser(Request r) throws Failure {
        int type = r.getInt("type", 2);
        String name = accountName(r, type);
        String password = r.require("password");
        if (NAMES.containsKey(name)) {
            throw new Failure(Errors.ALREADY_REGISTERED, "account already registered");
        }
        checkCode(name, r.require("code"));
        User u = newUser();
        u.loginType = type;
        u.password = password;
        if (type == 3) {
            u.email = name;
        } else {
            u.zone = r.get("zone");
            u.mobile = r.get("name");
        }
        u.nick = "Rider" + u.id;
        NAMES.put(name, u.id);
        return data(u, newToken(u));
    }

    private static Object login(Request r) throws Failure {
        int type = r.getInt("loginType", 2);
        User u;
        if (type >= 4 && type <= 9) {
            String name = type + ":" + r.require("uuid");
            Long id = NAMES.get(name);
            if (id == null) {
                u = newUser();
                u.uuid = r.get("uuid");
                u.nick = r.get("nick");
                NAMES.put(name, u.id);
            } else {
                u = USERS.get(id);
            }
        } else {
            String name = accountName(r, type);
            Long id = NAMES.get(name);
            if (id == null) {
                throw new Failure(Errors.NOT_REGISTERED, "account not registered");
            }
            u = USERS.get(id);
            if (type == 12 || type == 13) {
                checkCode(name, r.require("code"));
            } else if (!u.password.equals(r.get("password"))) {
                throw new Failure(Errors.WRONG_PASSWORD, "wrong password");
            }
        }
        u.loginType = type;
        return data(u, newToken(u));
    }

    private static Object update(Request r) throws Failure {
        User u = user(r);
        u.nick = r.get("nick").isEmpty() ? u.nick : r.get("nick");
        u.avatar = r.get("avatar").isEmpty() ? u.avatar : r.get("avatar");
        u.birth = r.get("birth").isEmpty() ? u.birth : r.get("birth");
        u.wishplace = r.get("wishplace").isEmpty() ? u.wishplace : r.get("wishplace");
        u.weight = r.getInt("weight", u.weight);
        u.height = r.getInt("height", u.height);
        u.gender = r.getInt("gender", u.gender);
        return data(u, r.token());
    }

    private static Object changePassword(Request r, String name) throws Failure {
        Long id = NAMES.get(name);
        if (id == null) {
            throw new Failure(Errors.NOT_REGISTERED, "account not registered");
        }
        checkCode(name, r.require("code"));
        USERS.get(id).password = r.require("password");
        TOKENS.values().removeIf(id::equals);
        return new LinkedHashMap<>();
    }

    /** The user whose token the request carries. */
    public static User user(Request r) throws Failure {
        Long id = TOKENS.get(r.token());
        if (id == null) {
            throw new Failure(Errors.TOKEN_INVALID, "token invalid, log in again");
        }
        return USERS.get(id);
    }

    /** The id of the user whose token the request carries, for other parts' endpoints. */
    public static long userId(Request r) throws Failure {
        return user(r).id;
    }

    private static User newUser() {
        User u = new User();
        u.id = IDS.incrementAndGet();
        // year-month-day as the app's birthday picker splits it; 30 years, the age the app takes when none is known
        u.birth = java.time.LocalDate.now().minusYears(30).withDayOfYear(1).toString();
        USERS.put(u.id, u);
        return u;
    }

    private static String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, u.id);
        return token;
    }

    /** The fields of LoginResp.Data. */
    private static Map<String, Object> data(User u, String token) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token);
        d.put("user_id", u.id);
        d.put("accid", String.valueOf(u.id));
        d.put("imtoken", u.imtoken);
        d.put("loginType", u.loginType);
        d.put("user_mobile", u.mobile);
        d.put("user_email", u.email);
        d.put("nick", u.nick);
        d.put("avatar", u.avatar);
        d.put("cover", u.cover);
        d.put("birth", u.birth);
        d.put("height", u.height);
        d.put("weight", u.weight);
        d.put("gender", u.gender);
        d.put("wishplace", u.wishplace);
        d.put("exercise_levels", u.exerciseLevels);
        d.put("points", String.valueOf(u.points));
        d.put("distance", 0);
        d.put("duration", 0);
        d.put("times", 0);
        d.put("calories", 0);
        d.put("topspeed", 0);
        d.put("strava_token", u.stravaToken);
        d.put("sync_strava", u.syncStrava);
        d.put("needUpdateStravaAuth", 0);
        d.put("anonymous", u.anonymous ? 1 : 0);
        return d;
    }
}
