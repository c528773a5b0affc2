/*
 * Drives the advice screens in Robolectric the way a user reaches them: open builds the advice
 * menu, clicks a card and takes the activity it starts, while rendez_vous builds the appointment
 * screen straight from an age extra. The Screen helpers tap, text, shows and next carry every
 * interaction and check. The calendar test first writes one child to the default Realm so the
 * vaccination list has a row. The process-death test saves each page's state, zeroes the page
 * classes' static int fields and checks that a rebuilt activity still shows the chosen advice. The
 * age-band test walks the first and last age of each band.
 */
package com.gardetro.babycare.conseils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.gardetro.babycare.FlashScreenTest;
import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.BrulureActivity;
import com.gardetro.babycare.conseils.fragment.MaladieFragment;
import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.home.activity.ConseilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static android.os.Looper.getMainLooper;
import static com.gardetro.babycare.Screen.next;
import static com.gardetro.babycare.Screen.shows;
import static com.gardetro.babycare.Screen.tap;
import static com.gardetro.babycare.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 20 and 21: the advice screens and the vaccination calendar, as a user taps through them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConseilTest {

    /**
     * Title of each appointment band, indexed by band number minus one: band 4 is BAND_TITLES[3],
     * rdv_age_4. The age-band test and its previous-link check both look titles up here.
     */
    private static final int[] BAND_TITLES = {R.string.rdv_age_1, R.string.rdv_age_2, R.string.rdv_age_3,
            R.string.rdv_age_4, R.string.rdv_age_5, R.string.rdv_age_6, R.string.rdv_age_7, R.string.rdv_age_8};

    /** Taps the card of the advice menu and opens the activity it starts. */
    private static <T extends Activity> T open(int card, Class<T> cls) {
        // setup takes a fresh menu through create, start and resume, so every open call starts
        // from an untouched advice menu rather than one left over from an earlier step.
        ConseilActivity conseil = Robolectric.buildActivity(ConseilActivity.class).setup().get();
        conseil.findViewById(card).performClick();
        return next(conseil, cls);
    }

    private static RendezVousActivity rendez_vous(int age) {
        // The band shown depends on the age extra here, with no child stored. Ages use the same
        // scale as the edges table below, where 100 falls in band 4.
        return Robolectric.buildActivity(RendezVousActivity.class, new Intent().putExtra("age", age)).setup().get();
    }

    @Test
    public void job20_feeding_hygiene_and_first_aid_box() {
        AlimentationActivity alimentation = open(R.id.card_alimentation, AlimentationActivity.class);
        View submenu = alimentation.findViewById(R.id.allaitement_maternel_submenu);
        ImageView arrow = (ImageView) alimentation.findViewById(R.id.img_view_allaitement_maternel);
        // The first tap opens the breastfeeding submenu and turns the arrow up; the second closes
        // it and turns it down, so the header toggles.
        tap(alimentation, R.id.allaitement_maternel);
        assertEquals(View.VISIBLE, submenu.getVisibility());
        // getCreatedFromResId tells which drawable resource the arrow was given, which comparing
        // two drawables could not show.
        assertEquals(R.drawable.ic_arrow_drop_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        tap(alimentation, R.id.allaitement_maternel);
        assertEquals(View.GONE, submenu.getVisibility());
        assertEquals(R.drawable.ic_arrow_drop_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // Opened a third time so the item inside the submenu is tapped while it is shown, as a
        // user would.
        tap(alimentation, R.id.allaitement_maternel);
        tap(alimentation, R.id.pourquoi_allaiter);
        assertEquals(alimentation.getString(R.string.pourquoi_allaite_conseil), text(alimentation, R.id.conseil));
        // The bottom bar stays shown after an advice is chosen.
        assertEquals(View.VISIBLE, alimentation.findViewById(R.id.nav_alimentation).getVisibility());

        HygieneActivity hygiene = open(R.id.card_hygiene, HygieneActivity.class);
        tap(hygiene, R.id.hyiene_corporelle);
        assertEquals(hygiene.getString(R.string.conseil_hyiene_corporelle), text(hygiene, R.id.conseil_hyiene));

        BoitePharmacieActivity boite = open(R.id.card_boite_pharmacie, BoitePharmacieActivity.class);
        tap(boite, R.id.compresses);
        // Only the presence of a picture is checked, not which image it is.
        assertNotNull(((ImageView) boite.findViewById(R.id.img_view_boite_pharmacie)).getDrawable());
        assertEquals(boite.getString(R.string.fonction_compresse), text(boite, R.id.fonction_boite_pharmacie));
        assertEquals(boite.getString(R.string.mode_emploi_compresse), text(boite, R.id.mode_boite_pharmacie));
    }

    @Test
    public void job21_calendar_by_age_diseases_and_campaign() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // One child only, so row 0 of the list clicked below is this child.
                Child child = realm.createObject(Child.class);
                child.setName("Awa");
                // Born 100 days back, which the edges table puts in band 4 (98 to 251), the title
                // asserted once the row is clicked.
                child.setBirthday(FlashScreenTest.days_ago(100));
            }
        });
        // Closing releases this test's count on the shared instance before the activity opens the
        // Realm for itself.
        realm.close();
        VaccinationActivity vaccination = open(R.id.card_vaccination, VaccinationActivity.class);
        tap(vaccination, R.id.calender_vaccination);
        tap(vaccination, R.id.age_correspond_enfant);
        assertEquals("Awa", text(vaccination, R.id.child_name));
        ((RecyclerView) vaccination.findViewById(R.id.list_children_vaccination)).getChildAt(0).performClick();
        RendezVousActivity rendez_vous = next(vaccination, RendezVousActivity.class);
        assertTrue(shows(rendez_vous, R.string.rdv_age_4));
        // The previous link opens another appointment screen one band lower, band 3.
        tap(rendez_vous, R.id.text_precedent_link);
        assertTrue(shows(next(rendez_vous, RendezVousActivity.class), R.string.rdv_age_3));

        // The main looper is idled after the back press so the screen it returns to is settled
        // before maladie_proteger is tapped.
        vaccination.onBackPressed();
        shadowOf(getMainLooper()).idle();
        tap(vaccination, R.id.maladie_proteger);
        tap(vaccination, R.id.tetanos);
        assertNotNull(((ImageView) vaccination.findViewById(R.id.photo_maladie)).getDrawable());
        assertEquals(vaccination.getString(R.string.agent_responsable_tetanos), text(vaccination, R.id.agent_responsable));
        assertEquals(vaccination.getString(R.string.mode_transmission_tetanos), text(vaccination, R.id.mode_transmission));

        // A fresh menu and vaccination screen, so the campaign page is reached from its start
        // state.
        VaccinationActivity campagne = open(R.id.card_vaccination, VaccinationActivity.class);
        tap(campagne, R.id.campagne_vaccination);
        assertEquals(campagne.getString(R.string.conseil_vaccination_campagne), text(campagne, R.id.conseil_vaccination_campagne));
    }

    /** Screen, taps, then a text view of the advice page and the text it shows again after process death. */
    @Test
    @SuppressWarnings("unchecked")
    public void advice_pages_come_back_after_process_death() throws Exception {
        // Each row holds the activity class, the ids tapped in order, the id of the text view to
        // read and the expected string resource.
        Object[][] pages = {{AlimentationActivity.class, new int[]{R.id.allaitement_maternel, R.id.pourquoi_allaiter},
                R.id.conseil, R.string.pourquoi_allaite_conseil},
                {HygieneActivity.class, new int[]{R.id.hyiene_corporelle}, R.id.conseil_hyiene, R.string.conseil_hyiene_corporelle},
                {BoitePharmacieActivity.class, new int[]{R.id.compresses}, R.id.mode_boite_pharmacie, R.string.mode_emploi_compresse},
                {VaccinationActivity.class, new int[]{R.id.calender_vaccination, R.id.maladie_proteger, R.id.tetanos}, R.id.mode_transmission,
                        R.string.mode_transmission_tetanos},
                {BrulureActivity.class, new int[]{R.id.ckb_brulure_chimique, R.id.btn_brulure_conseil}, R.id.conseil, R.string.conseil_21}};
        for (Object[] page : pages) {
            Class<? extends Activity> cls = (Class<? extends Activity>) page[0];
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls).setup();
            tap(screen.get(), (int[]) page[1]);
            Bundle saved = new Bundle();
            // Saving between pause and stop fills the bundle that the rebuilt activity receives;
            // the first instance is never resumed.
            screen.pause().saveInstanceState(saved).stop();
            // A new process loads the classes again, with their static fields at 0.
            for (Class<?> owner : new Class<?>[]{cls, MaladieFragment.class}) {
                for (Field field : owner.getDeclaredFields()) {
                    // The mask keeps static ints that are not final: a static final int gives
                    // STATIC|FINAL and is skipped, so constants keep their values while state held
                    // in statics is wiped.
                    if (field.getType() == int.class && (field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == Modifier.STATIC) {
                        field.setAccessible(true);
                        field.setInt(null, 0);
                    }
                }
            }
            // setup(saved) hands the bundle to the new instance, and with the statics zeroed the
            // advice has to come back through the bundle or other saved state.
            Activity restored = Robolectric.buildActivity(cls).setup(saved).get();
            assertEquals(restored.getString((Integer) page[3]), text(restored, (Integer) page[2]));
        }
    }

    @Test
    public void age_bands_at_their_edges_and_previous_link() {
        // Pairs of age and band giving the first and last age of each band: 41 is the last age of
        // band 1 and 42 the first of band 2, up to 731, the first of band 8.
        int[][] edges = {{1, 1}, {41, 1}, {42, 2}, {69, 2}, {70, 3}, {97, 3}, {98, 4}, {251, 4}, {252, 5}, {449, 5},
                {450, 6}, {479, 6}, {480, 7}, {730, 7}, {731, 8}};
        for (int[] edge : edges) {
            RendezVousActivity rendez_vous = rendez_vous(edge[0]);
            // The message names the age so a failing pair can be found in the loop.
            assertTrue("age " + edge[0], shows(rendez_vous, BAND_TITLES[edge[1] - 1]));
            // Band 1 has no earlier band, so its previous link is not followed.
            if (edge[1] > 1) {
                tap(rendez_vous, R.id.text_precedent_link);
                RendezVousActivity previous = next(rendez_vous, RendezVousActivity.class);
                // One band down: age 252, band 5, must lead to rdv_age_4 at BAND_TITLES[3].
                assertTrue("previous of " + edge[0], shows(previous, BAND_TITLES[edge[1] - 2]));
            }
        }
    }
}
