/*
 * Robolectric tests of the Me tab's message conversation and its settings, run against AppRunner's
 * server tables. openConversation starts the main screen as zhangsan, waits for the message red
 * point, opens PortalMessageTypeListActivity and waits for its rows. openSettings opens the
 * settings screen from that list and waits for its 4 message types. The tests then check what the
 * screens show and what the server stored in msgConversations and msgReceiveSettings.
 */
package com.galrenex.system.training.ui.quecmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.quecmessage.setting.PortalAppMessageSettingActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** The message centre conversation and its settings, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class PortalMessageTypeListActivityTest {

    private AppRunner app;
    /**
     * main is set only by openConversation, so redPoint must not be called before it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE keeps the last tap far in the past while a current time minus it
        // still fits in a long.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private View redPoint() {
        return main.findViewById(R.id.my_message_redpoint);
    }

    private Activity openConversation() {
        main = app.startMain("zhangsan");
        main.findViewById(R.id.main_my_bt).performClick();
        // The red point must show before the conversation is opened, so the seeded data has unread
        // messages.
        assertTrue(app.waitFor(() -> redPoint().getVisibility() == View.VISIBLE, 5000));
        main.findViewById(R.id.my_message_group).performClick();
        Activity list = app.follow(3000);
        assertTrue(list instanceof PortalMessageTypeListActivity);
        RecyclerView messages = list.findViewById(R.id.portal_message_detail_list);
        assertTrue(app.waitFor(() -> messages.getAdapter().getItemCount() > 0, 5000));
        return list;
    }

    private Activity openSettings(Activity list) {
        // The pause spaces this tap from the tap that opened the list.
        app.idle(600);
        list.findViewById(R.id.portal_message_detail_list_title_moreaction).performClick();
        Activity settings = app.follow(3000);
        assertTrue(settings instanceof PortalAppMessageSettingActivity);
        RecyclerView types = settings.findViewById(R.id.portal_message_setting_received_list);
        // The seeded data has 4 message types to receive.
        assertTrue(app.waitFor(() -> types.getAdapter().getItemCount() == 4, 5000));
        return settings;
    }

    private JsonObject conversation(String id) {
        return app.server.state().table("msgConversations").stream()
                .filter(c -> c.get("id").getAsString().equals(id)).findFirst().orElseThrow();
    }

    @Test
    public void conversationOpensAtTheFirstUnreadAndIsReadOnTheServer() {
        Activity list = openConversation();
        RecyclerView messages = list.findViewById(R.id.portal_message_detail_list);
        // The seeded conversation holds 14 messages.
        assertEquals(14, messages.getAdapter().getItemCount());
        List<String> texts = AppRunner.texts(list);
        assertTrue(texts.toString(), texts.contains("Training Assistant"));
        assertTrue(texts.toString(), texts.contains(list.getString(R.string.search_msg_latest)));
        // Opening the conversation moves the server's msgIdLastRead for conversation 2001 to 5014.
        assertEquals("5014", conversation("2001").get("msgIdLastRead").getAsString());
    }

    @Test
    public void settingsMuteAndClearTheConversation() {
        Activity list = openConversation();
        Activity settings = openSettings(list);
        settings.findViewById(R.id.portal_message_setting_all_received).performClick();
        View types = settings.findViewById(R.id.portal_message_setting_received_list);
        // Turning off receiving for everything hides the per-type list.
        assertTrue(app.waitFor(() -> types.getVisibility() == View.GONE, 5000));
        // Only the first stored setting row is read, so this test expects it to be the one just
        // saved.
        JsonObject saved = app.server.state().table("msgReceiveSettings").get(0);
        assertEquals("", saved.get("typeId").getAsString());
        assertEquals("N", saved.get("state").getAsString());

        app.idle(600);
        settings.findViewById(R.id.portal_message_setting_clearall).performClick();
        // The latest dialog is the confirmation that the clear-all tap showed; its yes button
        // sends the clear.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        // The server marks the clear by adding clearedUpTo to the conversation.
        assertTrue(app.waitFor(() -> conversation("2001").has("clearedUpTo"), 5000));

        app.idle(600);
        settings.findViewById(R.id.native_title_bar_back).performClick();
        // Robolectric does not deliver the finished screen's result by itself, so the settings
        // screen's result code and intent are passed to the list here.
        shadowOf(list).receiveResult(settings.getIntent(),
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        View messages = list.findViewById(R.id.portal_message_detail_list);
        // After the clear result reaches the list, its message list is hidden.
        assertTrue(app.waitFor(() -> messages.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void aPinnedConversationComesFirst() {
        // This check runs before anything is opened: in the seeded order, conversation 2003 is the
        // first one of user 1001.
        assertEquals("2003", firstConversationOf("1001"));
        Activity settings = openSettings(openConversation());
        settings.findViewById(R.id.portal_message_setting_settop).performClick();
        // Pinning moves 2001 to the front of the server's list for user 1001.
        assertTrue(app.waitFor(() -> "2001".equals(firstConversationOf("1001")), 5000));
        assertEquals("Y", conversation("2001").get("top").getAsString());
    }

    private String firstConversationOf(String userId) {
        List<JsonObject> mine = app.server.state().table("msgConversations").stream()
                .filter(c -> c.get("userId").getAsString().equals(userId)).collect(Collectors.toList());
        // The first row in stored order is taken; get(0) throws when the user has no
        // conversations.
        return mine.get(0).get("id").getAsString();
    }

    @Test
    public void aMutedTypeIsNoLongerListedAsReceived() {
        Activity settings = openSettings(openConversation());
        RecyclerView types = settings.findViewById(R.id.portal_message_setting_received_list);
        // Position 1 is the TRAINING type, as the saved typeId below confirms.
        SwitchButton training = types.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_portal_message_setting_switch);
        assertTrue(training.isChecked());
        training.performClick();
        // The holder is looked up again on every poll, and the wait covers both the switch turning
        // off and the server holding exactly one setting.
        assertTrue(app.waitFor(() -> !((SwitchButton) types.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_portal_message_setting_switch)).isChecked()
                && app.server.state().table("msgReceiveSettings").size() == 1, 5000));
        JsonObject saved = app.server.state().table("msgReceiveSettings").get(0);
        assertEquals("TRAINING", saved.get("typeId").getAsString());
        assertEquals("N", saved.get("state").getAsString());
        // Position 0 stays checked, so muting one type leaves the others alone.
        assertTrue(((SwitchButton) types.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_portal_message_setting_switch)).isChecked());
    }
}
