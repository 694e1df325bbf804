/*
 * Reads a script line by line and dispatches on the first word: a route request, a reflective call
 * on the record plugin or the voice recorder, a payment, an ad view added to the activity, a click
 * on shown text, or a wait. After each line it runs what is due on the Rx clock and the main
 * looper, prints any non-null result, then reports new toasts, dialogs and permission requests,
 * granting each request. The counters and last-seen fields persist across lines, so each
 * appearance prints once.
 */
package com.jalnoren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.StandInAdNative;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.payview.alipay.AliPayHelper;
import com.jalnoren.plugin.payview.callback.PayCallback;
import com.jalnoren.plugin.recordnew.PluginRecordNew;
import com.jalnoren.plugin.recordnew.audio.VoiceRecorder;
import com.jalnoren.plugin.toutiaoad.view.NativeSplashView;
import com.jalnoren.plugin.toutiaoad.view.TtBannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The example: does the host's part for each line of the file named by -Dexample (README) and
 * prints what comes back; callbacks, toasts, dialogs and log lines print as they arrive.
 */
public class Example extends HostTest {
    /**
     * Proxy callbacks from callbacks() print here, indented, as the method name and its arguments.
     */
    private static final Consumer<String> PRINT = callback -> System.out.println("  callback " + callback);
    /**
     * One plugin serves the whole script, so record lines share its state between calls.
     */
    private final PluginRecordNew record = new PluginRecordNew();
    /**
     * The ad loader given to every banner line.
     */
    private final TTAdNative adNative = new StandInAdNative();
    /**
     * Number of toasts already printed; only a higher count from ShadowToast prints again.
     */
    private int toasts;
    /**
     * Last printed dialog, compared by identity so the same dialog prints once.
     */
    private Dialog lastDialog;
    /**
     * Last answered permission request, compared by identity so each request is granted once.
     */
    private ShadowActivity.PermissionsRequest lastRequest;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log output to standard out; this is how log lines appear.
        ShadowLog.stream = System.out;
        // The system property example must name a readable file; if the property is missing,
        // Paths.get receives null and throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("example")))) {
            // Blank lines are skipped without being echoed.
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            // Splits on runs of whitespace after trimming, so "record  stopRecord" gives [record,
            // stopRecord].
            String[] words = line.trim().split("\\s+");
            Object result = null;
            switch (words[0]) {
                case "route":
                    // The limit of 4 keeps everything after the action as one piece, so JSON
                    // params with spaces survive: route system getMetaData {"key": "u3d"} gives
                    // system, getMetaData and the whole JSON.
                    String[] request = line.trim().split("\\s+", 4);
                    result = RouteManager.request(request[1], request[2], request.length > 3 ? request[3] : "");
                    break;
                case "record":
                    // The second word names the method and the later words are its arguments; see
                    // invoke.
                    result = invoke(record, words);
                    break;
                case "voice":
                    result = invoke(VoiceRecorder.getInstance(), words);
                    break;
                case "pay":
                    // The order text is the second word, or empty; the outcome arrives through
                    // PRINT, so result stays null.
                    new AliPayHelper(callbacks(PayCallback.class, PRINT)).pay(activity, words.length > 1 ? words[1] : "");
                    break;
                case "banner":
                    // The second word, or empty, is passed to the view as its string argument.
                    show(new TtBannerView(activity, adNative, words.length > 1 ? words[1] : "", callbacks(IBannerCallback.class, PRINT)));
                    break;
                case "splash":
                    // The view gets the first ad that feedAd loads for code id splash.
                    show(new NativeSplashView(activity, feedAd("splash"), callbacks(IShowOpenScreenCallback.class, PRINT)));
                    break;
                case "tap":
                    // Everything after "tap " is the text to find, so texts with spaces work: "tap
                    // Play now" looks for "Play now".
                    View view = find(line.trim().substring(4));
                    // A found view prints performClick's boolean.
                    result = view == null ? "no view shows that text" : view.performClick();
                    break;
                case "wait":
                    // real time first, so that background work (a payment, the microphone) can post
                    Thread.sleep(100);
                    // Then the Rx clock and the main looper advance together, one second per step,
                    // words[1] times.
                    waitSeconds(Long.parseLong(words[1]));
                    break;
                default:
                    // An unknown first word prints this and the run goes on.
                    result = "unknown line";
            }
            // Runs what the line made due before anything prints, so posted work has already taken
            // effect.
            idle();
            if (result != null) {
                System.out.println(result);
            }
            // This check runs after every line, including lines with no result.
            showWhatAppeared();
        }
    }

    /** Prints a new toast or dialog; a permission request is allowed, as a user would. */
    private void showWhatAppeared() {
        // ShadowToast counts every toast in the test; if two toasts appear in one line, only the
        // latest text prints.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be new and still showing; a dismissed latest dialog is not printed.
        if (dialog != lastDialog && dialog != null && dialog.isShowing()) {
            lastDialog = dialog;
            List<String> texts = new ArrayList<>();
            // Collects the shown, non-empty TextViews under the dialog's decor view, depth first.
            for (TextView view : shownTexts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                texts.add(view.getText().toString());
            }
            System.out.println("  dialog: " + texts);
        }
        // This is null until the activity has asked for something.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != lastRequest) {
            lastRequest = request;
            System.out.println("  permission asked: " + Arrays.toString(request.requestedPermissions) + ", allowed");
            // Grants the permissions and passes the result to the activity; idling again lets work
            // started by the grant run before the next line.
            answerPermissionRequest(true);
            idle();
        }
    }

    /**
     * Takes the first public method, inherited ones included, whose name is words[1] and whose
     * parameter count equals the remaining words; getMethods order is unspecified, so same-count
     * overloads are picked arbitrarily.
     */
    private Object invoke(Object target, String[] words) throws Exception {
        List<String> args = Arrays.asList(words).subList(2, words.length);
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(words[1]) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // Arguments are converted by the declared type: a float parameter given "2"
                    // receives 2.0f, a String receives the word itself, and any other type
                    // receives the activity.
                    values[i] = type == float.class ? Float.parseFloat(args.get(i))
                            : type == String.class ? args.get(i) : activity;
                }
                Object value = method.invoke(target, values);
                // Void methods print "done"; a null return leaves result null, so nothing prints.
                return method.getReturnType() == void.class ? "done" : value;
            }
        }
        // Reached when no method matches both the name and the count.
        return "no such method";
    }

    /**
     * Fills the activity's content with the view, so find can reach its texts through the
     * activity's decor view.
     */
    private void show(View view) {
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
