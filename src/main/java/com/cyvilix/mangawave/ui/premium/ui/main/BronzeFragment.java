/*
 * Lets the user pick a one-plan subscription length from 1 to 48 months, shows the total on the
 * upgrade button, and opens checkout with that total. The plus and minus handlers change months
 * and price, then call updateComponenets, which rounds the price into finalPrice and refreshes the
 * labels. The upgrade handler reads finalPrice, so the displayed and submitted totals match. The
 * handler also needs a user, which is read once when the fragment object is created.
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
import com.cyvilix.mangawave.databinding.FragmentBronzeBinding;
import com.cyvilix.mangawave.ui.premium.CheckOutActivity;

import java.util.Locale;

public class BronzeFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    public static BronzeFragment newInstance(int index) {
        BronzeFragment fragment = new BronzeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    float finalPrice;

    FragmentBronzeBinding binding;
    /**
     * Multiplier for every total longer than one month; a single month is charged at the full base
     * price.
     */
    float discount = .95f;
    int months = 1;
    /**
     * Base monthly price; price is the running total and starts at one month.
     */
    float priceI = 3.99f;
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

        binding = FragmentBronzeBinding.inflate(inflater, container, false);

        View root = binding.getRoot();


        plus = binding.plus;
        minus = binding.minus;
        monthSub = binding.monthSub;
        upgradeButton = binding.upgradeButton;

        updateComponenets();

        plus.setOnClickListener(v -> {
            // Caps the length at 48 months. Example: going to 2 months gives 3.99 × 2 × 0.95 ≈
            // 7.581, shown as 7.58.
            if (months < 48) {
                months++;
                price = (priceI * months) * discount;
                updateComponenets();
            }
        });

        minus.setOnClickListener(view -> {
            if (months > 1) {
                months--;
                // At one month the discount is dropped, so the total returns to exactly the base
                // price.
                if (months == 1) {
                    price = priceI;
                } else {
                    price = (priceI * months) * discount;
                }

            }
            // Runs even when months is already 1, which only redraws the same values.
            updateComponenets();
        });

        upgradeButton.setOnClickListener(v -> {
            if(user!=null){
                Intent intent = new Intent().setClass(requireActivity(), CheckOutActivity.class);
                // Sends the rounded finalPrice as a string, the same figure the button shows.
                intent.putExtra("price",String.valueOf( finalPrice));
                intent.putExtra("months",months);
                intent.putExtra("typeString","10b");
                startActivity(intent);
            }else{
                Toast.makeText(requireContext(), "سجل الدخول اولا!", Toast.LENGTH_SHORT).show();
            }
        });

        return root;
    }

    void updateComponenets() {
        try {
            // Locale.US forces a '.' decimal point, which Float.parseFloat accepts. A locale that
            // writes a comma would make parsing fail, and the catch would then use the unrounded
            // price.
            float roundedPrice = Float.parseFloat(String.format(Locale.US, "%.2f", (Float) price));
            finalPrice = roundedPrice ;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finalPrice = price;

        }
        monthSub.setText("الشهور (" + months + ")");
        upgradeButton.setText("ترقية ( " + finalPrice + "$ )");
    }


}
