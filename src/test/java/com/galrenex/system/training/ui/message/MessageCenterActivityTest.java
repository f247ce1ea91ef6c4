/*
 * Robolectric tests of the message centre, run as zhangsan against AppRunner's server state.
 * openCentre logs in, starts the centre and waits for its 4 type rows. openFirstType taps row 0
 * and waits for that type's 3 messages, and openMessage taps a message row and expects the detail
 * screen. The tests check both what the screens show and the server tables msgInbox and
 * msgUserReceive.
 */
package com.galrenex.system.training.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.message.detail.MessageDetailActivity;
import com.galrenex.system.training.ui.message.list.MessageListlActivity;
import com.galrenex.system.training.ui.message.setting.MessageSettingActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Messages by type, from the message centre: list, detail, the type's receive setting. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE puts the last tap far in the past while a current time minus it
        // still fits in a long: about 1.7e12 ms minus -4.6e18 gives about 4.6e18, below
        // Long.MAX_VALUE, where Long.MIN_VALUE itself would overflow.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openCentre() {
        app.loginAs("zhangsan");
        Activity centre = app.start(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        // The seeded data has 4 message types; the test fails if they do not appear within 5000
        // ms.
        assertTrue(app.waitFor(() -> rows(centre, R.id.message_center_list).getAdapter().getItemCount() == 4, 5000));
        return centre;
    }

    private static RecyclerView rows(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static String unreadOfFirstType(Activity centre) {
        // Row 0 must already be laid out, or the holder lookup returns null; the badge text is
        // read as shown, for example "2".
        TextView count = rows(centre, R.id.message_center_list).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_message_center_count);
        return count.getText().toString();
    }

    /** Opens the first type of the centre ("Training notices"): its list of 3 messages. */
    private Activity openFirstType(Activity centre) {
        rows(centre, R.id.message_center_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity list = app.follow(3000);
        assertTrue(list instanceof MessageListlActivity);
        assertTrue(app.waitFor(() -> rows(list, R.id.message_list_news_list).getAdapter().getItemCount() == 3, 5000));
        // The 600 ms pause spaces this screen's opening from the caller's next tap.
        app.idle(600);
        return list;
    }

    private Activity openMessage(Activity list, int position) {
        rows(list, R.id.message_list_news_list).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_message_list_parent).performClick();
        Activity detail = app.follow(3000);
        assertTrue(detail instanceof MessageDetailActivity);
        return detail;
    }

    private JsonObject inbox(String msgId) {
        // orElseThrow fails the test when no inbox row has this message id.
        return app.server.state().table("msgInbox").stream()
                .filter(m -> m.get("msgId").getAsString().equals(msgId)).findFirst().orElseThrow();
    }

    @Test
    public void typeListDetailAndReceiveSetting() {
        Activity list = openFirstType(openCentre());
        Activity detail = openMessage(list, 1);
        assertTrue(AppRunner.texts(detail).contains("A new training is open for sign-up: Fire Drill and Evacuation."));
        // Row 1 is message 8002; after its detail opens, the server's unReadFlag for it must turn
        // to "1".
        assertTrue(app.waitFor(() -> "1".equals(inbox("8002").get("unReadFlag").getAsString()), 5000));

        app.idle(600);
        // The title bar's right image on the type list opens that type's receive setting.
        list.findViewById(R.id.native_title_rigth_img).performClick();
        Activity setting = app.follow(3000);
        assertTrue(setting instanceof MessageSettingActivity);
        SwitchButton receive = setting.findViewById(R.id.message_setting_receive_able_bt);
        // The switch starts checked, so the tap turns it off and the server then stores a single
        // setting row.
        assertTrue(app.waitFor(receive::isChecked, 5000));
        receive.performClick();
        assertTrue(app.waitFor(() -> app.server.state().table("msgUserReceive").size() == 1, 5000));
        JsonObject saved = app.server.state().table("msgUserReceive").get(0);
        assertEquals("TRAINING", saved.get("msgType").getAsString());
        assertEquals("0", saved.get("app").getAsString());
    }

    @Test
    public void readingAMessageLowersItsTypesUnreadCount() {
        Activity centre = openCentre();
        // The badge falls from "2" to "1" after row 1 is opened, which shows that row 1 was one of
        // the unread messages.
        assertEquals("2", unreadOfFirstType(centre));
        openMessage(openFirstType(centre), 1);
        assertTrue(app.waitFor(() -> "1".equals(unreadOfFirstType(centre)), 5000));
    }
}
