/*
 * Drives the refill flow against the test portal, from the family list through the prescription
 * list, pickup options, comment and confirmation screens. The helpers build on each other:
 * familyList() logs in and waits for the list, johnsPrescriptions() opens the account holder's
 * prescriptions, and pickupOptions() checks two rows and continues. Rows of the ExpandableListView
 * are addressed by flat position, with group headers counted, and are tapped with real touch
 * events so the list applies its own selection rules. texts() flattens the visible texts of a view
 * tree, so rows and dialogs can be compared as one string. Tests that race the portal hold its
 * lock, which delays its answers while they act.
 */
package com.gallara.rxlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.patient.PatientAddActivity;
import com.gallara.rxlocal.ui.patient.PatientListActivity;
import com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailActivity;
import com.gallara.rxlocal.ui.refill.PickupOptionsActivity;
import com.gallara.rxlocal.ui.refill.PrescriptionDetailActivity;
import com.gallara.rxlocal.ui.refill.PrescriptionListActivity;
import com.gallara.rxlocal.ui.refill.RefillCommentActivity;
import com.gallara.rxlocal.ui.refill.RefillConfirmationActivity;
import com.gallara.rxlocalmobile.R;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Jobs 12-18: family list, add a family member, prescriptions, details, pickup, delivery, comment. */
@Config(qualifiers = "h1200dp") // a tall screen keeps every prescription row laid out
public class RefillTest extends AppTestBase {

    /** All texts shown in a view tree, joined by "|". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only visible text views count, so hidden fields are left out; each text is followed by
        // "|", so a row with a name and a count gives "name|count|".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        // Recurses depth first in child order, so the joined string follows the layout's order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String dialogText() {
        // Runs pending main-thread work so a dialog just requested is shown and laid out before
        // its texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PatientListActivity familyList() {
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        click(menu, R.id.refill_button);
        PatientListActivity list = next(menu, PatientListActivity.class);
        // The list counts as loaded once the account holder's name is filled in.
        waitFor(() -> text(list, R.id.primaryAccountText).length() > 0);
        return list;
    }

    private PrescriptionListActivity johnsPrescriptions() {
        PatientListActivity list = familyList();
        // The primary patient row opens the account holder's own prescriptions.
        click(list, R.id.primePatientLayout);
        return next(list, PrescriptionListActivity.class);
    }

    /** The list row at a flat position (group headers count), laid out on screen. */
    private static View row(ExpandableListView list, int flatPos) {
        // getChildAt counts only laid-out rows, so the first visible position is subtracted; a row
        // scrolled off screen gives null.
        return list.getChildAt(flatPos - list.getFirstVisiblePosition());
    }

    /** A finger tap on the row at a flat position: the list asks its adapter whether the row may be selected. */
    private static void tap(ExpandableListView list, int flatPos) {
        // The row is taken before the events, and its left edge plus 5 and its vertical middle
        // give a point inside it.
        View r = row(list, flatPos);
        long t = SystemClock.uptimeMillis();
        // Down and up carry the same timestamp, so the list sees a tap and not a long press, and
        // asks its adapter whether the row may be selected.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, r.getLeft() + 5, (r.getTop() + r.getBottom()) / 2f, 0));
        }
        // Idling a second of main-looper time lets the click the list posted after the up event
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static String rxNumbers(List<Prescription> prescriptions) {
        StringBuilder out = new StringBuilder();
        for (Prescription rx : prescriptions) {
            out.append(rx.getRxNumber()).append(' ');
        }
        // Numbers are joined by single spaces; trim drops the trailing one, so 100001 and 100002
        // give "100001 100002" and an empty list gives "".
        return out.toString().trim();
    }

