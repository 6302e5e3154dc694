/*
 * Shows RateDialog inside a Robolectric FragmentActivity and drives it through clicks on its
 * views. Before each test, the dialog is shown through the support fragment manager and the main
 * looper is drained, so getDialog returns a live dialog. The helper view finds a view inside that
 * dialog, and starImage reports which drawable resource a star displays. The tests cover the
 * initial state, a middle star (toast and gold fill), the top star (store intent, or the web
 * listing when only that resolves), and the confirm and cancel buttons.
 */
package io.virtualapp.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.virtualapp.R;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest
{
    /**
     * Index i maps to star_i. starImage(2) is therefore the third star, and the "up to it" checks
     * compare indices.
     */
    private static final int[] STARS = {R.id.star_0, R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4};
    private FragmentActivity activity;
    private RateDialog dialog;

    @Before
    public void show()
    {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = RateDialog.getInstance();
        dialog.show(activity.getSupportFragmentManager(), "rate");
        // The show transaction is only queued. Draining the looper commits it, so getDialog is not
        // null when view is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id)
    {
        return dialog.getDialog().findViewById(id);
    }

    /**
     * Compares stars by the resource id their drawable was created from, not by pixels.
     */
    private int starImage(int star)
    {
        return shadowOf(((ImageView) view(STARS[star])).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsUnlitStarsAndBothButtonsWithoutTitle()
    {
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.getDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        for (int star = 0; star < STARS.length; star++)
        {
            assertEquals(R.mipmap.ic_star_gray, starImage(star));
        }
        assertEquals("OK", ((TextView) view(R.id.tv_confirm)).getText().toString());
        assertEquals("Cancel", ((TextView) view(R.id.tv_cancel)).getText().toString());
    }

    @Test
    public void middleStarThanksAndLightsOnlyStarsUpToIt()
    {
        view(R.id.star_2).performClick();
        assertEquals("Thank for your rate.", ShadowToast.getTextOfLatestToast());
        for (int star = 0; star < STARS.length; star++)
        {
            // A click on index 2 lights indices 0 to 2 gold and leaves the rest gray. For example,
            // star 3 gives 3 <= 2, which is false, so it stays gray.
            assertEquals(star <= 2 ? R.mipmap.ic_star_gold : R.mipmap.ic_star_gray, starImage(star));
        }
        // A middle rating starts no activity. Only the top star launches a listing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void topStarOpensMarketListing()
    {
        view(R.id.star_4).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), market.getData());
    }

    @Test
    public void topStarFallsBackToWebListingWithoutStoreApp()
    {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // The resolver is registered only for the https listing.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that cannot be resolved throws. The market
        // intent therefore fails, and the test expects the web URI to be the one started.
        shadowOf(activity.getApplication()).checkActivities(true);
        view(R.id.star_4).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void confirmFinishesHostActivity()
    {
        // Confirm finishes the whole host activity, not only the dialog.
        view(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelDismissesDialogAndKeepsHostActivity()
    {
        view(R.id.tv_cancel).performClick();
        // The dismissal's fragment removal is also queued, so it must be processed before isAdded
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertFalse(activity.isFinishing());
    }
}
