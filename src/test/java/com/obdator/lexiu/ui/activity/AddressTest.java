/*
 * Drives the address screens under Robolectric against the test server's store. Each test logs in
 * a fresh phone number and checks both what the screens show and what the store holds for that
 * user. Screens hand off through started intents, which opened turns into running activities, and
 * back returns a finished screen's result to its opener; row waits until a list shows a given
 * text. The list, the add/edit form and the place search are chained this way, while the map
 * choice reports its pick as an AddressEvent on the default EventBus.
 */
package com.obdator.lexiu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.entity.event.AddressEvent;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.response.BaseEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My addresses (list, add, edit, default, pick for an order) and the map's address choice. */
public class AddressTest extends AppTestBase {

    /**
     * Unlike the helper in ScreenTestBase, this copy gathers every TextView whatever its
     * visibility.
     */
    private static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Waits for the list row that shows text and returns it. */
    private static View row(Activity screen, String text) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleview);
        // A one-element array lets the lambda hand the row back, since a local it captures must be
        // effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            // Each attempt lays the list out again, so rows bound from a late server answer are
            // seen; the loop does not stop at a match, so the last matching row wins.
            texts(list);
            for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // The intent is taken from from's own started-activity queue; if from started nothing,
        // getComponent is read on null and the test fails with an exception.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    private static void back(Activity from, Activity to) {
        // The result is paired with the intent that started to, so from's onActivityResult
        // receives it for that request.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** In the address form: picks the place from AddressSearchActivity, types door, name and phone, and saves. */
    private static void fill(AddressAddActivity form, String place, String door, String name, String phone) throws Exception {
        form.findViewById(R.id.ll_select_address).performClick();
        AddressSearchActivity search = opened(form, AddressSearchActivity.class);
        row(search, place).findViewById(R.id.ll_address).performClick();
        assertTrue(search.isFinishing());
        // The picked place must reach the form before submit, because the form checks the address
        // after the phone and before the name.
        back(form, search);
        ((EditText) form.findViewById(R.id.txt_sub_address)).setText(door);
        ((EditText) form.findViewById(R.id.txt_name)).setText(name);
        ((EditText) form.findViewById(R.id.txt_phone)).setText(phone);
        form.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void addTwoEditOneAndSetTheDefault() throws Exception {
        // The later checks on held only hold if it is the list the store keeps for this user, read
        // after the screens have acted.
        List<Map<String, Object>> held = server.store.addresses(login("13600000091"));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        String[][] adds = {{"锦城花园小区", "3栋2单元", "张三"}, {"红星超市", "二楼", "李四"}};
        for (String[] a : adds) {
            list.findViewById(R.id.rl_address_add).performClick();
            AddressAddActivity form = opened(list, AddressAddActivity.class);
            fill(form, a[0], a[1], a[2], "13600000091");
            // Saving waits on the server, so the test waits for the form to finish before reading
            // the toast and handing the result back.
            waitFor(form::isFinishing);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            back(list, form);
        }
        // Waiting for the second name makes sure the list has reloaded with both addresses.
        row(list, "李四");
        List<String> shown = texts(list.findViewById(R.id.recycleview));
        // The list shows the place and the door in one text, so the assertion looks for them
        // joined.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("张三", "锦城花园小区3栋2单元", "红星超市二楼")));
        assertEquals(2, held.size());
        // The stored coordinates come from the search row picked in fill; the form has no
        // coordinate fields.
        assertEquals(30.5745, (Double) held.get(0).get("lat"), 1e-6);

        // edit: a new place, a new name; the server keeps the new place's coordinates
        row(list, "张三").findViewById(R.id.iv_edit).performClick();
        AddressAddActivity form = opened(list, AddressAddActivity.class);
        assertEquals("修改地址", ((TextView) form.findViewById(R.id.txt_title)).getText().toString());
        // In edit mode the form is filled from the row: its title changes and the door field holds
        // the old value, which fill's setText replaces.
        assertEquals("3栋2单元", ((EditText) form.findViewById(R.id.txt_sub_address)).getText().toString());
        fill(form, "华西社区医院", "5号", "张三丰", "13600000091");
        waitFor(form::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        back(list, form);
        row(list, "张三丰");
        assertEquals("华西社区医院", held.get(0).get("addr"));
        assertEquals(30.5689, (Double) held.get(0).get("lat"), 1e-6);
        // The edit replaced the first entry in place rather than adding a third.
        assertEquals(2, held.size());

        // the default
        row(list, "李四").findViewById(R.id.cb_default).performClick();
        // The store flag changes first and the checkbox only after the list reloads, so each is
        // awaited separately; the former default loses its flag.
        waitFor(() -> Boolean.TRUE.equals(held.get(1).get("isDefault")));
        waitFor(() -> ((CheckBox) row(list, "李四").findViewById(R.id.cb_default)).isChecked());
        assertFalse(((CheckBox) row(list, "张三丰").findViewById(R.id.cb_default)).isChecked());
        assertFalse((Boolean) held.get(0).get("isDefault"));
    }

    @Test
    public void formChecksPhoneAddressAndNameBeforeSaving() throws Exception {
        List<Map<String, Object>> held = server.store.addresses(login("13600000092"));
        AddressAddActivity form = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        form.findViewById(R.id.btn_submit).performClick();
        // With nothing entered the phone check fires; with a phone, the address check; with phone
        // and place, the name check.
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.txt_phone)).setText("13600000092");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("地址为空", ShadowToast.getTextOfLatestToast());
        fill(form, "红星超市", "1号", "", "13600000092");
        assertEquals("姓名为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // held stays empty, so none of the refused forms reached the server.
        assertTrue(held.isEmpty());
    }

    @Test
    public void aRowTapReturnsTheAddressForTheOrder() throws Exception {
        List<Map<String, Object>> held = server.store.addresses(login("13600000093"));
        // The address is created through the API before the list opens, so the list shows it on
        // its first load.
        call("user/createAddr", CommonRequest.create().addParam("addr", "南湖公园").addParam("doorNum", "东门").addParam("lat", 30.558)
                .addParam("lng", 104.055).addParam("linker", "王五").addParam("linkTel", "13600000093"), BaseEntity.class);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        row(list, "王五").findViewById(R.id.ll_address).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // The returned address is the place followed by the door, as the list displays it, and
        // custAddrId matches the one the store assigned.
        assertEquals("南湖公园东门", result.getStringExtra("address"));
        assertEquals(held.get(0).get("custAddrId"), result.getStringExtra("custAddrId"));
        assertEquals(30.558, result.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(104.055, result.getDoubleExtra("lng", 0), 1e-6);
    }

    public static class Events {
        final List<AddressEvent> got = new ArrayList<>();

        @Subscribe
        public void on(AddressEvent event) {
            got.add(event);
        }
    }

    @Test
    public void choosingAPlaceOrTheLocationPostsIt() throws Exception {
        login("13600000094");
        call("user/createAddr", CommonRequest.create().addParam("addr", "锦江实验学校").addParam("lat", 30.5801)
                .addParam("lng", 104.0779).addParam("linker", "赵六").addParam("linkTel", "13600000094"), BaseEntity.class);
        App.getInstance().setLatitude(30.5728); // the working point, as the main screen's fix sets it
        App.getInstance().setLongitude(104.0668);
        Events events = new Events();
        // Registered on the default bus, so it is removed in finally even when an assertion fails;
        // otherwise it would keep receiving events in later tests.
        EventBus.getDefault().register(events);
        try {
            AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
            row(select, "赵六");
            ((EditText) select.findViewById(R.id.searchkey)).setText("超市");
            // After a search key is typed, row waits for a matching place rather than a saved
            // address.
            row(select, "红星超市").findViewById(R.id.ll_address).performClick();
            assertTrue(select.isFinishing());
            assertEquals("成都市锦江区红星路88号", events.got.get(0).getAddress());
            assertEquals(30.5776, events.got.get(0).getLat(), 1e-6);

            select = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
            row(select, "定位到当前位置").findViewById(R.id.layout_location).performClick();
            // select is reassigned above, so the lambda needs this effectively final copy.
            AddressSelectActivity located = select;
            waitFor(() -> events.got.size() == 2 && located.isFinishing());
            assertEquals("成都市锦江区天府大道北段", events.got.get(1).getAddress());
            // The location choice reports the latitude set on App earlier in this test.
            assertEquals(30.5728, events.got.get(1).getLat(), 1e-6);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
