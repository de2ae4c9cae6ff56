// Back-end replacement (stand-in for the app's own server): every API method the app calls, doing
// the work over an in-memory store. MerchantServer checks appcode, sign and session first and calls
// this under one lock; a business error is thrown as Fail and becomes the error envelope.
package merchantserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import merchantserver.Model.*;

class Api {

    /** An error reply: code 9 business error, 20/21 session missing/invalid, 2x/3x protocol. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail biz(String message) {
        return new Fail("9", message);
    }

    /** method -> {name, version, "S" if a valid session is needed else "-", params left out of the sign...} */
    static final Map<String, String[]> METHODS = new HashMap<>();

    static {
        String[][] table = {
                {"common.mobile.secure.key.create", "1.0", "-"},
                {"account.mobile.logon", "2.0", "-", "password", "secureKey"},
                {"account.mobile.register", "2.0", "-", "password", "secureKey"},
                {"account.mobile.register.sms.sent", "1.0", "-"},
                {"account.mobile.password.forget.sms.sent", "1.0", "-"},
                {"account.mobile.password.forget.sms.verify", "1.0", "-"},
                {"account.mobile.password.forget", "2.0", "-", "newpassword", "secureKey"},
                {"account.mobile.logout", "1.0", "S"},
                {"account.mobile.password.update", "2.0", "S", "oldpassword", "newpassword", "secureKey"},
                {"account.mobile.bankaccount.update", "1.0", "S"},
                {"account.mobile.certification.update", "1.0", "S"},
                {"company.mobile.detail.new", "1.0", "S"},
                {"company.mobile.detail", "1.0", "S"},
                {"company.mobile.linker.update", "1.0", "S"},
                {"common.mobile.region.reverse", "1.0", "S"},
                {"store.mobile.list", "1.0", "S"},
                {"store.mobile.detail", "1.0", "S"},
                {"store.mobile.create", "1.0", "S"},
                {"store.mobile.update", "1.0", "S"},
                {"store.mobile.delete", "1.0", "S"},
                {"store.mobile.status.update", "1.0", "S"},
                {"account.mobile.employee.list", "1.0", "S"},
                {"account.mobile.employee.create", "1.0", "S"},
                {"account.mobile.employee.update.name", "1.0", "S"},
                {"account.mobile.employee.delete", "1.0", "S"},
                {"goods.mobile.list", "1.0", "S"},
                {"goods.mobile.goodsdesc.list", "1.0", "S"},
                {"goods.mobile.create", "1.0", "S"},
                {"goods.mobile.update", "1.0", "S"},
                {"goods.mobile.delete", "1.0", "S"},
                {"goods.mobile.delete.futureprice", "1.0", "S"},
                {"order.mobile.list", "1.0", "S"},
                {"order.mobile.detail", "1.0", "S"},
                {"order.mobile.search", "1.0", "S"},
                {"store.mobile.statistics.list", "1.0", "S"},
                {"store.mobile.class.statistics.list", "1.0", "S"},
                {"store.mobile.statistics.detail", "1.0", "S"},
                {"oil.statistics.query.kpi", "1.0", "S"},
                {"oil.order.refund.money", "1.0", "S"},
                {"mobile.session.check", "1.0", "S"},
                {"mobile.login.sms.oilsaler", "1.0", "-"},
                {"oil.gun.query.list", "1.0", "S"},
                {"account.password.check", "1.0", "S", "password"},
                {"finance.mobile.wallet.query", "1.0", "S"},
                {"finance.mobile.wallet.validpwd", "1.0", "S"},
                {"finance.mobile.wallet.validcard", "1.0", "S"},
                {"finance.mobile.wallet.sendsms", "1.0", "S"},
                {"finance.mobile.wallet.validsms", "1.0", "S"},
                {"finance.mobile.wallet.editpwd", "2.0", "S", "newpassword", "confirmpassword", "oldpassword", "secureKey"},
                {"finance.mobile.wallet.check.pay.password", "1.0", "S"},
                {"finance.mobile.wallet.withdrawal", "2.0", "S", "password", "secureKey"},
                {"finance.mobile.wallet.detail.list", "1.0", "S"},
                {"finance.moneyChange.detail.query", "1.0", "S"},
                {"finance.mobile.wallet.transferSet.detail", "1.0", "S"},
                {"finance.mobile.wallet.save.transferSet", "1.0", "S"},
                {"finance.mobile.wallet.bank.list", "1.0", "S"},
                {"finance.mobile.wallet.sort.bankCard", "1.0", "S"},
                {"finance.mobile.wallet.bankCard.query", "1.0", "S"},
                {"finance.mobile.wallet.add.bankCard", "1.0", "S"},
                {"finance.mobile.wallet.bank.detail", "1.0", "S"},
                {"finance.mobile.wallet.update.bankCard", "1.0", "S"},
                {"finance.mobile.wallet.remove.bankCard", "1.0", "S"},
                {"finance.mobile.wallet.preview.transferSetContract", "1.0", "S"},
        };
        for (String[] m : table) METHODS.put(m[0], m);
    }

    private static final long SMS_VALID_MS = 10 * 60 * 1000L;

