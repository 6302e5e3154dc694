package io.virtualapp.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import io.virtualapp.R;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest
{
    private static final int[] STARS = {R.id.star_0, R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4};
    private FragmentActivity activity;
    private RateDialog dialog;

    @Before
    public void show()
    {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = RateDialog.getInstance();
        dialog.show(activity.getSupportFragmentManager(), "rate");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id)
    {
        return dialog.getDialog().findViewById(id);
    }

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
}
