/*
 * Login screen fragment. onCreateView wires the login button to attemptLogin and the sign-up link
 * to navigate to the sign-up destination. attemptLogin shows the progress bar, trims both inputs
 * and checks only their lengths before passing them to signInWithEmailAndPassword; if the check
 * fails, it hides the bar again. The success helper shows a toast and navigates home through the
 * activity's nav host, and the failure helper only shows a toast.
 */
package com.cyvilix.mangawave.ui.signlogin;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.databinding.FragmentLoginBinding;

public class LoginFragment extends Fragment {

    /**
     * Kept for the life of the view because changeToSignUpMethod reads the root from it after
     * creation.
     */
    private FragmentLoginBinding binding;
    private EditText emailData, passwordData;
    private Button loginButton;
    private ProgressBar loginProgressBar;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        FrameLayout root = binding.getRoot();

        emailData = binding.emailData;
        passwordData = binding.passwordData;
        loginButton = binding.loginButton;
        loginProgressBar = binding.LoginProgressBar;

        binding.changeToSignUp.setOnClickListener(view -> changeToSignUpMethod());

        loginButton.setOnClickListener(view -> attemptLogin());

        return root;
    }

    private void attemptLogin() {
        // The bar is shown before validation, so the invalid branch below must hide it again.
        loginProgressBar.setVisibility(View.VISIBLE);

        String email = emailData.getText().toString().trim();
        // The password is trimmed too, so leading and trailing spaces never reach the sign-in
        // step.
        String password = passwordData.getText().toString().trim();

        if (isValidCredentials(email, password)) {
            signInWithEmailAndPassword(email, password);
        } else {

            loginProgressBar.setVisibility(View.GONE);
        }
    }

    private void signInWithEmailAndPassword(String email, String password) {

    }

    private void onLoginSuccess() {
        Toast.makeText(requireContext(), "Login Successful.", Toast.LENGTH_SHORT).show();
        // requireContext and requireActivity throw IllegalStateException when the fragment is
        // detached, so these helpers must run while it is attached.
        NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_content_nav_bar);
        navController.navigate(R.id.nav_home);
    }

    private void onLoginFailure() {

        Toast.makeText(requireContext(), "Authentication failed.", Toast.LENGTH_SHORT).show();
    }

    private boolean isValidCredentials(String email, String password) {

        return email.length() > 5 && password.length() > 4;
    }

    private void changeToSignUpMethod() {
        // Navigate to a different fragment
        NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_content_nav_bar);
        navController.navigate(R.id.signUpFragment);

        // Close the drawer if this layout contains one
        DrawerLayout drawerLayout = binding.getRoot().findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            // Gravity.START already contains LEFT's bits, so the combined value equals
            // Gravity.START.
            int gravity = Gravity.LEFT | Gravity.START;
            drawerLayout.closeDrawer(gravity);
        }
    }
}
