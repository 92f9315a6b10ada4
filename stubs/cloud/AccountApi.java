/*
 * Part of the cloud stand-in (see CloudStandIn): sign-in and the account. An SMS code is made up
 * here and "sent" by keeping it (tests read it with smsCode(phone), standing for the phone's
 * inbox); passwords arrive RSA-encrypted with a key pair this server handed out; a wrong code or
 * password is refused. Signing in opens a session whose token later calls must carry.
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

    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final Map<String, PrivateKey> KEYS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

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