    /** John's list, rows 100001 and 100002 checked, Continue: the pickup options screen. */
    private PickupOptionsActivity pickupOptions() {
        PrescriptionListActivity rxList = johnsPrescriptions();
        ExpandableListView list = rxList.findViewById(android.R.id.list);
        // Flat rows 1 and 2 are the two active prescriptions under the first header.
        tap(list, 1);
        tap(list, 2);
        // This layout acts as the Continue control of the prescription list.
        click(rxList, R.id.linearLayoutPrescriptionList);
        PickupOptionsActivity options = next(rxList, PickupOptionsActivity.class);
        // The tabs exist only once the pager has its adapter.
        waitFor(() -> ((ViewPager) options.findViewById(R.id.pager)).getAdapter() != null);
        return options;
    }

    private static Fragment tab(FragmentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // setCurrentItem only requests the change; idling lets the tab's fragment be created and
        // attached.
        pager.setCurrentItem(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager ID and
        // position, so this finds the fragment of the tab just selected.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void familyListShowsEachPatientWithPrescriptionCount() {
        PatientListActivity list = familyList();
        assertEquals("John Smith", text(list, R.id.primaryAccountText));
        // Three prescriptions give the plural form.
        assertEquals("3 Prescriptions", text(list, R.id.primaryPerscription));
        ListView family = list.findViewById(R.id.patientList);
        assertEquals(1, family.getAdapter().getCount());
        // The member's row: name, then the count, with the singular form for one prescription.
        assertEquals("Mary Smith|1 Prescription|", texts(family.getAdapter().getView(0, null, family)));
    }

    @Test
    public void addFamilyMemberChecksFieldsAndMatchesAtThePortal() {
        PatientListActivity list = familyList();
        ArrayList<View> addControl = new ArrayList<>();
        // The add control is found by its shown text.
        list.getWindow().getDecorView().findViewsWithText(addControl, list.getString(R.string.add_new_member), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(addControl.get(0).performClick());
        // The add screen is built from the started intent through a controller, so it can be
        // recreated later in the test.
        ActivityController<PatientAddActivity> addScreen = Robolectric.buildActivity(PatientAddActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        PatientAddActivity add = addScreen.get();
        // Continue with every field empty reports the missing last name first.
        add.onContinueClick(null);
        assertTrue(dialogText().contains("Last Name Required"));
        type(add, R.id.editLastName, "Smith");
        type(add, R.id.editRxNumber, "100011");
        // With name and Rx number filled, the birth date is the next missing field.
        add.onContinueClick(null);
        assertTrue(dialogText().contains("Date of Birth Required"));

        add.showDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) add.getFragmentManager().findFragmentByTag("DialogSpinner");
        ((DatePicker) picker.getDialog().findViewById(R.id.dialog_date_datePicker)).updateDate(2005, 8, 21);
        // The picker was given month 8, which DatePicker counts from 0, so the field shows
        // 9/21/2005.
        picker.getDialog().findViewById(R.id.DeleteConfirmButton).performClick();
        assertEquals("9/21/2005", text(add, R.id.editDateOfBirth).trim());
        // The device is turned: the picked birth date is still sent.
        add = addScreen.recreate().get();

        // Mary's Rx number with Emily's birth date: the portal finds nobody.
        add.onContinueClick(null);
        // Exactly one patient lookup reached the portal.
        waitFor(() -> portal.received("Patient").size() == 1);
        // Waits for the no-match message, which comes only after the portal answers.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("We could not find a patient"));
        // After no match the screen stays open, so the user can correct the fields.
        assertFalse(add.isFinishing());

        // This Rx number with the same birth date matches a patient at the portal.
        type(add, R.id.editRxNumber, "100021");
        add.onContinueClick(null);
        waitFor(add::isFinishing);
        // A match finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The portal added the matched patient's ID to the first account's list of patients.
        assertEquals("[\"PT-1001\",\"PT-1002\",\"PT-1003\"]",
                portal.data().getAsJsonArray("Accounts").get(0).getAsJsonObject().get("Patients").toString());

        // Back on the family list, which loads again and shows her.
        shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        // After the OK result the list loads again, so its count rises to two.
        ListView family = list.findViewById(R.id.patientList);
        waitFor(() -> family.getAdapter().getCount() == 2);
        assertEquals("Emily Smith|1 Prescription|", texts(family.getAdapter().getView(1, null, family)));
    }

    @Test
    public void prescriptionListSelectsSeveralAndLongPressOpensDetailsRefillMode() {
        PrescriptionListActivity rxList = johnsPrescriptions();
        ExpandableListView list = rxList.findViewById(android.R.id.list);
        // Flat rows: Active 100001 100002, Recently submitted 100003, Doctor approval required 100004.
        assertTrue(texts(row(list, 0)).startsWith("Active Prescriptions|"));
        assertTrue(texts(row(list, 1)).contains("Rx 100001"));
        assertTrue(texts(row(list, 2)).contains("100002"));
        assertTrue(texts(row(list, 4)).contains("100003"));
        assertTrue(texts(row(list, 6)).contains("100004"));

        tap(list, 1);
        tap(list, 2);
        click(rxList, R.id.linearLayoutPrescriptionList);
        PickupOptionsActivity options = next(rxList, PickupOptionsActivity.class);
        // The chosen prescriptions travel in the intent extra, in list order.
        ArrayList<Prescription> chosen = options.getIntent().getParcelableArrayListExtra(PickupOptionsActivity.ARG_PRESCRIPTIONS);
        assertEquals("100001 100002", rxNumbers(chosen));

        // Long press a row: the Details / Refill action mode; Refill goes on with the rows pressed.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, list.getItemIdAtPosition(1)));
        // The action mode's items are findable by ID: 1 goes on to refill and 0 opens details.
        assertNotNull(rxList.findViewById(1));
        rxList.findViewById(1).performClick();
        // Refill continues with the rows already checked.
        assertNotNull(next(rxList, PickupOptionsActivity.class));
        rxList.findViewById(0).performClick();
        assertNotNull(next(rxList, PrescriptionDetailActivity.class));
    }

    @Test
    public void detailsShowThePrescriptionAndItsImageFromThePortal() {
        PrescriptionListActivity rxList = johnsPrescriptions();
        ExpandableListView list = rxList.findViewById(android.R.id.list);
        // The row's icon opens details without selecting the row.
        row(list, 1).findViewById(R.id.icon).performClick();
        PrescriptionDetailActivity details = next(rxList, PrescriptionDetailActivity.class);
        // A generic: the dispensed item, then the prescribed drug.
        assertEquals("Lisinopril 10mg (Lupin)", text(details, R.id.txtNameLine1));
        assertEquals("Lisinopril 10 MG Tablet", text(details, R.id.txtNameLine2));
        ListView rows = details.findViewById(R.id.list);
        // The first detail row pairs a label with the patient's name.
        assertEquals("Patient|John Smith|", texts(rows.getAdapter().getView(0, null, rows)));
        ImageView image = details.findViewById(R.id.imgPillView);
        // Waiting for a BitmapDrawable means the decoded image from the portal has arrived, not
        // just any drawable.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        // The mini detail screen gets the same prescription list extra the detail screen received.
        android.content.Intent intent = new android.content.Intent(rxList, MiniPrescriptionDetailActivity.class)
                .putExtra("prescriptions", details.getIntent().<Prescription>getParcelableArrayListExtra("prescriptions"));
        MiniPrescriptionDetailActivity mini = launch(MiniPrescriptionDetailActivity.class, intent);
        assertTrue(texts(mini.getWindow().getDecorView()).contains("Lisinopril 10 MG Tablet"));
        ImageView miniImage = mini.findViewById(R.id.imgPillViewMini);
        waitFor(() -> miniImage.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void pickupRefillConfirmsTheTimeAndMovesPrescriptionsToRecentlySubmitted() {
        PickupOptionsActivity options = pickupOptions();
        Fragment pickup = tab(options, 0);
        TextView time = pickup.getView().findViewById(R.id.txtPickupTime);
        // The pickup time is filled once the tab's options are answered.
        waitFor(() -> time.length() > 0);
        pickup.getView().findViewById(R.id.submit).performClick();
        RefillConfirmationActivity confirmation = next(options, RefillConfirmationActivity.class);
        // The first refill request the portal received.
        JsonObject refill = portal.received("Refill").get(0);
        assertTrue(refill.get("IsPickup").getAsBoolean());
        // Both checked prescriptions go in one request.
        assertEquals(2, refill.getAsJsonArray("Prescriptions").size());
        // A pickup confirmation shows the pickup time.
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.txtPickupTime).getVisibility());

        click(confirmation, R.id.close);
        MainMenuActivity menu = next(confirmation, MainMenuActivity.class);
        assertTrue(confirmation.isFinishing()); // back on the main menu does not return to it
        click(menu, R.id.refill_button);
        PatientListActivity family = next(menu, PatientListActivity.class);
        waitFor(() -> text(family, R.id.primaryAccountText).length() > 0);
        click(family, R.id.primePatientLayout);
        PrescriptionListActivity again = next(family, PrescriptionListActivity.class);
        ExpandableListView list = again.findViewById(android.R.id.list);
        // Both active prescriptions were submitted, so the active group shows a "None Available"
        // row.
        assertTrue(texts(row(list, 1)).contains("None Available"));
        // The recently submitted header moves up to row 2 and holds the two refilled prescriptions
        // followed by the earlier one.
        assertTrue(texts(row(list, 2)).startsWith(again.getString(R.string.recently_submitted)));
        assertTrue(texts(row(list, 3)).contains("100001"));
        assertTrue(texts(row(list, 4)).contains("100002"));
        assertTrue(texts(row(list, 5)).contains("100003"));
    }

    @Test
    public void deliveryRefillShowsAddressAndDisclaimerAndIsNotPickup() {
        PickupOptionsActivity options = pickupOptions();
        // Two tabs: pickup at position 0, delivery at position 1.
        assertEquals(2, ((ViewPager) options.findViewById(R.id.pager)).getAdapter().getCount());
        Fragment delivery = tab(options, 1);
        TextView address = delivery.getView().findViewById(R.id.txtDeliveryAddress);
        waitFor(() -> address.length() > 0);
        // The expected text includes the exact spacing the app uses when it joins the address
        // fields.
        assertEquals("12 Oak St, Springfield, IL  62704", address.getText().toString());
        assertEquals("Delivery orders placed before noon arrive the next business day.",
                ((TextView) delivery.getView().findViewById(R.id.txtDeliveryDisclaimer)).getText().toString());
        // The disclaimers request lists its two type IDs in this order.
        assertEquals("[21,22]", portal.received("GetDisclaimers").get(0).get("DisclaimerTypeIDs").toString());

        delivery.getView().findViewById(R.id.submit).performClick();
        RefillConfirmationActivity confirmation = next(options, RefillConfirmationActivity.class);
        // Submitting from the delivery tab sends IsPickup false.
        assertFalse(portal.received("Refill").get(0).get("IsPickup").getAsBoolean());
        // A delivery confirmation hides the pickup time and shows the delivery note instead.
        assertEquals(View.GONE, confirmation.findViewById(R.id.txtPickupTime).getVisibility());
        assertEquals(confirmation.getString(R.string.delivery_notification), text(confirmation, R.id.txtest));
    }

    @Test
    public void refillCommentIsKeptAndSentWithTheRefill() {
        PickupOptionsActivity options = pickupOptions();
        Fragment pickup = tab(options, 0);
        // The comment area opens the comment screen.
        pickup.getView().findViewById(R.id.commentArea).performClick();
        RefillCommentActivity comment = next(options, RefillCommentActivity.class);
        type(comment, R.id.comment, "Please use the blister pack.");
        comment.sendClick(null);
        // Sending stores the comment in shared preferences before going back.
        assertEquals("Please use the blister pack.", RxLocalPrefs.getSharedPrefs(comment).getRefillComment());
        // A new pickup options screen opens, and its pager loads again.
        PickupOptionsActivity again = next(comment, PickupOptionsActivity.class);
        waitFor(() -> ((ViewPager) again.findViewById(R.id.pager)).getAdapter() != null);
        Fragment tab = tab(again, 0);
        TextView time = tab.getView().findViewById(R.id.txtPickupTime);
        waitFor(() -> time.length() > 0);
        tab.getView().findViewById(R.id.submit).performClick();
        next(again, RefillConfirmationActivity.class);
        // The stored comment goes out as the request's Comments field.
        assertEquals("Please use the blister pack.", portal.received("Refill").get(0).get("Comments").getAsString());
        // Once sent with a refill, the stored comment is cleared to an empty string.
        assertEquals("", RxLocalPrefs.getSharedPrefs(comment).getRefillComment());
    }

    @Test
    public void prescriptionGroupsAndWhichRowsMayBeSelected() {
        PrescriptionListActivity rxList = johnsPrescriptions();
        ExpandableListView list = rxList.findViewById(android.R.id.list);
        // Active 100001, recently submitted 100003 (the location does not allow those), doctor approval 100004.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.checkBox).getVisibility());
        // Rows in the recently submitted and doctor approval groups hide their check boxes.
        assertEquals(View.INVISIBLE, row(list, 4).findViewById(R.id.checkBox).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 6).findViewById(R.id.checkBox).getVisibility());
        // Tapping all three rows still selects only the active one, because the list asks its
        // adapter and the other two are refused.
        tap(list, 1);
        tap(list, 4);
        tap(list, 6);
        click(rxList, R.id.linearLayoutPrescriptionList);
        assertEquals("100001", rxNumbers(next(rxList, PickupOptionsActivity.class).getIntent()
                .<Prescription>getParcelableArrayListExtra(PickupOptionsActivity.ARG_PRESCRIPTIONS)));

        // Nothing recently submitted: the doctor-approval group comes second, under its own header.
        portal.data().getAsJsonArray("Patients").get(0).getAsJsonObject().getAsJsonArray("Prescriptions")
                .get(2).getAsJsonObject().remove("RequestedOn");
        // A fresh family list, so the edited portal data is fetched again.
        PatientListActivity family = launch(PatientListActivity.class);
        waitFor(() -> text(family, R.id.primaryAccountText).length() > 0);
        click(family, R.id.primePatientLayout);
        PrescriptionListActivity again = next(family, PrescriptionListActivity.class);
        ExpandableListView list2 = again.findViewById(android.R.id.list);
        // With no recently submitted rows, that group is left out and the doctor approval header
        // moves up to row 4.
        assertTrue(texts(row(list2, 4)).startsWith(again.getString(R.string.doctor_approval_required)));
        assertTrue(texts(row(list2, 5)).contains("100004"));
        // Row 3 is now the third prescription, active again and so selectable; row 5 is still
        // refused.
        tap(list2, 3);
        tap(list2, 5);
        click(again, R.id.linearLayoutPrescriptionList);
        assertEquals("100003", rxNumbers(next(again, PickupOptionsActivity.class).getIntent()
                .<Prescription>getParcelableArrayListExtra(PickupOptionsActivity.ARG_PRESCRIPTIONS)));
    }

    @Test
    public void pickupTimeIsReadFromThePortalsAnswer() {
        // The pharmacy opens only on the day after tomorrow: ready at 9:00 plus 100002's 120 minutes, Chicago time.
        ZoneId chicago = ZoneId.of("America/Chicago");
        // Two days ahead, so the ready time never falls on today, whatever the current time.
        LocalDate open = LocalDate.now(chicago).plusDays(2);
        JsonObject hours = portal.data().getAsJsonArray("Locations").get(0).getAsJsonObject().getAsJsonObject("Hours");
        // Each weekday is closed (JSON null) except the opening day, which gets 09:00 to 19:00,
        // keyed by the full US English day name.
        for (DayOfWeek day : DayOfWeek.values()) {
            hours.add(day.getDisplayName(TextStyle.FULL, Locale.US), day == open.getDayOfWeek()
                    ? new JsonParser().parse("[\"09:00\", \"19:00\"]") : JsonNull.INSTANCE);
        }
        // The ready instant is formatted below in the JVM's default zone, as the screens show it.
        Date ready = Date.from(open.atTime(11, 0).atZone(chicago).toInstant());
        PickupOptionsActivity options = pickupOptions();
        Fragment pickup = tab(options, 0);
        TextView time = pickup.getView().findViewById(R.id.txtPickupTime);
        waitFor(() -> time.length() > 0);
        // The tab shows a short date with a zone name; the confirmation below shows a four-digit
        // year and no zone.
        assertEquals(new SimpleDateFormat("M/d/yy, h:mm a(z)").format(ready), time.getText().toString());
        pickup.getView().findViewById(R.id.submit).performClick();
        RefillConfirmationActivity confirmation = next(options, RefillConfirmationActivity.class);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy, h:mm a").format(ready), text(confirmation, R.id.txtPickupTime));
    }

    @Test
    public void refillWhileThePortalIsSlowSubmitsWithoutAPickupTimeAndLeavingDoesNotCrash() throws Exception {
        PrescriptionListActivity rxList = johnsPrescriptions();
        tap(rxList.findViewById(android.R.id.list), 1);
        click(rxList, R.id.linearLayoutPrescriptionList);
        // While the test holds the portal's lock, the portal answers nothing.
        ActivityController<PickupOptionsActivity> screen;
        // Setup runs while the lock is held, so the screen's requests wait unanswered.
        synchronized (portal) {
            screen = Robolectric.buildActivity(PickupOptionsActivity.class, shadowOf(rxList).getNextStartedActivity()).setup();
        }
        // Polls with the lock released, so the portal can answer this first request.
        while (portal.received("PickupOptions").isEmpty()) { // the screen's own options are answered
            Thread.sleep(10);
        }
        synchronized (portal) { // but not yet those its tabs ask for
            // While the lock is held, the tabs' requests stay unanswered, so the delivery tab is
            // submitted with no options known.
            waitFor(() -> ((ViewPager) screen.get().findViewById(R.id.pager)).getAdapter() != null);
            tab(screen.get(), 1).getView().findViewById(R.id.submit).performClick();
            screen.pause().stop().destroy(); // the user leaves before the answers come
        }
        // Submit asked for Delivery's options once more: four asks in all.
        waitFor(() -> portal.received("Refill").size() == 1 && portal.received("PickupOptions").size() == 4);
        // Fifty rounds of a 10 ms sleep and an idle give the late answers time to reach the
        // destroyed screen's tabs; a crash there would fail the test.
        for (int i = 0; i < 50; i++) { // the answers reach the tabs of the screen left
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The refill was sent from the delivery tab.
        assertFalse(portal.received("Refill").get(0).get("IsPickup").getAsBoolean());
        // No pickup time is sent, since none had arrived.
        assertNull(portal.received("Refill").get(0).get("PickupTimeGiven"));
    }

    @Test
    public void refusedOrFailedRefillShowsTheErrorAndKeepsTheComment() {
        PickupOptionsActivity options = pickupOptions();
        tab(options, 0).getView().findViewById(R.id.commentArea).performClick();
        RefillCommentActivity comment = next(options, RefillCommentActivity.class);
        type(comment, R.id.comment, "Please use the blister pack.");
        comment.sendClick(null);
        PickupOptionsActivity again = next(comment, PickupOptionsActivity.class);
        waitFor(() -> ((ViewPager) again.findViewById(R.id.pager)).getAdapter() != null);

        // 100001 was refilled at the counter meanwhile: the portal refuses the refill.
        synchronized (portal) {
            // Edited while holding the same lock that delays the portal's answers above.
            portal.data().getAsJsonArray("Patients").get(0).getAsJsonObject().getAsJsonArray("Prescriptions")
                    .get(0).getAsJsonObject().addProperty("RequestedOn", LocalDate.now().toString());
        }
        tab(again, 1).getView().findViewById(R.id.submit).performClick();
        // The refusal is shown with the error_15 string.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(again.getString(R.string.error_15)));
        ShadowDialog.getLatestDialog().dismiss();

        // The portal cannot be reached: each tab's submit fails.
        portal.stop();
        // Both tabs are tried in turn, pickup then delivery.
        for (int position : new int[] {0, 1}) {
            tab(again, position).getView().findViewById(R.id.submit).performClick();
            // isShowing keeps the wait from matching the previous dialog, which is already
            // dismissed.
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().contains(again.getString(R.string.unexpected_error)));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Failed refills leave the stored comment in place, unlike a refill that went through.
        assertEquals("Please use the blister pack.", RxLocalPrefs.getSharedPrefs(again).getRefillComment());
        // No confirmation screen was started.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "h360dp") // a short screen: the first header and row only
    public void selectAllTakesRowsOffScreenAndTheSelectionOutlivesRotationAndScrolling() {
        PatientListActivity family = familyList();
        click(family, R.id.primePatientLayout);
        ActivityController<PrescriptionListActivity> screen = Robolectric.buildActivity(PrescriptionListActivity.class,
                shadowOf(family).getNextStartedActivity()).setup();
        ExpandableListView list = screen.get().findViewById(android.R.id.list);
        // Select all checks every selectable row, including those not laid out on this short
        // screen.
        click(screen.get(), R.id.selectall);
        click(screen.get(), R.id.linearLayoutPrescriptionList);
        assertEquals("100001 100002", rxNumbers(next(screen.get(), PickupOptionsActivity.class).getIntent()
                .<Prescription>getParcelableArrayListExtra(PickupOptionsActivity.ARG_PRESCRIPTIONS)));
        // Starts the action mode, so the recreation below can show that it survives.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, list.getItemIdAtPosition(1)));

        // Turned: the Details / Refill action mode, the checked rows and the selection stay.
        screen.recreate();
        // Action item 1 is present again after recreation.
        assertNotNull(screen.get().findViewById(1));
        ExpandableListView turned = screen.get().findViewById(android.R.id.list);
        // The checked row still shows its check box ticked after recreation.
        assertTrue(((CheckBox) row(turned, 1).findViewById(R.id.checkBox)).isChecked());
        // Scrolled to the end and back, rows and headers are drawn again in other groups' views.
        scroll(turned, 800);
        // Row 6, shown after scrolling, is the doctor approval prescription; its view may be one
        // recycled from another group.
        assertEquals("Amoxicillin 500 MG Capsule|Rx 100004|", texts(row(turned, 6)));
        assertEquals(0, color(row(turned, 6))); // not the active rows' grey
        scroll(turned, -800);
        assertEquals(0xFFF0F0F0, color(row(turned, 0))); // the active header's own grey
        click(screen.get(), R.id.linearLayoutPrescriptionList);
        assertEquals("100001 100002", rxNumbers(next(screen.get(), PickupOptionsActivity.class).getIntent()
                .<Prescription>getParcelableArrayListExtra(PickupOptionsActivity.ARG_PRESCRIPTIONS)));
    }

    /** Drags the list by dy pixels, 100 at a time. */
    private static void scroll(ExpandableListView list, int dy) {
        // Integer division drops any remainder under 100 pixels, so a dy of 250 scrolls 200.
        for (int i = 0; i < Math.abs(dy) / 100; i++) {
            list.scrollListBy(Integer.signum(dy) * 100);
            // Idling after each step lets the list lay out and recycle rows before the next one.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** A view's background colour; 0 for none. */
    private static int color(View view) {
        // Only a ColorDrawable background gives a colour; any other background, or none, gives 0.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }
}
