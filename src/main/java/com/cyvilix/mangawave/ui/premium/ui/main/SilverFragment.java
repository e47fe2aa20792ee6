/*
 * Lets the user pick a Silver subscription length from 1 to 48 months, shows the rounded total,
 * and opens checkout for a user who was present when the fragment was created. The plus and minus
 * handlers update months and price, then call updateComponenets to redraw. Rounding happens only
 * in updateComponenets and is not stored, so the checkout intent reads the price field directly.
 */
package com.cyvilix.mangawave.ui.premium.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.FragmentSilverBinding;
import com.cyvilix.mangawave.ui.premium.CheckOutActivity;

import java.util.Locale;

public class SilverFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";


    public static SilverFragment newInstance(int index) {
        SilverFragment fragment = new SilverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    FragmentSilverBinding binding;
    /**
     * Multiplier for totals longer than one month; one month costs the plain base price.
     */
    float discount =.9f;
    int months = 1;
    float priceI = 6.99f;
    float price = priceI;
    ImageView plus, minus;
    Button upgradeButton;
    TextView monthSub;
    User user = UserManager.INSTANCE.getUser();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentSilverBinding.inflate(inflater, container, false);

        View root = binding.getRoot();

        plus = binding.plus;
        minus = binding.minus;
        monthSub = binding.monthSub;
        upgradeButton = binding.upgradeButton;

        updateComponenets();

        plus.setOnClickListener(v -> {
            // Caps at 48 months. Example: going to 2 months gives 6.99 × 2 × 0.9 ≈ 12.582, and the
            // button shows 12.58.
            if (months < 48) {
                months++;
                price = (priceI * months) *discount;
                updateComponenets();
            }

        });

        minus.setOnClickListener(view -> {
            if (months > 1) {
                months--;
                if (months == 1) {
                    // Returning to one month drops the discount and restores the base price.
                    price = priceI;
                } else {
                    price = (priceI * months) * discount;
                }

            }
            updateComponenets();
        });
        upgradeButton.setOnClickListener(v -> {
            if(user!=null){
                Intent intent = new Intent().setClass(requireActivity(), CheckOutActivity.class);
                // Passes the unrounded price field as a string, so in the example above the extra
                // carries about 12.582 and not the 12.58 on the button.
                intent.putExtra("price", String.valueOf(price));
                intent.putExtra("months",months);
                intent.putExtra("typeString","11s");
                startActivity(intent);
            }else{
                Toast.makeText(requireContext(), "سجل الدخول اولا!", Toast.LENGTH_SHORT).show();
            }
        });

        return root;
    }

    void updateComponenets() {
        try {
            // Locale.US gives a '.' decimal point for parseFloat. If parsing fails, the catch
            // still sets both labels but shows the unrounded price.
            float roundedPrice = Float.parseFloat(String.format(Locale.US, "%.2f", (Float) price));
            monthSub.setText("الشهور (" + months + ")");
            upgradeButton.setText("ترقية ( " + roundedPrice + "$ )");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            monthSub.setText("الشهور (" + months + ")");
            upgradeButton.setText("ترقية ( " + price + "$ )");

        }
    }

}
