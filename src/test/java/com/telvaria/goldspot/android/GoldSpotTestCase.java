package com.telvaria.goldspot.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.LoginActivity;
import com.telvaria.goldspot.android.activities.SplashActivity;
import com.telvaria.goldspot.android.fragments.CheckPinFragment;

import org.robolectric.shadows.ShadowDialog;
import androidx.fragment.app.FragmentActivity;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.telvaria.goldspot.server.GoldSpotServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Robolectric tests against the server stand-in, which runs in-process on loopback for the whole test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GoldSpotTestCase {

    public static final String ACCOUNT = "1000001";
    public static final String PASSWORD = "pass1234";
    public static final String PIN = "123456";

    protected static GoldSpotServer server;

    /** The requests (AsyncTasks and RxJava's io work) started and not yet answered. */
    private static final AtomicInteger requests = new AtomicInteger();
    /**
     * The io scheduler lives for the whole JVM on a cached pool. Each of its tasks is counted too,
     * so awaitAnswers also waits for RxJava io work, not only AsyncTasks.
     */
    private static final Scheduler io = Schedulers.from(counted(Executors.newCachedThreadPool()));

    /** Runs on the executor, counted in {@link #requests} until the work (which posts its answer) has run. */
    private static Executor counted(Executor executor) {
        return work -> {
            // The count goes up before the work is handed to the executor, so requests never reads
            // zero while work is queued but not yet run.
            requests.incrementAndGet();
            executor.execute(() -> {
                try {
                    work.run();
                } finally {
                    // Lowered in finally so that work which throws still leaves the count;
                    // otherwise every later awaitAnswers would time out after 20 seconds.
                    requests.decrementAndGet();
                }
            });
        };
    }

    /** A fresh server state and a fresh session cache for each test, on a device with an Android id. */
    @Before
    public void startServerAndCache() throws Exception {
        // Set before each test, and serial, as AsyncTask's own default executor is, so the app's
        // tasks still run one at a time.
        ShadowPausedAsyncTask.overrideExecutor(counted(AsyncTask.SERIAL_EXECUTOR));
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        // The server object is kept for the whole JVM; later tests stop and start it again, which
        // gives each test a fresh server state.
        if (server == null) {
            server = new GoldSpotServer("stubs/server", 0);
        } else {
            server.stop();
        }
        server.start();
        GoldSpotApplication app = (GoldSpotApplication) RuntimeEnvironment.getApplication();
        // Set before restartProcess so that the new cache is made on a device that already has
        // this Android id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        restartProcess();
    }

    /** The process dies once its requests have answered: the session cache is made anew, the preferences stay. */
    public static void restartProcess() {
        // Waits first so that no answer from earlier work lands in the cache made next.
        awaitAnswers();
        try {
            // Clearing the static instance field makes initInstance build a new cache rather than
            // keep the old one.
            java.lang.reflect.Field instance = GoldSpotCache.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        GoldSpotCache.initInstance((GoldSpotApplication) RuntimeEnvironment.getApplication());
    }

    /** The screens a test opened after the splash. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** The services the app started and the test runs, by class. */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    /**
     * Once the test's requests have answered, closes its screens and services as leaving the app would: the tabs'
     * fragments live in the TabMenu enum for the whole process, so the next test's main screen can show them only
     * once this one is gone.
     */
    @After
    public void closeScreens() {
        awaitAnswers();
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        for (ActivityController<?> screen : screens) {
            // A screen already destroyed, for instance one replaced by recreate, is left as it is.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /** The controller that runs the screen, to pause, resume or turn it as the system would. */
    public static <T extends Activity> ActivityController<T> system(T screen) {
        // Relies on a private field of the Robolectric shadow named controller.
        return ReflectionHelpers.getField(shadowOf(screen), "controller");
    }

    private static <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    /** The launcher, past the Play services notice (none on this device), to the screen it opens. */
    public static Activity startApp() {
        // Forgets dialogs shown earlier in the test, so only the new splash's dialogs are seen.
        ShadowDialog.reset();
        // The splash is not added to screens, so closeScreens does not close it.
        return passSplash(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    public static Activity passSplash(SplashActivity splash) {
        idleUntil("the Play services notice", () -> dialogOf(splash) != null);
        // The splash goes on to the next screen only once the notice is cancelled.
        dialogOf(splash).cancel();
        idleUntil("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return open(Robolectric.buildActivity(activityClass(next), next));
    }

    /** The dialog the activity shows (others may still come from a previous screen's tasks). */
    public static Dialog dialogOf(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context may be a wrapper around the activity, so the chain is unwrapped
            // until it reaches the activity or a context that is not a wrapper.
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // A dismissed dialog stays in the shown list, so isShowing filters it out.
            if (context == activity && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the account and password on the login screen and taps Log in. */
    public static void logIn(LoginActivity login, String account, String password) {
        View view = fragmentIn(login, R.id.mainFrame).getView();
        ((EditText) view.findViewById(R.id.username)).setText(account);
        ((EditText) view.findViewById(R.id.password)).setText(password);
        view.findViewById(R.id.loginBtn).performClick();
    }

    /** Types the PIN on the PIN screen and taps accept. */
    public static void enterPin(LoginActivity login, String pin, boolean savePin) {
        View view = fragmentIn(login, R.id.mainFrame).getView();
        ((EditText) view.findViewById(R.id.pin)).setText(pin);
        ((SwitchCompat) view.findViewById(R.id.isSavePinBtn)).setChecked(savePin);
        view.findViewById(R.id.acceptBtn).performClick();
    }

    /** From the app's start, logs in with password and PIN and returns the main screen. */
    public static GoldSpotMainActivity loginToMain(String account) {
        LoginActivity login = (LoginActivity) startApp();
        logIn(login, account, PASSWORD);
        idleUntil("the PIN screen", () -> fragmentIn(login, R.id.mainFrame) instanceof CheckPinFragment);
        enterPin(login, PIN, false);
        idleUntil("the splash", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Forgets the login screen's dialogs before the second splash shows its notice.
        ShadowDialog.reset();
        SplashActivity splash = follow(login, SplashActivity.class);
        return (GoldSpotMainActivity) passSplash(splash);
    }

    /** Runs the main looper until every request started has answered and its answer has reached the screen. */
    public static void awaitAnswers() {
        // Both checks are needed: finished work posts its answer to the main looper, so a zero
        // count alone can leave that answer undelivered.
        idleUntil("the requests to answer", () -> requests.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits, as the user does, until no progress dialog of a request covers the screen. */
    public static void settle() {
        idleUntil("the progress dialogs to close", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    /**
     * Runs the services the app started, as the system would: one of each class, created once and given each start,
     * so that their sockets connect.
     */
    @SuppressWarnings("unchecked")
    public static void startServices() {
        // Destroying the stopped services first means a start that follows a stop creates a new
        // instance.
        stopServices();   // the main screen stops them all before it starts them
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            // One controller per class: a second start of a running service only delivers the
            // intent again, without creating it again.
            if (!services.containsKey(name)) {
                try {
                    services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    /** Destroys the running services the app stopped, as the system would, and returns their class names. */
    public static List<String> stopServices() {
        List<String> stopped = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            // A stop for a service the test never ran is dropped and not listed.
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
                stopped.add(intent.getComponent().getClassName());
            }
        }
        return stopped;
    }

    /** Runs the main looper (and the AsyncTasks' results posted to it) until the condition holds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // Every wait gets 20 seconds of wall clock. A condition that already holds skips the loop
        // but still gets the final idle.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives the background threads and the server time to answer between
                // idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle delivers whatever the condition's change has just posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one launched last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return open(Robolectric.buildActivity(type, next));
    }

    public static Fragment fragmentIn(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** The texts the screen shows, top to bottom. */
    public static List<String> screenTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped with all its children, and empty texts are skipped;
        // views are visited depth first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
