/*
 * Stand-in for the device under Robolectric, which starts no activity and runs no service by
 * itself. It runs the content server stand-in and points the JVM's HTTP proxy setting at it,
 * launches an activity as the launcher does, and then does what Android does for the app: it
 * starts each activity the app starts, runs each service intent the app starts, destroys finished
 * activities and stopped services, and lets device time pass.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class Device {

    private static final long STEP_MILLIS = 50;
    private static final long BUSY_LIMIT_MILLIS = 20000;

    private static ContentServer sServer;
    private static final List<ActivityController<? extends Activity>> sActivities = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> sServices = new LinkedHashMap<>();
    private static int sStartId;

    private Device() {
    }

    /**
     * Turns the device on with nothing running, starts the content server stand-in once and points
     * the HTTP proxy setting at it.
     */
    public static void start() throws IOException {
        sActivities.clear();
        sServices.clear();
        if (sServer == null) {
            sServer = ContentServer.start();
        }
        useProxyPort(sServer.getPort());
    }

    /** Points the HTTP proxy setting at a port of this machine. */
    public static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Launches the activity as the launcher does and runs what it starts. */
    public static <T extends Activity> T launch(Class<T> activity) {
        // The launcher also adds FLAG_ACTIVITY_NEW_TASK to this intent; here the intent carries no
        // flags.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        sActivities.add(controller);
        settle();
        return controller.get();
    }

    /** The activity on top: the last one started and not destroyed. */
    public static Activity top() {
        return sActivities.get(sActivities.size() - 1).get();
    }

    /** Turns the device: the top activity is destroyed and made again from its saved state. */
    public static Activity rotate() {
        Activity activity = sActivities.get(sActivities.size() - 1).recreate().get();
        settle();
        return activity;
    }

    /** Lets device time pass, running what the app starts on the way. */
    public static void pass(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        for (long left = millis; left > 0; left = end - SystemClock.uptimeMillis()) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(STEP_MILLIS, left)));
        }
        settle();
    }

    /** Lets device time pass until the condition holds, for work the app leaves to other threads. */
    public static void until(BooleanSupplier condition) {
        long limit = System.currentTimeMillis() + BUSY_LIMIT_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > limit) {
                throw new IllegalStateException("the condition never held");
            }
            sleep();
            pass(STEP_MILLIS);
        }
    }

    /** Runs what the app has started until no service is left running. */
    public static void settle() {
        long limit = System.currentTimeMillis() + BUSY_LIMIT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean started = startWhatWasStarted();
            // Android keeps started services running in the background while the app goes on; this
            // waits until every one of them has stopped itself.
            if (!started && !servicesRunning()) {
                return;
            }
            if (System.currentTimeMillis() > limit) {
                throw new IllegalStateException("the app's services never stopped");
            }
            sleep();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean startWhatWasStarted() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        boolean started = false;
        Intent intent;
        while ((intent = application.getNextStartedActivity()) != null) {
            // Each started activity is built new on top, whatever its intent flags or launch mode,
            // and the one beneath is neither paused nor stopped, unlike Android.
            sActivities.add(Robolectric.buildActivity((Class) load(intent), intent).setup());
            started = true;
        }
        for (Iterator<ActivityController<? extends Activity>> it = sActivities.iterator(); it.hasNext();) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                // The activity is destroyed at once, and the one under it is not resumed again,
                // since it was never paused.
                controller.pause().stop().destroy();
                it.remove();
            }
        }
        while ((intent = application.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = sServices.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class) load(intent), intent).create();
                sServices.put(name, service);
            } else {
                service.withIntent(intent);
            }
            // The flags are always 0, never a redelivery or retry flag as Android may pass, and
            // what onStartCommand returns is ignored.
            service.startCommand(0, ++sStartId);
            started = true;
        }
        return started;
    }

    private static boolean servicesRunning() {
        for (Iterator<ServiceController<? extends Service>> it = sServices.values().iterator(); it.hasNext();) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                it.remove();
            }
        }
        return !sServices.isEmpty();
    }

    private static Class<?> load(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
