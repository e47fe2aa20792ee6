/*
 * Edits an existing team's profile. On view creation the team id is read from the host activity's
 * intent, and getDataTeam posts it to the server and fills the form with the current name,
 * description, links and avatar. The user can pick an image, which is cropped to a square before
 * being shown. On submit, updateInfos checks the fields and posts them, adding the image as base64
 * WebP when one was picked. The avatar path stored by getDataTeam is sent back as oldImage, so the
 * update relies on that load having finished.
 */
package com.cyvilix.mangawave.ui.teams.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.FragmentEditeTeamInfoBinding;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditeTeamInfoFragment extends Fragment {

    /**
     * Matched in onActivityResult to tell the picker's result apart from UCrop's crop result.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    private FragmentEditeTeamInfoBinding binding;

    private Uri filePath;

    /**
     * Decoded crop output. It is encoded on submit only when isImageSelected is true.
     */
    private Bitmap bitmap;

    private String characterImage, teamImage, base64Image;

    /**
     * Read once when the fragment is constructed. updateInfos sends its provider id and WId.
     */
    User user = UserManager.INSTANCE.getUser();

    EditText teamNameEditText, teamDescEditText, facebookPageEditText,
            discordEditText, instaEditText;

    ImageView imageTeam;
    Button imageUploader, teamSubmitButton, deleteTeamButton;
    /**
     * Becomes true only after a cropped image has been decoded and shown. It decides whether
     * submit sends an image.
     */
    boolean isImageSelected = false;

    /**
     * Empty until a submit with an image generates a name. When empty, updateInfos leaves out
     * originalFileName.
     */
    private String givenName = "";

    private String teamId;

    ProgressBar progressBarTeam;

    LinearLayout teamLayEdit;

    /**
     * Avatar path as returned by the server, prefixed with the domain for display and sent
     * unchanged as oldImage on update.
     */
    private String teamPic;


    /**
     * Sets an empty argument bundle. The team id is read from the activity's intent in
     * onCreateView, not from the arguments.
     */
    public static EditeTeamInfoFragment newInstance(String teamId, String teamName) {
        EditeTeamInfoFragment fragment = new EditeTeamInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentEditeTeamInfoBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        if (requireActivity().getActionBar() != null)
            getActivity().getActionBar().setTitle("تعديل معلومات الفريق");

        // Supplies the teamId that both server requests post.
        if (getActivity().getIntent() != null)
            teamId = getActivity().getIntent().getStringExtra("teamId");

        teamNameEditText = binding.teamNameEditText;
        teamDescEditText = binding.teamDescEditText;
        facebookPageEditText = binding.facebookPageEditText;
        discordEditText = binding.discordEditText;
        instaEditText = binding.instaEditText;
        imageTeam = binding.imageTeam;
        imageUploader = binding.imageUploader;
        teamSubmitButton = binding.teamSubmitButton;
        progressBarTeam = binding.progressBarTeam;
        teamLayEdit = binding.teamLayEdit;
        deleteTeamButton = binding.deleteTeamButton;


        // The form stays hidden behind the spinner until getDataTeam has filled it.
        teamLayEdit.setVisibility(View.INVISIBLE);
        progressBarTeam.setVisibility(View.VISIBLE);

        getDataTeam();

        imageUploader.setOnClickListener(v -> chooseTeamImage());

        teamSubmitButton.setOnClickListener(v -> {
            // With a picked image, the bitmap is encoded and a random 40-character string plus
            // "_avatar" names the file. Without one, an empty image string makes getParams leave
            // the image out.
            if (isImageSelected) {
                base64Image = encodeImageToBase64(bitmap);
                givenName = FunctionsFirst.generateRandomString(40) + "_avatar";

                teamImage = "../../../teamsImages/" + givenName + ".webp";
                updateInfos(base64Image, givenName);
            } else {
                updateInfos("", givenName);
            }
        });


        // The confirm action of the dialog opens a support link with ACTION_VIEW. No request is
        // sent from here.
        deleteTeamButton.setOnClickListener(
                view -> FunctionsFirst.CustomAlertDialog(
                        requireContext(),
                        "تفكيك الفريق",
                        "لحذف فريقك يرجى التواصل مع فريق الدعم",
                        () -> startActivity(new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://discord.gg/example")
                        ))
                ).show()
        );

        return root;
    }

    private void chooseTeamImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // First stage: the picked image is handed to UCrop, which writes to a fixed cache file
        // that each crop replaces. UCrop's result comes back through this same method with
        // REQUEST_CROP.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri sourceUri = data.getData();
            Uri destinationUri = Uri.fromFile(
                    new File(requireContext().getCacheDir(), "croppedImage.webp")
            );

            UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(1, 1)  // جعل الصورة مربعة
                    .withMaxResultSize(500, 500)  // تقليل الجودة إلى 500×500
                    ;

            // Starting with the fragment sends the crop result to this fragment's
            // onActivityResult.
            uCrop.start(requireContext(), this);
        }


        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    try {
                        // Try-with-resources closes the stream. Any exception skips the lines
                        // below, so isImageSelected keeps its previous value.
                        try (InputStream in = requireContext().getContentResolver().openInputStream(resultUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        imageTeam.setImageBitmap(bitmap);
                        isImageSelected = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Snackbar.make(teamSubmitButton, "يجب اختيار صورة للفريق", Snackbar.LENGTH_LONG).show();
                }

            } else {
                // A cancelled crop only shows a toast. Otherwise UCrop's error is read from the
                // returned intent, and a missing intent gets a generic toast.
                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(requireContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                } else if (data != null) {
                    final Throwable cropError = UCrop.getError(data);
                    if (cropError != null) {
                        cropError.printStackTrace();
                    }
                } else {
                    Toast.makeText(requireContext(), "Unknown cropping error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private String encodeImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // الحفظ كـ WebP بجودة 90%
        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, and the string is posted as it is.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }


    /**
     * Posts teamId and the app token as form fields and reads the first entry of the "teams"
     * array. Only a parsed reply reveals the form. A JSON or network error hides the spinner and
     * shows a snackbar, leaving the form hidden.
     */
    void getDataTeam() {
        RequestQueue queue = FunctionsGet.getRequestQueue(requireContext());
        String url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/teams/getTeamInfos.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment is detached, and requireContext
                        // would throw then.
                        if (!isAdded()) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Extracting the first object from the "teams" array
                            JSONObject teamInfo = jsonObject.getJSONArray("teams").getJSONObject(0);
                            Log.d("reee", teamInfo.toString());
                            String name = teamInfo.getString("name");


                            // handle urls
                            teamPic = teamInfo.getString("avatar");
                            // The avatar value is a path joined onto the domain to build the
                            // address Glide loads.
                            String teamImage = FunctionsFirst.getDomain(requireContext()) + teamPic;
                            String teamDesc = teamInfo.getString("teamDesc");
                            String teamFacebook = teamInfo.getString("teamFacebook");
                            String teamDiscord = teamInfo.getString("teamDiscord");
                            String teamInsta = teamInfo.getString("teamInsta");


                            teamNameEditText.setText(name);
                            Glide.with(requireContext()).load(
                                    FunctionsFirst.handleImages(teamImage)
                            ).into(imageTeam);
                            teamDescEditText.setText(teamDesc);
                            facebookPageEditText.setText(teamFacebook);
                            discordEditText.setText(teamDiscord);
                            instaEditText.setText(teamInsta);

                            teamLayEdit.setVisibility(View.VISIBLE);
                            progressBarTeam.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            progressBarTeam.setVisibility(View.GONE);
                            Snackbar.make(teamSubmitButton, "حصل خطأ ما", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                error -> {
                    progressBarTeam.setVisibility(View.GONE);
                    Snackbar.make(teamSubmitButton, "حصل خطأ ما", Snackbar.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("teamId", teamId);
                params.put("apiKeyGen", WaveInfos.getInstance().getApiToken());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        queue.add(stringRequest);
    }

    void updateInfos(String image, String originalF) {
        String teamName = teamNameEditText.getText().toString().trim();
        String teamDesc = teamDescEditText.getText().toString().trim();
        String teamFacebook = facebookPageEditText.getText().toString().trim();
        String teamDiscord = discordEditText.getText().toString().trim();
        String teamInsta = instaEditText.getText().toString().trim();
        // The trimmed name must be 5 to 20 characters and at most three words. For example, "Blue
        // Moon Scans Team" is exactly 20 characters but has four words, so it is rejected.
        if (!isValidTeamName(teamName) || teamName.length() > 20 || teamName.length() < 5) {
            Snackbar.make(teamSubmitButton, "اسم غير صالح", Snackbar.LENGTH_LONG).show();
            return;
        }

        if (teamDesc.length() > 60) {
            Snackbar.make(teamSubmitButton, "الوصف يجب أن لا يتجاوز 60 حرف", Snackbar.LENGTH_LONG).show();
            return;
        }

        // Each link field may be empty; if it is not, URLUtil must accept it as a URL.
        if (!teamFacebook.isEmpty() && !URLUtil.isValidUrl(teamFacebook)) {
            Snackbar.make(teamSubmitButton, "رابط الفيسبوك غير صالح", Snackbar.LENGTH_LONG).show();
            return;
        }
        if (!teamDiscord.isEmpty() && !URLUtil.isValidUrl(teamDiscord)) {
            Snackbar.make(teamSubmitButton, "رابط الديسكورد غير صالح", Snackbar.LENGTH_LONG).show();
            return;
        }
        if (!teamInsta.isEmpty() && !URLUtil.isValidUrl(teamInsta)) {
            Snackbar.make(teamSubmitButton, "رابط الانستغرام غير صالح", Snackbar.LENGTH_LONG).show();
            return;
        }

        // The form is hidden while the request runs, and both callbacks show it again.
        teamLayEdit.setVisibility(View.GONE);
        progressBarTeam.setVisibility(View.VISIBLE);

        RequestQueue requestQueue = FunctionsGet.getRequestQueue(requireContext());
        String url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/teams/updateTeamInfos.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    teamLayEdit.setVisibility(View.VISIBLE);
                    progressBarTeam.setVisibility(View.GONE);
                    // The server's reply text is shown to the user as it is.
                    Snackbar.make(teamSubmitButton, response, Snackbar.LENGTH_LONG).show();

                }, error -> {
            teamLayEdit.setVisibility(View.VISIBLE);
            progressBarTeam.setVisibility(View.GONE);
            Snackbar.make(teamSubmitButton, "حصل خطأ ما", Snackbar.LENGTH_LONG).show();

        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // This request sends the user's provider id as apiKeyGen, while getDataTeam sends
                // the WaveInfos token.
                params.put("apiKeyGen", user.getProviderId());
                params.put("user", user.getWId());
                params.put("teamName", teamName);
                params.put("teamDesc", teamDesc);
                params.put("teamFacebook", teamFacebook);
                params.put("teamId", teamId);
                params.put("teamDiscord", teamDiscord);
                params.put("teamInsta", teamInsta);


                // The new image is only sent when one was picked
                if (!image.isEmpty()) {
                    params.put("image", image);
                }

                // Sent only when a file name was generated for a new image.
                if (!originalF.isEmpty()) {
                    params.put("originalFileName", originalF);
                }

                params.put("oldImage", teamPic);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                return headers;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * The name arrives already trimmed, so splitting on runs of whitespace gives no empty first
     * token. For example, "Moon  Light Team" splits into three words and passes, and an empty name
     * fails at once.
     */
    private boolean isValidTeamName(String name) {
        if (name.isEmpty()) {
            return false;
        }
        String[] words = name.split("\\s+");
        return words.length <= 3;
    }

}
