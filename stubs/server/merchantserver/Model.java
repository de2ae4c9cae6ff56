// Back-end replacement (stand-in for the app's own server): the in-memory records it keeps and the
// seed file of records that other parties make (goods catalogue, banks, regions, drivers' orders,
// oil guns).
// Field names are the JSON names the app reads; transient fields stay on the server.
package merchantserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Model {

    /** A registered company; its manager registered it through the app. */
    static class Company {
        String companyid, companyname, companylinker, companyphone, address;
        String bankaccountname, bankname, bankaccount;
        String licenseurl, oillicenseurl, licensenum;
        long licensebegintime, licenseendtime;
        String mastername, masteridcode;
        long masteridbegintime, masteridendtime;
        String masteridimagefronturl, masteridimagebackurl;
        int authstatus;
        String authstatusdesc;
        transient String payPwd;
        transient long walletSmsOkAt;
        transient boolean autoFlag;
        transient List<String> hours = new ArrayList<>();
        transient List<Payee> payees = new ArrayList<>();
        transient List<Withdrawal> withdrawals = new ArrayList<>();
        transient int sitesCreated;
    }

    /** A login: the company manager or an employee added to one or more sites. */
    static class Employee {
        String id, companyId, mobile, name, password;
        boolean manager;
        Map<String, Integer> roles = new LinkedHashMap<>(); // storeid -> 2 station master, 3 staff
    }

    static class Site {
        String storeid;
        int status = 1;
        String storeaddress, storename, linkerphone, licenseurl, storefronturl;
        int servicetype;
        double lon, lat;
        String qrinfo;
        transient String companyId;
        transient int index;
    }

    static class GoodsDesc {
        String goodsdescname, goodsminclassid, goodsminclassname, goodsspecid, goodsspecname, unit;
        int servicetype; // 1 oil, 2 gas: which sites may sell it
    }

    static class Price {
        String marketprice, withtaxprice, onsaleprice;
        long startvalidtime;
    }

    /** A priced goods item (sku) of a site. */
    static class Goods {
        GoodsDesc goodsdesc;
        String goodsskuid;
        int state;
        String statedesc;
        Price currentprice, futureprice;
        transient String storeid;
    }

    static class Driver {
        String drivercode, drivermobile, drivername, headportrait;
    }

    static class Order {
        String orderno;
        long storeid;
        String storename, buyerid, buyername, buyermobile;
        long createtime;
        String buyerpaymoney, sellerincomemoney, buyerunitprice, sellerunitprice;
        int unitpricetype;
        String payno;
        long paytime;
        long goodsskuid;
        String goodsskuname;
        double number;
        String unit, freezePrice, payStatusText, plateNumber;
        int payStatus;
        String payTypeText;
        transient String companyId;
        transient Driver driver;
        transient long refundFen;
    }

    static class Payee {
        String id, holderName, bankCardNumber, quotaAmt, bankName, bankIcon, quotaType, certCode;
        int seqOrder;
    }

    static class Withdrawal {
        String tradeId, bankname, bankaccount, bankaccountname;
        long time;
        BigDecimal money;
    }

    /** Seed order: a driver's fuel purchase at the n-th site a company creates (siteIndex from 1). */
    static class SeedOrder {
        int siteIndex = 1;
        String driver, goods, buyerunitprice, sellerunitprice, freezePrice = "0";
        String payTypeText, payStatusText, plateNumber;
        double number;
        int unitpricetype, payStatus, minutesAgo;
        boolean notify;
    }

    /** An oil gun (pump nozzle) installed at the n-th site a company creates, and the fuel it gives. */
    static class SeedGun {
        int siteIndex = 1;
        String guncode, goods;
    }

    static class Bank {
        String bin, bankName, bankCode, bankIcon, cardType;
    }

    /** The latest version of the app with this (Bugly) app id, as the upgrade check hands it out. */
    static class Version {
        String appId, versionName, notes, url;
        int versionCode;
    }

    static class Seed {
        boolean autoApprove;
        Version latestVersion;
        List<GoodsDesc> goodsCatalog = new ArrayList<>();
        List<Bank> banks = new ArrayList<>();
        List<JsonObject> regions = new ArrayList<>();
        List<Driver> drivers = new ArrayList<>();
        List<SeedOrder> orders = new ArrayList<>();
        List<SeedGun> guns = new ArrayList<>();
    }
}
