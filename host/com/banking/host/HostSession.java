/*
 * Drives the app as a scripted device inside one Robolectric test. The session sets up device
 * features and permissions, launches the launcher activity, then handles one stdin line per
 * command until quit, end of input or an empty back stack. Each command finds views by id resource
 * name or shown text, searching the shown popup, then the dialog, then the screen, and acts on
 * them by click, item click, key event or synthetic touch. After each command, settle repeatedly
 * calls step, which runs the main looper and turns the intents the shadow application recorded
 * into activity controllers on the stack and service controllers in the map. print then writes the
 * top activity, its action bar items, any dialog and any popup as indented text.
 */
package com.banking.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a phone does for the app, under Robolectric (Host has started the bank server stand-in):
 * launches the manifest's launcher activity,
 * starts the activities and services the app starts (back stack, CLEAR_TOP, singleTop), lets the
 * main looper, requests and timers run, and reads commands from stdin:
 * type ID TEXT | click ID [N] | click "shown text" | row ID N | drag LIST N ID | back | menu ID | dialog N |
 * dialog TEXT | enter ID | location LAT LON | wait | shot FILE.png | camera FILE.jpg | quit. After each
 * command it prints the screen as text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowHostActivity.class, ShadowHostCamera.class, HostSession.ShadowHostTabHost.class,
        HostSession.ShadowHostTabSpec.class})
public class HostSession {

    /** A tab host as a phone has it: the tabs' indicators stand in its tab widget, and a tap switches the tab. */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class ShadowHostTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    // Declares nothing of its own; it takes effect only through its listing in the class's Config.
    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class ShadowHostTabSpec {
    }

    // Back stack of live activities, bottom first; the last entry is the screen shown and the one
    // commands act on, and the session loop ends when the stack empties.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    // Started services keyed by class name, so a second start of the same class reuses its
    // controller and only delivers another start command.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    // Start id counter shared by all services; it is incremented before use, so the first start
    // gets 1.
    private int startId;
    // Latest toast already printed, compared by reference, so one toast is printed once even
    // across several commands.
    private CharSequence lastToast;

    // Selected by name from Host when no "tablet" argument is given; runs the session with default
    // qualifiers.
    @Test
    public void phone() throws Exception {
        session();
    }

    // The same session under the xlarge-land qualifiers, so resource selection sees a large
    // landscape screen.
    @Test
    @Config(qualifiers = "xlarge-land")
    public void tablet() throws Exception {
        session();
    }

