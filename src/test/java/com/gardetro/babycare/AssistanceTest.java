/*
 * Drives the assistance flow through its screens under Robolectric. Each test saves a child either
 * in Realm, for the children list, or in the "child" preferences, for screens opened directly. It
 * then taps buttons and checks the advice text or the next activity. Helpers build an activity,
 * run the main looper until idle, then read its state. next() turns the intent a screen just
 * started into a built activity, so chains of screens carry the same extras a real launch would
 * pass. Started intents are removed when read, so each one can be inspected or followed only once.
 */
package com.gardetro.babycare;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardetro.babycare.assistance.BrulureActivity;
import com.gardetro.babycare.assistance.MaladieActivity;
import com.gardetro.babycare.assistance.TemperatureActivity;
import com.gardetro.babycare.assistance.symptom_observer.SymptomObserve3m5yActivity;
import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.home.activity.AssistanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static com.gardetro.babycare.Screen.pick_date;
import static com.gardetro.babycare.Screen.tap;
import static com.gardetro.babycare.Screen.text;
import static com.gardetro.babycare.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assistance, jobs 13 to 19, through the screens as a user taps them.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistanceTest {

    /** The assistance screen with one saved child of the given age in days. */
    static AssistanceActivity assistance(String name, int days) {
        // The child is committed and the Realm closed before the activity is built, so the list
        // the activity loads already holds it. The birthday comes from days_ago as dd/MM/yyyy
        // text.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Child child = r.createObject(Child.class);
            child.setName(name);
            child.setBirthday(FlashScreenTest.days_ago(days));
        });
        realm.close();
        AssistanceActivity activity = Robolectric.buildActivity(AssistanceActivity.class).setup().get();
        // setup() has run create, start and resume; idling then drains work the activity posted,
        // such as list updates, before the caller reads anything.
        idle();
        return activity;
    }

    /** The child card at a position, after a layout pass of the list. */
    static View card(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_children_assistance);
        // Robolectric does no real drawing, so the RecyclerView has no child views until it is
        // measured and laid out here with exact 1080 by 1920 bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // getChildAt counts attached views, not adapter positions. The position matches the list
        // index only while every card fits in those bounds, as with the one or two children used
        // here.
        return list.getChildAt(position);
    }

    /** Taps a child and, for the convulsion question, the given dialog button. */
    static Activity tap_child(AssistanceActivity activity, int button) {
        card(activity, 0).performClick();
        // A button of 0 clicks nothing, which is what job15 passes for a ten-day-old child. Any
        // other value is clicked on the latest dialog, taken as an AlertDialog.
        if (button != 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        }
        idle();
        return activity;
    }

    /** The "child" preferences as the children list leaves them, for screens started later on. */
    static void child(int days, float temperature, boolean convulsion) {
        // commit() writes synchronously, so an activity built right after reads these values. The
        // age is stored as the day count in text, for example "200".
        RuntimeEnvironment.getApplication().getSharedPreferences("child", 0).edit().putString("name", "Léa")
                .putString("age", String.valueOf(days)).putFloat("child_temperature", temperature)
                .putBoolean("convulsion_yes", convulsion).commit();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // The intent may be null, as job17 passes for the illness menu. idle() lets posted
        // start-up work finish before the caller checks the screen.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that the given one started, as the system would start it. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns. If the activity started nothing,
        // the intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Building the named class with that same intent carries its extras, such as the
        // convulsion flag or temperature type, on to the next screen.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted clicks, dialog dismissals and
        // adapter changes finish before the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    /** Answers yes (1) or no (0) to the questions that share fragment_signe_generale. */
    static void answer(Activity activity, String answers) {
        // Each '1' taps yes and any other character taps no, in order. For example, "100" answers
        // yes, then no, then no, since the questions share those two button ids.
        for (char yes : answers.toCharArray()) {
            tap(activity, yes == '1' ? R.id.btn_signe_generaux_oui : R.id.btn_signe_generaux_non);
        }
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String started(Activity activity) {
        // Removes the started intent. A missing type_temperature extra shows as "null" after the
        // class name, through string concatenation.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("type_temperature");
    }

    @Test
    public void job13_children_listed_added_edited_deleted_and_tapped() throws Exception {
        AssistanceActivity activity = assistance("Léa", 100);
        assertEquals("Léa", ((TextView) card(activity, 0).findViewById(R.id.child_name)).getText().toString());
        assertEquals("3 mois 10 jours", ((TextView) card(activity, 0).findViewById(R.id.age_child)).getText().toString());

        // Answering yes to the dialog shows conseil_22 on this screen, and the temperature screen
        // started by the fab then gets the convulsion extra "c".
        tap_child(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.conseil_22), text(activity, R.id.conseil));
        tap(activity, R.id.fab_assistance);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemperatureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c", intent.getStringExtra("convulsion"));
        activity.onBackPressed();
        idle();

        tap(activity, R.id.btn_add_child_assistance);
        ((TextView) activity.findViewById(R.id.assistance_nom_enfant)).setText("Paul");
        pick_date(activity, R.id.assitance_child_birthday, 0, 400);
        tap(activity, R.id.assistance_terminate_add);
        assertEquals("1 an - 1 mois - 5 jours", ((TextView) card(activity, 1).findViewById(R.id.age_child)).getText().toString());

        // The long press opens a list dialog: item 1 opens the edit form and item 0 deletes, as
        // these clicks use. performItemClick takes the row position and the id, which are equal
        // here.
        card(activity, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("Paul", text(activity, R.id.modify_child_name));
        ((TextView) activity.findViewById(R.id.modify_child_name)).setText("");
        // The first save, with an empty name, only sets the layout error. The second, with a new
        // name, updates card 1.
        tap(activity, R.id.btn_modify_children);
        assertEquals("Champ requis", ((TextInputLayout) activity.findViewById(R.id.layout_modify_child_name)).getError());
        ((TextView) activity.findViewById(R.id.modify_child_name)).setText("Paulo");
        tap(activity, R.id.btn_modify_children);
        assertEquals("Paulo", ((TextView) card(activity, 1).findViewById(R.id.child_name)).getText().toString());

        card(activity, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        // The window gets the focus back when the dialog closes.
        activity.onWindowFocusChanged(true);
        // After the first child is deleted, one card remains and it now sits at index 0.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.list_children_assistance)).getAdapter().getItemCount());
        assertEquals("Paulo", ((TextView) card(activity, 0).findViewById(R.id.child_name)).getText().toString());
    }

    @Test
    public void job14_temperature_typed_checked_and_routed() throws Exception {
        // A 200-day-old child whose convulsion question is answered no, followed on to the
        // temperature screen.
        Activity temperature = next(tap_child(assistance("Léa", 200), DialogInterface.BUTTON_NEGATIVE));
        // Typed digits are shown with a point before the last one, so 145 becomes 14.5. That value
        // is rejected: an error is set and no screen starts.
        type(temperature, R.id.temperature, "145");
        assertEquals("14.5", text(temperature, R.id.temperature));
        tap(temperature, R.id.btn_next_temperature);
        assertEquals("Température invalide", ((TextInputLayout) temperature.findViewById(R.id.temperature_layout)).getError());
        assertNull(shadowOf(temperature).getNextStartedActivity());

        // 365 reads as 36.5, which is accepted and routes to SymptomObserve3m5yActivity with
        // temperature type ct23.
        type(temperature, R.id.temperature, "365");
        tap(temperature, R.id.btn_next_temperature);
        assertEquals(SymptomObserve3m5yActivity.class.getName() + " ct23", started(temperature));

        // The burn menu item also works from the temperature screen.
        shadowOf(temperature).clickMenuItem(R.id.menu_brulure);
        assertEquals(BrulureActivity.class.getName(), shadowOf(temperature).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job15_general_signs_under_3_months_give_advice() throws Exception {
        // A ten-day-old child takes the under-3-months path. 385 reads as 38.5, and the next
        // screen asks the general signs.
        Activity temperature = next(tap_child(assistance("Léa", 10), 0));
        type(temperature, R.id.temperature, "385");
        tap(temperature, R.id.btn_next_temperature);
        Activity signs = next(temperature);
        tap(signs, R.id.btn_incapable_alimenter_non);
        // Yes to the first general-sign question, then no twice, gives conseil_6 and leaves the
        // navigation bar visible.
        answer(signs, "100");
        assertEquals(string(R.string.conseil_6), text(signs, R.id.conseil));
        assertEquals(View.VISIBLE, signs.findViewById(R.id.nav_symptom_observer).getVisibility());
    }

    @Test
    public void job16_general_signs_from_3_months_give_advice_then_illnesses() throws Exception {
        Activity temperature = next(tap_child(assistance("Léa", 200), DialogInterface.BUTTON_NEGATIVE));
        // 390 reads as 39.0 and shows conseil_25 on the temperature screen itself. The fab then
        // moves on to the signs.
        type(temperature, R.id.temperature, "390");
        tap(temperature, R.id.btn_next_temperature);
        assertEquals(string(R.string.conseil_25), text(temperature, R.id.conseil));
        tap(temperature, R.id.fab_temperature);
        Activity signs = next(temperature);
        tap(signs, R.id.btn_incapable_alimenter_non);
        // Yes, then three no answers, give conseil_7. The fab then starts MaladieActivity with
        // type ct1.
        answer(signs, "1000");
        assertEquals(string(R.string.conseil_7), text(signs, R.id.conseil));
        tap(signs, R.id.fab_symptom_observer_3m5y);
        assertEquals(MaladieActivity.class.getName() + " ct1", started(signs));
    }

    @Test
    public void job17_diarrhoea_and_vomiting_give_advice() throws Exception {
        // The illness screens read the child from preferences, not Realm: 200 days old, 39
        // degrees, no convulsion.
        child(200, 39, false);
        Activity menu = start(MaladieActivity.class, null);
        tap(menu, R.id.maladie_diaharria_vomissement);
        Activity questions = next(menu);
        // Screen.tap presses the ids in order: diarrhoea yes, a general sign yes, more than four
        // episodes, then a general sign no.
        tap(questions, R.id.btn_diarrhee_oui, R.id.btn_signe_generaux_oui, R.id.diarrhea_episode_plus4, R.id.btn_signe_generaux_non);
        assertEquals(string(R.string.conseil_17), text(questions, R.id.conseil));
    }

    @Test
    public void job18_cough_questions_give_advice() throws Exception {
        // A 60-day-old child with no temperature gets the younger cough questions.
        child(60, 0, false);
        Activity menu = start(MaladieActivity.class, null);
        tap(menu, R.id.maladie_toux);
        Activity cough = next(menu);
        tap(cough, R.id.btn_respiration_bruyant_non);
        answer(cough, "010");
        assertEquals(string(R.string.conseil_15), text(cough, R.id.conseil));

        // The preferences are rewritten before the menu is tapped again, so the cough screen
        // started next reads the 200-day values and shows the 3m5y questions.
        child(200, 39, false);
        tap(menu, R.id.maladie_toux);
        cough = next(menu);
        tap(cough, R.id.btn_toux3m5y_oui);
        answer(cough, "11001");
        tap(cough, R.id.btn_avale_corpe_non);
        answer(cough, "1");
        // After these answers the advice appears on the following screen, so that screen is
        // followed before the text is read.
        assertEquals(string(R.string.conseil_34), text(next(cough), R.id.conseil));
    }

    @Test
    public void job19_burn_checklist_gives_advice() throws Exception {
        child(200, 0, false);
        Activity menu = start(MaladieActivity.class, null);
        tap(menu, R.id.maladie_brulure);
        Activity burns = next(menu);
        // Two burn kinds are checked before advice is asked for, which gives the combined
        // conseil_19_20 text.
        tap(burns, R.id.ckb_brulure_electrique, R.id.ckb_brulure_cutanée, R.id.btn_brulure_conseil);
        assertEquals(string(R.string.conseil_19_20), text(burns, R.id.conseil));
        // isShown is true only when the view and all its ancestors are visible and attached.
        assertTrue(burns.findViewById(R.id.nav_brulure).isShown());
    }
}
