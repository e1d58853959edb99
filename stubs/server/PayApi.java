/* Part of the backend stand-in (see StubServer): the older fate_it app's money, certification and
 * settings endpoints. Prices and pay channels; orders, created unpaid: the gateway page is a plain
 * form that never confirms a payment, the pay query answers unpaid, and only markPaid (a test's own
 * call) makes an order paid, which the app's notify then credits. VIP and the free VIP (once),
 * wallet, records and withdrawals (kept pending), banks and the bound card, share info and invites,
 * certification submissions (kept pending), SMS codes (to the log), feedback, activity rules and
 * the app list with its download. */
package server;

import static server.FateApi.blank;
import static server.FateApi.map;
import static server.FateApi.parse;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class PayApi {
    static final int BAD_LOGIN = FateApi.BAD_LOGIN;
    static final int BAD_INPUT = FateApi.BAD_INPUT;
    static final int NOT_PAID = 301;
    static final int REFUSED = 302;
    /** The packages: 0 and 1 are the VIP month and quarter, 2 to 7 coin packages (money in fen). */
    static final List<Map<String, Object>> PRICES = new ArrayList<>();
    static final String[] BANKS = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行", "交通银行"};
    /** Their initials, by which the bank list is sorted and indexed. */
    static final String[] BANK_CODES = {"GS", "JS", "NY", "ZG", "ZS", "JT"};

    static {
        PRICES.add(map("type", "1", "name", "月会员", "money", "5000", "coin", "0", "days", 30));
        PRICES.add(map("type", "2", "name", "季会员", "money", "10000", "coin", "0", "days", 90));
        int[][] coins = {{12, 100, 1000}, {11, 300, 3000}, {3, 500, 5000}, {4, 1000, 10000}, {14, 3000, 30000}, {15, 6000, 60000}};
        for (int[] c : coins) {
            PRICES.add(map("type", String.valueOf(c[0]), "name", c[1] + "Y币", "money", String.valueOf(c[2]), "coin", String.valueOf(c[1]), "days", 0));
        }
    }

    private final StubServer server;
    private final FateApi fate;
    private final SecureRandom random = new SecureRandom();
    /** Orders by number: uid, type, money, payway, paid, credited, time. */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** Withdrawal requests, oldest first. */
    public final List<Map<String, Object>> withdrawals = new CopyOnWriteArrayList<>();
    /** Feedback the app sent: uid, content, contacts. */
    public final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private String appFile;
    private String qrFile;

    private PayApi(StubServer server, FateApi fate) {
        this.server = server;
        this.fate = fate;
    }

    static PayApi register(StubServer server, FateApi fate) {
        PayApi api = new PayApi(server, fate);
        server.route("/price/list", r -> Reply.ok(PRICES));
        server.route("/price/json", r -> Reply.ok(PRICES));
        server.route("/active/buyList", api::buyList);
        server.route("/pay/order", api::order);
        server.route("/pay/gateway", api::gateway);
        server.route("/pay/query", api::query);
        server.route("/notify/wap", api::notifyWap);
        server.route("/vip/nums", r -> Reply.ok(map("numbs", server.store.users().stream().filter(FateApi::isVip).count())));
        // wallet
        server.route("/passport/money", api::wallet);
        server.route("/my/purse", api::purse);
        server.route("/passport/deal", api::deals);
        server.route("/withdraw", api::withdrawRecords);
        server.route("/vip/withdraw", api::withdraw);
        server.route("/bank/lists", api::banks);
        server.route("/bank/info", r -> api.user(r) == null ? Reply.fail(BAD_LOGIN, "用户不存在") : Reply.ok(api.user(r).get("bank")));
        server.route("/bank/bind", api::bindBank);
        server.route("/share/info", api::shareInfo);
        server.route("/share/list", api::shareList);
        server.route("/share/getCoin", api::shareCoin);
        // certification
        server.route("/audit/status", api::auditStatus);
        server.route("/passport/auditInfo", api::auditInfo);
        server.route("/passport/audit", api::realName);
        server.route("/handle/file", api::handleFile);
        server.route("/passport/audits", api::skill);
        server.route("/sms/send", api::smsSend);
        server.route("/sms/checkCode", api::smsCheck);
        // settings and the rest
        server.route("/feedback", api::feedback);
        server.route("/activity/info", r -> Reply.ok(map("title", "邀请好友得收益", "list", List.of(
                "1. 分享你的邀请二维码或链接给好友。", "2. 好友通过邀请注册后，计入你的邀请人数。",
                "3. 好友的消费按比例计入你的邀请收益，收益可在钱包中提现。"))));
        server.route("/active/appList", api::appList);
        return api;
    }

    /** A test's own call: the order is paid (the next pay query says so); false if there is none. */
    public boolean markPaid(String orderNo) {
        Map<String, Object> order = orders.get(orderNo);
        if (order == null) return false;
        order.put("paid", true);
        return true;
    }

    private Map<String, Object> user(Request r) {
        return fate.user(r);
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private static int money(Map<String, Object> user) {
        return parse(String.valueOf(user.getOrDefault("income", 0)), 0);
    }

    // ---- packages and orders

    static Map<String, Object> price(String type) {
        for (Map<String, Object> p : PRICES) if (p.get("type").equals(type)) return p;
        return null;
    }

    /** Paid and credited orders of one kind (type 1 VIP, 2 coins), newest first. */
    private Reply buyList(Request r) {
        boolean vip = "1".equals(r.param("type"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            Map<String, Object> p = price((String) o.get("type"));
            if (!Boolean.TRUE.equals(o.get("credited")) || p == null || ((Integer) p.get("days") > 0) != vip) continue;
            Map<String, Object> buyer = server.store.user((Integer) o.get("uid"));
            list.add(map("nickname", buyer == null ? "" : buyer.get("nickname"), "money", parse((String) p.get("money"), 0) / 100,
                    "ycoin", parse((String) p.get("coin"), 0), "time", (int) ((long) o.get("time") / 1000)));
        }
        list.sort((a, b) -> (Integer) b.get("time") - (Integer) a.get("time"));
        return Reply.ok(list);
    }

    /** Creates an unpaid order of a package (type, money in fen) and gives its gateway page. */
    private Reply order(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        Map<String, Object> p = price(r.param("type"));
        if (p == null || !p.get("money").equals(r.param("money"))) return Reply.fail(BAD_INPUT, "套餐不存在");
        String no = System.currentTimeMillis() + String.format("%04d", random.nextInt(10000));
        orders.put(no, map("uid", user.get("id"), "type", p.get("type"), "money", p.get("money"), "payway",
                r.param("payway"), "paid", false, "credited", false, "time", System.currentTimeMillis()));
        StubServer.log("order " + no + ": " + p.get("name") + " " + parse((String) p.get("money"), 0) / 100 + "元, unpaid");
        return Reply.ok(map("orderno", no, "url", server.url() + "/pay/gateway?orderno=" + no, "html", page(no)));
    }

    private String page(String no) {
        Map<String, Object> o = orders.get(no);
        Map<String, Object> p = price((String) o.get("type"));
        return "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body><h3>收银台（替身）</h3>"
                + "<p>订单号：" + no + "</p><p>商品：" + p.get("name") + "</p><p>金额：" + parse((String) p.get("money"), 0) / 100 + "元</p>"
                + "<form method=\"get\" action=\"" + server.url() + "/pay/gateway\"><input type=\"hidden\" name=\"orderno\" value=\"" + no + "\">"
                + "<p>此处没有可用的支付通道，不会确认付款。</p><input type=\"submit\" value=\"刷新\"></form></body></html>";
    }

    private Reply gateway(Request r) {
        if (!orders.containsKey(r.param("orderno") == null ? "" : r.param("orderno"))) return Reply.notFound();
        Reply reply = new Reply();
        reply.contentType = "text/html; charset=utf-8";
        reply.body = page(r.param("orderno")).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    /** The pay-query host's answer: {result, money}; result is true only for a paid order. */
    private Reply query(Request r) {
        Map<String, Object> o = orders.get(r.param("orderno") == null ? "" : r.param("orderno"));
        boolean paid = o != null && Boolean.TRUE.equals(o.get("paid"));
        return Reply.json(map("result", paid, "money", o == null ? 0 : parse((String) o.get("money"), 0)));
    }

    /** Credits a paid order once: its coins, or its VIP days. */
    private synchronized Reply notifyWap(Request r) {
        Map<String, Object> o = orders.get(r.param("orderno") == null ? "" : r.param("orderno"));
        if (o == null) return Reply.fail(BAD_INPUT, "订单不存在");
        if (!Boolean.TRUE.equals(o.get("paid"))) return Reply.fail(NOT_PAID, "订单未支付");
        if (!Boolean.TRUE.equals(o.get("credited"))) {
            Map<String, Object> user = server.store.user((Integer) o.get("uid"));
            Map<String, Object> p = price((String) o.get("type"));
            if (user == null || p == null) return Reply.fail(BAD_INPUT, "订单不存在");
            if ((Integer) p.get("days") > 0) addVipDays(user, (Integer) p.get("days"));
            else ChatApi.credit(user, parse((String) p.get("coin"), 0));
            o.put("credited", true);
            StubServer.log("order " + r.param("orderno") + " credited to " + user.get("id"));
        }
        return Reply.ok("");
    }

    private static void addVipDays(Map<String, Object> user, int days) {
        long now = System.currentTimeMillis() / 1000;
        long from = Math.max(now, parse(String.valueOf(user.getOrDefault("vipExpires", 0)), 0));
        user.put("vipExpires", from + days * 86400L);
    }

    // ---- wallet

    private Reply wallet(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        int withdrawn = 0;
        for (Map<String, Object> w : withdrawals) if (w.get("uid").equals(String.valueOf(user.get("id")))) withdrawn += parse((String) w.get("money"), 0);
        return Reply.ok(map("allMoney", String.valueOf(money(user) + withdrawn), "money", money(user), "todaymoney", 0,
                "allShareMoney", "0", "bankInfo", user.get("bank"), "isAudit", auditStatus(user, "infoAudit"), "isAudits", auditStatus(user, "videoAudit")));
    }

    /** The coins the user received (money in fen). */
    private Reply purse(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : fate.spends) {
            if (!user.get("id").equals(s.get("to"))) continue;
            list.add(0, map("date", date((Long) s.get("time") * 1000), "money", String.valueOf((Integer) s.get("coins") * 100),
                    "state", "已到账", "way", s.get("kind")));
        }
        return Reply.ok(list);
    }

    private Reply deals(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : fate.spends) {
            if (user.get("id").equals(s.get("to"))) list.add(0, map("dates", date((Long) s.get("time") * 1000), "money", String.valueOf(s.get("coins"))));
        }
        return Reply.ok(list);
    }

    private Reply withdrawRecords(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> w : withdrawals) if (w.get("uid").equals(String.valueOf(user.get("id")))) list.add(0, w);
        return Reply.ok(list);
    }

    /** 100 at least, from the balance, to the bound card, once both certifications are approved; kept pending. */
    private synchronized Reply withdraw(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (auditStatus(user, "infoAudit") != 1 || auditStatus(user, "videoAudit") != 1) return Reply.fail(REFUSED, "认证通过后才能提现");
        double amount;
        try {
            amount = Double.parseDouble(r.param("money"));
        } catch (Exception e) {
            return Reply.fail(BAD_INPUT, "提现金额有误");
        }
        if (amount < 100) return Reply.fail(REFUSED, "100元以上才能提现");
        if (amount > money(user)) return Reply.fail(REFUSED, "余额不足");
        @SuppressWarnings("unchecked")
        Map<String, Object> bank = (Map<String, Object>) user.get("bank");
        if (bank == null || !bank.get("id").equals(r.param("bankId"))) return Reply.fail(REFUSED, "请先绑定银行卡");
        int whole = (int) amount;
        user.put("income", money(user) - whole);
        withdrawals.add(map("id", String.valueOf(withdrawals.size() + 1), "uid", String.valueOf(user.get("id")), "money", String.valueOf(whole),
                "bankId", bank.get("id"), "status", "0", "stateStrDes", "审核中", "remark", "", "handleTime", "",
                "insertTime", String.valueOf(System.currentTimeMillis() / 1000)));
        return Reply.ok("");
    }

    private Reply banks(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < BANKS.length; i++) list.add(map("id", String.valueOf(i + 1), "name", BANKS[i], "code", BANK_CODES[i]));
        return Reply.ok(list);
    }

    private Reply bindBank(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        int bankId = parse(String.valueOf(r.param("bankId")), 0);
        for (String key : new String[]{"accountName", "accountNo", "address", "subbranch"}) {
            if (blank(r.param(key))) return Reply.fail(BAD_INPUT, "请填写完整的银行卡信息");
        }
        if (bankId < 1 || bankId > BANKS.length) return Reply.fail(BAD_INPUT, "请选择开户银行");
        if (!r.param("accountNo").trim().matches("\\d{12,19}")) return Reply.fail(BAD_INPUT, "银行卡号有误");
        user.put("bank", map("id", String.valueOf(user.get("id")), "uid", String.valueOf(user.get("id")), "bankId", String.valueOf(bankId),
                "bankName", BANKS[bankId - 1], "accountName", r.param("accountName").trim(), "accountNo", r.param("accountNo").trim(),
                "address", r.param("address").trim(), "subbranch", r.param("subbranch").trim()));
        return Reply.ok("绑定成功");
    }

    // ---- share

    private List<Map<String, Object>> invited(Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : server.store.users()) if (user.get("id").equals(u.get("inviter"))) list.add(u);
        return list;
    }

    private Reply shareInfo(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(map("qrcode", qrImage(), "qrUrl", server.url() + "/web/invite?uid=" + user.get("id"),
                "inviteNum", invited(user).size(), "allShareMoney", 0));
    }

    private Reply shareList(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : invited(user)) {
            list.add(map("uid", String.valueOf(u.get("id")), "nickname", u.get("nickname"), "avatar", fate.avatarOf(u), "income", 0));
        }
        return Reply.ok(list);
    }

    /** 10 coins for a share, once a day. */
    private synchronized Reply shareCoin(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (today.equals(user.get("sharedOn"))) return Reply.fail(REFUSED, "今天已领取过分享奖励");
        user.put("sharedOn", today);
        ChatApi.credit(user, 10);
        return Reply.ok(map("message", "分享成功，获得10Y币"));
    }

    /** The invite picture: a plain square (no QR encoder here); its address stands in the share. */
    private synchronized String qrImage() {
        if (qrFile == null) {
            BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            // The picture is a checkerboard of 20-pixel squares, 8 by 8, not a QR code, so a QR
            // scanner reads nothing from it and the invite address reaches the app only through
            // qrUrl.
            for (int x = 0; x < 160; x++) for (int y = 0; y < 160; y++) image.setRGB(x, y, ((x / 20 + y / 20) % 2 == 0) ? 0x222222 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            qrFile = fate.serve("invite_qr.png", out.toByteArray());
        }
        return qrFile;
    }

    // ---- certification: status -1 none, 0 pending, 1 approved, 2 refused

    static int auditStatus(Map<String, Object> user, String key) {
        @SuppressWarnings("unchecked")
        Map<String, Object> audit = (Map<String, Object>) user.get(key);
        return audit == null ? -1 : parse(String.valueOf(audit.get("status")), -1);
    }

    private Reply auditStatus(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(map("phone", user.getOrDefault("phone", ""), "infoStatus", auditStatus(user, "infoAudit"),
                "videoStatus", auditStatus(user, "videoAudit")));
    }

    /** type 2 the real-name submission, 1 the skill submission. */
    private Reply auditInfo(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        Object audit = user.get("2".equals(r.param("type")) ? "infoAudit" : "videoAudit");
        return Reply.ok(audit == null ? map() : audit);
    }

    private String keep(Map<String, Object> user, String field, String base64, String ext) {
        byte[] bytes = FateApi.decode(base64);
        if (bytes == null || bytes.length == 0) return "";
        return fate.serve("audit_" + user.get("id") + "_" + field + "_" + System.nanoTime() + ext, bytes);
    }

    private Reply realName(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (auditStatus(user, "infoAudit") == 0 || auditStatus(user, "infoAudit") == 1) return Reply.fail(REFUSED, "实名认证已提交");
        for (String key : new String[]{"name", "cardno", "bankName", "bankAddress", "bankCardno", "positivePhoto", "reversePhoto", "handhelPhoto"}) {
            if (blank(r.param(key))) return Reply.fail(BAD_INPUT, "请填写完整的认证信息");
        }
        if (!r.param("cardno").trim().matches("\\d{17}[\\dXx]")) return Reply.fail(BAD_INPUT, "身份证号有误");
        Map<String, Object> audit = map("uid", String.valueOf(user.get("id")), "name", r.param("name").trim(), "cardno", r.param("cardno").trim(),
                "bankName", r.param("bankName"), "bankAddress", r.param("bankAddress"), "bankCardno", r.param("bankCardno").trim(),
                "positivePhoto", keep(user, "front", r.param("positivePhoto"), ".jpg"), "reversePhoto", keep(user, "back", r.param("reversePhoto"), ".jpg"),
                "handheldPhoto", keep(user, "hand", r.param("handhelPhoto"), ".jpg"), "status", 0, "infoStatus", "0",
                "insertTime", String.valueOf(System.currentTimeMillis() / 1000));
        user.put("infoAudit", audit);
        return Reply.ok("提交成功，等待审核");
    }

    /** Keeps the files sent (base64) and answers their addresses; the others are empty. */
    private Reply handleFile(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        Map<String, Object> reply = map();
        String[][] fields = {{"photoOne", ".jpg"}, {"photoTwo", ".jpg"}, {"photoThree", ".jpg"}, {"mp3", ".mp3"}, {"video", ".mp4"}, {"videoPic", ".jpg"}};
        boolean any = false;
        for (String[] f : fields) {
            String url = blank(r.param(f[0])) ? "" : keep(user, f[0], r.param(f[0]), f[1]);
            any |= !url.isEmpty();
            reply.put(f[0], url);
        }
        if (!any) return Reply.fail(BAD_INPUT, "文件为空");
        reply.put("videoDuration", blank(r.param("videoDuration")) ? "" : r.param("videoDuration"));
        return Reply.ok(reply);
    }

    private Reply skill(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        for (String key : new String[]{"intro", "video", "mp3", "photoOne"}) {
            if (blank(r.param(key))) return Reply.fail(BAD_INPUT, "请上传完整的认证资料");
        }
        Map<String, Object> audit = map("id", String.valueOf(user.get("id")), "uid", String.valueOf(user.get("id")), "status", 0, "isAudit", "0",
                "insertTime", String.valueOf(System.currentTimeMillis() / 1000));
        for (String key : new String[]{"intro", "video", "videoPic", "videoDuration", "mp3", "mp3duration", "photoOne", "photoTwo", "photoThree"}) {
            audit.put(key, r.param(key) == null ? "" : r.param(key));
        }
        user.put("videoAudit", audit);
        return Reply.ok("提交成功，等待审核");
    }

    /** A 4-digit code for the phone, to the log instead of an SMS. */
    private Reply smsSend(Request r) {
        String mobile = r.param("mobile") == null ? "" : r.param("mobile").trim();
        if (!mobile.matches("1\\d{10}")) return Reply.fail(BAD_INPUT, "手机号有误");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        StubServer.log("code for " + mobile + ": " + code);
        return Reply.ok("");
    }

    private synchronized Reply smsCheck(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String mobile = r.param("mobile") == null ? "" : r.param("mobile").trim();
        if (r.param("code") == null || !r.param("code").trim().equals(smsCodes.get(mobile))) return Reply.fail(FateApi.BAD_CODE, "验证码错误");
        Map<String, Object> other = server.store.userByPhone(mobile);
        if (other != null && other != user) return Reply.fail(FateApi.PHONE_TAKEN, "该手机号已被绑定");
        smsCodes.remove(mobile);
        server.store.setPhone(user, mobile);
        return Reply.ok(map("mobile", mobile, "status", 1));
    }

    // ---- settings and the rest

    private Reply feedback(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (blank(r.param("content"))) return Reply.fail(BAD_INPUT, "请填写意见内容");
        feedback.add(map("uid", user.get("id"), "content", r.param("content").trim(), "contacts", r.param("contacts") == null ? "" : r.param("contacts")));
        StubServer.log("feedback from " + user.get("id") + ": " + r.param("content").trim());
        return Reply.ok(map("status", 1, "message", "已收到"));
    }

    private Reply appList(Request r) {
        synchronized (this) {
            // The file named as an .apk holds one line of UTF-8 text, not an Android package (a
            // zip archive), so a download gives a file that cannot be installed.
            if (appFile == null) appFile = fate.serve("miliao-guide.apk", "新手指南：注册、充值、认证与提现的说明。".getBytes(StandardCharsets.UTF_8));
        }
        return Reply.ok(List.of(map("icon", "", "name", "新手指南", "desc", "注册、充值、认证与提现的说明", "downloadUrl", appFile)));
    }
}
