package com.gallara.rxlocal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.service.VolleyRequestMaker;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.patient.PatientAddActivity;
import com.gallara.rxlocal.ui.ui.LoginActivity;
import com.gallara.rxlocal.ui.ui.PinCreateActivity;
import com.gallara.rxlocal.ui.ui.PinLoginActivity;
import com.gallara.rxlocalmobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** Runs each test against a fresh portal stand-in on one loopback port that the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int port;
    protected PortalServer portal;

    @BeforeClass
    public static void pointAppAtPortal() {
        // Kept in a static so later test classes on the same class loader reuse the port without
        // probing again.
        if (port == 0) {
            PortalServer probe = PortalServer.start();
            port = Integer.parseInt(probe.url().replaceAll(".*:", ""));
            // Only the port is kept; each test starts its own server on it, which needs the port
            // to stay free.
            probe.stop();
        }
        // Set before any activity is built, so the app sends its requests to this portal.
        System.setProperty("rxlocal.hostRoot", "http://127.0.0.1:" + port);
    }

    @Before
    public void startPortal() throws Exception {
        // Process-wide singletons would otherwise keep the previous test's application.
        dropSingletons();
        // A flag left set by an earlier test would skip the PIN prompt in the next one.
        java.lang.reflect.Field skip = com.gallara.rxlocal.ui.SecureActivityProxy.class.getDeclaredField("skipNextPinPrompt");
        skip.setAccessible(true);
        skip.set(null, false);
        portal = PortalServer.start(port);
    }

    /** Drops the app's process-wide singletons, as a new process starts without them. */
    protected static void dropSingletons() throws IllegalAccessException {
        for (Class<?> c : new Class<?>[] {RxLocalPrefs.class, ReminderManager.class, VolleyRequestMaker.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Only static fields of the class's own type, the instance holders, are cleared;
                // other statics keep their values.
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails the test after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Network answers are posted to the main looper, which does not run on its own in the
            // test.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Lets background network threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs work posted just as the condition became true; waitFor(() -> true) therefore just
        // idles the looper once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one of the given class and launches it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            // Skips intents for other classes and intents with no component.
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
                i = shadowOf(from).getNextStartedActivity();
            }
            started[0] = i;
            return i != null;
        });
        // Launches a new instance from the captured intent.
        return launch(type, started[0]);
    }

    /** Pauses the screen past the lock time and resumes it; returns the PIN lock screen it starts. */
    protected static PinLoginActivity lockAfterPause(ActivityController<? extends Activity> screen) throws InterruptedException {
        screen.pause();
        // 2.1 s must exceed the app's lock time, or no PIN screen appears.
        Thread.sleep(2100);
        screen.resume();
        return next(screen.get(), PinLoginActivity.class);
    }

    /** Adds a family member with the list screen's Add a New Member button and hands the add screen's OK back to it. */
    protected static void addMember(Activity list, String lastName, String rxNumber, int year, int month, int day) {
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, list.getString(R.string.add_new_member), View.FIND_VIEWS_WITH_TEXT);
        // Clicks every Button carrying the text and ignores other views, such as labels.
        for (View button : found) if (button instanceof Button) assertTrue(button.performClick());
        PatientAddActivity add = next(list, PatientAddActivity.class);
        type(add, R.id.editLastName, lastName);
        type(add, R.id.editRxNumber, rxNumber);
        add.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ((DialogFragment) add.getFragmentManager().findFragmentByTag("DialogSpinner")).getDialog();
        ((DatePicker) picker.findViewById(R.id.dialog_date_datePicker)).updateDate(year, month - 1, day);
        assertTrue(picker.findViewById(R.id.DeleteConfirmButton).performClick());
        add.onContinueClick(null);
        waitFor(add::isFinishing);
        // Separately built activities do not exchange results, so the OK is delivered by hand.
        shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the login screen and creates the PIN 1234, as a first start does; returns the main menu. */
    protected static MainMenuActivity logInWithPin(String username, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.editUsername, username);
        type(login, R.id.editPassword, password);
        click(login, R.id.login_button);
        PinCreateActivity pin = next(login, PinCreateActivity.class);
        // The first round creates PIN 1234; the second confirms it.
        for (int round = 0; round < 2; round++) {
            pin.appendOne(null);
            pin.appendTwo(null);
            pin.appendThree(null);
            pin.appendFour(null);
            pin.confirmPin(null);
        }
        return next(pin, MainMenuActivity.class);
    }
}