    private final MerchantServer server;
    private final Seed seed;
    boolean autoApprove;
    private long lastId = 10000;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<String, Employee> employees = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, PrivateKey> secureKeys = new LinkedHashMap<String, PrivateKey>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, PrivateKey> eldest) {
            return size() > 500;
        }
    };
    private final Map<String, Site> sites = new LinkedHashMap<>();
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> inbox = new HashMap<>();

    Api(MerchantServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
        this.autoApprove = seed.autoApprove;
    }

    Object call(String method, Map<String, String> p, Employee u) {
        Company c = u == null ? null : companies.get(u.companyId);
        switch (method) {
            case "common.mobile.secure.key.create": return secureKey();
            case "account.mobile.logon": return logon(p);
            case "account.mobile.register": return register(p);
            case "account.mobile.register.sms.sent": {
                String mobile = mobile(p.get("mobilenumber"));
                if (byMobile(mobile) != null) throw biz("该手机号已注册");
                sendSms("register", mobile);
                return ok();
            }
            case "account.mobile.password.forget.sms.sent": {
                String mobile = mobile(p.get("mobilenumber"));
                if (byMobile(mobile) == null) throw biz("该手机号未注册");
                sendSms("forget", mobile);
                return ok();
            }
            case "account.mobile.password.forget.sms.verify":
                if (!smsOk("forget", p.get("mobilenumber"), p.get("validatecode"), false)) throw biz("验证码错误或已过期");
                return ok();
            case "account.mobile.password.forget": {
                Employee e = byMobile(p.get("mobilenumber"));
                String pwd = loginPwd(decrypt(p, "newpassword"));
                if (e == null) throw biz("该手机号未注册");
                if (!smsOk("forget", e.mobile, p.get("validatecode"), true)) throw biz("验证码错误或已过期");
                e.password = pwd;
                return ok();
            }
            case "account.mobile.logout":
                sessions.remove(p.get("session"));
                return ok();
            case "account.mobile.password.update": {
                String old = decrypt(p, "oldpassword");
                String pwd = loginPwd(decrypt(p, "newpassword"));
                if (old == null || !old.equals(u.password)) throw biz("原密码错误");
                u.password = pwd;
                return ok();
            }
            case "account.mobile.bankaccount.update":
                manager(u);
                c.bankaccountname = required(p, "bankaccountname", "请输入开户名称");
                c.bankname = required(p, "bankname", "请输入开户银行");
                c.bankaccount = required(p, "bankaccount", "请输入银行账号");
                return ok();
            case "account.mobile.certification.update": return certify(p, u, c);
            case "company.mobile.detail.new": return c;
            case "company.mobile.detail": {
                JsonObject t = MerchantServer.GSON.toJsonTree(c).getAsJsonObject();
                t.addProperty("currLoginPhone", u.mobile);
                return t;
            }
            case "company.mobile.linker.update":
                manager(u);
                c.companylinker = p.get("companylinker");
                c.companyphone = p.get("companyphone");
                return ok();
            case "common.mobile.region.reverse": return region(p);
            case "store.mobile.list": {
                List<Object> list = new ArrayList<>();
                for (Site s : visibleSites(u)) list.add(siteJson(s, u));
                return m("count", list.size(), "list", list);
            }
            case "store.mobile.detail": {
                Site s = site(p.get("id"), u);
                List<Object> staff = new ArrayList<>();
                for (Employee e : members(s)) staff.add(user(e, s.storeid));
                return m("storecore", siteJson(s, u), "employeelist", staff, "goodslist", goodsOf(s));
            }
            case "store.mobile.create": return saveSite(p, u, c, null);
            case "store.mobile.update": return saveSite(p, u, c, site(p.get("storeid"), u));
            case "store.mobile.delete": return deleteSite(u, site(p.get("id"), u));
            case "store.mobile.status.update": {
                Site s = editable(u, site(p.get("storeid"), u));
                s.status = "1".equals(p.get("storestatus")) ? 1 : 0;
                return ok();
            }
            case "account.mobile.employee.list": {
                Site s = site(p.get("storeid"), u);
                List<Object> list = new ArrayList<>();
                for (Employee e : members(s)) list.add(user(e, s.storeid));
                return m("count", list.size(), "list", list);
            }
            case "account.mobile.employee.create":
            case "account.mobile.employee.update.name":
            case "account.mobile.employee.delete": return employee(method, p, u);
            case "goods.mobile.list": {
                List<Goods> list = goodsOf(site(p.get("storeid"), u));
                return m("count", list.size(), "list", list);
            }
            case "goods.mobile.goodsdesc.list": {
                Site s = site(p.get("storeid"), u);
                List<GoodsDesc> list = new ArrayList<>();
                for (GoodsDesc d : seed.goodsCatalog) if ((d.servicetype & s.servicetype) != 0) list.add(d);
                return m("count", list.size(), "list", list);
            }
            case "goods.mobile.create":
            case "goods.mobile.update": return saveGoods(p, u, method.endsWith("create"));
            case "goods.mobile.delete": {
                Goods g = goodsItem(p, u);
                goods.remove(g.goodsskuid);
                return ok();
            }
            case "goods.mobile.delete.futureprice": {
                Goods g = goodsItem(p, u);
                g.futureprice = null;
                refresh(g);
                return ok();
            }
            case "order.mobile.list": {
                long begin = lng(p, "begintime"), end = lng(p, "endtime");
                List<Object> list = new ArrayList<>();
                for (Order o : visibleOrders(u)) if (o.createtime >= begin && o.createtime <= end) list.add(orderResult(o));
                return m("count", list.size(), "list", page(list, integer(p, "currentpage", 1), integer(p, "pagesize", 10)));
            }
            case "order.mobile.detail":
                for (Order o : visibleOrders(u)) if (o.orderno.equals(p.get("orderno"))) return orderResult(o);
                throw biz("订单不存在");
            case "order.mobile.search": {
                String k = required(p, "keyword", "请输入搜索内容");
                List<Object> list = new ArrayList<>();
                for (Order o : visibleOrders(u)) {
                    String text = o.orderno + "|" + o.buyermobile + "|" + o.buyername + "|" + o.plateNumber + "|" + o.storename + "|" + o.goodsskuname;
                    if (text.contains(k)) list.add(orderResult(o));
                }
                return m("count", list.size(), "list", list);
            }
            case "store.mobile.statistics.list": return storeStatistics(p, u);
            case "store.mobile.class.statistics.list": return classStatistics(p, u);
            case "store.mobile.statistics.detail": return dayStatistics(p, u);
            case "oil.statistics.query.kpi": return kpi(u);
            case "oil.order.refund.money": return refund(p, u);
            case "mobile.session.check": return ok(); // the router has checked the session
            case "mobile.login.sms.oilsaler": {
                String mobile = mobile(p.get("mobile"));
                if (byMobile(mobile) == null) throw biz("该手机号未注册");
                sendSms("login", mobile);
                return ok();
            }
            case "oil.gun.query.list": {
                List<Object> guns = new ArrayList<>();
                for (Site s : visibleSites(u))
                    for (SeedGun g : seed.guns)
                        if (g.siteIndex == s.index) guns.add(m("guncode", g.guncode, "oilcharacter", g.goods,
                                "gunqrcode", server.qrUrl(qrText(s.storeid, null) + "&gun=" + g.guncode)));
                return m("guns", guns);
            }
            default: return wallet(method, p, manager(u), c);
        }
    }

    // ---- accounts -------------------------------------------------------------------------

    private Object secureKey() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024, random);
            KeyPair kp = g.generateKeyPair();
            String id = UUID.randomUUID().toString().replace("-", "");
            secureKeys.put(id, kp.getPrivate());
            return m("publicKey", Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()), "secureKey", id);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The RSA/ECB/PKCS1 + Base64 ciphertext in param name, decrypted with the key named by secureKey; null if absent. */
    private String decrypt(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) return null;
        PrivateKey key = secureKeys.get(p.get("secureKey"));
        if (key == null) throw biz("安全密钥已失效，请重试");
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(v)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw biz("密码解密失败，请重试");
        }
    }

    private static String loginPwd(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) throw biz("密码为6-16位字母，数字，普通字符");
        return pwd;
    }

    private Object logon(Map<String, String> p) {
        String pwd = decrypt(p, "password");
        if (pwd == null) throw biz("请输入密码");
        Employee e = byMobile(p.get("mobilenumber"));
        if (e == null || e.password == null || !e.password.equals(pwd)) throw biz("手机号或密码错误");
        Company c = companies.get(e.companyId);
        return m("sessionid", newSession(e), "employee", user(e, null), "company", c,
                "certificationhassubmit", c.authstatus != 0, "bankaccounthassubmit", c.bankaccount != null);
    }

    private Object register(Map<String, String> p) {
        String mobile = mobile(p.get("mobilenumber"));
        String pwd = loginPwd(decrypt(p, "password"));
        String name = required(p, "companyname", "请输入企业名称");
        if (byMobile(mobile) != null) throw biz("该手机号已注册");
        if (!smsOk("register", mobile, p.get("validatecode"), true)) throw biz("验证码错误或已过期");
        Company c = new Company();
        c.companyid = nextId();
        c.companyname = name;
        c.companylinker = p.get("companylinker");
        c.companyphone = p.get("companyphone");
        c.authstatusdesc = "未认证";
        companies.put(c.companyid, c);
        Employee e = new Employee();
        e.id = nextId();
        e.companyId = c.companyid;
        e.mobile = mobile;
        e.name = c.companylinker != null ? c.companylinker : "管理员";
        e.password = pwd;
        e.manager = true;
        employees.put(e.id, e);
        return m("sessionid", newSession(e), "employee", user(e, null), "company", c,
                "certificationhassubmit", false, "bankaccounthassubmit", false);
    }

    String addCompany(String mobile, String name, String pwd) {
        Company c = new Company();
        c.companyid = nextId();
        c.companyname = name;
        c.authstatus = 2;
        c.authstatusdesc = "已认证";
        c.licensenum = "91110000MA01";
        c.mastername = "张法人";
        c.masteridcode = "110101199003074514";
        c.bankaccountname = name;
        c.bankname = "中国工商银行";
        c.bankaccount = "6222020200112233445";
        companies.put(c.companyid, c);
        Employee e = new Employee();
        e.id = nextId();
        e.companyId = c.companyid;
        e.mobile = mobile;
        e.name = "管理员";
        e.password = pwd;
        e.manager = true;
        employees.put(e.id, e);
        return e.id;
    }

    String addNewCompany(String mobile, String name, String pwd) {
        String id = addCompany(mobile, name, pwd);
        Company c = companies.get(employees.get(id).companyId);
        c.authstatus = 0;
        c.authstatusdesc = "未认证";
        c.bankaccountname = c.bankname = c.bankaccount = null;
        return id;
    }

    void setAuthStatus(String mobile, int authstatus, String desc) {
        Company c = companies.get(byMobile(mobile).companyId);
        c.authstatus = authstatus;
        c.authstatusdesc = desc;
    }

    /** A site the manager of this mobile added earlier (oil and gas); returns its storeid. */
    String addSite(String mobile, String name) {
        Employee e = byMobile(mobile);
        Map<String, String> p = new HashMap<>();
        p.put("storename", name);
        p.put("storeaddress", "北京市朝阳区建国路88号");
        p.put("servicetype", "3");
        p.put("lon", "116.4435");
        p.put("lat", "39.9219");
        p.put("linkerphone", mobile);
        return (String) ((Map<?, ?>) saveSite(p, e, companies.get(e.companyId), null)).get("storeid");
    }

    /** An employee the manager added to a site (role 2 or 3), who has since set a login password. */
    String addEmployee(String storeid, String mobile, String name, int role, String pwd) {
        Employee e = new Employee();
        e.id = nextId();
        e.companyId = sites.get(storeid).companyId;
        e.mobile = mobile;
        e.name = name;
        e.password = pwd;
        e.roles.put(storeid, role);
        employees.put(e.id, e);
        return e.id;
    }

    private Object certify(Map<String, String> p, Employee u, Company c) {
        manager(u);
        if (c.authstatus == 1 || c.authstatus == 4) throw biz("认证信息审核中，请勿重复提交");
        c.companyname = required(p, "companyname", "请输入企业名称");
        c.licensenum = required(p, "licensenum", "请输入统一社会信用代码");
        c.mastername = required(p, "mastername", "请输入法人姓名");
        c.masteridcode = required(p, "masteridcode", "请输入法人身份证号");
        c.address = p.get("address");
        c.licenseurl = p.get("licenseurl");
        c.oillicenseurl = p.get("oillicenseurl");
        c.masteridimagefronturl = p.get("masteridimagefronturl");
        c.masteridimagebackurl = p.get("masteridimagebackurl");
        c.licensebegintime = lng(p, "licensenumbegintime");
        c.licenseendtime = lng(p, "licensenumendtime");
        c.masteridbegintime = lng(p, "masteridcodebegintime");
        c.masteridendtime = lng(p, "masteridcodeendtime");
        boolean update = c.authstatus == 2 || c.authstatus == 5;
        c.authstatus = update ? 4 : 1;
        c.authstatusdesc = update ? "更新审核中" : "审核中";
        server.log("certification of company " + c.companyid + " submitted, authstatus " + c.authstatus);
        if (autoApprove) review(c, true, null);
        return ok();
    }

    /** The platform's review of a submitted certification: 1 -> 2/3, 4 -> 2/5. */
    void review(Company c, boolean pass, String reason) {
        if (c.authstatus != 1 && c.authstatus != 4) return;
        c.authstatus = pass ? 2 : c.authstatus == 1 ? 3 : 5;
        c.authstatusdesc = pass ? "已认证" : reason;
    }

    void setPayPassword(String mobile, String pwd) {
        Employee e = byMobile(mobile);
        if (e == null) throw new IllegalArgumentException("no user " + mobile);
        companies.get(e.companyId).payPwd = pwd;
    }

    void review(String mobile, boolean pass, String reason) {
        Employee e = byMobile(mobile);
        if (e == null) throw new IllegalArgumentException("no user " + mobile);
        review(companies.get(e.companyId), pass, reason);
    }

    private Object region(Map<String, String> p) {
        double lon = dbl(p, "longitude"), lat = dbl(p, "latitude");
        if (p.get("longitude") == null || p.get("latitude") == null) throw biz("无法获取当前位置");
        JsonObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JsonObject r : seed.regions) {
            double dx = r.get("longitude").getAsDouble() - lon, dy = r.get("latitude").getAsDouble() - lat;
            if (dx * dx + dy * dy < bestDist) {
                bestDist = dx * dx + dy * dy;
                best = r;
            }
        }
        if (best == null) throw biz("未找到当前城市");
        return best;
    }

    // ---- sites, employees, goods ----------------------------------------------------------

    private List<Site> visibleSites(Employee u) {
        List<Site> list = new ArrayList<>();
        for (Site s : sites.values())
            if (s.companyId.equals(u.companyId) && (u.manager || u.roles.containsKey(s.storeid))) list.add(s);
        return list;
    }

    private Site site(String id, Employee u) {
        Site s = id == null ? null : sites.get(id);
        if (s == null || !visibleSites(u).contains(s)) throw biz("站点不存在");
        return s;
    }

    private static int role(Employee u, Site s) {
        return u.manager ? 1 : u.roles.containsKey(s.storeid) ? u.roles.get(s.storeid) : 3;
    }

    private static Site editable(Employee u, Site s) {
        if (role(u, s) > 2) throw biz("无权限操作");
        return s;
    }

    private JsonObject siteJson(Site s, Employee viewer) {
        JsonObject t = MerchantServer.GSON.toJsonTree(s).getAsJsonObject();
        t.addProperty("role", role(viewer, s));
        return t;
    }

    private List<Employee> members(Site s) {
        List<Employee> list = new ArrayList<>();
        for (Employee e : employees.values()) if (e.roles.containsKey(s.storeid)) list.add(e);
        return list;
    }

    /** UserInfo as the app reads it; with a site, the role and the payment QR text there. */
    private Map<String, Object> user(Employee e, String storeid) {
        int role = e.manager ? 1 : storeid != null ? e.roles.get(storeid)
                : e.roles.isEmpty() ? 3 : e.roles.values().iterator().next();
        return m("employeeid", e.id, "employeename", e.name, "employeemobile", e.mobile, "manager", e.manager,
                "employeeroler", role, "qrCode", storeid == null ? null : qrText(storeid, e.id));
    }

    private String qrText(String storeid, String employeeid) {
        return server.getBaseUrl() + "/pay?store=" + storeid + (employeeid == null ? "" : "&employee=" + employeeid);
    }

    private Object saveSite(Map<String, String> p, Employee u, Company c, Site s) {
        if (s == null) manager(u);
        else editable(u, s);
        String name = required(p, "storename", "请输入站点名称");
        String address = required(p, "storeaddress", "请输入站点地址");
        int type = integer(p, "servicetype", 1);
        if (type < 1 || type > 3) throw biz("服务类型错误");
        boolean create = s == null;
        if (create) {
            s = new Site();
            s.storeid = nextId();
            s.companyId = c.companyid;
            s.index = ++c.sitesCreated;
            s.qrinfo = qrText(s.storeid, null);
            sites.put(s.storeid, s);
        }
        s.storename = name;
        s.storeaddress = address;
        s.servicetype = type;
        s.lon = dbl(p, "lon");
        s.lat = dbl(p, "lat");
        s.linkerphone = p.get("linkerphone");
        s.licenseurl = p.get("licenseurl");
        s.storefronturl = p.get("storefronturl");
        if (create) for (SeedOrder t : seed.orders) if (t.siteIndex == s.index) deliver(s, t);
        return m("state", true, "storeid", s.storeid);
    }

    private Object deleteSite(Employee u, Site s) {
        manager(u);
        sites.remove(s.storeid);
        goods.values().removeIf(g -> g.storeid.equals(s.storeid));
        for (Iterator<Employee> it = employees.values().iterator(); it.hasNext(); ) {
            Employee e = it.next();
            if (e.roles.remove(s.storeid) != null && e.roles.isEmpty() && !e.manager) {
                it.remove();
                sessions.values().removeIf(e.id::equals);
            }
        }
        return ok();
    }

    private Object employee(String method, Map<String, String> p, Employee u) {
        Site s = editable(u, site(p.get("storeid"), u));
        if (method.endsWith("create")) {
            int role = staffRole(p, u);
            String mobile = mobile(p.get("employeemobile"));
            String name = required(p, "employeename", "请输入姓名");
            Employee e = byMobile(mobile);
            if (e == null) {
                e = new Employee();
                e.id = nextId();
                e.companyId = u.companyId;
                e.mobile = mobile;
                employees.put(e.id, e);
            } else if (!e.companyId.equals(u.companyId) || e.manager) {
                throw biz("该手机号已被注册");
            } else if (e.roles.containsKey(s.storeid)) {
                throw biz("该手机号已是本站点的账号");
            }
            e.name = name;
            e.roles.put(s.storeid, role);
            return ok();
        }
        Employee e = employees.get(p.get("employeeid"));
        if (e == null || !e.roles.containsKey(s.storeid)) throw biz("账号不存在");
        if (!u.manager && e.roles.get(s.storeid) != 3) throw biz("无权限操作");
        if (method.endsWith("update.name")) {
            int role = staffRole(p, u);
            e.name = required(p, "employeename", "请输入姓名");
            e.roles.put(s.storeid, role);
        } else {
            e.roles.remove(s.storeid);
            if (e.roles.isEmpty()) {
                employees.remove(e.id);
                sessions.values().removeIf(e.id::equals);
            }
        }
        return ok();
    }

    private static int staffRole(Map<String, String> p, Employee u) {
        int role = integer(p, "employeerole", 3);
        if (role != 2 && role != 3) throw biz("角色错误");
        if (!u.manager && role != 3) throw biz("无权限操作");
        return role;
    }

    /** A future price whose time has come becomes the current one. */
    private static void refresh(Goods g) {
        if (g.futureprice != null && g.futureprice.startvalidtime <= System.currentTimeMillis()) {
            g.currentprice = g.futureprice;
            g.futureprice = null;
        }
        g.state = g.futureprice == null ? 1 : 2;
        g.statedesc = g.futureprice == null ? "已生效" : "待调价";
    }

    private List<Goods> goodsOf(Site s) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (!g.storeid.equals(s.storeid)) continue;
            refresh(g);
            list.add(g);
        }
        return list;
    }

    private Goods goodsItem(Map<String, String> p, Employee u) {
        Goods g = goods.get(p.get("goodsskuid"));
        if (g == null) throw biz("油品价格不存在");
        editable(u, site(g.storeid, u));
        return g;
    }

    private Object saveGoods(Map<String, String> p, Employee u, boolean create) {
        Goods g;
        if (create) {
            Site s = editable(u, site(p.get("storeid"), u));
            GoodsDesc desc = null;
            for (GoodsDesc d : seed.goodsCatalog)
                if (d.goodsminclassid.equals(p.get("goodsminclassid")) && d.goodsspecid.equals(p.get("goodsspecid"))) desc = d;
            if (desc == null) throw biz("油品类型不存在");
            for (Goods other : goodsOf(s)) if (other.goodsdesc == desc) throw biz("该油品价格已存在");
            g = new Goods();
            g.goodsskuid = nextId();
            g.storeid = s.storeid;
            g.goodsdesc = desc;
        } else {
            g = goodsItem(p, u);
        }
        Price now = price(p, "");
        now.startvalidtime = System.currentTimeMillis();
        long at = lng(p, "futurevalidtime");
        Price next = p.get("futureonsaleprice") != null && at > 0 ? price(p, "future") : null;
        if (next != null) next.startvalidtime = at;
        g.currentprice = now;
        g.futureprice = next;
        goods.put(g.goodsskuid, g);
        refresh(g);
        return m("state", true, "goodsskuid", g.goodsskuid);
    }

    private static Price price(Map<String, String> p, String prefix) {
        Price pr = new Price();
        pr.marketprice = amount(p, prefix + "marketprice").toPlainString();
        pr.onsaleprice = amount(p, prefix + "onsaleprice").toPlainString();
        pr.withtaxprice = amount(p, prefix + "withtaxprice").toPlainString();
        return pr;
    }

    // ---- orders and statistics ------------------------------------------------------------

    /** A driver's purchase at a site (a seed order): stored, and announced to the site's users when the seed says so. */
    String deliver(Site s, SeedOrder t) {
        long now = System.currentTimeMillis();
        Order o = new Order();
        o.orderno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + nextId();
        o.companyId = s.companyId;
        o.storeid = Long.parseLong(s.storeid);
        o.storename = s.storename;
        for (Driver d : seed.drivers) if (d.drivercode.equals(t.driver)) o.driver = d;
        if (o.driver != null) {
            o.buyerid = o.driver.drivercode;
            o.buyername = o.driver.drivername;
            o.buyermobile = o.driver.drivermobile;
        }
        // minutesAgo before now, but not before a second into today: the seed's orders are today's orders, also for
        // the app's day bounds that keep the milliseconds of the moment they were taken
        o.createtime = Math.max(now - t.minutesAgo * 60000L, dayStart(now) + 1000);
        o.paytime = t.payStatus == 0 ? o.createtime : 0;
        o.payno = t.payStatus == 0 ? "P" + o.orderno : null;
        o.goodsskuname = t.goods;
        o.unit = "L";
        for (GoodsDesc d : seed.goodsCatalog) if (d.goodsdescname.equals(t.goods)) o.unit = d.unit;
        for (Goods g : goodsOf(s)) if (g.goodsdesc.goodsdescname.equals(t.goods)) o.goodsskuid = Long.parseLong(g.goodsskuid);
        o.number = t.number;
        BigDecimal n = BigDecimal.valueOf(t.number);
        o.buyerunitprice = money(new BigDecimal(t.buyerunitprice));
        o.sellerunitprice = money(new BigDecimal(t.sellerunitprice));
        o.buyerpaymoney = money(n.multiply(new BigDecimal(t.buyerunitprice)));
        o.sellerincomemoney = money(n.multiply(new BigDecimal(t.sellerunitprice)));
        o.freezePrice = money(new BigDecimal(t.freezePrice));
        o.unitpricetype = t.unitpricetype;
        o.payStatus = t.payStatus;
        o.payStatusText = t.payStatusText;
        o.payTypeText = t.payTypeText;
        o.plateNumber = t.plateNumber;
        orders.add(o);
        server.log("order " + o.orderno + " at site " + s.storeid + ": " + o.buyerpaymoney + " yuan");
        if (t.notify) notifyOrder(s, o, now);
        return o.orderno;
    }

    /**
     * Sends the new-order message to the manager and the site's employees: by push to those bound to the push
     * replacement, else queued for check.json.
     */
    private void notifyOrder(Site s, Order o, long now) {
        Map<String, Object> content = m("orderno", o.orderno, "storeid", s.storeid, "storename", o.storename,
                "buyerid", o.buyerid, "buyername", o.buyername, "buyermobile", o.buyermobile, "createtime", o.createtime,
                "buyerpaymoney", o.buyerpaymoney, "sellerincomemoney", o.sellerincomemoney,
                "buyerunitprice", o.buyerunitprice, "sellerunitprice", o.sellerunitprice, "unitpricetype", o.unitpricetype,
                "paytime", o.paytime, "goodsskuid", String.valueOf(o.goodsskuid), "goodsskuname", o.goodsskuname,
                "number", String.valueOf(o.number), "unit", o.unit,
                "headportrait", o.driver == null ? null : o.driver.headportrait, "marketmoney", o.buyerpaymoney);
        for (Employee e : employees.values()) {
            if (!e.companyId.equals(s.companyId) || !(e.manager || e.roles.containsKey(s.storeid))) continue;
            Map<String, Object> msg = m("mid", UUID.randomUUID().toString().replace("-", ""),
                    "from_app_code", server.appCode, "to_app_code", server.appCode, "from_code", "system", "to_code", e.id,
                    "type", 1, "data", MerchantServer.GSON.toJson(content), "extra", "", "create_time", now,
                    "title", "新订单", "sub_title_android", o.storename + "收到一笔" + o.buyerpaymoney + "元的订单");
            if (server.push(e.id, msg)) continue;
            List<Map<String, Object>> box = inbox.get(e.id);
            if (box == null) inbox.put(e.id, box = new ArrayList<>());
            box.add(msg);
        }
    }

    void ageMessages(long millis) {
        for (List<Map<String, Object>> box : inbox.values())
            for (Map<String, Object> msg : box) msg.put("create_time", (Long) msg.get("create_time") - millis);
    }

    /** Takes up to limit queued messages of a user (message check). */
    List<Map<String, Object>> takeMessages(String uid, int limit) {
        List<Map<String, Object>> box = inbox.get(uid);
        List<Map<String, Object>> out = new ArrayList<>();
        while (box != null && !box.isEmpty() && out.size() < limit) out.add(box.remove(0));
        return out;
    }

    String placeOrder(String storeid, int template) {
        Site s = sites.get(storeid);
        if (s == null) throw new IllegalArgumentException("no site " + storeid);
        return deliver(s, seed.orders.get(template));
    }

    private List<Order> visibleOrders(Employee u) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) { // the last placed first where times are equal
            Order o = orders.get(i);
            if (o.companyId.equals(u.companyId) && (u.manager || u.roles.containsKey(String.valueOf(o.storeid)))) list.add(o);
        }
        list.sort(Comparator.comparingLong((Order o) -> o.createtime).reversed());
        return list;
    }

    private static Map<String, Object> orderResult(Order o) {
        return m("order", o, "driver", o.driver == null ? new Driver() : o.driver);
    }

    private List<Order> paidOrders(Employee u, String storeid, Map<String, String> p) {
        long begin = lng(p, "begintime"), end = lng(p, "endtime");
        List<Order> list = new ArrayList<>();
        for (Order o : visibleOrders(u))
            if (o.payStatus == 0 && o.createtime >= begin && o.createtime <= end
                    && (storeid == null || storeid.equals(String.valueOf(o.storeid)))) list.add(o);
        return list;
    }

    private Object storeStatistics(Map<String, String> p, Employee u) {
        List<Order> paid = paidOrders(u, null, p);
        List<Object> rows = new ArrayList<>();
        int count = 0;
        BigDecimal total = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        for (Site s : visibleSites(u)) {
            int n = 0;
            BigDecimal sum = BigDecimal.ZERO, freeze = BigDecimal.ZERO;
            for (Order o : paid) {
                if (o.storeid != Long.parseLong(s.storeid)) continue;
                n++;
                sum = sum.add(new BigDecimal(o.sellerincomemoney));
                freeze = freeze.add(new BigDecimal(o.freezePrice));
            }
            count += n;
            total = total.add(sum);
            frozen = frozen.add(freeze);
            rows.add(m("storeid", s.storeid, "storename", s.storename, "storeorder", String.valueOf(n),
                    "storemoney", money(sum), "storefreezemoney", money(freeze)));
        }
        return m("totalcount", String.valueOf(count), "totalmoney", money(total), "totalfreezemoney", money(frozen),
                "list", page(rows, integer(p, "currentpage", 1), integer(p, "pagesize", 10)));
    }

    /** A site's paid orders in the time range, newest first (the request's flag is not used). */
    private Object dayStatistics(Map<String, String> p, Employee u) {
        Site s = site(p.get("storeid"), u);
        List<Object> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Order o : paidOrders(u, s.storeid, p)) {
            total = total.add(new BigDecimal(o.sellerincomemoney));
            rows.add(m("orderno", o.orderno, "time", o.createtime, "flag", o.unitpricetype == 2, "type", o.goodsskuname,
                    "unit", o.sellerunitprice, "unitname", o.unit, "number", money(BigDecimal.valueOf(o.number)),
                    "money", o.sellerincomemoney, "phone", o.buyermobile, "drivername", o.buyername,
                    "photo", o.driver == null ? null : o.driver.headportrait));
        }
        return m("totalcount", rows.size(), "totalmoney", money(total),
                "list", page(rows, integer(p, "currentpage", 1), integer(p, "pagesize", 10)));
    }

    /** The start of the day that holds the time t. */
    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Today's, yesterday's, this month's and last month's totals of the paid orders the user sees. */
    private Object kpi(Employee u) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(c.getTimeInMillis()));
        long today = c.getTimeInMillis();
        c.add(Calendar.DATE, -1);
        long yesterday = c.getTimeInMillis();
        c.setTimeInMillis(today);
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = c.getTimeInMillis();
        c.add(Calendar.MONTH, -1);
        long lastMonth = c.getTimeInMillis();
        return m("today", kpi(u, today, Long.MAX_VALUE), "yesterday", kpi(u, yesterday, today),
                "tomonth", kpi(u, month, Long.MAX_VALUE), "yestermonth", kpi(u, lastMonth, month));
    }

    private Map<String, Object> kpi(Employee u, long from, long to) {
        BigDecimal[] deal = {BigDecimal.ZERO, BigDecimal.ZERO}, income = {BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal litres = BigDecimal.ZERO, refunds = BigDecimal.ZERO;
        int count = 0, refundCount = 0;
        for (Order o : visibleOrders(u)) {
            if (o.payStatus != 0 || o.createtime < from || o.createtime >= to) continue;
            int gas = 0;
            for (GoodsDesc d : seed.goodsCatalog) if (d.goodsdescname.equals(o.goodsskuname) && d.servicetype == 2) gas = 1;
            count++;
            deal[gas] = deal[gas].add(new BigDecimal(o.buyerpaymoney));
            income[gas] = income[gas].add(new BigDecimal(o.sellerincomemoney));
            if (gas == 0) litres = litres.add(BigDecimal.valueOf(o.number));
            if (o.refundFen > 0) {
                refundCount++;
                refunds = refunds.add(BigDecimal.valueOf(o.refundFen, 2));
            }
        }
        return m("oildeal", money(deal[0]), "gasdeal", money(deal[1]), "oilActualincome", money(income[0]),
                "gasActualincome", money(income[1]), "oilTradeCount", String.valueOf(count),
                "refundCount", String.valueOf(refundCount), "refundMoney", money(refunds),
                "realMoney", money(income[0].add(income[1]).subtract(refunds)), "oilLitre", money(litres));
    }

    /** Gives a driver back part of a paid order: money in fen, at most what is left of the payment. */
    private Object refund(Map<String, String> p, Employee u) {
        Order order = null;
        for (Order o : visibleOrders(u)) if (o.orderno.equals(p.get("order"))) order = o;
        if (order == null) throw biz("订单不存在");
        editable(u, site(String.valueOf(order.storeid), u));
        long fen = lng(p, "money");
        long paid = new BigDecimal(order.buyerpaymoney).movePointRight(2).longValue();
        if (order.payStatus != 0) throw biz("订单未支付，不能退款");
        if (fen <= 0 || order.refundFen + fen > paid) throw biz("退款金额错误");
        order.refundFen += fen;
        return ok();
    }

    /** One row per day and goods of one site, newest day first. */
    private Object classStatistics(Map<String, String> p, Employee u) {
        Site s = site(p.get("csid"), u);
        Map<String, Object[]> groups = new LinkedHashMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Order o : paidOrders(u, s.storeid, p)) {
            String d = day.format(new Date(o.createtime));
            Object[] g = groups.get(d + "\n" + o.goodsskuname);
            if (g == null) groups.put(d + "\n" + o.goodsskuname,
                    g = new Object[]{d, o.goodsskuname, o.unit, 0, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            g[3] = (Integer) g[3] + 1;
            g[4] = ((BigDecimal) g[4]).add(BigDecimal.valueOf(o.number));
            g[5] = ((BigDecimal) g[5]).add(new BigDecimal(o.sellerincomemoney));
            g[6] = ((BigDecimal) g[6]).add(new BigDecimal(o.freezePrice));
        }
        List<Object> rows = new ArrayList<>();
        for (Object[] g : groups.values())
            rows.add(m("completeTime", g[0], "className", g[1], "unit", g[2], "sumCount", String.valueOf(g[3]),
                    "sumNum", money((BigDecimal) g[4]), "sumPrice", money((BigDecimal) g[5]), "sumFreezePrice", money((BigDecimal) g[6])));
        return m("count", rows.size(), "list", page(rows, integer(p, "currentpage", 1), integer(p, "pagesize", 10)));
    }

    // ---- wallet ---------------------------------------------------------------------------

    /** One line of the wallet's account: an order's income or a withdrawal. */
    static class WalletItem {
        String tradeId, money, expensetypedesc, typedesc, statedesc, beforebalance, afterbalance;
        long biztime;
        int expensetype, type;
        transient Order order;
        transient Withdrawal withdrawal;
    }

    /** All wallet lines of a company, oldest first, with the running balance. */
    private List<WalletItem> ledger(Company c) {
        List<WalletItem> items = new ArrayList<>();
        for (Order o : orders) {
            if (!o.companyId.equals(c.companyid) || o.payStatus != 0) continue;
            WalletItem w = item(o.orderno, o.paytime, o.sellerincomemoney, 1, "加油收入");
            w.order = o;
            items.add(w);
        }
        for (Withdrawal wd : c.withdrawals) {
            WalletItem w = item(wd.tradeId, wd.time, money(wd.money), 4, "提现");
            w.withdrawal = wd;
            items.add(w);
        }
        items.sort(Comparator.comparingLong(w -> w.biztime));
        BigDecimal balance = BigDecimal.ZERO;
        for (WalletItem w : items) {
            w.beforebalance = money(balance);
            balance = w.expensetype == 1 ? balance.add(new BigDecimal(w.money)) : balance.subtract(new BigDecimal(w.money));
            w.afterbalance = money(balance);
        }
        return items;
    }

    private static WalletItem item(String id, long time, String money, int type, String typedesc) {
        WalletItem w = new WalletItem();
        w.tradeId = id;
        w.biztime = time;
        w.money = money;
        w.type = type;
        w.typedesc = typedesc;
        w.expensetype = type == 4 ? 2 : 1;
        w.expensetypedesc = type == 4 ? "支出" : "收入";
        w.statedesc = "交易成功";
        return w;
    }

    /** {total, frozen, balance}: income less withdrawals; frozen = orders' frozen amounts; balance may be withdrawn. */
    private BigDecimal[] balances(Company c) {
        List<WalletItem> items = ledger(c);
        BigDecimal total = items.isEmpty() ? BigDecimal.ZERO : new BigDecimal(items.get(items.size() - 1).afterbalance);
        BigDecimal frozen = BigDecimal.ZERO;
        for (WalletItem w : items) if (w.order != null) frozen = frozen.add(new BigDecimal(w.order.freezePrice));
        return new BigDecimal[]{total, frozen, total.subtract(frozen)};
    }

    private String managerMobile(Company c) {
        for (Employee e : employees.values()) if (e.manager && e.companyId.equals(c.companyid)) return e.mobile;
        return "";
    }

    private Object wallet(String method, Map<String, String> p, Employee u, Company c) {
        switch (method) {
            case "finance.mobile.wallet.query": {
                BigDecimal[] b = balances(c);
                return m("balance", money(b[2]), "frozenamount", money(b[1]), "total", money(b[0]));
            }
            case "finance.mobile.wallet.validpwd": return m("state", c.payPwd != null);
            case "finance.mobile.wallet.validcard": {
                List<Object> cards = new ArrayList<>();
                if (c.bankaccount != null) {
                    Bank b = bank(c.bankaccount);
                    cards.add(m("bankName", c.bankname, "bankCode", b == null ? "" : b.bankCode,
                            "bankIcon", b == null ? null : abs(b.bankIcon), "pcbankIcon", b == null ? null : abs(b.bankIcon),
                            "cardType", "对公账户", "bankCardNumber", c.bankaccount));
                }
                return m("state", true, "name", c.mastername, "phone", managerMobile(c), "idcard", c.masteridcode, "bankInfo", cards);
            }
            case "finance.mobile.wallet.sendsms":
                sendSms("wallet", managerMobile(c));
                return ok();
            case "finance.mobile.wallet.validsms": {
                boolean valid = smsOk("wallet", managerMobile(c), p.get("code"), true);
                if (valid) c.walletSmsOkAt = System.currentTimeMillis();
                return m("state", valid);
            }
            case "finance.mobile.wallet.editpwd": {
                String pwd = decrypt(p, "newpassword"), confirm = decrypt(p, "confirmpassword"), old = decrypt(p, "oldpassword");
                if (pwd == null || !pwd.matches("\\d{6}")) throw biz("支付密码为6位数字");
                if (!pwd.equals(confirm)) throw biz("两次输入的密码不一致");
                if (old != null) {
                    if (!old.equals(c.payPwd)) throw biz("原支付密码错误");
                } else {
                    if (System.currentTimeMillis() - c.walletSmsOkAt > SMS_VALID_MS) throw biz("请先验证手机号");
                    c.walletSmsOkAt = 0;
                }
                c.payPwd = pwd;
                return ok();
            }
            case "account.password.check": // the pay password in plain text
                if (c.payPwd == null) throw biz("请先设置支付密码");
                if (!c.payPwd.equals(p.get("password"))) throw biz("支付密码错误");
                return ok();
            case "finance.mobile.wallet.check.pay.password": {
                String pwd = decrypt(p, "password");
                return m("state", c.payPwd != null && c.payPwd.equals(pwd));
            }
            case "finance.mobile.wallet.withdrawal": return withdraw(p, c);
            case "finance.mobile.wallet.detail.list": {
                String month = required(p, "yearMonth", "请选择月份");
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM");
                List<WalletItem> items = new ArrayList<>();
                for (WalletItem w : ledger(c)) if (fmt.format(new Date(w.biztime)).equals(month)) items.add(0, w);
                return m("count", items.size(), "list", page(items, integer(p, "start", 1), integer(p, "limit", 10)));
            }
            case "finance.moneyChange.detail.query": return tradeDetail(p, c);
            case "finance.mobile.wallet.transferSet.detail": return m("autoFlag", c.autoFlag, "hourOfDay", c.hours);
            case "finance.mobile.wallet.save.transferSet": {
                List<String> hours = new ArrayList<>();
                for (String h : String.valueOf(p.get("hourOfDay")).split(",")) {
                    h = h.trim();
                    if (h.isEmpty() || "null".equals(h)) continue;
                    if (!h.matches("([01]?\\d|2[0-3])(:[0-5]\\d)?")) throw biz("时间格式错误：" + h);
                    if (!hours.contains(h)) hours.add(h);
                }
                c.autoFlag = "true".equals(p.get("autoFlag"));
                c.hours = hours;
                return ok();
            }
            case "finance.mobile.wallet.bank.list": {
                List<Payee> list = new ArrayList<>(c.payees);
                list.sort(Comparator.comparingInt(x -> x.seqOrder));
                return m("count", list.size(), "list", list);
            }
            case "finance.mobile.wallet.sort.bankCard": {
                String[] ids = String.valueOf(p.get("ids")).split(",");
                for (int i = 0; i < ids.length; i++)
                    for (Payee x : c.payees) if (x.id.equals(ids[i].trim())) x.seqOrder = i + 1;
                return ok();
            }
            case "finance.mobile.wallet.bankCard.query": {
                String no = required(p, "bankNo", "请输入银行卡号").replace(" ", "");
                Bank b = bank(no);
                if (b == null) throw biz("暂不支持该银行卡");
                return m("bankNo", no, "bankCardNumber", no, "bankName", b.bankName, "bankCode", b.bankCode,
                        "bankIcon", abs(b.bankIcon), "cardType", b.cardType);
            }
            case "finance.mobile.wallet.add.bankCard": {
                Payee x = new Payee();
                x.holderName = required(p, "holderName", "请输入持卡人姓名");
                x.bankCardNumber = required(p, "bankCardNumber", "请输入银行卡号").replace(" ", "");
                for (Payee other : c.payees) if (other.bankCardNumber.equals(x.bankCardNumber)) throw biz("该银行卡已添加");
                x.bankName = required(p, "bankName", "请先查询开户银行");
                x.bankIcon = p.get("bankIcon") == null ? "" : p.get("bankIcon");
                x.certCode = p.get("certCode");
                x.quotaType = required(p, "quotaType", "请选择限额类型");
                x.quotaAmt = amount(p, "quotaAmt").toPlainString();
                x.id = nextId();
                for (Payee other : c.payees) x.seqOrder = Math.max(x.seqOrder, other.seqOrder);
                x.seqOrder++;
                c.payees.add(x);
                return ok();
            }
            case "finance.mobile.wallet.bank.detail": {
                Payee x = payee(p, c);
                return m("id", x.id, "holderName", x.holderName, "bankCardNumber", x.bankCardNumber, "quotaAmt", x.quotaAmt,
                        "bankName", x.bankName, "quotaType", x.quotaType, "certCode", x.certCode, "seqOrder", String.valueOf(x.seqOrder));
            }
            case "finance.mobile.wallet.update.bankCard": {
                Payee x = payee(p, c);
                x.quotaType = required(p, "quotaType", "请选择限额类型");
                x.quotaAmt = amount(p, "quotaAmt").toPlainString();
                return ok();
            }
            case "finance.mobile.wallet.remove.bankCard":
                c.payees.remove(payee(p, c));
                return ok();
            case "finance.mobile.wallet.preview.transferSetContract":
                return m("autoTransferContractUrl", server.getBaseUrl() + "/contract/transfer.html");
            default:
                throw new Fail("27", "无效的方法: " + method);
        }
    }

    private Object withdraw(Map<String, String> p, Company c) {
        BigDecimal amount;
        try {
            amount = BigDecimal.valueOf(Long.parseLong(String.valueOf(p.get("payPrice"))), 4).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw biz("提现金额格式错误");
        }
        if (amount.signum() <= 0) throw biz("提现金额必须大于0");
        if (c.payPwd == null) throw biz("请先设置支付密码");
        if (!c.payPwd.equals(decrypt(p, "password"))) throw biz("支付密码错误");
        if (c.bankaccount == null) throw biz("请先设置对公账户");
        if (amount.compareTo(balances(c)[2]) > 0) throw biz("提现金额超过可提现余额");
        Withdrawal w = new Withdrawal();
        w.tradeId = "W" + nextId();
        w.time = System.currentTimeMillis();
        w.money = amount;
        w.bankname = c.bankname;
        w.bankaccount = c.bankaccount;
        w.bankaccountname = c.bankaccountname;
        // Only recorded: the withdrawal counts against the balance at once and reports success,
        // while no money is paid out to the bank account.
        c.withdrawals.add(w);
        return m("state", true, "status", 0, "statusdesc", "提现成功", "tradeId", w.tradeId);
    }

    private Object tradeDetail(Map<String, String> p, Company c) {
        SimpleDateFormat month = new SimpleDateFormat("yyyyMM"), time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (WalletItem w : ledger(c)) {
            if (!w.tradeId.equals(p.get("tradeId")) || !month.format(new Date(w.biztime)).equals(p.get("queryDate"))) continue;
            List<Object> fixed = new ArrayList<>(), dynamic = new ArrayList<>();
            fixed.add(row("交易类型", w.typedesc));
            fixed.add(row("交易金额", (w.expensetype == 1 ? "+" : "-") + w.money + "元"));
            fixed.add(row("交易时间", time.format(new Date(w.biztime))));
            fixed.add(row("交易状态", w.statedesc));
            fixed.add(row("交易后余额", w.afterbalance + "元"));
            if (w.order != null) {
                dynamic.add(row("订单号", w.order.orderno));
                dynamic.add(row("加油站", w.order.storename));
                dynamic.add(row("油品", w.order.goodsskuname + " " + w.order.number + w.order.unit));
                dynamic.add(row("付款人", w.order.buyername));
            } else {
                String no = w.withdrawal.bankaccount;
                dynamic.add(row("到账银行", w.withdrawal.bankname));
                dynamic.add(row("银行账号", no.length() > 4 ? "****" + no.substring(no.length() - 4) : no));
                dynamic.add(row("户名", w.withdrawal.bankaccountname));
            }
            return m("tradeType", w.order != null ? "1" : "4", "tradeNo", w.tradeId, "fixedList", fixed, "dynamicList", dynamic, "payAgain", 0);
        }
        throw biz("交易记录不存在");
    }

    private static Map<String, Object> row(String key, String value) {
        return m("key", key, "value", value);
    }

    private Payee payee(Map<String, String> p, Company c) {
        for (Payee x : c.payees) if (x.id.equals(p.get("id"))) return x;
        throw biz("收款账户不存在");
    }

    /** The bank of a card number: the seed entry with the longest matching BIN. */
    private Bank bank(String cardNo) {
        Bank best = null;
        for (Bank b : seed.banks)
            if (cardNo.startsWith(b.bin) && (best == null || b.bin.length() > best.bin.length())) best = b;
        return best;
    }

    private String abs(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http")) return url;
        return server.getBaseUrl() + (url.startsWith("/") ? "" : "/") + url;
    }

    // ---- sessions, SMS, helpers -----------------------------------------------------------

    Employee sessionUser(String session) {
        String id = sessions.get(session);
        return id == null ? null : employees.get(id);
    }

    private String newSession(Employee e) {
        String s = UUID.randomUUID().toString().replace("-", "");
        sessions.put(s, e.id);
        return s;
    }

    void expireSessions() {
        sessions.clear();
    }

    private Employee byMobile(String mobile) {
        for (Employee e : employees.values()) if (e.mobile.equals(mobile)) return e;
        return null;
    }

    private static Employee manager(Employee u) {
        if (!u.manager) throw biz("无权限操作");
        return u;
    }

    private void sendSms(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(purpose + ":" + mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastSms.put(mobile, code);
        // The code is only logged and kept for lastSmsCode; no text message is sent to the phone,
        // as a real SMS step would do.
        server.log("[SMS] to " + mobile + ": 验证码 " + code + " (" + purpose + ")");
    }

    private boolean smsOk(String purpose, String mobile, String code, boolean consume) {
        String[] sent = sms.get(purpose + ":" + mobile);
        if (sent == null || code == null || !sent[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_VALID_MS) return false;
        if (consume) sms.remove(purpose + ":" + mobile);
        return true;
    }

    String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok() {
        return m("state", true);
    }

    private static String mobile(String s) {
        if (s == null || !s.matches("1\\d{10}")) throw biz("手机号格式不正确");
        return s;
    }

    private static String required(Map<String, String> p, String name, String message) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) throw biz(message);
        return v.trim();
    }

    private static long lng(Map<String, String> p, String name) {
        try {
            return p.get(name) == null || p.get(name).isEmpty() ? 0 : Long.parseLong(p.get(name));
        } catch (NumberFormatException e) {
            throw new Fail("33", "参数格式错误: " + name);
        }
    }

    private static int integer(Map<String, String> p, String name, int def) {
        try {
            return p.get(name) == null || p.get(name).isEmpty() ? def : Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            throw new Fail("33", "参数格式错误: " + name);
        }
    }

    private static double dbl(Map<String, String> p, String name) {
        try {
            return p.get(name) == null || p.get(name).isEmpty() ? 0 : Double.parseDouble(p.get(name));
        } catch (NumberFormatException e) {
            throw new Fail("33", "参数格式错误: " + name);
        }
    }

    private static BigDecimal amount(Map<String, String> p, String name) {
        try {
            BigDecimal v = new BigDecimal(p.get(name).trim());
            if (v.signum() < 0) throw biz("金额不能为负数");
            return v;
        } catch (NumberFormatException | NullPointerException e) {
            throw biz("金额格式错误");
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 10;
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? Collections.<T>emptyList() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
