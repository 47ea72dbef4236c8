/*
 * Base class for the Robolectric tests. Before each test it gives EventBus a fresh default
 * instance and re-enables ButterKnife's click debounce. It also resets a StubServer that is
 * created once per run and whose base URL is published as the doc.api.base system property. Server
 * answers are delivered on the main looper, so waitFor, settle and click drive that looper while
 * the tests poll their conditions. login stores a server-issued token and the doctor's record
 * through AccountManager. The other helpers lay out RecyclerView rows, read TextView texts and
 * build the activity that a screen started.
 */
package com.galnelor.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.common.MyApplication;
import com.galnelor.doc.entity.response.Doctor;
import com.galnelor.doc.manager.AccountManager;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the stand-in server, started once and reset before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The field is static so that one server lasts across all the test classes of the run.
     */
    private static StubServer sServer;

    @Before
    public void startServer() throws Exception {
        // Each test starts with a new event bus (screens of earlier tests stay registered on the
        // old one) and with ButterKnife's click debounce cleared (its reset is posted to a looper
        // that an earlier test may have left unrun).
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static field makes the next EventBus.getDefault() build a new bus.
        bus.set(null, null);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (sServer == null) {
            sServer = new StubServer();
            // The property is set only when the server is first created, so the URL stays the same
            // for the whole run.
            System.setProperty("doc.api.base", sServer.baseUrl());
        }
        sServer.reset();
    }

    /** Lets answers still on their way reach this test's screens rather than the next test's. */
    @After
    public void letAnswersArrive() throws InterruptedException {
        // Two rounds of sleeping and then idling give in-flight answers time to be posted, and
        // then run them.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected StubServer server() {
        return sServer;
    }

    /** Signs D001 in with a token the server issued, as a finished login leaves it. */
    protected void login() {
        login("D001");
    }

    protected void login(String docFlow) {
        MyApplication app = MyApplication.getApplication();
        AccountManager.getInstance().setPrivateAgreement();
        // The token comes from the server itself, so later requests authenticate as this doctor.
        // The user info is the doctors entry whose doctorFlow matches.
        AccountManager.getInstance().saveToken(app, sServer.issueToken(docFlow));
        AccountManager.getInstance().saveUserInfo(app, new Gson().fromJson(sServer.find("doctors", "doctorFlow", docFlow), Doctor.class));
    }

    /** Runs the main looper until the condition holds (answers of the server arrive there). */
    protected void waitFor(BooleanSupplier condition) {
        // Each round checks the condition, idles the looper and sleeps 20 ms. After ten seconds
        // the method fails with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, with its clock, until the condition holds. */
    protected void settle(BooleanSupplier condition) {
        waitFor(() -> {
            // idleFor also advances the looper clock by 50 ms each round, so delayed posts become
            // due faster than they would in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** A tap, then the looper runs what it posted (ButterKnife takes the next tap only after that). */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The row at pos, laid out. */
    protected static View row(RecyclerView rv, int pos) {
        // A fixed 1080x4000 layout binds the rows that fit in that height. pos must be one of
        // those rows, or there is no view holder for it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static String text(View tv) {
        return ((TextView) tv).getText().toString();
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** The activity that from started last, which must be of the class given, set up. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, so it receives the intent's extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
