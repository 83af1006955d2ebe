/*
 * Drives the shipping-address screens under Robolectric and checks each step twice: on screen and
 * in the member's address list fetched from the server. fill completes one form end to end. It
 * picks the region three levels down in the region popup, then opens the map search screen and
 * hands that screen's result back to the form by hand. address and saved re-read the list on every
 * call through PersonalCenterTest.data, which sends the token the app stored, so they only work
 * after a login in the app. editRow finds a list row by contact name plus the fixed phone that
 * fill always types.
 */
package com.valvatro.minisoeshop.personal;

import static com.valvatro.minisoeshop.personal.PersonalCenterTest.data;
import static com.valvatro.minisoeshop.personal.PersonalCenterTest.loginFromMe;
import static com.valvatro.minisoeshop.personal.PersonalCenterTest.tapRow;
import static com.valvatro.minisoeshop.personal.PersonalCenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.map.MapTest;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.personal.activity.AddAddressActivity;
import com.valvatro.minisoeshop.personal.activity.MapSearchActivity;
import com.valvatro.minisoeshop.personal.activity.ShippingAddressActivity;
import com.valvatro.minisoeshop.personal.view.SelectAddressPopwin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * The shipping addresses of the Me tab: the list, a new address with the region picker and the
 * place chosen on the map screen, editing it, making another the default and deleting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.DeviceGeocoder.class)
public class AddressTest extends ShopAppTest {

    /**
     * Fills the form of a new address: contact, the region picked level by level, the doorplate, and
     * on the map screen the place typed and chosen from the list; Confirm hands its street back.
     */
    public static void fill(AddAddressActivity add, String name, String place) {
        // The phone typed here is the same one editRow and the list-row checks join to the contact
        // name, so changing it means changing those match strings too.
        type(add, R.id.editText, name);
        type(add, R.id.edt_phone, "81377776666");
        type(add, R.id.edt_doorplate, "No. 7");
        click(add, R.id.tvw_address);
        // The region popup and its list only exist after the tap, so reading them straight away
        // could give null.
        waitFor(() -> add.regionPopwin != null && add.regionPopwin.recycleView != null);
        SelectAddressPopwin regions = add.regionPopwin;
        // Each tap narrows to the next level; the field then lists them smallest first, joined by
        // commas, as the assert below shows.
        tapRow(regions.recycleView, "DKI Jakarta");
        tapRow(regions.recycleView, "Jakarta Selatan");
        tapRow(regions.recycleView, "Tebet");
        assertEquals("Tebet,Jakarta Selatan,DKI Jakarta", text(add.getWindow().getDecorView(), R.id.tvw_address));

        MapTest.allowMapScreen();
        click(add, R.id.tv_ads_detail);
        // The form stays open underneath and waits for this screen's result.
        MapSearchActivity search = nextActivity(MapSearchActivity.class);
        // The map opens on the first place found for the region.
        waitFor(() -> search.selectedLatLng != null);
        type(search, R.id.edt_search, place);
        // The search results sit in a popup rather than the content view, so the lookup goes
        // through popupView and is retried until a row with the typed place exists.
        waitFor(() -> popupView(search, R.id.rcv_address) != null && findText(popupView(search, R.id.rcv_address), place) != null);
        MapTest.holder(popupView(search, R.id.rcv_address), place).performClick();
        // Waiting until the selected latitude equals the shadow geocoder's latitude for that name
        // proves the row tap moved the map before Confirm is pressed.
        waitFor(() -> search.selectedLatLng.latitude == MapTest.DeviceGeocoder.named(place).getLatitude());
        click(search, R.id.btn_confirm);
        // Robolectric does not deliver a startActivityForResult result on its own, so the map
        // screen's code and intent are passed back to the form together with the intent the form
        // started; without this the detail field stays unfilled.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The detail joins the chosen place and the district, e.g. "Lotus Garden Tebet" becomes
        // "Lotus Garden Tebet, Tebet".
        assertEquals(place + ", Tebet", text(add.getWindow().getDecorView(), R.id.tv_ads_detail));
    }


