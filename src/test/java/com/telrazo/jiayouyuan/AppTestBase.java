package com.telrazo.jiayouyuan;

import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.net.config.AppConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import merchantserver.MerchantServer;

/**
 * Tests run the app's own screens against the back-end replacement, started once in-process on a free port; the
 * app's configuration is pointed at it, as the manifest points a real run at port 18080.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static MerchantServer server;
    protected AppHost host;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new MerchantServer().start(0);
        }
        AppConfig.initApp("1001", "merchant-local-secret", server.getRouterUrl());
        AppConfig.initFileUpload(server.getUploadUrl(), String.valueOf(server.getPort()));
        AppConfig.setMessageUrl(server.getMessageUrl());
        UserInfoDao.userInfo = null;
        BaseActivity.activities.clear();
        host = new AppHost();
    }
}
