/*
 * Puts GoldFragment into a bare AppCompatActivity and checks the upgrade button's price text. The
 * month count is stepped up once with plus and back down once with minus, and the price text must
 * follow each step.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvilix.mangawave.ui.premium.ui.main.GoldFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembershipTierTest {

    @Test
    public void goldTierInflatesUnderTheAppThemeAndPricesTheMonths() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GoldFragment fragment = GoldFragment.newInstance(3);
        // commitNow attaches the fragment at once, so requireView on the next line already has a
        // view without idling the looper.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        Button upgrade = root.findViewById(R.id.upgradeButton);
        TextView months = root.findViewById(R.id.monthSub);
        // Checks the theme the manifest gives the application. The bare activity is given no theme
        // of its own.
        assertEquals(R.style.Theme_MangaWave, activity.getApplicationInfo().theme);
        assertEquals("ترقية ( 7.99$ )", upgrade.getText().toString());

        root.findViewById(R.id.plus).performClick();
        assertEquals("الشهور (2)", months.getText().toString());
        assertEquals("ترقية ( 11.19$ )", upgrade.getText().toString());

        // One minus after one plus must restore the first price text exactly.
        root.findViewById(R.id.minus).performClick();
        assertEquals("ترقية ( 7.99$ )", upgrade.getText().toString());
    }
}