    /**
     * Returns the first record whose name matches exactly, or null when none does; the deletion
     * checks rely on that null.
     */
    static JsonObject address(String name) {
        for (JsonElement e : data("minisoAppService/memberAddress/list").getAsJsonArray("records")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The record count the server returns at this moment, so it can be polled inside waitFor.
     */
    static int saved() {
        return data("minisoAppService/memberAddress/list").getAsJsonArray("records").size();
    }

    @Test
    public void addressIsAddedEditedMadeDefaultAndDeleted() {
        String phone = newMember();
        MainActivity main = launchMain();
        View me = loginFromMe(main, phone, "Pass1234");
        tapRow(me.findViewById(R.id.rcv_tools), main.getString(R.string.label_address));
        ShippingAddressActivity list = nextActivity(ShippingAddressActivity.class);
        // A freshly registered member has no addresses, so the empty view must show before
        // anything is added.
        waitFor(() -> list.emptyViewStub.getVisibility() == View.VISIBLE);

        // The first address becomes the default.
        click(list, R.id.btn_add);
        AddAddressActivity add = nextActivity(AddAddressActivity.class);
        fill(add, "Rina Home", "Lotus Garden Tebet");
        click(add, R.id.btn_confirm);
        // Confirm saves and closes the form; the list only refreshes afterwards, hence the second
        // wait.
        waitFor(add::isFinishing);
        waitFor(() -> list.addressList.getDataList().size() == 1);
        JsonObject home = address("Rina Home");
        assertEquals(1, home.get("defaultStatus").getAsInt());
        assertEquals("No. 7", home.get("floor").getAsString());
        assertEquals("Tebet", home.get("region").getAsString());
        assertEquals("Lotus Garden Tebet, Tebet", home.get("detailAddress").getAsString());
        // The saved latitude is the one the shadow geocoder gives for the chosen place, compared
        // to within 1e-6.
        assertEquals(-6.23611, home.get("latitude").getAsDouble(), 1e-6);

        // A second one, not ticked as default.
        click(list, R.id.btn_add);
        AddAddressActivity second = nextActivity(AddAddressActivity.class);
        fill(second, "Rina Office", "Lotus Square Tebet");
        // After this click the saved record must carry defaultStatus 0 while the first address
        // keeps 1.
        click(second, R.id.cbx_set_default);
        click(second, R.id.btn_confirm);
        waitFor(() -> list.addressList.getDataList().size() == 2);
        assertEquals(0, address("Rina Office").get("defaultStatus").getAsInt());
        assertEquals(1, address("Rina Home").get("defaultStatus").getAsInt());

        // Editing the office: a new name, and it becomes the default.
        editRow(list, "Rina Office");
        AddAddressActivity edit = nextActivity(AddAddressActivity.class);
        // The edit form is filled from the saved record, including the joined detail text.
        assertEquals("Lotus Square Tebet, Tebet", text(edit.getWindow().getDecorView(), R.id.tv_ads_detail));
        assertFalse(edit.defaultCheckbox.isSelected());
        type(edit, R.id.editText, "Rina Kantor");
        // The box was shown unselected, so this click makes the office the default.
        click(edit, R.id.cbx_set_default);
        click(edit, R.id.btn_confirm);
        waitFor(() -> address("Rina Kantor") != null);
        // The count stays at 2, which shows the edit replaced the record instead of adding one.
        assertEquals(2, saved());
        assertEquals(1, address("Rina Kantor").get("defaultStatus").getAsInt());
        // Giving one address the default flag clears it on the other.
        assertEquals(0, address("Rina Home").get("defaultStatus").getAsInt());

        // Deleting the home address after confirming.
        waitFor(() -> PersonalCenterTest.hasText(list.addressList, "Rina Kantor 81377776666"));
        // editRow only searches rows that are laid out, so the renamed row had to be awaited
        // first.
        editRow(list, "Rina Home");
        AddAddressActivity delete = nextActivity(AddAddressActivity.class);
        // On the edit form this button starts deletion; the confirm popup that follows must be
        // accepted.
        click(delete, R.id.view_btn_right);
        popupView(delete, R.id.btn_confirm).performClick();
        waitFor(delete::isFinishing);
        waitFor(() -> list.addressList.getDataList().size() == 1);
        assertEquals(1, saved());
        assertEquals(null, address("Rina Home"));

        // Deleting the last one leaves the list empty on screen.
        editRow(list, "Rina Kantor");
        AddAddressActivity last = nextActivity(AddAddressActivity.class);
        click(last, R.id.view_btn_right);
        popupView(last, R.id.btn_confirm).performClick();
        waitFor(last::isFinishing);
        // The server is awaited before the list, since the list reloads from it.
        waitFor(() -> saved() == 0);
        waitFor(() -> list.addressList.getDataList().isEmpty());
        assertEquals(View.VISIBLE, list.emptyViewStub.getVisibility());
    }

    /** Taps the edit arrow of the list row showing the named contact. */
    static void editRow(ShippingAddressActivity list, String name) {
        // Only children currently attached to the list are searched; an AssertionError names the
        // contact when no row matches.
        for (int i = 0; i < list.addressList.getChildCount(); i++) {
            View row = list.addressList.getChildAt(i);
            if (PersonalCenterTest.hasText(row, name + " 81377776666")) {
                row.findViewById(R.id.ivw_right).performClick();
                // The pause lets the started edit screen be processed before the caller's
                // nextActivity.
                idle(200);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void incompleteOrWrongFormIsNotSaved() {
        String phone = newMember();
        MainActivity main = launchMain();
        tapRow(loginFromMe(main, phone, "Pass1234").findViewById(R.id.rcv_tools), main.getString(R.string.label_address));
        click(nextActivity(ShippingAddressActivity.class), R.id.btn_add);
        AddAddressActivity add = nextActivity(AddAddressActivity.class);
        // A blank form is refused first with the contacts prompt.
        click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.tips_input_contacts), ShadowToast.getTextOfLatestToast());

        fill(add, "Rina Home", "Lotus Garden Tebet");
        // The same number with a leading 0 is refused by the phone check.
        type(add, R.id.edt_phone, "081377776666");
        click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.label_phone_tips), ShadowToast.getTextOfLatestToast());
        // After a pause the form must still be open and nothing saved.
        idle(300);
        assertFalse(add.isFinishing());
        assertEquals(0, saved());
    }
}