    private void session() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device: OpenGL ES 2 (the maps check), location granted, GPS on (a fix comes by command),
        // a phone with the tests' contacts, their reading and calls allowed.
        android.content.pm.ConfigurationInfo gles2 = new android.content.pm.ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so this value reads as
        // version 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        com.banking.p2p.DeviceContacts.install();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        // The launch intent names the manifest's launcher activity, and startActivity builds it
        // directly instead of waiting for the app to start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(launch);
        // The first step runs whatever the launched activity queued or started during its setup,
        // before the first screen is printed.
        step();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // The loop also ends when the last activity has finished and been popped, for example
        // after back on the first screen.
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            // Only the wait command lets settle advance the clock to delayed tasks; after other
            // commands only what is already due runs.
            settle(line.equals("wait"));
            print();
        }
    }

    // ---- commands ----

    private void command(String line) throws Exception {
        // At most three parts, so for type the third part keeps the text's inner spaces; commands
        // that need more words split the line again themselves.
        String[] parts = line.split("\\s+", 3);
        // The loop runs only while the stack is non-empty, so top() is not null here.
        Activity activity = top().get();
        switch (parts[0]) {
            case "type": {
                TextView field = (TextView) enabled(parts[1]);
                field.requestFocus();
                // Clearing first makes type replace the field's content instead of adding to it.
                field.setText("");
                // one key at a time, as a keyboard types: formatting fields see each one
                for (char key : (parts.length > 2 ? parts[2] : "").toCharArray()) {
                    field.append(String.valueOf(key));
                    // Idling after each character lets text watchers and posted work run between
                    // keys.
                    shadowOf(Looper.getMainLooper()).idle();
                }
                break;
            }
            case "click":
                // Everything after "click " is the target, so a quoted text keeps its spaces.
                click(line.substring(6).trim());
                break;
            case "row": {
                // Split again without a limit so the row number is a token of its own.
                String[] args = line.split("\\s+");
                View shown = view(args[1]);
                // A sticky-header list keeps its rows in the list it wraps, and takes item clicks there.
                boolean sticky = shown instanceof StickyListHeadersListView;
                AdapterView<?> list = sticky ? ((StickyListHeadersListView) shown).getWrappedList() : (AdapterView<?>) shown;
                int n = Integer.parseInt(args[2]);
                // getChildAt counts only the children laid out, so the adapter position is shifted
                // by the first visible position: with first visible 3, row 5 is child 2, and a row
                // scrolled out of view gives null.
                View row = list.getChildAt(n - list.getFirstVisiblePosition());
                View listening = (row != null && !sticky) ? listening(row) : null;
                // The row's middle is tapped: a listening view inside it only when the list takes no item clicks.
                if (listening != row && list.getOnItemClickListener() != null) {
                    listening = null;
                }
                if (listening != null) {
                    listening.performClick();
                } else {
                    list.performItemClick(row, n, list.getItemIdAtPosition(n));
                }
                break;
            }
            case "back":
                // Down then up, because an activity handles back when the key is released after
                // being tracked on the press.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "menu": {
                // "home" means the Up button, which has no app id; any other name is looked up as
                // an id resource.
                int id = parts[1].equals("home") ? android.R.id.home : id(parts[1]);
                // Only items that shownMenu reports as shown can be clicked, so a hidden item or a
                // hidden action bar makes the command fail.
                if (!shownMenu(activity).containsKey(id)) {
                    throw new IllegalArgumentException("no menu " + parts[1] + " on the action bar");
                }
                shadowOf(activity).clickMenuItem(id);
                break;
            }
            case "dialog":
                // Drops "dialog " so the rest may be a button number or words of several tokens.
                dialogButton(line.substring(7).trim());
                break;
            case "wait":
                // Does nothing itself; the loop's settle call sees the line is wait and runs
                // timers.
                break;
            case "shot":
                shot(parts[1]);
                break;
            case "enter": {
                // the keyboard's action key: the one the field asks its keyboard for
                TextView field = (TextView) enabled(parts[1]);
                android.view.inputmethod.EditorInfo editor = new android.view.inputmethod.EditorInfo();
                // onCreateInputConnection fills the EditorInfo with the field's imeOptions;
                // masking keeps only the action part (done, next, send and so on), which is what
                // the action key passes to onEditorAction.
                field.onCreateInputConnection(editor);
                field.onEditorAction(editor.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "drag": {
                String[] args = line.split("\\s+");
                // The list must be an AdapterView, not a sticky-header wrapper, and the target may
                // be any view on any layer.
                drag((AdapterView<?>) view(args[1]), Integer.parseInt(args[2]), view(args[3]));
                break;
            }
            case "location":
                location(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
                break;
            case "camera":
                camera(parts[1]);
                break;
            default:
                System.out.println("! unknown command: " + parts[0]);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    /** The device's position: a GPS fix to the listeners, and the last known position. */
    private void location(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to registered listeners and records it as the provider's last
        // known location.
        shadowOf(locationManager()).simulateLocation(fix);
    }

    private int id(String name) {
        // getIdentifier returns 0 when the app's package has no id resource of that name, which is
        // turned into an error naming it.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    /** What lies over the screen, topmost first (a shown popup, an open dialog), then the screen. */
    private List<View> layers(View screen) {
        List<View> layers = new ArrayList<>();
        // Only the latest popup and the latest dialog are considered, each only while showing.
        PopupWindow popup = shownPopup();
        if (popup != null) {
            layers.add(popup.getContentView());
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            layers.add(dialog.getWindow().getDecorView());
        }
        // The screen comes last, so an id present both in an overlay and beneath it resolves to
        // the overlay.
        layers.add(screen);
        return layers;
    }

    private View view(String name) {
        // The base layer is the top activity's whole decor view, so views outside the content
        // area, such as the action bar, are found too.
        for (View layer : layers(top().get().getWindow().getDecorView())) {
            View view = layer.findViewById(id(name));
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("not on the screen: " + name);
    }

    /** A field that takes keys: a disabled one takes none on a phone. */
    private View enabled(String name) {
        View view = view(name);
        if (!view.isEnabled()) {
            throw new IllegalArgumentException(name + " is disabled");
        }
        return view;
    }

    /** The n-th shown view with this id (n counts down to it), in the order the screen is printed. */
    private static View nth(View view, int id, int[] n) {
        // n is an array so the predicate can count it down during the walk: each shown view with
        // the id decrements it, and the one seen at 0 matches; with n 1 the first match is skipped
        // and the second returned, and hidden views do not count.
        return first(view, v -> v.getId() == id && v.isShown() && n[0]-- == 0);
    }

    /** The first view of the tree, in the order the screen is printed, that matches. */
    private static View first(View view, java.util.function.Predicate<View> match) {
        // Depth-first and parent before children, children in index order, which is the order
        // printView walks.
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(String target) {
        // A target in quotes is shown text; the length check keeps a lone quote from being read as
        // empty text.
        if (target.startsWith("\"") && target.endsWith("\"") && target.length() > 1) {
            String text = target.substring(1, target.length() - 1);
            View found = null;
            // Layers are searched topmost first and the first hit is kept; the base layer here is
            // the content view, so text in the action bar is not searched.
            for (View layer : layers(content())) {
                found = found != null ? found : byText(layer, text);
            }
            if (found == null) {
                throw new IllegalArgumentException("no \"" + text + "\" on the screen");
            }
            // Walks from the text view toward the root: the nearest view with a click listener is
            // clicked, unless an AdapterView parent is met first, in which case the item holding
            // the text gets an item click at its position.
            for (View item = found; item.getParent() instanceof View; item = (View) item.getParent()) {
                if (item.hasOnClickListeners()) {
                    if (!item.isEnabled()) {
                        throw new IllegalArgumentException("\"" + text + "\" is disabled");
                    }
                    item.performClick();
                    return;
                }
                if (item.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) item.getParent();
                    int position = list.getPositionForView(item);
                    list.performItemClick(item, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            // With neither a listener nor a list on the way up, the nearest clickable ancestor, or
            // else the root, is clicked.
            while (!found.isClickable() && found.getParent() instanceof View) {
                found = (View) found.getParent();
            }
            found.performClick();
        } else {
            String[] args = target.split("\\s+");
            // With a number after the id, nth picks among shown views with that id in the activity
            // window only, counting from 0; without one, view takes the first match across popup,
            // dialog and screen.
            View view = args.length > 1 ? nth(top().get().getWindow().getDecorView(), id(args[0]), new int[] {Integer.parseInt(args[1])}) : view(target);
            if (view == null) {
                throw new IllegalArgumentException("not on the screen: " + target);
            }
            if (!view.isEnabled()) {
                throw new IllegalArgumentException(target + " is disabled");
            }
            if ((view.isClickable() || view.hasOnClickListeners()) && !(view.getParent() instanceof android.widget.SlidingDrawer)) {
                view.performClick();
            } else {
                // a view that is no button, or a drawer's handle (the drawer takes its touches): a finger taps it
                int[] at = centre(view);
                // A press and release at one point, dispatched from the root so parents see the
                // touch as they would on a device.
                gesture(view.getRootView(), at, at);
            }
        }
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates, the space the root's dispatchTouchEvent uses: a view at x
        // 10 with width 100 gives x 60.
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /**
     * A finger on the window of root: it presses at the first point, moves through the others and
     * lifts at the last, a tenth of a second apart; then what the touch started (an animation) runs.
     */
    private static void gesture(View root, int[]... points) {
        // All events share the first event's down time, which marks them as one gesture.
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is a down, the last an up and any between are moves; two points give
            // no move, and a single point gives only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, points[i][0], points[i][1], 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            // Each event is followed by 100 ms on the main looper's clock, so the gesture spans
            // time and tasks posted during it run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A further half second lets what the touch started, such as a fling or settling
        // animation, run on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Press on row n of the list, slide sideways along it, move over the target and lift there. */
    private void drag(AdapterView<?> list, int n, View target) {
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        int[] from = centre(row);
        int[] to = centre(target);
        // A point a quarter of the row's width sideways toward the target's side: for a row 400
        // wide centred at x 200 and a target to the right, it is x 300.
        int[] aside = {from[0] + (to[0] > from[0] ? 1 : -1) * row.getWidth() / 4, from[1]};
        // The target point is given twice so the finger moves onto the target before lifting
        // there.
        gesture(list.getRootView(), from, aside, to, to);
    }

    /** The row itself or the first view in it that has a click listener (rows that handle their own clicks). */
    private static View listening(View view) {
        return first(view, View::hasOnClickListeners);
    }

    private static View byText(View view, String text) {
        // Exact match on the whole text, only in shown TextViews; buttons qualify, since Button is
        // a TextView.
        return first(view, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private void dialogButton(String which) {
        Dialog dialog = shownDialog();
        if (dialog == null) {
            throw new IllegalStateException("no dialog is open");
        }
        List<Button> buttons = buttons(dialog);
        Button chosen = null;
        // A plain number picks the nth listed button, counting from 1 as the print shows; out of
        // range leaves none chosen and the number is tried as text.
        if (which.matches("\\d+")) {
            int n = Integer.parseInt(which);
            chosen = (n >= 1 && n <= buttons.size()) ? buttons.get(n - 1) : null;
        } else {
            for (Button button : buttons) {
                // Case is ignored, and with several matches the last one wins.
                if (button.getText().toString().equalsIgnoreCase(which)) {
                    chosen = button;
                }
            }
        }
        // Without a button, items of lists in the dialog are tried next, and a hit ends the
        // command.
        if (chosen == null && pickItem(dialog.getWindow().getDecorView(), which)) {
            return;
        }
        // a dialog of the app's own layout may take its clicks on a plain text
        View text = chosen == null ? byText(dialog.getWindow().getDecorView(), which) : chosen;
        if (text == null) {
            throw new IllegalArgumentException("no \"" + which + "\" in the dialog");
        }
        text.performClick();
    }

    /** Taps the first item of a list in view that shows these words. */
    private static boolean pickItem(View view, String text) {
        return first(view, v -> v instanceof AdapterView && v.isShown() && pickItem((AdapterView<?>) v, text)) != null;
    }

    private static boolean pickItem(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each adapter row is built fresh and flattened to its texts with quotes removed and
            // whitespace collapsed, so a row showing "Main" and "Savings" reads " Main Savings".
            String shown = texts(list.getAdapter().getView(i, null, list)).replace("\"", "").replaceAll("\\s+", " ");
            // Padding with spaces makes the words match whole words in order: "Sav" does not match
            // " Main Savings ", while "Main Savings" does.
            if ((shown + " ").contains(" " + text + " ")) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                return true;
            }
        }
        return false;
    }

    private static List<Button> buttons(Dialog dialog) {
        List<Button> buttons = new ArrayList<>();
        if (dialog instanceof AlertDialog) {
            // Positive, negative, neutral: this order fixes the numbering used by dialog N.
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                // Only visible buttons with a label count, so unused button slots of an
                // AlertDialog are left out.
                if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
                    buttons.add(button);
                }
            }
        }
        if (buttons.isEmpty()) {
            // Dialogs that are not AlertDialogs, or have none of its buttons, fall back to every
            // shown Button in the window, in tree order.
            collectButtons(dialog.getWindow().getDecorView(), buttons);
        }
        return buttons;
    }

    private static void collectButtons(View view, List<Button> buttons) {
        // Parent before children, like first, so the numbering follows the print order.
        if (view instanceof Button && view.isShown()) {
            buttons.add((Button) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectButtons(((ViewGroup) view).getChildAt(i), buttons);
        }
    }

    /**
     * The phone gets a camera, allowed to the app, that sees this JPEG; on the camera screen the
     * picture is taken.
     */
    private void camera(String file) throws Exception {
        // The bytes go into ShadowHostCamera's static picture field before the camera feature and
        // permission are granted.
        ShadowHostCamera.picture = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file));
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // A capture happens only when the top screen has a buttonCamera view; on other screens
        // only the device setup is done.
        if (top().get().findViewById(id("buttonCamera")) != null) {
            ShadowHostCamera.capture((android.view.SurfaceView) view("cameraPreview"), view("buttonCamera"));
        }
    }

    private void shot(String file) throws Exception {
        View root = top().get().getWindow().getDecorView();
        // At least 1 by 1, since createBitmap rejects zero sizes, as a window has before its first
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = shownDialog();
        if (dialog != null) {
            // The dialog's window is drawn over the screen from the bitmap's origin.
            dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    // ---- the phone's side: activities, services, looper and clock ----

    private ActivityController<? extends Activity> top() {
        // Null on an empty stack; the command path relies on the session loop's non-empty check.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void startActivity(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // An intent without an explicit component is reported and not launched.
        if (component == null) {
            System.out.println("(outside the app: " + intent.toInsecureString() + ")");
            return;
        }
        String name = component.getClassName();
        ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
        // Single-top comes from the manifest launch mode or the intent flag.
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        int found = -1;
        for (int i = 0; i < stack.size(); i++) {
            // Keeps the last, that is topmost, live instance of the class; finishing ones are
            // skipped.
            if (stack.get(i).get().getClass().getName().equals(name) && !stack.get(i).get().isFinishing()) {
                found = i;
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && found >= 0) {
            // With CLEAR_TOP and an instance present, every activity above it is destroyed;
            // covered records whether any was, since only then was the kept one stopped and in
            // need of a restart.
            boolean covered = stack.size() > found + 1;
            while (stack.size() > found + 1) {
                destroy(stack.remove(stack.size() - 1));
            }
            if (singleTop) {
                deliverNewIntent(top(), intent, covered);
                return;
            }
            // Without single-top the old instance is destroyed too, and a fresh one is built in
            // its place below.
            destroy(stack.remove(stack.size() - 1));
        } else if (singleTop && found == stack.size() - 1 && found >= 0) {
            deliverNewIntent(top(), intent, false);
            return;
        }
        ActivityController<? extends Activity> previous = top();
        if (previous != null) {
            previous.pause(); // a finishing screen pauses too, as on a phone
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // setup takes the new activity through create, start, post-create, resume and visible, so
        // it is shown before the previous one stops.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        // A finishing previous activity is not stopped here; step destroys it once it sees
        // isFinishing.
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
        }
    }

    private static void computeScrolls(View view) {
        // computeScroll runs on every view, as each drawn frame would call it, so scroller-driven
        // views move one step per call.
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            computeScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    private void deliverNewIntent(ActivityController<? extends Activity> controller, Intent intent, boolean stopped) {
        // When stopped is true the activity was covered and stopped, so after the intent it goes
        // through restart and resume; otherwise only the intent is delivered.
        controller.newIntent(intent);
        if (stopped) {
            controller.restart().resume();
        }
    }

    private void destroy(ActivityController<? extends Activity> controller) {
        // as on a phone, the screen's managed dialogs close with it
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.getOwnerActivity() == controller.get()) {
                dialog.dismiss();
            }
        }
        try {
            if (controller.get().isResumed()) {
                controller.pause(); // an activity is paused once
            }
            // Stop then destroy; if a lifecycle step throws, destroy is still called on its own.
            controller.stop().destroy();
        } catch (RuntimeException e) {
            controller.destroy();
        }
    }

    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
            // Created once per class with the first intent; later starts only deliver
            // onStartCommand with their own intent.
            controller = Robolectric.buildService(type, intent).create();
            services.put(name, controller);
        }
        // Flags 0 and a fresh start id for every delivery.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /**
     * Runs what is due: main-looper tasks, started activities and services, finished ones. With
     * timers, it also moves the clock to each delayed task, up to a minute ahead, until nothing is
     * left to run; requests on other threads get real time to answer.
     */
    private void settle(boolean timers) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Wall-clock time of the last progress: settle returns after 300 ms of quiet, or 1500 ms
        // when timers run, so replies from other threads have time to arrive.
        long quietSince = System.currentTimeMillis();
        // Bound on the virtual clock: this call never advances it to a task more than 60 s past
        // the time settle began.
        long virtualLimit = android.os.SystemClock.uptimeMillis() + 60000;
        // timers that start and end nothing (a cursor's blink) stop the waiting after a while
        int idleTimers = 0;
        while (true) {
            if (step()) {
                quietSince = System.currentTimeMillis();
                idleTimers = 0;
                continue;
            }
            Duration next = looper.getNextScheduledTaskTime();
            // a drawer's slide runs frame by frame to its end, as on a device
            boolean sliding = timers && top() != null && sliding(content());
            // Advances only when timers are on, a task is queued (0 means none) within the bound,
            // fewer than 20 jumps have passed since the last step progress unless a drawer slides,
            // and either a drawer slides or 300 ms of wall time passed quietly so background work
            // answers first.
            if (timers && next.toMillis() > 0 && next.toMillis() <= virtualLimit && (idleTimers < 20 || sliding)
                    && (sliding || System.currentTimeMillis() - quietSince > 300)) {
                // idleFor runs the looper up to the next task's time; a task already due gives 0
                // and runs at once.
                looper.idleFor(Duration.ofMillis(Math.max(0, next.toMillis() - android.os.SystemClock.uptimeMillis())));
                quietSince = System.currentTimeMillis();
                // Drawer frames do not count toward the 20, so a long slide is not cut off by the
                // count.
                idleTimers += sliding ? 0 : 1;
                continue;
            }
            if (System.currentTimeMillis() - quietSince > (timers ? 1500 : 300) || stack.isEmpty()) {
                return;
            }
            // Sleeps in real time so other threads can post their results.
            Thread.sleep(20);
        }
    }

    private static boolean sliding(View view) {
        return first(view, v -> v instanceof android.widget.SlidingDrawer && ((android.widget.SlidingDrawer) v).isMoving()) != null;
    }

    private boolean step() throws Exception {
        // True when anything was started, stopped or finished; settle keeps calling step while it
        // is.
        boolean any = false;
        shadowOf(Looper.getMainLooper()).idle();
        if (top() != null) {
            computeScrolls(top().get().getWindow().getDecorView()); // as a frame would: pagers settle
        }
        Intent intent;
        // services first: on a phone a service started now runs before the next screen is created
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
            shadowOf(Looper.getMainLooper()).idle();
            any = true;
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(intent);
            shadowOf(Looper.getMainLooper()).idle();
            any = true;
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            // A stop for a service not in the map still counts as progress.
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
            any = true;
        }
        for (String name : new ArrayList<>(services.keySet())) {
            // Services that stopped themselves are destroyed here as well.
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                any = true;
            }
        }
        // Iterates a copy because removal and destroy change the stack.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) {
                boolean wasTop = controller == top();
                stack.remove(controller);
                destroy(controller);
                // Only when the finishing activity was on top does the one below come back through
                // restart and resume; a finishing one lower down leaves the top untouched.
                if (wasTop && top() != null) {
                    top().restart().resume();
                }
                any = true;
            }
        }
        return any;
    }

    // ---- the screen as text ----

    private View content() {
        return top().get().findViewById(android.R.id.content);
    }

    private PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Only the latest popup window the shadow application recorded is considered, and only
        // while it is showing.
        return (popup != null && popup.isShowing()) ? popup : null;
    }

    /** The action bar's items that the screen shows, by id (up as android's home). */
    private Map<Integer, MenuItem> shownMenu(Activity activity) {
        // Insertion order puts home first, then the menu items in menu order, which is the order
        // they are printed.
        Map<Integer, MenuItem> shown = new java.util.LinkedHashMap<>();
        android.support.v7.app.ActionBar bar = activity instanceof android.support.v7.app.AppCompatActivity
                ? ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar() : null;
        // Activities without an AppCompat action bar, or with it hidden, show no menu.
        if (bar == null || !bar.isShowing()) {
            return shown;
        }
        if ((bar.getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            // Up has no MenuItem, so its entry holds null, which print shows as home "Up".
            shown.put(android.R.id.home, null);
        }
        // Items come from the first shown ActionMenuView in the window, so only items of a menu
        // the action bar has laid out appear.
        android.support.v7.widget.ActionMenuView items = actionMenu(activity.getWindow().getDecorView());
        Menu menu = items != null ? items.getMenu() : null;
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                shown.put(menu.getItem(i).getItemId(), menu.getItem(i));
            }
        }
        return shown;
    }

    private static android.support.v7.widget.ActionMenuView actionMenu(View view) {
        return (android.support.v7.widget.ActionMenuView) first(view, v -> v instanceof android.support.v7.widget.ActionMenuView && v.isShown());
    }

    private Dialog shownDialog() {
        // Only the latest dialog is considered, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing()) ? dialog : null;
    }

    private void print() {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // Compared by reference, so the same toast is not printed again after later commands.
        if (toast != null && toast != lastToast) {
            System.out.println("(toast) " + toast);
            lastToast = toast;
        }
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        Activity activity = top().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (MenuItem item : shownMenu(activity).values()) {
            // A null item is the Up entry from shownMenu.
            System.out.println("  [menu] " + (item == null ? "home \"Up\"" : name(item.getItemId()) + " \"" + item.getTitle() + "\""
                    + (item.isEnabled() ? "" : " disabled")));
        }
        if (activity instanceof android.support.v7.app.AppCompatActivity
                && ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar() != null) {
            // A custom action bar view is printed before the content; printView skips a null one.
            printView(((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getCustomView(), "  ", false);
        }
        printView(content(), "  ", false);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("  [dialog]");
            CharSequence title = shadowOf(dialog).getTitle();
            CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
            if (title != null && title.length() > 0) {
                System.out.println("    title: " + title);
            }
            if (message != null && message.length() > 0) {
                System.out.println("    message: " + message);
            }
            // its own views: those with ids, texts without, lists with their items
            printView(dialog.getWindow().getDecorView(), "    ", true);
            List<Button> buttons = buttons(dialog);
            StringBuilder line = new StringBuilder("    buttons:");
            for (int i = 0; i < buttons.size(); i++) {
                // Numbered from 1 to match dialog N.
                line.append(' ').append(i + 1).append(":\"").append(buttons.get(i).getText()).append('"');
            }
            System.out.println(line);
        }
        PopupWindow popup = shownPopup();
        if (popup != null) {
            System.out.println("  [popup]");
            printView(popup.getContentView(), "    ", true);
        }
    }

    private String name(int id) {
        try {
            // Framework ids yield null, so such views print only if they are lists, tab widgets or
            // plain texts; an id with no resource name throws and also yields null.
            if ("android".equals(app.getResources().getResourcePackageName(id))) {
                return null;
            }
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void printView(View view, String indent, boolean texts) {
        if (view == null || !view.isShown()) {
            return;
        }
        // Ids of 0 or below (no id set) are not looked up.
        String name = (view.getId() > 0) ? name(view.getId()) : null;
        // In dialogs and popups an id-less TextView that is not a Button is printed for its text;
        // such buttons are left out here.
        boolean plain = texts && view.getId() <= 0 && view instanceof TextView && !(view instanceof Button);
        boolean tabs = view instanceof TabWidget && ((TabWidget) view).getTabCount() > 0;
        // A view gets a line if it has an app id name, is a list, is a tab widget with tabs, or is
        // a plain text; in any case its children are walked unless it is a list.
        if (name != null || view instanceof AdapterView || tabs || plain) {
            StringBuilder line = new StringBuilder(indent).append(name != null ? name : "-").append(' ')
                    .append(view.getClass().getSimpleName());
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                line.append(" \"").append(text.getText()).append('"');
                // The hint is added only while the field is empty.
                if (text.getText().length() == 0 && text.getHint() != null) {
                    line.append(" hint=\"").append(text.getHint()).append('"');
                }
            }
            if (view instanceof TabWidget) {
                line.append(texts(view)); // the tabs' labels
            }
            if (view instanceof Checkable) {
                line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
            }
            if (!view.isEnabled()) {
                line.append(" disabled");
            }
            if (view.isFocused()) {
                line.append(" focused");
            }
            System.out.println(line);
        }
        // A list prints every adapter row, building each row view fresh, so rows scrolled off
        // screen appear too; the list's own children are not walked.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                System.out.println(indent + "  row " + i + ": " + texts(row).trim());
            }
            return;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printView(((ViewGroup) view).getChildAt(i), indent, texts);
        }
    }

    private static String texts(View view) {
        // Only the view's own visibility is checked; an invisible or gone view hides its whole
        // subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text is quoted and preceded by a space, so labels A and B under one row give `
            // "A" "B"`.
            return " \"" + ((TextView) view).getText() + "\"";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
