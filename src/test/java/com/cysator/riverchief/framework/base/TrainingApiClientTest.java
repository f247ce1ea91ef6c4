/*
 * For each test, starts a local TrainingServer on a free port, points the training.server system
 * property at it and takes the TrainingApiClient from the application's component. Calls are made
 * as blocking RxJava reads. The login helper follows the required order: fetch the public key,
 * store it in UserPrefs, then send a password grant with the password encrypted by RSA. The tests
 * cover the version check, a login whose token opens the user's info, and the refusals for a wrong
 * password and a missing token.
 */
package com.cysator.riverchief.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.LoginBean;
import com.cysator.riverchief.framework.bean.UserInforBean;
import com.cysator.riverchief.framework.bean.VersionBean;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.common.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import server.TrainingServer;

/** The API client as the app builds it (AppComponent, NetworkModule, Retrofit) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainingApiClientTest {

    private TrainingServer server;
    private TrainingApiClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port; its url is read back for the property.
        server = TrainingServer.start(0);
        System.setProperty("training.server", server.url());
        client = ((FrameApplication) RuntimeEnvironment.getApplication()).getAppComponent().getRepository();
    }

    @After
    public void tearDown() {
        // Cleared so the property does not outlast the test, and the server is stopped after every
        // test.
        System.clearProperty("training.server");
        server.stop();
    }

    private LoginBean login(String username, String password) throws Exception {
        CommonBean key = client.getPublicKey().toBlocking().single();
        // The key reply's data is cast to String and stored before encryptByRsa runs on the
        // password.
        UserPrefs.getInstance().setRsaPublicKey((String) key.getData());
        Map<String, String> params = new HashMap<>();
        // The fixed grant_type, scope and auth_type fields go with the username and the encrypted
        // password.
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", CommonUtils.encryptByRsa(password));
        params.put("scope", "ui");
        params.put("auth_type", "rsa_area");
        return client.login(params).toBlocking().single();
    }

    @Test
    public void versionCheckReadsTheServersRecord() {
        // For device type 0, the server's record is newer (48) than the version the client reports
        // (47) and is marked forced.
        server.state().version("0").appCode = 48;
        server.state().version("0").forcedUpdate = true;
        Map<String, Object> params = new HashMap<>();
        params.put("deviceType", "0");
        params.put("appVersion", "47");
        VersionBean version = client.getVersion(params).toBlocking().single();
        assertEquals(Integer.valueOf(48), version.getData().getAppCode());
        // A forced, newer record is expected to come back with status 2.
        assertEquals(Integer.valueOf(2), version.getData().getStatus());
    }

    @Test
    public void encryptedLoginGivesATokenThatOpensMyInfo() throws Exception {
        LoginBean login = login("zhangsan", "Train@2024");
        assertEquals(200, login.getCode());
        // Token and token type are stored before getMyInfo, so its request carries them.
        UserPrefs.getInstance().setToken(login.getData().getAccess_token());
        UserPrefs.getInstance().setTokenType(login.getData().getToken_type());

        UserInforBean info = client.getMyInfo().toBlocking().single();
        assertEquals("Zhang San", info.getData().getEmpName());
        assertEquals("Training Center", info.getData().getDeptName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        try {
            login("zhangsan", "wrong-password");
            fail("login with a wrong password passed");
        } catch (RuntimeException e) {
            // The HTTP error may come out directly or wrapped by the blocking call, so both shapes
            // pass.
            assertTrue(e.getCause() instanceof HttpException || e instanceof HttpException);
        }
    }

    @Test
    public void myInfoWithoutATokenIsRefused() {
        // With an empty token, getMyInfo goes out without a usable credential.
        UserPrefs.getInstance().setToken("");
        try {
            client.getMyInfo().toBlocking().single();
            fail("my_info without a token passed");
        } catch (RuntimeException e) {
            Throwable cause = e instanceof HttpException ? e : e.getCause();
            assertNotNull(cause);
            // The server is expected to answer with HTTP status 401.
            assertEquals(401, ((HttpException) cause).code());
        }
    }
}
