/*
 * Part of the cloud stand-in (see CloudStandIn): the accounts it knows, with what each account
 * stored (profile, bound devices, timers, scenes). In memory only.
 */
package cloud;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Users {

    private static final Map<String, User> BY_PHONE = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(100000);

    private Users() {
    }

    public static final class User {
        public final String uid;
        /** The bound phone; changed by change_phone (Users.changePhone). */
        public volatile String phone;
        volatile String password;
        /** The profile (AppUserBean): uid, phone, nickName, headImg, gender, region, city... */
        public final JsonObject profile = new JsonObject();
        /** Bound devices (BindDevice) by deviceId, in the user's order. */
        public final Map<String, JsonObject> devices = new LinkedHashMap<>();
        /** Any other list an endpoint keeps for the user (timers, scenes...), by name then id. */
        public final Map<String, Map<String, JsonObject>> lists = new ConcurrentHashMap<>();

        User(String phone) {
            this.uid = String.valueOf(IDS.incrementAndGet());
            this.phone = phone;
            profile.addProperty("uid", uid);
            setPhone(phone);
            profile.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            // the server's profile carries a real name (empty until the user fills it in)
            profile.addProperty("realName", "");
        }

        private void setPhone(String phone) {
            this.phone = phone;
            profile.addProperty("phone", phone);
            profile.addProperty("insensitiveName", phone.length() > 7
                    ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        }

        public synchronized Map<String, JsonObject> list(String name) {
            return lists.computeIfAbsent(name, k -> new LinkedHashMap<>());
        }

        /** The record of the list, or the refusal given. */
        public synchronized JsonObject get(String name, String id, int code, String message) throws CloudStandIn.CloudError {
            JsonObject o = list(name).get(id);
            if (o == null) throw new CloudStandIn.CloudError(code, message);
            return o;
        }

        public boolean passwordIs(String given) {
            return password != null && password.equals(given);
        }
    }

    /** An account with a password, as if it had registered earlier. */
    public static User add(String phone, String password) {
        User u = BY_PHONE.computeIfAbsent(phone, User::new);
        u.password = password;
        return u;
    }

    public static User find(String phone) {
        return phone == null ? null : BY_PHONE.get(phone);
    }

    /** The account of this phone, opened on first SMS sign-in. */
    static User findOrCreate(String phone) {
        return BY_PHONE.computeIfAbsent(phone, User::new);
    }

    /** Moves the account to another phone; false if that phone has an account already. */
    static synchronized boolean changePhone(User u, String phone) {
        if (BY_PHONE.putIfAbsent(phone, u) != null) return false;
        BY_PHONE.remove(u.phone, u);
        u.setPhone(phone);
        return true;
    }

    /** Removes the account (account removal). */
    static void remove(User u) {
        BY_PHONE.remove(u.phone, u);
    }

    static void clear() {
        BY_PHONE.clear();
    }
}
