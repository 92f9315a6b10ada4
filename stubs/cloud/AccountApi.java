/*
 * Part of the cloud stand-in (see CloudStandIn): sign-in and the account. An SMS code is made up
 * here and "sent" by keeping it (tests read it with smsCode(phone), standing for the phone's
 * inbox); passwords arrive RSA-encrypted with a key pair this server handed out; a wrong code or
 * password is refused. Signing in opens a session whose token later calls must carry.
 * The account's own pages: change of phone (the new phone must have no account), account removal
 * (with the SMS code, or without a phone by the uid encrypted with the session token), withdrawing
 * privacy consent (SMS-checked first; may delete the account's data), binding QQ / WeChat (the
 * code or token the app gets from them stands for the third-party account: one account each) and
 * third-party sign-in with a bound one, and the avatar upload (kept in memory, served back). The
 * carrier's one-key sign-in token can't be checked here, so that sign-in is refused.
 */
package cloud;

import java.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;

public final class AccountApi {

    public static final int WRONG_CODE = 10003;
    public static final int WRONG_PASSWORD = 10004;
    public static final int NO_ACCOUNT = 10005;
    public static final int ALREADY_REGISTERED = 10006;
    public static final int PHONE_TAKEN = 10007;
    public static final int NOT_VERIFIED = 10008;
    public static final int NOT_BOUND = 10009;
    public static final int UNKNOWN_APP = 10010;

    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final Map<String, PrivateKey> KEYS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Third-party accounts ("qq:token", "wechat:code") and the account each is bound to. */
    private static final Map<String, Users.User> THIRD = new ConcurrentHashMap<>();
    /** Accounts that passed the SMS check of withdrawing consent. */
    private static final Map<String, Boolean> WITHDRAW_CHECKED = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private AccountApi() {
    }

    /** The last code "sent" to this phone, or null. */
    public static String smsCode(String phone) {
        return SMS.get(phone);
    }

    static {
        for (String p : new String[]{"login_sms_code", "pwd_sms_code", "bind_sms_code", "delete_sms_code"}) {
            CloudStandIn.open("POST", p, AccountApi::sendSms);
        }
        CloudStandIn.on("POST", "change_phone_sms_code", AccountApi::sendSms);
        CloudStandIn.open("GET", "auth/getPubkey", c -> newKey());
        CloudStandIn.open("POST", "auth/loginBySms", c -> smsLogin(c, c.need("account")));
        CloudStandIn.open("POST", "loginBySms", c -> smsLogin(c, c.need("phone")));
        CloudStandIn.open("POST", "auth/login/pwd", c -> pwdLogin(c.need("account"),
                decrypt(c.need("password"), c.need("publicKeyBase64"))));
        CloudStandIn.open("POST", "login/v2", c -> pwdLogin(c.need("phone"), c.need("password")));
        CloudStandIn.open("POST", "createPwdBySms", c -> {
            String phone = c.need("phone");
            checkCode(phone, c.need("registerCode"));
            Users.findOrCreate(phone).password = c.need("password");
            return null;
        });
        CloudStandIn.open("POST", "regist", c -> {
            String phone = c.need("phone");
            checkCode(phone, c.need("code"));
            Users.User u = Users.find(phone);
            if (u != null && u.password != null) throw new CloudError(ALREADY_REGISTERED, "该手机号已注册");
            u = Users.findOrCreate(phone);
            u.password = c.need("password");
            return signIn(u, true);
        });
        CloudStandIn.open("POST", "auth/reset_password", c -> {
            String phone = c.need("phone");
            checkCode(phone, c.need("code"));
            Users.User u = Users.find(phone);
            if (u == null) throw new CloudError(NO_ACCOUNT, "账号不存在");
            u.password = decrypt(c.need("newPassword"), c.need("publicKeyBase64"));
            return null;
        });
        CloudStandIn.on("POST", "user/setPwdWithoutCode", c -> {
            c.user().password = decrypt(c.need("newPassword"), c.need("publicKeyBase64"));
            return null;
        });
        CloudStandIn.on("POST", "user/access", c -> {
            c.session.expiresAt = System.currentTimeMillis() + CloudStandIn.sessionMillis;
            return null;
        });
        CloudStandIn.on("GET", "logout", c -> {
            CloudStandIn.endSession(c.session.token);
            return null;
        });
        CloudStandIn.on("GET", "users", c -> c.user().profile);
        CloudStandIn.on("POST", "setPwdWithoutCode/v2", c -> {
            c.user().password = c.need("password");
            return null;
        });
        // the carrier's one-key token can't be checked here (its sign-in service is not rebuilt)
        CloudStandIn.open("POST", "auth/loginByMobileOperator", c -> {
            c.need("accessToken");
            throw new CloudError(NOT_VERIFIED, "本机号码认证不可用，请使用验证码登录");
        });
        CloudStandIn.open("POST", "user_access", c -> {
            c.need("clientId");
            throw new CloudError(UNKNOWN_APP, "应用未登记: " + c.need("appid"));
        });
        accountPages();
        CloudStandIn.on("POST", "update_user", c -> {
            JsonObject profile = c.user().profile;
            for (Map.Entry<String, JsonElement> e : c.object().entrySet()) {
                if (!e.getKey().equals("uid") && !e.getKey().equals("phone")) {
                    profile.add(e.getKey(), e.getValue());
                }
            }
            return profile;
        });
    }

