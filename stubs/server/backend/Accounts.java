/*
 * Part of the backend stand-in (see Backend): accounts. Passwords are kept as the app sends them
 * (md5 of md5), tokens are issued at sign-in, captchas are random digits drawn into a PNG, and
 * security questions and answers are kept per account. Error codes are those
 * ApiConstants.showErrorToast knows: 1005 account taken, 1006 no such account, 2001 captcha
 * expired, 2002 captcha wrong, 2003 password wrong, 2004 invalid token, 2006 no security
 * questions, 2007 wrong answers, 2008 security code expired.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Accounts {
    static final long CAPTCHA_LIFE = 5 * 60 * 1000, SECURITY_CODE_LIFE = 10 * 60 * 1000;
    static final String[] QUESTIONS = {"你的出生地是哪里", "你母亲的名字是什么", "你的小学叫什么",
            "你最喜欢的食物是什么", "你的第一只宠物叫什么", "你最好的朋友叫什么"};

    private final Backend backend;
    private final Random random = new Random();
    /** codeid to {code, expiry}. */
    final Map<String, Object[]> captchas = Collections.synchronizedMap(new HashMap<String, Object[]>());
    /** security code id to {userid, expiry}. */
    private final Map<String, Object[]> securityCodes = Collections.synchronizedMap(new HashMap<String, Object[]>());

    Accounts(Backend backend) {
        this.backend = backend;
        backend.accounts = this;
        backend.on("verify/getcaptcha/", this::captcha);
        backend.on("user/exists/", r -> Backend.reply(0).put("exists", byAccount(r.get("account")) != null));
        backend.on("user/register/", this::register);
        backend.on("user/login/", this::login);
        backend.on("user/thirdlogin/", this::thirdLogin);
        backend.on("user/getpersonalinfo/", r -> {
            JSONObject user = backend.byToken(r.get("token"));
            return user == null ? Backend.reply(2004) : signedIn(user);
        });
        backend.on("user/logout/", r -> {
            JSONObject user = backend.byToken(r.get("token"));
            if (user == null)
                return Backend.reply(2004);
            user.remove("token");
            return Backend.reply(0);
        });
        backend.on("user/getquestion/", r -> Backend.reply(new JSONArray(QUESTIONS)));
        backend.on("user/setsecurity/", this::setSecurity);
        backend.on("user/getsecurity/", this::getSecurity);
        backend.on("user/verifysecurity/", this::verifySecurity);
        backend.on("user/changepassword/", this::changePassword);
    }

    JSONObject byAccount(String account) throws JSONException {
        synchronized (backend.users) {
            for (JSONObject user : backend.users.values())
                if (account.equals(user.optString("account")))
                    return user;
        }
        return null;
    }

    /** The user's record with a fresh token, as the sign-in replies carry it (fields at the top). */
    private JSONObject signIn(JSONObject user) throws JSONException {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return signedIn(user);
    }

    private static JSONObject signedIn(JSONObject user) throws JSONException {
        JSONObject reply = new JSONObject(user.toString());
        reply.remove("password");
        reply.remove("security");
        reply.put("code", 0);
        return reply;
    }

    private JSONObject captcha(Backend.Request r) throws JSONException {
        int width = parse(r.get("weight"), 200), height = parse(r.get("height"), 80);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++)
            code.append(random.nextInt(10));
        String codeid = UUID.randomUUID().toString();
        captchas.put(codeid, new Object[]{code.toString(), System.currentTimeMillis() + CAPTCHA_LIFE});
        String img = Base64.getEncoder().encodeToString(drawDigits(code.toString(), Math.min(width, 800), Math.min(height, 400)));
        return Backend.reply(0).put("img", img).put("codeid", codeid);
    }

    private JSONObject register(Backend.Request r) throws JSONException {
        Object[] captcha = captchas.remove(r.get("codeid"));
        if (captcha == null || (Long) captcha[1] < System.currentTimeMillis())
            return Backend.reply(2001);
        if (!captcha[0].equals(r.get("code")))
            return Backend.reply(2002);
        if (r.get("account").isEmpty() || r.get("password").isEmpty())
            return Backend.reply(3001);
        if (byAccount(r.get("account")) != null)
            return Backend.reply(1005);
        JSONObject user = backend.newUser();
        user.put("account", r.get("account"));
        user.put("password", r.get("password"));
        user.put("nickname", r.get("account"));
        return signIn(user);
    }

    private JSONObject login(Backend.Request r) throws JSONException {
        JSONObject user = byAccount(r.get("account"));
        if (user == null)
            return Backend.reply(1006);
        if (!user.optString("password").equals(r.get("password")))
            return Backend.reply(2003);
        return signIn(user);
    }

    /** Finds the user signed in on this site with this id, or makes one. */
    private JSONObject thirdLogin(Backend.Request r) throws JSONException {
        String site = r.get("site"), openid = r.get("openid");
        if (openid.isEmpty())
            return Backend.reply(1006);
        synchronized (backend.users) {
            for (JSONObject user : backend.users.values())
                if (site.equals(user.optString("site")) && openid.equals(user.optString("openid")))
                    return signIn(user);
        }
        JSONObject user = backend.newUser();
        user.put("site", site);
        user.put("openid", openid);
        user.put("account", "site" + site + "_" + openid);
        user.put("nickname", openid);
        return signIn(user);
    }

    private JSONObject setSecurity(Backend.Request r) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return Backend.reply(2004);
        JSONObject answers = new JSONObject(r.get("security"));
        if (answers.length() == 0)
            return Backend.reply(3001);
        user.put("security", answers);
        return Backend.reply(0);
    }

    private JSONObject getSecurity(Backend.Request r) throws JSONException {
        JSONObject user = byAccount(r.get("account"));
        if (user == null)
            return Backend.reply(1006);
        JSONObject answers = user.optJSONObject("security");
        if (answers == null)
            return Backend.reply(2006);
        JSONArray questions = new JSONArray();
        for (Iterator<String> it = answers.keys(); it.hasNext(); )
            questions.put(it.next());
        return Backend.reply(questions).put("userid", user.getString("userid"));
    }

    private JSONObject verifySecurity(Backend.Request r) throws JSONException {
        JSONObject user = backend.users.get(r.get("userid"));
        if (user == null)
            return Backend.reply(1006);
        JSONObject answers = user.optJSONObject("security");
        if (answers == null)
            return Backend.reply(2006);
        JSONObject given = new JSONObject(r.get("security"));
        for (Iterator<String> it = answers.keys(); it.hasNext(); ) {
            String question = it.next();
            if (!answers.getString(question).trim().equals(given.optString(question).trim()))
                return Backend.reply(2007);
        }
        String codeid = UUID.randomUUID().toString();
        securityCodes.put(codeid, new Object[]{user.getString("userid"), System.currentTimeMillis() + SECURITY_CODE_LIFE});
        return Backend.reply(new JSONObject().put("codeid", codeid));
    }

    private JSONObject changePassword(Backend.Request r) throws JSONException {
        JSONObject user = backend.users.get(r.get("userid"));
        if (user == null)
            return Backend.reply(1006);
        if (!r.get("codeid").isEmpty()) {
            Object[] code = securityCodes.remove(r.get("codeid"));
            if (code == null || !code[0].equals(r.get("userid")) || (Long) code[1] < System.currentTimeMillis())
                return Backend.reply(2008);
        } else if (!user.optString("password").equals(r.get("old"))) {
            return Backend.reply(2003);
        }
        if (r.get("new").isEmpty())
            return Backend.reply(3001);
        user.put("password", r.get("new"));
        return Backend.reply(0);
    }

    private static int parse(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Seven-segment strokes of each digit, highest bit first: top, upper left, upper right, middle, lower left, lower right, bottom. */
    private static final int[] SEGMENTS = {0b1110111, 0b0010010, 0b1011101, 0b1011011, 0b0111010,
            0b1101011, 0b1101111, 0b1010010, 0b1111111, 0b1111011};

    /** The digits drawn dark on a light ground, as an RGB PNG. */
    static byte[] drawDigits(String digits, int width, int height) {
        byte[][] pixels = new byte[height][width];
        int cell = width / (digits.length() + 1), stroke = Math.max(2, height / 14);
        int top = height / 6, bottom = height - height / 6, middle = (top + bottom) / 2;
        for (int i = 0; i < digits.length(); i++) {
            int seg = SEGMENTS[digits.charAt(i) - '0'];
            int left = cell / 2 + i * cell + cell / 6, right = left + cell * 2 / 3;
            int[][] lines = {{left, top, right, top}, {left, top, left, middle}, {right, top, right, middle},
                    {left, middle, right, middle}, {left, middle, left, bottom}, {right, middle, right, bottom},
                    {left, bottom, right, bottom}};
            for (int s = 0; s < 7; s++)
                if ((seg & (1 << (6 - s))) != 0)
                    fill(pixels, lines[s][0] - stroke / 2, lines[s][1] - stroke / 2, lines[s][2] + stroke / 2, lines[s][3] + stroke / 2);
        }
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (byte[] row : pixels) {
                    z.write(0);
                    for (byte p : row) {
                        int v = p != 0 ? 40 : 235;
                        z.write(v);
                        z.write(v);
                        z.write(p != 0 ? 90 : 235);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void fill(byte[][] pixels, int x0, int y0, int x1, int y1) {
        for (int y = Math.max(0, y0); y <= Math.min(pixels.length - 1, y1); y++)
            for (int x = Math.max(0, x0); x <= Math.min(pixels[0].length - 1, x1); x++)
                pixels[y][x] = 1;
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
