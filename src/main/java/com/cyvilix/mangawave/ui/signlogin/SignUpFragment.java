package com.cyvilix.mangawave.ui.signlogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvilix.mangawave.NavBarActivity;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.AuthRes;
import com.cyvilix.mangawave.auth.WaveAuth;
import com.cyvilix.mangawave.functions.WaveInfos;

/**
 * Sign-in screen. Each button opens the backend's sign-in page for its provider in the browser,
 * which returns to the app through the deep link wavemanga://callback with the tokens. NavBarActivity
 * routes that link here.
 */
public class SignUpFragment extends Fragment {

    private ProgressBar progressBarLogin;
    private View contentLoginLay;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sign_up, container, false);

        progressBarLogin = root.findViewById(R.id.progressBarLogin);
        contentLoginLay = root.findViewById(R.id.contentLoginLay);

        root.findViewById(R.id.google_sign_in_button).setOnClickListener(view -> openSignIn("google"));
        root.findViewById(R.id.discordLogin).setOnClickListener(view -> openSignIn("discord"));

        handleCallback(requireActivity().getIntent());
        return root;
    }

    private void openSignIn(String provider) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WaveInfos.getInstance().getDomain() + "auth/" + provider));
        startActivity(intent);
    }

    /**
     * The link's data is cleared once read, so a later resume of NavBarActivity does not bring the
     * user back here.
     */
    private void handleCallback(Intent intent) {
        Uri data = intent.getData();
        if (data == null || !"wavemanga".equals(data.getScheme()) || !"callback".equals(data.getHost())) {
            return;
        }
        intent.setData(null);

        String authToken = data.getQueryParameter("auth_token");
        String accessToken = data.getQueryParameter("access_token");
        if (authToken == null || accessToken == null) {
            Toast.makeText(requireContext(), "حصل خطأ ما", Toast.LENGTH_SHORT).show();
            return;
        }

        progressBarLogin.setVisibility(View.VISIBLE);
        contentLoginLay.setVisibility(View.GONE);

        WaveAuth waveAuth = WaveAuth.getInstance();
        waveAuth.setAuthToken(authToken);
        waveAuth.setAccessToken(accessToken);
        waveAuth.notifyDataChanged(new WaveAuth.Listener<AuthRes>() {
            @Override
            public void onRes(AuthRes res) {
                if (!isAdded()) return;
                if (res.getSuccess()) {
                    // NavBarActivity reads the user once when it is built, so it is started
                    // again to show the signed-in user.
                    Intent intent = new Intent(requireContext(), NavBarActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    progressBarLogin.setVisibility(View.GONE);
                    contentLoginLay.setVisibility(View.VISIBLE);
                    Toast.makeText(requireContext(), res.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErr(String err) {
                if (!isAdded()) return;
                progressBarLogin.setVisibility(View.GONE);
                contentLoginLay.setVisibility(View.VISIBLE);
                Toast.makeText(requireContext(), err, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
