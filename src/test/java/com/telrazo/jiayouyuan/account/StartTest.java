package com.telrazo.jiayouyuan.account;

import static org.junit.Assert.assertTrue;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.activity.LoginActivity_;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartShowsPrivacyThenLogin() {
        host.launch();
        host.later(1000);
        assertTrue(AppHost.screen(), AppHost.screen().contains("隐私政策"));
        host.tap("agreeTv");
        host.later(2500);
        assertTrue(String.valueOf(host.top()), host.top() instanceof LoginActivity_);
    }
}
