/*
 * Tests the company certification form: a new company's first submission, followed by its bank
 * account and the review results; the read-only view a certified company sees; the order of the
 * submit checks; a failed upload; and the camera and album outcomes. Before each test, device()
 * installs a camera app and the media store, and reviewAsSeeded restores the server's automatic
 * approval afterwards. An image is added by tapping its tile with image(), then either taking a
 * photo with camera() or picking one with album(index). startNewCompany leaves the app on
 * CertifyActivity with an empty form.
 */
package com.telrazo.jiayouyuan.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.Camera;
import com.telrazo.jiayouyuan.Media;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.AccountSetActivity;
import com.telrazo.jiayouyuan.activity.AlbumActivity;
import com.telrazo.jiayouyuan.activity.CertifyActivity;
import com.telrazo.jiayouyuan.activity.CertifyPromptActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.activity.MainActivity;
import com.telrazo.jiayouyuan.net.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertifyTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * An 18-character ID whose last character is X; the form accepts it in upper and in lower
     * case, as the last two steps of submitChecksRunInOrder show.
     */
    private static final String ID = "11010519491231002X";

    /** The device: a camera app answering ACTION_IMAGE_CAPTURE, and the media store. */
    @Before
    public void device() throws Exception {
        Camera.install(app);
        Media.install();
    }

    /** A new company certifies, sets its bank account and lands on the sites tab. */
    @Test
    public void newCompanyCertifiesThenSetsBankAccount() throws Exception {
        // Puts one picture in the gallery so that album(0) has something to pick.
        Media.photo(app, "Camera", "IMG_1.jpg");
        // Keeps the certification pending, so the waiting and failed states can be shown;
        // reviewAsSeeded turns approval back on.
        server.setAutoApprove(false);
        String mobile = startNewCompany();
        fillForm();
        image("businessLicenseLayout");
        camera();
        image("oilCertificateLayout");
        album(0);
        image("idCardFrontLayout");
        camera();
        image("idCardBackLayout");
        album(0);
        // Submit becomes enabled only once all four images are attached.
        assertTrue(host.find("submitText").isEnabled());
        host.tap("submit");
        assertTrue(AppHost.screen(), host.top() instanceof AccountSetActivity);
        assertEquals("新注册石化有限公司", host.text("cmyNameText"));
        host.back();
        // Leaving the account setup asks whether to go on, and 继续设置 returns to it.
        assertTrue(AppHost.screen(), AppHost.screen().contains("是否继续对公账户设置？"));
        host.tap("继续设置");
        host.type("bankText", "中国建设银行北京分行");
        host.type("accountText", "6217000010001234567");
        host.tap("submit");
        assertTrue(AppHost.screen(), host.top() instanceof CertifyPromptActivity);
        host.tap("siteSet");
        assertTrue(host.top() instanceof MainActivity);
        // Item 2 of the pager is the sites tab that the prompt's siteSet button opens.
        assertEquals(2, ((ViewPager) host.find("viewPager")).getCurrentItem());
        assertTrue(AppHost.screen(), AppHost.screen().contains("待审核,预计1个工作日内完成"));
        // the review state, as the manager sees it from the sites tab
        host.tap("certify");
        assertTrue(AppHost.screen(), AppHost.screen().contains("认证中,预计一个工作日内完成"));
        host.back();
        // Rejects the certification with a reason that the sites tab then shows after 认证失败.
        server.reviewCertification(mobile, false, "营业执照照片不清晰");
        host.tap("certify");
        assertTrue(AppHost.screen(), AppHost.screen().contains("认证失败：营业执照照片不清晰"));
        host.tap("认证重填");
        // The refill form keeps the earlier data, so tapping submit alone sends it again.
        host.tap("submit");
        assertTrue(AppHost.screen(), AppHost.screen().contains("认证中,预计一个工作日内完成"));
    }

    /** A certified company's manager opens it from the company info: read only until 更新认证, back with 取消. */
    @Test
    public void certifiedCompanyOpensForUpdate() {
        startSignedIn();
        host.tap("oilCode");
        host.tap("ll_company_info");
        host.tap("rlCertifyState");
        assertTrue(host.top() instanceof CertifyActivity);
        // A disabled name field shows the form is read only until 更新认证 is tapped.
        assertFalse(host.find("cmyNameText").isEnabled());
        assertFalse(AppHost.screen(), AppHost.screen().contains("提交认证"));
        host.tap("更新认证");
        assertTrue(host.find("cmyNameText").isEnabled());
        host.tap("取消");
        assertFalse(host.find("cmyNameText").isEnabled());
        // find doubles as a check that 取消 brought the 更新认证 button back.
        host.find("更新认证");
    }

    /** The form's checks, in the code's order, with the ID-number rule; leaving asks first. */
    @Test
    public void submitChecksRunInOrder() {
        startNewCompany();
        // Submit is disabled while the form is empty.
        assertFalse(host.find("submitText").isEnabled());
        // Each row gives a field, the text typed into it and the toast that submit must raise.
        // Fields typed earlier keep their values, so each toast is the first check that still
        // fails. For example, 33 characters break the 32-character name limit, 51 break the
        // 50-character address limit, a 19-character credit code fails and an 18-character one
        // passes, and 11 characters break the 10-character name limit.
        String[][] steps = {
                {"cmyNameText", " ", "请输入企业名称"},
                {"cmyNameText", repeat("石", 33), "企业名称最多32个字"},
                {"cmyNameText", "新注册石化有限公司", "请输入详细地址"},
                {"addressText", repeat("路", 51), "企业详细地址最多50个字"},
                {"addressText", "北京市朝阳区建国路88号", "请输入统一社会信用代码"},
                {"creditCodeText", "91110105MA01ABCD2XY", "统一信用代码格式不正确"},
                {"creditCodeText", "91110105MA01ABCD2X", "请输入企业法人姓名"},
                {"legalPersonNameText", repeat("张", 11), "姓名最多10个字"},
                {"legalPersonNameText", "张三", "请输入企业法人身份证"},
                {"legalPersonIdText", "110105194912310021", "身份证号码不合规则"},
                {"legalPersonIdText", "110105194902300012", "身份证号码不合规则"},
                {"legalPersonIdText", "11010519491231002", "身份证号码不合规则"},
                {"legalPersonIdText", ID, "请添加营业执照"},
                {"legalPersonIdText", ID.toLowerCase(), "请添加营业执照"}};
        for (String[] s : steps) {
            host.type(s[0], s[1]);
            host.tap("submit");
            // The typed text serves as the assertion message, so a failing row names its input.
            assertEquals(s[1], s[2], AppHost.toast());
        }
        image("businessLicenseLayout");
        camera();
        host.tap("submit");
        assertEquals("请添加成品油经营批准证书", AppHost.toast());
        image("oilCertificateLayout");
        camera();
        host.tap("submit");
        assertEquals("请添加企业法人身份证正面照", AppHost.toast());
        image("idCardFrontLayout");
        camera();
        host.tap("submit");
        assertEquals("请添加企业法人身份证反面照", AppHost.toast());
        // Leaving an unfinished form asks first: 继续认证 stays on the form, and 退出 logs out to the
        // login screen.
        host.back();
        host.tap("继续认证");
        assertTrue(host.top() instanceof CertifyActivity);
        host.back();
        host.tap("退出");
        assertTrue(String.valueOf(host.top()), host.top() instanceof LoginActivity);
    }

    /** A failed upload shows the code's message and a retry; the retry uploads. */
    @Test
    public void failedUploadCanBeSentAgain() {
        startNewCompany();
        // Saved so that the working upload address can be restored for the retry.
        String url = server.getUploadUrl();
        // Points uploads at a path the server does not serve, so the next upload fails.
        AppConfig.initFileUpload(server.getBaseUrl() + "/no-such-upload", "0");
        image("businessLicenseLayout");
        camera();
        assertEquals("文件上传失败", AppHost.toast());
        assertTrue(AppHost.screen(), AppHost.screen().contains("上传失败"));
        AppConfig.initFileUpload(url, "0");
        host.tap("重新上传");
        assertFalse(AppHost.screen(), AppHost.screen().contains("上传失败"));
        // A shown delete button means the tile now holds an uploaded image.
        assertTrue(host.find("delete").isShown());
    }

    /** The camera's outcomes, the album's folders and its empty pick. */
    @Test
    public void cameraAndAlbumOutcomes() throws Exception {
        Media.photo(app, "Camera", "IMG_2.jpg");
        // Together with the two pictures, this gives the gallery two folders, Camera and
        // Screenshots.
        Media.photo(app, "Screenshots", "Screenshot_1.png");
        startNewCompany();
        image("businessLicenseLayout");
        // The camera app then returns without writing a picture, which the form reports as a
        // failed shot.
        Camera.writes = false;
        host.tap("拍照");
        assertEquals("拍摄失败，请重新拍摄", AppHost.toast());
        assertTrue(host.top() instanceof CertifyActivity);
        image("businessLicenseLayout");
        host.tap("从相册选取");
        assertEquals("相册", host.text("titleText"));
        host.tap("choice");
        // Confirming with nothing picked only raises a toast and stays in the album.
        assertEquals("您还没有选择图片", AppHost.toast());
        host.tap("titleLayout");
        // The folder list opened from the title has 3 entries for this gallery.
        assertEquals(3, ((GridView) host.find("gridView")).getCount());
        host.tap("Screenshots(1)");
        assertEquals("Screenshots", host.text("titleText"));
        album(0);
        assertTrue(host.top() instanceof CertifyActivity);
        assertTrue(host.find("delete").isShown());
    }

    @After
    public void reviewAsSeeded() {
        // Restores approval, because other tests rely on new certifications passing at once.
        server.setAutoApprove(true);
    }

    /** A company that has just registered, whose login the app keeps: the app's start sends it to certification. */
    private String startNewCompany() {
        String mobile = newMobile();
        // The server returns the employee id, which startWithLogin stores with the mobile as the
        // kept login.
        String employeeid = server.addNewCompany(mobile, "新注册石化有限公司", PASSWORD);
        startWithLogin(employeeid, mobile, true);
        assertTrue(AppHost.screen(), host.top() instanceof CertifyActivity);
        return mobile;
    }

    /**
     * Fills only the text and date fields. done accepts each picker's preset start date and 永久
     * sets the end date, while the images are added separately.
     */
    private void fillForm() {
        host.type("cmyNameText", "新注册石化有限公司");
        host.type("addressText", "北京市朝阳区建国路88号");
        host.type("creditCodeText", "91110105MA01ABCD2X");
        host.tap("startTimeText");
        host.tap("done");
        host.tap("endTimeText");
        host.tap("永久");
        host.type("legalPersonNameText", "张三");
        host.type("legalPersonIdText", ID);
        host.tap("startTimeLayout");
        host.tap("done");
        host.tap("endTimeLayout");
        host.tap("永久");
    }

    /** Taps the image tile in the named layout: the source sheet opens. */
    private void image(String layout) {
        host.tapIn(layout);
    }

    private void camera() {
        host.tap("拍照");
        assertTrue(host.find("imageView").isShown());
        host.tap("sure");
    }

    /** Picks the image at index in the album's grid. */
    private void album(int index) {
        // Skips opening the album when it is already on top, for example after a folder was
        // picked.
        if (!(host.top() instanceof AlbumActivity)) host.tap("从相册选取");
        RecyclerView grid = (RecyclerView) host.find("albums_list");
        // getChildAt counts only the laid-out rows, so the index must be visible without
        // scrolling.
        grid.getChildAt(index).findViewById(R.id.choiceImage).performClick();
        host.tap("choice");
    }

    private static String repeat(String s, int n) {
        // Makes n NUL characters and replaces each one with s, so repeat("石", 33) gives 33
        // characters and n = 0 gives an empty string.
        return new String(new char[n]).replace("\0", s);
    }
}
