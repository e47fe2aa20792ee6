/*
 * Lets a signed-in user create a team with a cropped avatar. The form stays hidden behind a
 * progress bar until a Firestore document read returns a key. After that, picking an image opens
 * the system chooser, the result goes to UCrop for a square crop, and the crop arms the submit
 * button. Submitting validates the fields and uploads the image as Base64 through OkHttp; only
 * after a successful upload is the team record posted with Volley, and the team page opens unless
 * the server replies with an error code. A team id generated once in onCreate ties together the
 * image name, the record and the next screen.
 */
package com.cyvilix.mangawave.ui.teams;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CreatTeamActivity extends AppCompatActivity {

    ProgressBar progressBarTeam;
    LinearLayout teamLayEdit;
    EditText teamNameEditText;
    EditText teamDescEditText;
    EditText facebookPageEditText;
    EditText discordEditText;
    EditText instaEditText;
    Button imageUploader;
    ImageView imageTeam;
    Button teamSubmitButton;
    WaveInfos waveInfos;
    private static final int PICK_IMAGE_REQUEST = 1;
    private Uri filePath;
    private String teamId;
    private String apiToken;
    private String teamImage, characterImage;
    /**
     * Read once when the activity object is constructed; every request below reads its provider id
     * and WId, so a user must already be set in UserManager.
     */
    User user = UserManager.INSTANCE.getUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_team);
        waveInfos = WaveInfos.getInstance();
        teamNameEditText = findViewById(R.id.teamNameEditText);
        teamDescEditText = findViewById(R.id.teamDescEditText);
        facebookPageEditText = findViewById(R.id.facebookPageEditText);
        discordEditText = findViewById(R.id.discordEditText);
        instaEditText = findViewById(R.id.instaEditText);
        imageTeam = findViewById(R.id.imageTeam);
        imageUploader = findViewById(R.id.imageUploader);
        teamSubmitButton = findViewById(R.id.teamSubmitButton);
        progressBarTeam = findViewById(R.id.progressBarTeam);
        teamLayEdit = findViewById(R.id.teamLayEdit);
        // Made once per activity instance, so retries of the same form reuse it and the avatar
        // name stays matched to the team id sent to the server.
        teamId = FunctionsFirst.generateRandomString(32);

        // الحصول على الـ Action Bar وإضافة زر الرجوع
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Only a successful read with a non-null key below reveals the form and wires the image
        // button; until then the spinner stays up.
        teamLayEdit.setVisibility(View.INVISIBLE);
        progressBarTeam.setVisibility(View.VISIBLE);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("apiKeyToken").document("api").get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                apiToken = documentSnapshot.getString("key");
                if (apiToken != null) {
                    teamLayEdit.setVisibility(View.VISIBLE);
                    progressBarTeam.setVisibility(View.GONE);
                    imageUploader.setOnClickListener(view -> chooseTeamImage());
                }
            }
        });
    }
    private void chooseTeamImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The answer comes back in onActivityResult with PICK_IMAGE_REQUEST as the request code.
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            Uri sourceUri = intent.getData();
            // Every crop writes to this same cache file, so a new choice overwrites the previous
            // one.
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "croppedImage.webp")); // مكان حفظ الصورة المقتطعة

            // Forces a 1:1 crop capped at 500 by 500 pixels; UCrop then answers through
            // onActivityResult with UCrop.REQUEST_CROP.
            UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(500, 500)
                    .start(this);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                Uri croppedUri = UCrop.getOutput(intent);
                if (croppedUri != null) {
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(croppedUri);
                        // The bitmap is decoded fully into memory and then captured by the submit
                        // listener below.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        if (inputStream != null) inputStream.close();
                        if (bitmap != null) {
                            imageTeam.setImageBitmap(bitmap);
                        }

                        // Submit has no handler until a crop succeeds, and each later crop
                        // replaces the listener, so the latest bitmap is the one that gets sent.
                        teamSubmitButton.setOnClickListener(view -> {
                            teamLayEdit.setVisibility(View.GONE);
                            progressBarTeam.setVisibility(View.VISIBLE);
                            String encodedImage = encodeImageToBase64(bitmap);
                            // Takes the 15 characters at indices 5 through 19 of the lowercased id
                            // and appends "_avatar", so a 32-character id gives a 22-character
                            // name. teamImage keeps the same name with ".webp" for the team
                            // record.
                            String imageUrl = teamId.toLowerCase().substring(5, 20) + "_avatar";
                            teamImage = "../../../teamsImages/" + imageUrl + ".webp";
                            uploadImage(encodedImage, imageUrl);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A successful crop with no output URI leaves the button unarmed and asks the
                    // user to choose an image.
                    Snackbar.make(teamSubmitButton, "يجب اختيار صورة للفريق", Snackbar.LENGTH_LONG).show();
                }
            } else if (resultCode != RESULT_CANCELED) {
                if (intent != null) {
                    Throwable cropError = UCrop.getError(intent);
                    if (cropError != null) {
                        cropError.printStackTrace(); // طباعة الخطأ
                    }
                } else {
                    Toast.makeText(CreatTeamActivity.this, "Unknown cropping error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    private String encodeImageToBase64(Bitmap bitmap) {
        // WEBP at quality 95; Base64.DEFAULT wraps output lines, so the encoded string contains
        // line breaks.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 95, byteArrayOutputStream); // WEBP with 95% quality
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);

    }
    /**
     * Checks run in order and stop at the first failure, which marks that field and brings the
     * form back. The name must be 5 to 22 characters long and have at most three words; e.g. "Wave
     * Team" (9 characters, 2 words) passes, while "Ab" fails on length. All three links are
     * required, because an empty string does not match the URL pattern.
     */
    public void uploadImage(String encodedImage, String imageUrl) {
        // التحقق من صحة البيانات قبل الإرسال
        if (!isValidTeamName(teamNameEditText.getText().toString()) || teamNameEditText.getText().length() < 5 || teamNameEditText.getText().length() > 22) {
            teamNameEditText.setError("اسم غير صالح");
            teamLayEdit.setVisibility(View.VISIBLE);
            progressBarTeam.setVisibility(View.GONE);
        }else if (teamDescEditText.getText().toString().isEmpty()){
            teamDescEditText.setError("لايمكن للوصف ان يكون فارغ");
            teamLayEdit.setVisibility(View.VISIBLE);
            progressBarTeam.setVisibility(View.GONE);
        } else if (!isValidUrl(facebookPageEditText.getText().toString())) {
            facebookPageEditText.setError("الرابط غير صالح");
            teamLayEdit.setVisibility(View.VISIBLE);
            progressBarTeam.setVisibility(View.GONE);
        } else if (!isValidUrl(discordEditText.getText().toString())) {
            discordEditText.setError("الرابط غير صالح");
            teamLayEdit.setVisibility(View.VISIBLE);
            progressBarTeam.setVisibility(View.GONE);
        } else if (!isValidUrl(instaEditText.getText().toString())) {
            instaEditText.setError("الرابط غير صالح");
            teamLayEdit.setVisibility(View.VISIBLE);
            progressBarTeam.setVisibility(View.GONE);
        }
        else {
            // إنشاء عميل HTTP
            OkHttpClient client = new OkHttpClient();

            // بناء بيانات الطلب
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("apiKeyGen", user.getProviderId())
                    .addFormDataPart("user", user.getWId())
                    .addFormDataPart("image", encodedImage)
                    .addFormDataPart("originalFileName", imageUrl)
                    .build();

            // إنشاء الطلب
            Request request = new Request.Builder()
                    .url(waveInfos.getDomain()+"androidV8/hanout/teams/uploadTeamPicture.php")
                    .post(requestBody)
                    .build();

            // إرسال الطلب غير المتزامن
            client.newCall(request).enqueue(new Callback() {
                // OkHttp calls these callbacks on a background thread, so every view change goes
                // through runOnUiThread.
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    e.printStackTrace();
                    // On a network failure the form returns, letting the user retry with the same
                    // id and crop.
                    runOnUiThread(() -> { teamLayEdit.setVisibility(View.VISIBLE); progressBarTeam.setVisibility(View.GONE); });
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // On a network failure or a non-success status, a log is written and the form
                    // is shown again.
                    if (response.isSuccessful()) {
                        // addTeam is posted to the UI thread because it changes views and builds
                        // the Volley request from the text fields.
                        Log.i("Upload Success", "Image uploaded successfully");
                        runOnUiThread(() -> {
                            // إضافة الفريق بعد نجاح رفع الصورة
                            addTeam();
                        });
                    } else {
                        Log.e("Upload Error", "Failed to upload image: " + response.message());
                        runOnUiThread(() -> { teamLayEdit.setVisibility(View.VISIBLE); progressBarTeam.setVisibility(View.GONE); });
                    }
                    // Closing releases the connection; the response body itself is never read.
                    response.close();
                }
            });
        }
    }
    private void addTeam() {
        // Posts the team record with Volley, whose listeners run on the main thread and so update
        // views directly. creatingDate is taken once here, while the text fields are read inside
        // getParams when the request is built.
        String url = waveInfos.getDomain()+"androidV8/hanout/teams/creatTeam.php";
        String creatingDate = FunctionsFirst.getRequestDate();

        // عرض مؤشر التحميل
        progressBarTeam.setVisibility(View.VISIBLE);

        // إنشاء طلب POST باستخدام StringRequest
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBarTeam.setVisibility(View.GONE); // إخفاء مؤشر التحميل
                teamLayEdit.setVisibility(View.VISIBLE); // إظهار الحقول
                // The reply is compared as plain text: "1" means a team with the same name exists,
                // "3" means the user already leads more than three teams. Any other body,
                // including an empty one, is treated as success.
                if (response.equals("1")){
                    Snackbar.make(teamSubmitButton, "هناك فريق بنفس الاسم", Snackbar.LENGTH_LONG).show();
                }else if (response.equals("3")) {
                    Snackbar.make(teamSubmitButton, "انت بالفعل قائد لاكثر من ثلاث فرق", Snackbar.LENGTH_LONG).show();
                }else {
                    Snackbar.make(teamSubmitButton,"تهانينا! تم انشاء فريقك بنجاح",Snackbar.LENGTH_LONG).show();
                    // After a 2-second delay that leaves the success message visible, the team
                    // page opens with the new id and the string limit "3"; this activity is not
                    // finished.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // إعداد البيانات الضرورية قبل الانتقال
                    Intent intent = new Intent(CreatTeamActivity.this, TeamInfoActiviy.class);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("limit", "3");
                    startActivity(intent);
                    }, 2000);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarTeam.setVisibility(View.GONE); // إخفاء مؤشر التحميل
                teamLayEdit.setVisibility(View.VISIBLE);
                Log.e("error", String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The user's WId fills user, teamLeader and teamMembers, so a new team starts with
                // its creator as leader and only member. The text fields are trimmed here,
                // although validation checked them untrimmed.
                Map<String, String> parms = new HashMap<>();

                parms.put("apiKeyGen", user.getProviderId());
                parms.put("user", user.getWId());
                parms.put("teamId", teamId);
                parms.put("teamName", teamNameEditText.getText().toString().trim());
                parms.put("teamDesc", teamDescEditText.getText().toString().trim());
                parms.put("teamLeader", user.getWId());
                parms.put("teamImage", teamImage);
                parms.put("teamMembers", user.getWId());
                parms.put("creatingDate", creatingDate);
                parms.put("teamFacebook", facebookPageEditText.getText().toString().trim());
                parms.put("teamDiscord", discordEditText.getText().toString().trim());
                parms.put("teamInsta", instaEditText.getText().toString().trim());

                return parms;
            }
        };

        // إضافة الطلب إلى قائمة الانتظار
        RequestQueue requestQueue = FunctionsGet.getRequestQueue(CreatTeamActivity.this);
        requestQueue.add(stringRequest);
    }

    // دالة للتحقق من صحة اسم الفريق
    private boolean isValidTeamName(String teamName) {
        // Splitting on whitespace gives an empty first element for a leading space, so " a b c"
        // counts as four words and fails.
        if (teamName.isEmpty()) {
            return false; // الاسم لا يجب أن يكون فارغًا
        }
        String[] words = teamName.split("\\s+"); // تقسيم الاسم إلى كلمات باستخدام فراغ
        return words.length <= 3; // يجب أن يحتوي الاسم على ثلاث كلمات أو أقل
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action bar's up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public boolean isValidUrl(String url) {
        // Null fails; otherwise the whole string must match Android's WEB_URL pattern, so an empty
        // field fails too.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passing zero for both animation resources turns off the transition when the activity
        // appears.
        overridePendingTransition(0, 0);
    }
}
