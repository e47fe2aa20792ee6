/*
 * Shows the Gold plan's total for 1 to 48 months on the upgrade button. The plus and minus
 * handlers change months and price and then refresh the labels. Totals for more than one month get
 * a 0.7 multiplier on 7.99 per month, and one month costs the plain 7.99.
 */
package com.cyvilix.mangawave.ui.premium.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvilix.mangawave.databinding.FragmentGoldBinding;

import java.util.Locale;

public class GoldFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    public static GoldFragment newInstance(int index) {
        GoldFragment fragment = new GoldFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    FragmentGoldBinding binding;
    float discount = .7f;
    int months = 1;
    float price = 7.99f;
    ImageView plus, minus;
    Button upgradeButton;
    TextView monthSub;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentGoldBinding.inflate(inflater, container, false);

        View root = binding.getRoot();


        plus = binding.plus;
        minus = binding.minus;
        monthSub = binding.monthSub;
        upgradeButton = binding.upgradeButton;

        updateComponenets();

        plus.setOnClickListener(v -> {
            if (months < 48) {
                months++;
                // Example: going to 2 months gives 7.99 × 2 × 0.7 ≈ 11.186, displayed as 11.19.
                price = (7.99f * months) * discount;

                updateComponenets();
            }

        });

        minus.setOnClickListener(view -> {
            if (months > 1) {
                months--;
                if (months == 1) {
                    // One month falls back to the undiscounted price.
                    price = 7.99f;
                } else {
                    price = (7.99f * months) * discount;
                }

            }
            updateComponenets();
        });


        return root;
    }

    void updateComponenets() {
        // Rounds to two decimals for display only; the price field keeps the unrounded total.
        // Locale.US keeps the decimal point parseable.
        float roundedPrice = Float.parseFloat(String.format(Locale.US, "%.2f",
                price));
        monthSub.setText("الشهور (" + months + ")");
        upgradeButton.setText("ترقية ( " + roundedPrice + "$ )");
    }
}