    private static void accountPages() {
        CloudStandIn.on("POST", "cancel_private_smscode", AccountApi::sendSms);
        CloudStandIn.on("POST", "change_phone_validate", c -> {
            if (!c.need("oldPhone").equals(c.user().phone)) throw new CloudError(CloudStandIn.BAD_REQUEST, "原手机号不正确");
            freePhone(c.need("newPhone"));
            return null;
        });
        CloudStandIn.on("POST", "change_phone", c -> movePhone(c, c.need("phone"), c.need("code")));
        CloudStandIn.on("POST", "bindOtherSkipPhone", c -> movePhone(c, c.need("phone"), c.need("smsCode")));
        CloudStandIn.on("POST", "delete_user", c -> {
            checkCode(c.user().phone, c.need("code"));
            return removeAccount(c);
        });
        CloudStandIn.on("POST", "delete_user_unsafe", c -> {
            String uid;
            try {
                byte[] key = c.session.token.substring(0, 16).getBytes(StandardCharsets.UTF_8);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                        new javax.crypto.spec.IvParameterSpec(key));
                uid = new String(aes.doFinal(Base64.getDecoder().decode(c.need("encryptData"))), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new CloudError(CloudStandIn.BAD_REQUEST, "数据无法解密");
            }
            if (!uid.startsWith(c.user().uid + "@")) throw new CloudError(CloudStandIn.BAD_REQUEST, "账号不符");
            if (c.user().phone != null) throw new CloudError(NOT_VERIFIED, "请先验证手机号");
            return removeAccount(c);
        });
        CloudStandIn.on("POST", "check_cancel_private_smscode", c -> {
            checkCode(c.need("phone"), c.need("code"));
            WITHDRAW_CHECKED.put(c.user().uid, true);
            return null;
        });
        CloudStandIn.on("POST", "cancel_private", c -> {
            Users.User u = c.user();
            if (u.phone != null && WITHDRAW_CHECKED.remove(u.uid) == null) {
                throw new CloudError(NOT_VERIFIED, "请先验证手机号");
            }
            if (Boolean.parseBoolean(c.param("ifCleanData"))) {
                u.devices.clear();
                u.lists.clear();
            }
            CloudStandIn.endSession(c.session.token);
            return null;
        });
        CloudStandIn.on("GET", "get_binding_accounts", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("bindingQQ", c.user().list("thirdParty").containsKey("qq"));
            o.addProperty("bindingWechat", c.user().list("thirdParty").containsKey("wechat"));
            return o;
        });
        CloudStandIn.on("POST", "bind_third_account", c -> {
            String src = c.need("src");
            String key = src + ":" + c.need(src.equals("qq") ? "qq_access_token" : "wx_code");
            if (c.user().list("thirdParty").containsKey(src)) throw new CloudError(PHONE_TAKEN, "已绑定");
            Users.User owner = THIRD.get(key);
            if (owner != null && Users.find(owner.phone) == owner) throw new CloudError(PHONE_TAKEN, "该账号已绑定其他用户");
            THIRD.put(key, c.user());
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            c.user().list("thirdParty").put(src, o);
            return null;
        });
        CloudStandIn.on("POST", "unbind_third_account", c -> {
            JsonObject o = c.user().list("thirdParty").remove(c.need("src"));
            if (o == null) throw new CloudError(NOT_BOUND, "未绑定");
            THIRD.remove(o.get("key").getAsString());
            return null;
        });
        CloudStandIn.open("POST", "thirdPartLogin", c -> {
            String type = c.need("type");
            return thirdPartyLogin(type + ":" + c.need(type.equals("qq") ? "access_token" : "code"));
        });
        CloudStandIn.open("POST", "auth/thirdPartLogin", c -> {
            String src = c.need("src");
            return thirdPartyLogin(src + ":" + c.need(src.equals("qq") ? "access_token" : "code"));
        });
        CloudStandIn.on("POST", "alicloud/uploadFile", c -> {
            byte[] file = multipartFile(c);
            String name = c.user().uid + "-" + System.currentTimeMillis() + ".jpg";
            FILES.put(name, file);
            JsonObject o = new JsonObject();
            o.addProperty("path", CloudStandIn.baseUrl() + "alicloud/files/" + name);
            return o;
        });
        CloudStandIn.open("GET", "alicloud/files/{name}", c -> {
            byte[] file = FILES.get(c.part(2));
            if (file == null) throw new CloudError(CloudStandIn.NOT_FOUND, "文件不存在");
            return file;
        });
    }

    /** The bytes of the first file part of a multipart/form-data request. */
    private static byte[] multipartFile(Call c) throws CloudError {
        int b = c.type.indexOf("boundary=");
        if (b < 0) throw new CloudError(CloudStandIn.BAD_REQUEST, "需要 multipart/form-data");
        byte[] sep = ("\r\n--" + c.type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(c.raw, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf(new String(sep, StandardCharsets.ISO_8859_1), start);
        if (end < 0) throw new CloudError(CloudStandIn.BAD_REQUEST, "缺少文件");
        return java.util.Arrays.copyOfRange(c.raw, start + 4, end);
    }

    /** Refuses a phone that is not 11 digits or that has an account already. */
    private static void freePhone(String phone) throws CloudError {
        if (!phone.matches("1\\d{10}")) throw new CloudError(CloudStandIn.BAD_REQUEST, "手机号格式不正确");
        if (Users.find(phone) != null) throw new CloudError(PHONE_TAKEN, "该手机号已注册");
    }

    /** Binds the account to another phone, with the SMS code sent to that phone. */
    private static Object movePhone(Call c, String phone, String code) throws CloudError {
        freePhone(phone);
        checkCode(phone, code);
        if (!Users.changePhone(c.user(), phone)) throw new CloudError(PHONE_TAKEN, "该手机号已注册");
        return null;
    }

    private static Object removeAccount(Call c) {
        Users.remove(c.user());
        THIRD.values().removeIf(u -> u == c.user());
        CloudStandIn.endSession(c.session.token);
        return null;
    }

    private static Object thirdPartyLogin(String key) throws CloudError {
        Users.User u = THIRD.get(key);
        if (u == null || Users.find(u.phone) != u) throw new CloudError(NOT_BOUND, "该第三方账号未绑定");
        return signIn(u, false);
    }

    private static Object sendSms(Call c) throws CloudError {
        String phone = c.need("phone");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(phone, code);
        return null;
    }

    private static void checkCode(String phone, String code) throws CloudError {
        if (!code.equals(SMS.get(phone))) {
            throw new CloudError(WRONG_CODE, "验证码错误");
        }
        SMS.remove(phone);
    }

    private static Object smsLogin(Call c, String phone) throws CloudError {
        checkCode(phone, c.need("code"));
        boolean isNew = Users.find(phone) == null;
        return signIn(Users.findOrCreate(phone), isNew);
    }

    private static Object pwdLogin(String phone, String password) throws CloudError {
        Users.User u = Users.find(phone);
        if (u == null || !u.passwordIs(password)) {
            throw new CloudError(WRONG_PASSWORD, "账号或密码错误");
        }
        return signIn(u, false);
    }

    /** The User reply: the session token, also as openApiToken, and the profile. */
    private static JsonObject signIn(Users.User u, boolean isNew) {
        CloudStandIn.Session s = CloudStandIn.newSession(u);
        JsonObject token = new JsonObject();
        token.addProperty("token", s.token);
        token.addProperty("expireAt", (int) (s.expiresAt / 1000));
        JsonObject user = new JsonObject();
        user.addProperty("access_token", s.token);
        user.addProperty("openid", u.uid);
        user.addProperty("newUser", isNew);
        user.add("openApiToken", token);
        user.add("appUser", u.profile);
        return user;
    }

    private static String newKey() throws CloudError {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            KeyPair pair = gen.generateKeyPair();
            String pub = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
            KEYS.put(pub, pair.getPrivate());
            return pub;
        } catch (Exception e) {
            throw new CloudError(500, "key: " + e);
        }
    }

    private static String decrypt(String cipherText, String publicKey) throws CloudError {
        PrivateKey key = KEYS.get(publicKey);
        if (key == null) {
            throw new CloudError(CloudStandIn.BAD_REQUEST, "公钥无效");
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] all = Base64.getDecoder().decode(cipherText);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < all.length; i += 128) {
                out.write(cipher.doFinal(all, i, Math.min(128, all.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new CloudError(WRONG_PASSWORD, "密码无法解密");
        }
    }
}
