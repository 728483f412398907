/*
 * Exercises the profile screens against the test portal and the app's on-disk profile cache, which
 * keeps one file per patient in the cache directory. menuWithCache() logs in and waits for both
 * patients' files. openProfile() opens My profile with Volley held back until the screen is
 * created. The tests then reach the sub-screens by calling ProfileActivity's click handlers
 * directly. They check that the cache does not hold plain text, that it is read when the portal is
 * stopped, that a truncated file does not stop the profile from opening, and that while online a
 * file at least thirty minutes old is refetched. They also cover the family list, the first member
 * added, and the pocket profile pager.
 */
package com.gallara.rxlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.gallara.rxlocal.patient.Patient;
import com.gallara.rxlocal.service.VolleyRequestMaker;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.profile.AllergiesActivity;
import com.gallara.rxlocal.ui.profile.FamilyActivity;
import com.gallara.rxlocal.ui.profile.HealthcareActivity;
import com.gallara.rxlocal.ui.profile.InsuranceActivity;
import com.gallara.rxlocal.ui.profile.MedicationsActivity;
import com.gallara.rxlocal.ui.profile.MedicationsDetailActivity;
import com.gallara.rxlocal.ui.profile.PocketProfileActivity;
import com.gallara.rxlocal.ui.profile.ProfileActivity;
import com.gallara.rxlocalmobile.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

public class ProfileTest extends AppTestBase {
    /**
     * Milliseconds in a minute, used to age the cache files.
     */
    private static final long MINUTE = 60 * 1000;

    /** Logs in and waits until PinCreateActivity has cached both patients' profiles. */
    private static MainMenuActivity menuWithCache() {
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        // Both files must exist before a test deletes, ages or truncates them; otherwise a late
        // write could undo the change.
        waitFor(() -> cache(menu, "PT-1001").exists() && cache(menu, "PT-1002").exists());
        return menu;
    }

    private static File cache(Activity a, String patientId) {
        // The file is named "Patient:" plus the patient ID, in the activity's cache directory;
        // PT-1001 gives "Patient:PT-1001".
        return new File(a.getCacheDir(), "Patient:" + patientId);
    }

    /**
     * next(), but Volley holds its requests until the screen is up, as on a device, where the first
     * frame (which builds the action menu the answers write to) comes before the network.
     */
    private static <T extends Activity> T openBeforeAnswer(Activity from, Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda store the intent it found; polling goes on until a
        // start has been recorded.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails early if the click started some other screen.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The queue is a private field, so it is reached by reflection; while stopped it holds
        // answers until launch() returns.
        Field field = VolleyRequestMaker.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(VolleyRequestMaker.getInstance(from));
        queue.stop();
        try {
            // launch() runs while the queue is stopped, so the screen's first frame and action
            // menu exist before any answer writes to them.
            return launch(type, started[0]);
        } finally {
            // Restarts in finally, so later steps still get answers even if launching throws.
            queue.start();
        }
    }

    /** Opens My profile from the menu; returns once the patient list answer (or failure) was handled. */
    private static ProfileActivity openProfile(MainMenuActivity menu) throws Exception {
        click(menu, R.id.profile_button);
        ProfileActivity profile = openBeforeAnswer(menu, ProfileActivity.class);
        // The "loading" fragment is gone once the patient list answer or its failure has been
        // handled.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("loading") == null);
        return profile;
    }

    private static AllergiesActivity allergies(ProfileActivity profile) {
        profile.onAllergiesClick(null);
        return next(profile, AllergiesActivity.class);
    }

    private static int allergenCount(ProfileActivity profile) {
        // Opens a new allergies screen on each call and counts its rows.
        return ((ListView) allergies(profile).findViewById(R.id.list_allergies)).getAdapter().getCount();
    }

    /** A patient record of the portal's data, as its list holds them. */
    private JsonObject patient(int index) {
        // Tests edit the object returned here before a request so that the portal answers with the
        // changed data.
        return portal.data().getAsJsonArray("Patients").get(index).getAsJsonObject();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        // A ListView creates no child rows until it is measured and laid out; a 480 by 2000 area
        // is tall enough for every row the tests read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void myProfileShowsThePortalsDataFromAnEncryptedCache() throws Exception {
        // Removing the second prescription's directions makes that row hide its directions field,
        // which is checked below.
        patient(0).getAsJsonArray("Prescriptions").get(1).getAsJsonObject().remove("Directions");
        MainMenuActivity menu = menuWithCache();
        File file = cache(menu, "PT-1001");
        // Deleting the file forces the profile screen to fetch it again and write it anew.
        assertTrue(file.delete());
        ProfileActivity profile = openProfile(menu);
        waitFor(file::exists);
        // An allergen name from the portal data must not appear in the file's bytes, so the
        // profile is not stored as plain text.
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("Penicillin"));

