package com.gardetro.babycare;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on a screen: tap, read a text, look for a text, type one character at a time,
 * pick a date, go to the next screen; and the prefs.
 */
public final class Screen {

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The fragment shown over the whole activity content. */
    static Class<?> shown(AppCompatActivity activity) {
        // Looks only at android.R.id.content. It throws if no fragment is there.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass();
    }

    /** Taps each view in turn, running the main looper after each tap. */
    public static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            // Idles after each tap so the next one sees its effects. It does not wait for network
            // replies.
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The text of a TextView. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a text of the activity's view tree reads the given string. */
    public static boolean shows(Activity activity, int id) {
        return shows(activity.getWindow().getDecorView(), activity.getString(id));
    }

    /**
     * Depth-first search over the view tree. It matches the whole text only, and hidden views
     * count too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The activity of that class which the given one started, built and set up as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the started intent off the queue, so its extras reach the new activity as they
        // would on a device.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        // Cleared first, then typed one character at a time so text watchers see each keystroke.
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Taps the date button and sets in its picker the day that many years and days ago. */
    public static void pick_date(Activity activity, int id, int years, int days) {
        Calendar day = Calendar.getInstance();
        // Years are subtracted before days. Calendar months start at 0, as updateDate expects.
        day.add(Calendar.YEAR, -years);
        day.add(Calendar.DAY_OF_YEAR, -days);
        tap(activity, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
