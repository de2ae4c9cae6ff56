/*
 * Manages a site's employees through the app's screens, starting from a site made by
 * startWithSite. openAccounts goes from the main screen to the site's account list, and
 * addEmployee fills in the add form and expects the success toast. The first test adds an
 * employee, renames them and makes them station master, then deletes them with a long press. The
 * second test adds a station master and a plain employee and signs out. It then sets the master's
 * password through the forgot-password SMS flow, signs in as the master, and checks that the
 * master switch is locked on both the add form and the edit form.
 */
package com.telrazo.jiayouyuan.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.activity.LoginActivity_;
import com.telrazo.jiayouyuan.activity.MainActivity;
import com.telrazo.jiayouyuan.activity.site.AccountAddActivity;
import com.telrazo.jiayouyuan.activity.site.SiteAccountListActivity;

import org.junit.Test;

public class EmployeeTest extends SiteAppTest {

    private void openAccounts() {
        openSite();
        host.tap("accountSetBtn");
        assertTrue(host.top() instanceof SiteAccountListActivity);
        assertEquals(siteName, host.text("siteNameText"));
    }

    private void addEmployee(String name, String mobile, boolean master) {
        host.tap("添加");
        assertTrue(host.top() instanceof AccountAddActivity);
        // The add form's statusText shows the site the employee joins.
        assertEquals(siteName, host.text("statusText"));
        host.type("name", name);
        host.type("mobile", mobile);
        // The master switch starts off and is tapped only for a station master.
        if (master) host.tap("zhanzhangSwitch");
        host.tap("submit");
        assertEquals("添加成功", AppHost.toast());
    }

    /** A site's employee list; adding staff, making them station master, deleting them. */
    @Test
    public void addEditAndDeleteEmployee() {
        startWithSite();
        openAccounts();
        addEmployee("王加油", newMobile(), false);
        assertTrue(host.top() instanceof SiteAccountListActivity);
        // With only plain staff added, nobody on the list is marked 站长.
        assertFalse(AppHost.screen(), AppHost.screen().contains("站长"));
        host.tap("王加油");
        assertEquals("更新", host.text("submit"));
        // On the edit form the mobile is locked, so only the name and the role change.
        assertFalse(host.find("mobile").isEnabled());
        host.type("name", "王师傅");
        host.tap("zhanzhangSwitch");
        host.tap("submit");
        assertEquals("修改成功", AppHost.toast());
        // The new name appears on its own line in the list.
        assertTrue(AppHost.screen(), AppHost.screen().contains("王师傅\n"));
        // The status view shows once the employee is made station master.
        assertTrue(host.find("status").isShown());
        host.longPress("王师傅");
        host.tap("确定");
        assertEquals("删除成功", AppHost.toast());
        assertFalse(AppHost.screen(), AppHost.screen().contains("王师傅"));
    }

    /** The employees' role rule: a station master who is not the company's manager adds and edits staff only. */
    @Test
    public void stationMasterCannotChangeRoles() {
        startWithSite();
        openAccounts();
        String master = newMobile();
        addEmployee("李站长", master, true);
        addEmployee("赵员工", newMobile(), false);
        // Two steps back lead from the account list to the main screen.
        host.back();
        host.back();
        host.tap("oilCode");
        host.tap("tv_logout");
        host.tap("确定");
        assertTrue(host.top() instanceof LoginActivity_);
        host.tap("tv_forget_pwd");
        host.type("etPhoneNum", master);
        host.tap("senCode");
        // The wait lets the SMS code reach the server before it is read back.
        host.later(700);
        host.type("etCode", server.getLastSmsCode(master));
        host.tap("goNextPage");
        host.type("etNewPwd", "zhan1234");
        host.tap("complete");
        // Signing in with the new password as the master leads to the main screen.
        host.type("et_phone_num", master);
        host.type("et_code", "zhan1234");
        host.tap("tv_login");
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity);
        openAccounts();
        host.tap("添加");
        assertFalse(host.find("zhanzhangSwitch").isEnabled());
        host.back();
        host.tap("赵员工");
        // Editing existing staff keeps the switch locked too, while the name can still be changed.
        assertFalse(host.find("zhanzhangSwitch").isEnabled());
        host.type("name", "赵师傅");
        host.tap("submit");
        assertEquals("修改成功", AppHost.toast());
        assertTrue(AppHost.screen(), AppHost.screen().contains("赵师傅"));
    }
}
