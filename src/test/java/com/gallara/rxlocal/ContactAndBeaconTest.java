package com.gallara.rxlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.gallara.rxlocal.beacon.BeaconService;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.contactus.ContactActivity;
import com.gallara.rxlocalmobile.R;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ContactAndBeaconTest extends AppTestBase {

    @Test
    public void contactUsShowsHoursAndMapAndFiresTheContactIntents() throws Exception {
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        // The open or closed state is computed from the time in this zone, not the machine's.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("America/Chicago"));
        menu.contactClick(null);
        ContactActivity contact = next(menu, ContactActivity.class);
        assertEquals("Main Street Pharmacy", ((TextView) contact.findViewById(R.id.pharmName)).getText().toString());

        // Main Street: 9-7 on weekdays, 9-1 on Saturday, closed on Sunday.
        ExpandableListView list = (ExpandableListView) contact.findViewById(R.id.listExpandable);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        LocalTime t = now.toLocalTime();
        // Open from 9:00 up to, but not including, 13:00 on Saturday or 19:00 on other days;
        // closed all Sunday.
        boolean open = now.getDayOfWeek() != DayOfWeek.SUNDAY && !t.isBefore(LocalTime.of(9, 0))
                && t.isBefore(now.getDayOfWeek() == DayOfWeek.SATURDAY ? LocalTime.of(13, 0) : LocalTime.of(19, 0));
        assertEquals(open ? "We're Open" : "We're Closed", text(rows.getGroupView(0, false, null, list), R.id.text));
        // Child 0 is a weekday and child 6 is Sunday.
        assertEquals("Open 9:00 AM - 7:00 PM", text(rows.getChildView(0, 0, false, null, list), R.id.Hours));
        View sunday = rows.getChildView(0, 6, true, null, list);
        assertEquals("Sunday", text(sunday, R.id.Days));
        assertEquals("Closed all day.", text(sunday, R.id.Hours));

        // The map stand-in keeps what the screen put on it.
        waitFor(() -> markers(contact) != null && !markers(contact).isEmpty());
        Marker marker = markers(contact).get(0);
        assertEquals("Main Street Pharmacy", marker.getTitle());
        assertEquals("100 Main St", marker.getSnippet());

        // Groups: hours, phone, email, web, address.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail";
        mailApp.activityInfo.name = "mail.Compose";
        // Registers an activity for message/rfc822 so the email group's intent resolves.
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        String[] expected = {"tel:217-555-0100", "main@pharmacy.example", "http://pharmacy.example/main", "geo:0,0?q=100%20Main%20St%2C%20Springfield%2C%20IL"};
        // Group 0 holds the hours; groups 1-4 each start one intent.
        for (int group = 1; group <= 4; group++) {
            list.performItemClick(rows.getGroupView(group, false, null, list), group, group);
            Intent started = app.getNextStartedActivity();
            // The email group puts the address in EXTRA_EMAIL; the others send it as data. The geo
            // query is URL-encoded, with %20 for spaces and %2C for the comma.
            assertEquals(expected[group - 1], group == 2 ? started.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] : started.getDataString());
        }
    }

    @Test
    public void contactUsOpensForALocationWithNoNameHoursOrWaysToReachIt() {
        // Changed before login, so the location saved at login lacks these fields.
        JsonObject main = portal.data().getAsJsonArray("Locations").get(0).getAsJsonObject();
        for (String key : new String[] {"LocationName", "PhoneNumber", "EmailAddress", "WebsiteAddress", "Address"}) {
            main.remove(key);
        }
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        // The portal lists hours for every location; a saved location may have none.
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(menu);
        // Hours are cleared in the saved location and written back.
        prefs.getLocation().locationHours = null;
        prefs.setLocation(prefs.getLocation());
        menu.contactClick(null);
        ContactActivity contact = next(menu, ContactActivity.class);
        ExpandableListView list = (ExpandableListView) contact.findViewById(R.id.listExpandable);
        // With no hours and no contact details, no group is shown, not even the hours.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void loginStartsBeaconServiceWhichReportsARegionEntryOncePerInterval() {
        Application app = RuntimeEnvironment.getApplication();
        // Westside Pharmacy has beacon notifications off.
        logInWithPin("dmiller", "Password1");
        // No beacon service starts for a location with notifications off.
        assertNull(shadowOf(app).getNextStartedService());
        // Cleared so the next login starts from empty preferences.
        RxLocalPrefs.getSharedPrefs(app).clear();

        logInWithPin("jsmith", "Password1");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BeaconService.class.getName(), start.getComponent().getClassName());
        // Runs the service with the intent the login started.
        ServiceController<BeaconService> service = Robolectric.buildService(BeaconService.class, start).create().startCommand(0, 1);
        // Idles the main looper once.
        waitFor(() -> true);

        UUID uuid = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");
        List<Beacon> seen = Collections.singletonList(new Beacon(uuid, 101, 1, -60));
        BeaconManager.getLastCreated().simulateEnteredRegion(new Region("main-street-counter", uuid, 101, 1), seen);
        // The timestamp is set once the entry has been reported.
        waitFor(() -> RxLocalPrefs.getSharedPrefs(app).getLastSentBeaconDataTimestamp("main-street-counter") > 0);
        assertEquals(1, portal.received("BeaconDetected").size());
        assertEquals("-60", portal.received("BeaconDetected").get(0).getAsJsonObject("Beacon").get("Rssi").getAsString());

        BeaconManager.getLastCreated().simulateEnteredRegion(new Region("main-street-counter", uuid, 101, 1), seen);
        waitFor(() -> true);
        // A second entry within the interval is not reported again.
        assertEquals(1, portal.received("BeaconDetected").size());

        // Started again, the service lets go of its first manager; ended, of the one in use.
        BeaconManager first = BeaconManager.getLastCreated();
        // A second start creates a new manager; the first must stop monitoring.
        service.startCommand(0, 2);
        waitFor(() -> true);
        assertTrue(monitored(first).isEmpty());
        assertEquals(1, monitored(BeaconManager.getLastCreated()).size());
        service.destroy();
        // After destroy, the current manager monitors nothing.
        assertTrue(monitored(BeaconManager.getLastCreated()).isEmpty());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The regions the beacon stand-in's manager monitors. */
    @SuppressWarnings("unchecked")
    private static List<Region> monitored(BeaconManager manager) {
        try {
            // Reads the manager's private region list; a missing field fails the test.
            java.lang.reflect.Field regions = BeaconManager.class.getDeclaredField("mMonitored");
            regions.setAccessible(true);
            return (List<Region>) regions.get(manager);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The markers the maps stand-in holds for the screen's map. */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(ContactActivity contact) {
        try {
            Object fragment = contact.getSupportFragmentManager().findFragmentById(R.id.map);
            java.lang.reflect.Field map = fragment.getClass().getDeclaredField("mMap");
            map.setAccessible(true);
            Object googleMap = map.get(fragment);
            // Null until a map has been set on the fragment.
            if (googleMap == null) {
                return null;
            }
            java.lang.reflect.Field markers = googleMap.getClass().getDeclaredField("mMarkers");
            markers.setAccessible(true);
            return (List<Marker>) markers.get(googleMap);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