        profile.onMedicationClick(null);
        MedicationsActivity meds = next(profile, MedicationsActivity.class);
        ListView list = (ListView) meds.findViewById(R.id.list_meds);
        assertEquals("Lisinopril 10 MG Tablet", row(list, 0, R.id.drugName));
        // A row that hid Atorvastatin's absent directions shows Lisinopril's when it is reused.
        View reused = list.getAdapter().getView(1, null, list);
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.drugDirections).getVisibility());
        // Reusing that hidden row for position 0 must make the field visible again; an adapter
        // that only ever hides would fail here.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, reused, list).findViewById(R.id.drugDirections).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        MedicationsDetailActivity detail = next(meds, MedicationsDetailActivity.class);
        assertEquals("Lisinopril 10 MG Tablet", text(detail, R.id.drugNameMini));
        ImageView image = (ImageView) detail.findViewById(R.id.imgPillViewMini);
        // The pill image loads asynchronously, so the test waits for it.
        waitFor(() -> image.getDrawable() != null);

        ListAdapter allergens = ((ListView) allergies(profile).findViewById(R.id.list_allergies)).getAdapter();
        assertEquals(2, allergens.getCount());
        // Allergens keep the portal's order, so index 1 is the second one.
        assertEquals("Sulfa drugs", allergens.getItem(1));

        profile.onHealthcareClick(null);
        HealthcareActivity team = next(profile, HealthcareActivity.class);
        assertEquals("Adams, Helen", row((ListView) team.findViewById(R.id.healthcare_list), 0, R.id.txtName));

        profile.onInsuranceClick(null);
        InsuranceActivity insurance = next(profile, InsuranceActivity.class);
        assertEquals("610014", text(insurance, R.id.bin_info));
        assertEquals("JS7700123", text(insurance, R.id.member_id_info));
    }

    @Test
    public void familyMembersOpenOnlineAndFromTheCacheWhenThePortalIsDown() throws Exception {
        MainMenuActivity menu = menuWithCache();
        ProfileActivity profile = openProfile(menu);
        click(profile, R.id.family_members_profile_button);
        FamilyActivity family = next(profile, FamilyActivity.class);
        ListView list = (ListView) family.findViewById(R.id.patientList);
        waitFor(() -> list.getAdapter() != null);
        // Only one member is listed: the second patient, not the account holder.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Mary Smith", row(list, 0, R.id.patientText));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ProfileActivity mary = openBeforeAnswer(family, ProfileActivity.class);
        waitFor(() -> mary.getSupportFragmentManager().findFragmentByTag("loading") == null);
        // That member has no allergens, so the allergies screen shows its empty-state view.
        assertEquals(View.VISIBLE, allergies(mary).findViewById(R.id.no_allergies).getVisibility());

        // With the portal stopped, the list and the profile below can only come from the cache.
        portal.stop();
        profile.onFamilyClick(null);
        FamilyActivity offline = next(profile, FamilyActivity.class);
        ListView cached = (ListView) offline.findViewById(R.id.patientList);
        waitFor(() -> cached.getAdapter() != null);
        assertEquals("Mary Smith", row(cached, 0, R.id.patientText));
        cached.performItemClick(cached.getChildAt(0), 0, 0);
        // next() is used here instead of openBeforeAnswer(), since with the portal down there are
        // no answers to hold back.
        ProfileActivity maryOffline = next(offline, ProfileActivity.class);
        waitFor(() -> maryOffline.getSupportFragmentManager().findFragmentByTag("loading") == null);
        maryOffline.onInsuranceClick(null);
        // This member's own insurance ID, read from her cached file.
        assertEquals("JS7700124", text(next(maryOffline, InsuranceActivity.class), R.id.member_id_info));

        // A cached file cut short by an interrupted write no longer decrypts: her profile still opens.
        File marys = cache(menu, "PT-1002");
        // Keeps only the first 100 bytes, as an interrupted write would; opening the profile must
        // still succeed.
        Files.write(marys.toPath(), Arrays.copyOf(Files.readAllBytes(marys.toPath()), 100));
        cached.performItemClick(cached.getChildAt(0), 0, 0);
        next(offline, ProfileActivity.class);
    }

    /** rjones has no family members: the list is hidden with a hint until the first member is added. */
    @Test
    public void firstFamilyMemberShowsOnceAdded() throws Exception {
        portal.data().getAsJsonArray("Accounts").get(1).getAsJsonObject().addProperty("AcceptedTermsOfUseID", "3");
        ProfileActivity profile = openProfile(logInWithPin("rjones", "Password1"));
        click(profile, R.id.family_members_profile_button);
        FamilyActivity family = next(profile, FamilyActivity.class);
        ListView list = (ListView) family.findViewById(R.id.patientList);
        waitFor(() -> list.getAdapter() != null);
        // With no members, the list stays invisible and the information text shows the add hint.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertTrue(text(family, R.id.textInformation).contains("Add a New Member"));
        addMember(family, "Clark", "100051", 1990, 12, 1);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The hint is cleared once the list has a member.
        assertEquals("", text(family, R.id.textInformation));
        assertEquals("Susan Clark", row(list, 0, R.id.patientText));
    }

    @Test
    public void pocketProfilePagesShowThePatientsProfile() {
        logInWithPin("jsmith", "Password1");
        Patient patient = new Patient();
        patient.patientId = "PT-1001";
        Intent intent = new Intent().putExtra(PocketProfileActivity.ARG_PATIENT, patient);
        PocketProfileActivity pocket = launch(PocketProfileActivity.class, intent);
        ViewPager pager = (ViewPager) pocket.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // Four pages: prescribers, medications, allergies and insurance, in that order.
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"Prescribers", "Medications", "Allergies", "Insurance"};
        // Each expected row joins the row's two text fields with one space; the allergen row's
        // second field is empty, so it ends in a space.
        String[] firstRows = {"Adams, Helen 217-555-0900", "Lisinopril 10 MG Tablet Take 1 tablet by mouth once daily",
                "Penicillin ", "BIN 610014"};
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            // Idling the main looper lets the pager settle on the page before its title and list
            // are read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(titles[page], text(pocket, R.id.titleIndicator));
            ListView list = currentList(pager);
            assertEquals(firstRows[page], row(list, 0, R.id.text1) + " " + row(list, 0, R.id.text2));
        }

        // A profile without an allergy section shows the other pages.
        patient(1).remove("Allergens");
        patient.patientId = "PT-1002";
        // The same intent is reused, now carrying the patient with the second ID.
        ViewPager marys = (ViewPager) launch(PocketProfileActivity.class, intent.putExtra(PocketProfileActivity.ARG_PATIENT, patient)).findViewById(R.id.viewpager);
        waitFor(() -> marys.getAdapter() != null);
        assertEquals(3, marys.getAdapter().getCount());
    }

    /**
     * Lays out the pager and returns the list of the page whose left edge equals the scroll
     * offset, which is the page on screen; neighbour pages kept alive sit at other offsets.
     */
    private static ListView currentList(ViewPager pager) {
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return (ListView) child.findViewById(android.R.id.list);
            }
        }
        // No laid-out page lines up with the scroll position.
        throw new AssertionError("no page shown");
    }

    @Test
    public void cachedProfileIsRefetchedOnceThirtyMinutesOldAndOnlineOnly() throws Exception {
        MainMenuActivity menu = menuWithCache();
        File file = cache(menu, "PT-1001");

        // At 29 minutes the cache counts as fresh: the profile is shown from it and the file is
        // not rewritten, so its time is unchanged.
        long fresh = System.currentTimeMillis() - 29 * MINUTE;
        assertTrue(file.setLastModified(fresh));
        ProfileActivity profile = openProfile(menu);
        assertEquals(2, allergenCount(profile));
        assertEquals(fresh, file.lastModified());

        // At exactly 30 minutes the file counts as stale: it is fetched and written again, which
        // changes its time.
        long stale = System.currentTimeMillis() - 30 * MINUTE;
        assertTrue(file.setLastModified(stale));
        ProfileActivity refetched = openProfile(menu);
        waitFor(() -> file.lastModified() != stale);
        assertEquals(2, allergenCount(refetched));

        // Offline, the stale file is still shown and left as it is, because nothing new can be
        // fetched.
        portal.stop();
        assertTrue(file.setLastModified(stale));
        ProfileActivity offline = openProfile(menu);
        assertEquals(2, allergenCount(offline));
        assertEquals(stale, file.lastModified());
    }
}
