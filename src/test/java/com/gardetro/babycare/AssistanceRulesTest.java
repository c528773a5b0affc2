/*
 * Drives the assistance screens under Robolectric with the helpers from AssistanceTest and Screen.
 * In each case a child is stored with an age in days, a temperature and a convulsion answer, a
 * screen is started and buttons are tapped. Then either the advice text shown or the name of the
 * next screen started is compared. Each test is a table of rows run in a loop, so a new case is
 * one more row. BabyCareUtils.low_temperature is static and survives from row to row, which is why
 * the checklist test from 3 months sets it before each row.
 */
package com.gardetro.babycare;

import android.app.Activity;
import android.content.Intent;

import com.gardetro.babycare.assistance.BrulureActivity;
import com.gardetro.babycare.assistance.DiarrheaVomissementActivity;
import com.gardetro.babycare.assistance.MaladieActivity;
import com.gardetro.babycare.assistance.TemperatureActivity;
import com.gardetro.babycare.assistance.symptom_observer.SymptomObserve3m5yActivity;
import com.gardetro.babycare.assistance.symptom_observer.SymptomObserveActivity;
import com.gardetro.babycare.assistance.toux.Toux3m5yConseilActivity;
import com.gardetro.babycare.assistance.toux.TouxActivity;
import com.gardetro.babycare.assistance.toux.TouxActivity3m5y;
import com.gardetro.babycare.utils.BabyCareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.gardetro.babycare.AssistanceTest.answer;
import static com.gardetro.babycare.AssistanceTest.child;
import static com.gardetro.babycare.AssistanceTest.start;
import static com.gardetro.babycare.AssistanceTest.started;
import static com.gardetro.babycare.AssistanceTest.string;
import static com.gardetro.babycare.Screen.shows;
import static com.gardetro.babycare.Screen.tap;
import static com.gardetro.babycare.Screen.text;
import static com.gardetro.babycare.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the assistance screens rest on: age text, temperature range and routing, the advice
 * each checklist chooses, and the burn combinations.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistanceRulesTest {

    /**
     * The expected values of started() are the class name, a space and the type handed on, written
     * as null when there is none, as the MENU + "null" rows show.
     */
    private static final String SIGNS = SymptomObserveActivity.class.getName() + " ";
    private static final String SIGNS_3M5Y = SymptomObserve3m5yActivity.class.getName() + " ";
    private static final String MENU = MaladieActivity.class.getName() + " ";

    /**
     * Builds the intent a checklist is started with, carrying its type in the type_temperature
     * extra.
     */
    private static Intent intent(Class<?> cls, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("type_temperature", type);
    }

    @Test
    public void age_text_in_days_months_and_years() {
        // Each row is a day count and the text that age must give for it. Under a year the parts
        // are joined by spaces, and from a year on by " - ". For example, 31 days gives 1 mois 1
        // jour, 366 gives 1 an - 1 jour, and 396 gives 1 an - 1 mois - 1 jour.
        Object[][] rows = {{30, "30 jours"}, {31, "1 mois 1 jour"}, {45, "1 mois 15 jours"}, {60, "2 mois"},
                {365, "1 an"}, {730, "2 ans"}, {366, "1 an - 1 jour"}, {731, "2 ans - 1 jour"},
                {425, "1 an - 2 mois"}, {790, "2 ans - 2 mois"}, {396, "1 an - 1 mois - 1 jour"},
                {761, "2 ans - 1 mois - 1 jour"}, {370, "1 an - 5 jours"}, {735, "2 ans - 5 jours"},
                {400, "1 an - 1 mois - 5 jours"}, {765, "2 ans - 1 mois - 5 jours"}};
        for (Object[] row : rows) {
            String[] age = BabyCareUtils.age(FlashScreenTest.days_ago((Integer) row[0]));
            assertEquals(row[1], age[0]);
            // The second element of the result is the day count itself, as text.
            assertEquals(String.valueOf(row[0]), age[1]);
        }
    }

    @Test
    public void temperature_and_child_age_ranges() {
        // As the rows in this class use it, child takes an age in days, a temperature and the
        // convulsion answer.
        child(10, 0, false);
        Activity temperature = start(TemperatureActivity.class, null);
        // Only the keys 150 and 5999 lead to a next screen, while 1499 and 600 start nothing. The
        // assertion message is the keys, so a failing row names itself.
        for (String keys : new String[]{"1499", "150", "5999", "600"}) {
            type(temperature, R.id.temperature, keys);
            tap(temperature, R.id.btn_next_temperature);
            assertEquals(keys, keys.equals("150") || keys.equals("5999"), shadowOf(temperature).getNextStartedActivity() != null);
        }
        // verify_age accepts 1 and 1824 days but not 0 or 1825, so with the bounds 1 and 1825 the
        // lower bound is inclusive and the upper one exclusive.
        for (int days : new int[]{0, 1, 1824, 1825}) {
            assertEquals(days == 1 || days == 1824, BabyCareUtils.verify_age(FlashScreenTest.days_ago(days),
                    RuntimeEnvironment.getApplication(), 1, 1825, "?"));
        }
    }

    /** Age in days, convulsion answer (none, no, yes), keys typed, then the screen or advice reached. */
    @Test
    public void temperature_routing_by_age_temperature_and_convulsion() {
        // Ages of 1 and 28 days give the a1 types, and 29 to 90 days give the a2 types. Within a1,
        // 380 gives t1, 379 gives t2 and 350 gives t3; within a2, 400 gives t1, 351 gives t2 and
        // 340 gives t3. From 91 days, a yes with 380 shows conseil_23 and then leads to ct1, a no
        // with 390 shows conseil_25 and leads to ct1, and a yes with 365 or 340 shows conseil_24a
        // and leads to ct23. A no with 360 or 349 goes straight to the ct23 checklist.
        Object[][] rows = {{1, null, "380", SIGNS + "a1t1"}, {28, null, "379", SIGNS + "a1t2"},
                {28, null, "350", SIGNS + "a1t3"}, {29, null, "400", SIGNS + "a2t1"},
                {89, null, "351", SIGNS + "a2t2"}, {50, null, "340", SIGNS + "a2t3"},
                {90, false, "365", SIGNS + "a2t2"}, {91, true, "380", R.string.conseil_23, "ct1"},
                {200, false, "390", R.string.conseil_25, "ct1"}, {200, true, "365", R.string.conseil_24a, "ct23"},
                {200, true, "340", R.string.conseil_24a, "ct23"}, {200, false, "360", SIGNS_3M5Y + "ct23"},
                {200, false, "349", SIGNS_3M5Y + "ct23"}};
        for (Object[] row : rows) {
            // The convulsion answer is given twice: it is stored with the child and, when it is
            // not null, also passed as the convulsion extra.
            child((Integer) row[0], 0, Boolean.TRUE.equals(row[1]));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class);
            Activity temperature = start(TemperatureActivity.class, row[1] == null ? intent : intent.putExtra("convulsion", "c"));
            type(temperature, R.id.temperature, (String) row[2]);
            tap(temperature, R.id.btn_next_temperature);
            if (row[3] instanceof String) {
                assertEquals(row[3], started(temperature));
            } else {
                assertEquals(string((Integer) row[3]), text(temperature, R.id.conseil));
                // Of the conseil_24a rows, only the 340 row leaves low_temperature true.
                if (row[3].equals(R.string.conseil_24a)) {
                    assertEquals(row[2].equals("340"), BabyCareUtils.low_temperature);
                }
                // The floating button hands the type in the fifth column on to the 3m5y checklist.
                tap(temperature, R.id.fab_temperature);
                assertEquals(SIGNS_3M5Y + row[4], started(temperature));
            }
        }
    }

    /** Type, answers (feeding, vomiting, tiredness, reaction), then the advice or the illnesses menu. */
    @Test
    public void general_signs_under_3_months_advice() {
        // Each row is a type, four answer digits (1 means yes) and the expected advice or menu.
        // Within a1t1, feeding alone or tiredness alone gives conseil_4, vomiting gives conseil_6,
        // and feeding with reaction gives conseil_8. With all answers no, a1t2 opens the menu with
        // its type and a2t2 opens it with none, while the other four types show advice.
        Object[][] rows = {{"a1t1", "0000", R.string.conseil_1}, {"a1t1", "1000", R.string.conseil_4},
                {"a1t1", "0010", R.string.conseil_4}, {"a1t1", "0100", R.string.conseil_6},
                {"a1t1", "1001", R.string.conseil_8}, {"a1t2", "0000", MENU + "a1t2"},
                {"a1t2", "1000", R.string.conseil_9}, {"a1t2", "0010", R.string.conseil_9},
                {"a1t2", "0100", R.string.conseil_10}, {"a1t2", "0001", R.string.conseil_11},
                {"a1t3", "0000", R.string.conseil_3}, {"a1t3", "1010", R.string.conseil_9},
                {"a1t3", "1100", R.string.conseil_10}, {"a1t3", "0001", R.string.conseil_11},
                {"a2t1", "0000", R.string.conseil_2}, {"a2t1", "1010", R.string.conseil_5},
                {"a2t1", "0100", R.string.conseil_6}, {"a2t1", "0010", R.string.conseil_7},
                {"a2t1", "1100", R.string.conseil_7}, {"a2t1", "0001", R.string.conseil_8},
                {"a2t2", "0000", MENU + "null"}, {"a2t2", "0010", R.string.conseil_9},
                {"a2t2", "0110", R.string.conseil_10}, {"a2t2", "1001", R.string.conseil_11},
                {"a2t3", "0000", R.string.conseil_3}, {"a2t3", "0001", R.string.conseil_11},
                {"a2t3", "1000", R.string.conseil_9}, {"a2t3", "1100", R.string.conseil_10}};
        for (Object[] row : rows) {
            signs_advice(SymptomObserveActivity.class, (String) row[0], (String) row[1], row[2]);
        }
    }

    /**
     * Type, convulsion answer, low temperature, answers (feeding, vomiting, convulsing, reaction,
     * blue fingers), then the advice or the illnesses menu.
     */
    @Test
    public void general_signs_from_3_months_advice() {
        // In ct23, the convulsion answer and low temperature pick the variant. With feeding only,
        // yes with low gives conseil_24a, yes alone gives conseil_24 and no gives conseil_26; with
        // reaction only they give 28b, 28a and 28. In ct1, a yes switches to the a variants, so
        // 01000 gives 7a instead of 7.
        Object[][] rows = {{"ct1", false, false, "00010", R.string.conseil_8}, {"ct1", false, false, "01000", R.string.conseil_7},
                {"ct1", false, false, "00100", R.string.conseil_5}, {"ct1", true, false, "11010", R.string.conseil_8a},
                {"ct1", true, false, "01000", R.string.conseil_7a}, {"ct1", true, false, "00001", R.string.conseil_5a},
                {"ct23", false, false, "00010", R.string.conseil_28}, {"ct23", false, false, "01000", R.string.conseil_27},
                {"ct23", false, false, "10000", R.string.conseil_26}, {"ct23", true, true, "00010", R.string.conseil_28b},
                {"ct23", true, false, "00010", R.string.conseil_28a}, {"ct23", true, true, "01000", R.string.conseil_27b},
                {"ct23", true, false, "01000", R.string.conseil_27a}, {"ct23", true, true, "10000", R.string.conseil_24a},
                {"ct23", true, false, "10000", R.string.conseil_24}, {"ct23", false, false, "00000", MENU + "null"}};
        for (Object[] row : rows) {
            child(200, 0, (Boolean) row[1]);
            // Set by hand because no temperature screen runs before these checklists, and
            // otherwise the static value would carry over from the previous row.
            BabyCareUtils.low_temperature = (Boolean) row[2];
            signs_advice(SymptomObserve3m5yActivity.class, (String) row[0], (String) row[3], row[4]);
        }
    }

    /**
     * Opens a general-signs checklist of the type, answers feeding then the rest, and checks the
     * advice shown, or for a String the screen started.
     */
    private static void signs_advice(Class<? extends Activity> checklist, String type, String answers, Object expected) {
        Activity signs = start(checklist, intent(checklist, type));
        // Only the first digit is tapped here; answer from AssistanceTest takes the remaining
        // digits in order.
        tap(signs, answers.charAt(0) == '1' ? R.id.btn_incapable_alimenter_oui : R.id.btn_incapable_alimenter_non);
        answer(signs, answers.substring(1));
        if (expected instanceof String) {
            assertEquals(expected, started(signs));
        } else {
            // The message carries the type and the answers, so a failing row names itself.
            assertEquals(type + " " + answers, string((Integer) expected), text(signs, R.id.conseil));
        }
    }

    /** Age in days, keys pressed through the questions, then the advice or the illnesses menu. */
    @Test
    public void diarrhoea_and_vomiting_advice() {
        int diarrhoea = R.id.btn_diarrhee_oui, no_diarrhoea = R.id.btn_diarrhee_non, yes = R.id.btn_signe_generaux_oui,
                no = R.id.btn_signe_generaux_non, moin4 = R.id.diarrhea_episode_moin4, plus4 = R.id.diarrhea_episode_plus4,
                moin8 = R.id.diarrhea_episode_moin8, plus8 = R.id.diarrhea_episode_plus8;
        // The rows list the buttons in the order they are tapped. At 200 and 365 days the advice
        // is conseil_17 or conseil_18, and at 366 and 400 days it is conseil_35 or conseil_36, so
        // the switch lies between 365 and 366 days. For example, the taps diarrhoea, yes, moin4,
        // no give conseil_18 at 200 days and conseil_35 at 366.
        Object[][] rows = {{200, new int[]{diarrhoea, yes, moin4, no}, R.string.conseil_18},
                {200, new int[]{diarrhoea, yes, plus8, no}, R.string.conseil_17},
                {200, new int[]{diarrhoea, no, moin8, yes, yes, plus8}, R.string.conseil_18},
                {200, new int[]{diarrhoea, no, plus8, no}, R.string.conseil_17},
                {200, new int[]{no_diarrhoea, yes, yes, moin4}, R.string.conseil_18},
                {200, new int[]{no_diarrhoea, yes, no, plus8}, R.string.conseil_17},
                {365, new int[]{diarrhoea, yes, plus4, no}, R.string.conseil_17},
                {366, new int[]{diarrhoea, yes, moin4, no}, R.string.conseil_35},
                {400, new int[]{diarrhoea, yes, moin8, no}, R.string.conseil_36},
                {400, new int[]{diarrhoea, no, plus4, no}, R.string.conseil_35},
                {400, new int[]{no_diarrhoea, yes, no, plus8}, R.string.conseil_36},
                {400, new int[]{no_diarrhoea, yes, yes, moin4}, R.string.conseil_35}};
        for (Object[] row : rows) {
            child((Integer) row[0], 0, false);
            Activity questions = start(DiarrheaVomissementActivity.class, null);
            tap(questions, (int[]) row[1]);
            assertEquals(string((Integer) row[2]), text(questions, R.id.conseil));
        }
        // child is not called again before this start, so the child stored for the last row, 400
        // days old, is still in place.
        Activity questions = start(DiarrheaVomissementActivity.class, null);
        tap(questions, no_diarrhoea, no);
        assertEquals(MaladieActivity.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cough_advice() {
        // Noisy breathing is tapped first and the other answers follow through answer. All yes
        // gives conseil_12, any single yes gives conseil_15, and all no gives aucun_conseil.
        Object[][] rows = {{"1111", R.string.conseil_12}, {"1000", R.string.conseil_15},
                {"0100", R.string.conseil_15}, {"0010", R.string.conseil_15}, {"0000", R.string.aucun_conseil}};
        for (Object[] row : rows) {
            Activity cough = start(TouxActivity.class, null);
            String answers = (String) row[0];
            tap(cough, answers.charAt(0) == '1' ? R.id.btn_respiration_bruyant_oui : R.id.btn_respiration_bruyant_non);
            answer(cough, answers.substring(1));
            assertEquals(answers, string((Integer) row[1]), text(cough, R.id.conseil));
        }
        // Temperature, swallowed (0 yes, 1 no, 2 unsure), then coughs, worrying, for a day, noisy,
        // nostrils, blocked nose, agitated, and the advice shown.
        Object[][] rows_3m5y = {{39f, 1, "1111110", R.string.conseil_34}, {38f, 0, "1110001", R.string.conseil_30},
                {37f, 2, "0000001", R.string.conseil_31a}, {35f, 2, "0000000", R.string.conseil_31b},
                {37f, 2, "0000000", R.string.conseil_30}, {37f, 1, "0000001", R.string.conseil_30},
                {37f, 1, "0000000", R.string.conseil_29}, {37f, 1, "1100000", R.string.conseil_30},
                {37f, 1, "1000000", R.string.conseil_30}, {35f, 1, "1011100", R.string.conseil_31b},
                {37f, 1, "1011100", R.string.conseil_30}, {35f, 1, "1010100", R.string.conseil_31b},
                {37f, 0, "1000001", R.string.conseil_31a}, {35f, 0, "1000000", R.string.conseil_31b},
                {37f, 0, "1000000", R.string.conseil_30}, {37f, 1, "1011000", R.string.aucun_conseil}};
        // The preference keys, in the same order as the answer digits in the third column.
        String[] keys = {"enfant_tousse", "tosse_inquietante", "tosse_depuis1_jour", "respiration_bruyant",
                "nez_enfant_dilate", "narine_bouche", "enfant_sueur_agite"};
        // For example, with all digits 0 the advice is conseil_29 at 37 when swallowed is 1,
        // conseil_30 at 37 when it is 2, and conseil_31b at 35 when it is 2.
        for (Object[] row : rows_3m5y) {
            child(200, (Float) row[0], false);
            // The advice screen is started directly, so its inputs are written straight into the
            // toux_3m5y preferences instead of going through the question screens.
            android.content.SharedPreferences.Editor answers = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("toux_3m5y", 0).edit().putInt("avale", (Integer) row[1]);
            for (int i = 0; i < keys.length; i++) {
                answers.putBoolean(keys[i], ((String) row[2]).charAt(i) == '1');
            }
            // commit returns only once the values are stored, which is before the advice activity
            // is started below.
            answers.commit();
            Activity advice = start(Toux3m5yConseilActivity.class, null);
            if ((Integer) row[3] == R.string.aucun_conseil) {
                // No advice fits: a message, and the questions start again.
                assertEquals(string(R.string.aucun_conseil), ShadowToast.getTextOfLatestToast());
                assertEquals(TouxActivity3m5y.class.getName(), shadowOf(advice).getNextStartedActivity().getComponent().getClassName());
            } else {
                // The message lists the temperature, the swallowed answer and the digits, so a
                // failing row names itself.
                assertEquals(row[0] + " " + row[1] + " " + row[2], true, shows(advice, (Integer) row[3]));
            }
        }
    }

    @Test
    public void burn_combinations() {
        // The digits stand for the electric, skin and chemical boxes, in the order of boxes.
        // Electric with skin gives conseil_19_20, while electric with chemical and all three
        // together both give conseil_20_21. With none ticked, the screen shows no conseil view at
        // all.
        Object[][] rows = {{"111", R.string.conseil_20_21}, {"110", R.string.conseil_19_20}, {"101", R.string.conseil_20_21},
                {"011", R.string.conseil_21}, {"100", R.string.conseil_20}, {"010", R.string.conseil_19},
                {"001", R.string.conseil_21}, {"000", null}};
        int[] boxes = {R.id.ckb_brulure_electrique, R.id.ckb_brulure_cutanée, R.id.ckb_brulure_chimique};
        for (Object[] row : rows) {
            Activity burns = start(BrulureActivity.class, null);
            for (int i = 0; i < boxes.length; i++) {
                if (((String) row[0]).charAt(i) == '1') {
                    tap(burns, boxes[i]);
                }
            }
            tap(burns, R.id.btn_brulure_conseil);
            if (row[1] == null) {
                assertNull(burns.findViewById(R.id.conseil));
            } else {
                assertEquals((String) row[0], string((Integer) row[1]), text(burns, R.id.conseil));
            }
        }
    }
}
