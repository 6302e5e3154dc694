/*
 * Shows a five-star rating dialog with confirm and cancel actions. Tapping star k (0 to 4) shows a
 * thank-you toast and paints stars 0 through k gold through showStar. The highest star also opens
 * the app's store listing, falling back to the web listing when no store app handles the market
 * URI. Confirm closes the whole host activity, while cancel only dismisses the dialog. The star
 * and button fields are looked up in onViewCreated from the layout inflated in onCreateView, so
 * they stay null until then.
 */
package io.virtualapp.widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;

public class RateDialog extends DialogFragment
{
    private final String Tag = RateDialog.class.getSimpleName();

    /**
     * Returns a fresh fragment on every call, with no arguments bundle attached.
     */
    public static RateDialog getInstance(){
         return new RateDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_rate, container);
    }
    private ImageView ivStar1;
    private ImageView ivStar2;
    private ImageView ivStar3;
    private ImageView ivStar4;
    private ImageView ivStar0;
    private TextView tvConfirm;
    private TextView tvCancel;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ivStar1=view.findViewById(R.id.star_1);
        ivStar2=view.findViewById(R.id.star_2);
        ivStar3=view.findViewById(R.id.star_3);
        ivStar4=view.findViewById(R.id.star_4);
        ivStar0=view.findViewById(R.id.star_0);
        tvConfirm=view.findViewById(R.id.tv_confirm);
        tvCancel=view.findViewById(R.id.tv_cancel);
        // Finishing the activity also removes this dialog, since it belongs to that activity.
        tvConfirm.setOnClickListener(v ->
        {
            getActivity().finish();
        });
        tvCancel.setOnClickListener(v ->{
            dismiss();
                }
        );
        // Stars are only ever painted gold and never reset, so tapping a lower star after a higher
        // one leaves the higher stars filled.
        ivStar0.setOnClickListener( v->
        {   showToast();
            showStar(0);
        });
        ivStar1.setOnClickListener( v->
        {
            showToast();
            showStar(1);
        });

        ivStar2.setOnClickListener( v->
        {
            showToast();
            showStar(2);
        });

        ivStar3.setOnClickListener( v->
        {
            showToast();
            showStar(3);
        });

        ivStar4.setOnClickListener( v->
        {
            showToast();
            showStar(4);
            // Only this star leads to the store; the host activity's package name is appended to
            // the details URI, so the listing opened is the one for this app.
            final String appPackageName = getActivity().getPackageName();
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            }
            catch (ActivityNotFoundException anfe)
            {
                // No store app installed; fall back to the web page
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        });



    }

    private void showToast(){
        Toast.makeText(getActivity(),"Thank for your rate.", Toast.LENGTH_LONG).show();
    }
    /**
     * Fills cumulatively from star 0: num 2 paints ivStar0, ivStar1 and ivStar2 gold, and a value
     * outside 0 to 4 hits the default branch and changes nothing.
     */
    private void showStar(int num){
        switch (num){
            case 0:
                ivStar0.setImageResource(R.mipmap.ic_star_gold);
                break;
            case 1:
                ivStar0.setImageResource(R.mipmap.ic_star_gold);
                ivStar1.setImageResource(R.mipmap.ic_star_gold);
                break;
            case 2:
                ivStar0.setImageResource(R.mipmap.ic_star_gold);
                ivStar1.setImageResource(R.mipmap.ic_star_gold);
                ivStar2.setImageResource(R.mipmap.ic_star_gold);
                break;
            case 3:
                ivStar0.setImageResource(R.mipmap.ic_star_gold);
                ivStar1.setImageResource(R.mipmap.ic_star_gold);
                ivStar2.setImageResource(R.mipmap.ic_star_gold);
                ivStar3.setImageResource(R.mipmap.ic_star_gold);
                break;
            case 4:
                ivStar0.setImageResource(R.mipmap.ic_star_gold);
                ivStar1.setImageResource(R.mipmap.ic_star_gold);
                ivStar2.setImageResource(R.mipmap.ic_star_gold);
                ivStar3.setImageResource(R.mipmap.ic_star_gold);
                ivStar4.setImageResource(R.mipmap.ic_star_gold);
                break;
            default:
                break;
        }
    }
}
