/*
 * Static helpers shared across the app. They cover number and role parsing, UTC request timestamps
 * and relative Arabic time labels, custom and loading dialogs, link, share and screen-opening
 * intents, image URL resolution and RecyclerView smooth scrolling. The methods are independent
 * except handleImages, which reads the static waveInfos field that only init assigns, so init must
 * run before any image URL is resolved. getDomain and getRewardId fetch the WaveInfos singleton
 * themselves. Bad input mostly yields false, null, a skipped element or a toast, while selectItems
 * and the date parsers throw.
 */
package com.cyvilix.mangawave.functions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.ShowMangaActivity;
import com.cyvilix.mangawave.functions.json.JsonArray;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

public class FunctionsFirst {
    /**
     * Assigned only in init and dereferenced by handleImages, so it stays null until init is
     * called.
     */
    static WaveInfos waveInfos;
    public static void init(Context context){
        waveInfos = WaveInfos.getInstance();
    }
    // Function to check if a string is a number
    public static boolean isNumeric(String s) {
        try {
            // Only text that Integer.parseInt accepts counts: an optional sign and decimal digits
            // within int range. So "1.5", "" and values past 2147483647 give false, and null also
            // ends in NumberFormatException and false.
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    // Helper function for converting roles to specific formats
    public static String convertRoleFormat(String role) {
        // Case-sensitive match of the four tier names to "10" through "13"; role must be non-null
        // because equals is called on it.
        if (role.equals("bronze")) {
            return "10";
        } else if (role.equals("silver")) {
            return "11";
        } else if (role.equals("gold")) {
            return "12";
        } else if (role.equals("diamond")) {
            return "13";
        } else {
            // Default case
            return "00";
        }
    }


    public static void openLink(String url, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK allows starting from a non-Activity context. If no app can handle the link,
            // the exception is caught and a short toast is shown instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Handle invalid URI or missing app to open the URI
            Toast.makeText(context, "تعذر فتح الرابط", Toast.LENGTH_SHORT).show();
        }
    }

    // this Function to get utc time request in the form the server wants
    public static String getRequestDate(){
        String formattedDate = "";
        // Both paths format the same pattern in UTC, so they yield identical text.
        try {
            // Try using ZonedDateTime for Java 8+
            Class.forName("java.time.ZonedDateTime");
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC); // Get the current time in UTC
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
            // In UTC the XXX offset prints as "Z", so removing it and appending "+00:00" gives
            // yyyy-MM-ddTHH:mm:ss+00:00 with an explicit numeric offset.
            formattedDate = formatter.format(now).replace("Z", ""); // Remove the "Z" at the end
            formattedDate += "+00:00"; // Add the timezone offset
        } catch (ClassNotFoundException e) {
            // Fallback for Java 6/7 (SimpleDateFormat)
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // Set time zone to UTC

            formattedDate = sdf.format(new Date()).replace("Z", ""); // Remove the "Z"
            formattedDate += "+00:00"; // Add the timezone offset
        }
        return formattedDate;
    }

    /**
     * Builds the dialog but does not show it; the caller must call show(). positiveAction must be
     * non-null or a tap on the positive label throws.
     */
    public static AlertDialog CustomAlertDialog(Context context, String title, String mesaage, Runnable positiveAction){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
          LayoutInflater inflater = LayoutInflater.from(context);
          View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);

          TextView alertTitle = dialogView.findViewById(R.id.alertTitle);
          TextView alertMessage = dialogView.findViewById(R.id.alertMesaage);
          TextView cancelTv = dialogView.findViewById(R.id.cancelTv);
          TextView positiveTv = dialogView.findViewById(R.id.positive);

          alertTitle.setText(title);
          alertMessage.setText(mesaage);

          builder.setView(dialogView);

          AlertDialog dialog = builder.create();
          // The window background is replaced with dialog_background instead of the theme's
          // default window background.
          if (dialog.getWindow() != null)
              dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

          cancelTv.setOnClickListener(view -> dialog.dismiss());

          positiveTv.setOnClickListener(view -> {
              // The action runs before dismiss, so an exception thrown by it leaves the dialog on
              // screen.
              positiveAction.run();
              dialog.dismiss();
          });
          return dialog;
    }


    public static AlertDialog loadingAlertDialog(Context context){
        AlertDialog.Builder loadingBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View loadingView = inflater.inflate(R.layout.loading_ads_lay, null);
        loadingBuilder.setView(loadingView);

        AlertDialog loadingDialog = loadingBuilder.create();
        // Background and wrap-content size are applied in the show listener, so they take effect
        // on every show and override the window's default size.
        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (loadingDialog.getWindow() != null) {
                    loadingDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

                    int desiredWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int desiredHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    loadingDialog.getWindow().setLayout(desiredWidth, desiredHeight);
                }
            }
        });
        return loadingDialog;
    }

    /**
     * Each character is drawn independently by SecureRandom from 61 symbols: digits 1 to 9 and
     * both letter cases, with no zero. Length 0 gives "", and a negative length fails in the
     * StringBuilder constructor.
     */
    public static String generateRandomString(int length) {
        String chars = "123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(chars.length());
            sb.append(chars.charAt(randomIndex));
        }

        return sb.toString();
    }

    /**
     * The fraction is dropped only when the float is whole: 12.0f gives "12" and 12.5f gives
     * "12.5".
     */
    public static String chapterFloating(float f){
        int intPart = (int) f;
        return (f == intPart) ? String.valueOf(intPart) : String.valueOf(f);
    }
    /**
     * Receives getDateFormated's result: elapsed whole days, hours and minutes, each a running
     * total rather than a remainder, plus the Arabic label.
     */
    public interface Listener {
        void onTimeCalculated(int days, int hours, int min, String humanTime);
    }
    /**
     * A parseable string becomes an Integer when it has no fractional part ("4" or "4.0" gives 4)
     * and a Double otherwise ("4.5"). Invalid strings are skipped, so the result can be shorter
     * than the input.
     */
    public static List<Number> convertToNumberList(List<String> stringNumbers) {
        List<Number> numberList = new ArrayList<>();

        for (String stringNumber : stringNumbers) {
            try {
                // Try parsing as a double to handle decimal values
                double number = Double.parseDouble(stringNumber);

                // Check if the number is an integer or decimal
                if (number == Math.floor(number)) {
                    // If it's an integer, store as Integer
                    numberList.add((int) number);
                } else {
                    // If it's a decimal, store as Double
                    numberList.add(number);
                }
            } catch (NumberFormatException e) {
                // Handle invalid number format (skip and log it)
                System.out.println("Invalid number format: " + stringNumber);
            }
        }

        return numberList;
    }
    public static String getDomain(Context context){
        WaveInfos waveInfos = WaveInfos.getInstance();
        return waveInfos.getDomain();
    }

    public static String getRewardId(Context context){
        WaveInfos waveInfos = WaveInfos.getInstance();
        return waveInfos.getReward();
    }
    /**
     * URLs starting with "http" come back unchanged. Relative paths get a domain prefix and spaces
     * become %20, then HttpUrl normalizes the result; e.g. "series/a b.jpg" becomes the R2 domain
     * followed by series/a%20b.jpg.
     */
    public static String handleImages(String url){
        String inputUrl = waveInfos.getDomain();
            if (!url.startsWith("http")) {
                // Storage paths ("projects", "series", "characters", "users") are served from the R2 domain
                inputUrl = url.startsWith("projects") || url.startsWith("series") || url.startsWith("characters") || url.startsWith("users")  ?
                        waveInfos.getR2Domain() : waveInfos.getDomain();
                Log.d("FunctionsFirst", "Raw input before creating HttpUrl: " +  waveInfos.getR2Domain());
                HttpUrl httpUrl = HttpUrl.parse(inputUrl + url.replace(" ", "%20"));
                url =  httpUrl.toString().replace(" ", "%20");
            }
        return url;
    }

    /**
     * Always returns null; the result reaches the caller only through listener. The listener is
     * not called for the 0000-00-00 00:00:00 sentinel or when listener is null. Input is taken as
     * UTC in yyyy-MM-dd HH:mm:ss form, optionally with a T separator and a +00:00 suffix; other
     * forms throw DateTimeParseException.
     */
    public static String getDateFormated(String inputDate, Listener listener) {
        if (inputDate.equals("0000-00-00 00:00:00"))
            return null;
        inputDate = inputDate.replace("T", " ");

        // Define the formatter used for parsing the date string
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        // Remove timezone part if present and parse the date string to LocalDateTime
        LocalDateTime publicationDateTime = LocalDateTime.parse(inputDate.replace("+00:00", ""), formatter);

        // Convert LocalDateTime to ZonedDateTime in UTC timezone
        ZonedDateTime publicationDate = publicationDateTime.atZone(ZoneOffset.UTC);

        // Get current date and time in UTC timezone
        ZonedDateTime currentDate = ZonedDateTime.now(ZoneOffset.UTC);

        // Calculate duration between publication date and current date
        Duration durationDiff = Duration.between(publicationDate, currentDate);
        // Duration gives exact elapsed totals, while Period compares calendar dates, so 40 days
        // ago gives dayDiff 40 but months 1.
        Period period = Period.between(publicationDate.toLocalDate(), currentDate.toLocalDate());

        // Extract time components from the duration difference
        int min = (int) durationDiff.toMinutes();
        int totalHours = (int) durationDiff.toHours();
        int dayDiff = (int) durationDiff.toDays();

        // Months and years components of the period between the dates
        int months = period.getMonths(); // Months between dates
        int years = period.getYears(); // Years between dates
        String timeDiffStr="";
        // Branches run from minutes up to years, and each picks wording by count. The singular
        // form is used for 1, the dual for 2, the plural for 3 to 10, and number plus singular
        // noun for 11 and above, including 0 minutes. For example, 90 minutes ago gives totalHours
        // 1 and dayDiff 0, so the singular hour label is used.
        if (totalHours < 1) {
            if (min == 1)
                timeDiffStr = "قبل دقيقة";
            else if(min == 2)
                timeDiffStr = "قبل دقيقتين";
            else if (min >= 3 && min <=10)
                timeDiffStr = "قبل "+ min + " دقائق";
            else
                timeDiffStr = "قبل "+ min + " دقيقة";
        } else if (dayDiff < 1) {
            if (totalHours == 1)
                timeDiffStr = "قبل ساعة";
            else if(totalHours == 2)
                timeDiffStr = "قبل ساعتين";
            else if (totalHours >= 3 && totalHours <=10)
                timeDiffStr = "قبل "+ totalHours + " ساعات";
            else
                timeDiffStr = "قبل "+ totalHours + " ساعة";
        } else if (years < 1 && months < 1) {
            // Used while Period shows less than one calendar month; 35 days with months 1 falls
            // through to the month branch.
            if (dayDiff == 1)
                timeDiffStr = "قبل يوم";
            else if(dayDiff == 2)
                timeDiffStr = "قبل يومين";
            else if (dayDiff >= 3 && dayDiff <=10)
                timeDiffStr = "قبل "+ dayDiff + " أيام";
            else
                timeDiffStr = "قبل "+ dayDiff + " يوم";
        } else if (years < 1) {
            // Reached with years 0 and months at least 1, so months runs from 1 to 11.
            if (months == 1)
                timeDiffStr = "قبل شهر";
            else if(months == 2)
                timeDiffStr = "قبل شهرين";
            else if (months >= 3 && months <=10)
                timeDiffStr = "قبل "+ months + " أشهر";
            else
                timeDiffStr = "قبل "+ months + " شهر";
        } else if (years >= 1) {
            // Only whole years count, so 1 year and 11 months still gives the one-year label.
            if (years == 1)
                timeDiffStr = "قبل سنة";
            else if(years == 2)
                timeDiffStr = "قبل سنتين";
            else if (years >= 3 && years <=10)
                timeDiffStr = "قبل "+ years + " سنوات";
            else
                timeDiffStr = "قبل "+ years + " سنة";
        }
        if (listener != null)
            listener.onTimeCalculated(dayDiff, totalHours, min, timeDiffStr);
        return null;
    }


    /**
     * split treats delimiter as a regular expression, so "." or "|" must be escaped. Trailing
     * empty pieces are dropped: "a,b,," with "," gives [a, b]. Null or empty input gives a new
     * empty list.
     */
    public static List<String> asWList(String str, String delimiter) {
        if (str == null || str.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> resultList = new ArrayList<>();

        // Split the string using the provided delimiter
        resultList.addAll(Arrays.asList(str.split(delimiter)));

        return resultList;
    }

    /**
     * Parses a UTC yyyy-MM-dd HH:mm:ss timestamp and shifts it to the device time zone. It renders
     * the abbreviated month, day, the literal At and 12-hour time with an AM/PM marker in the
     * default locale. Other input forms throw DateTimeParseException.
     */
    public static String messageTimeFormat(String inputDate) {
        // Parse the string to LocalDateTime
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime localDateTime = LocalDateTime.parse(inputDate, formatter);

        // Convert LocalDateTime to ZonedDateTime in UTC
        ZonedDateTime utcZonedDateTime = localDateTime.atZone(ZoneId.of("UTC"));

        // Convert to the system default time zone
        ZonedDateTime localZonedDateTime = utcZonedDateTime.withZoneSameInstant(ZoneId.systemDefault());

        // Format the converted date-time
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("MMM dd 'At' hh:mm a");
        return localZonedDateTime.format(outputFormatter);
    }

    /**
     * Same UTC-to-device-zone conversion as messageTimeFormat, but returns the ZonedDateTime so
     * the caller can compare or format it.
     */
    public static ZonedDateTime parseUTCtoLocal(String inputDate){
        // Parse the string to LocalDateTime
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime localDateTime = LocalDateTime.parse(inputDate, formatter);

            // Convert LocalDateTime to ZonedDateTime in UTC
            ZonedDateTime utcZonedDateTime = localDateTime.atZone(ZoneId.of("UTC"));

        return utcZonedDateTime.withZoneSameInstant(ZoneId.systemDefault());
    }
    /**
     * The list must support set: an Arrays.asList list works, while an unmodifiable list throws.
     */
    public static <T> void reverseListInPlace(List<T> list) {
        Collections.reverse(list);
    }

    /**
     * This is a substring check, not a whole-word match: "cat" counts as present in "concatenate".
     * All three arguments must be non-null.
     */
    public static boolean haveSameWord(String word, String first, String second){
        return first.contains(word) && second.contains(word);
    }

    public static boolean isValidUrl(String url) {
        // Check if the URL is null or empty
        if (url == null || url.isEmpty()) {
            return false;
        }

        // Use Android's WEB_URL pattern to check if it's a valid URL
        Pattern urlPattern = Patterns.WEB_URL;

        // Check the URL against the regex pattern
        Matcher matcher = urlPattern.matcher(url);
        // The entire string must match WEB_URL, so surrounding text makes the result false.
        return matcher.matches();
    }


    /**
     * speedFactor divides the scroll time, so 2 scrolls twice as fast and 0.5 half as fast, with a
     * floor of 10 ms per computed chunk. The layout manager must be a LinearLayoutManager, and
     * with none attached nothing happens.
     */
    public static void smoothScrollToPositionWithSpeed(RecyclerView recyclerView, int position, float speedFactor) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Create a LinearSmoothScroller and adjust its scroll duration
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int calculateTimeForScrolling(int dx) {
                    return Math.max(10, (int) (super.calculateTimeForScrolling(dx) / speedFactor));
                }
            };
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Puts workName, id and typeShow "normal" as extras. Unlike openLink it adds no NEW_TASK flag,
     * so the context should be an Activity.
     */
    public static void intentToWork(Context context, int id, String projectName) {
        Intent intent = new Intent(context, ShowMangaActivity.class);
        intent.putExtra("workName", projectName);
        intent.putExtra("id", id);
        intent.putExtra("typeShow", "normal");
        context.startActivity(intent);
    }

    /**
     * Spreads (int)(100 / percentInterval) + 1 one-based indices evenly over 1..totalItems,
     * truncating each position. For example, 11 items at 25 give 4 gaps and [1, 3, 6, 8, 11]. One
     * item always gives [1], and when gaps outnumber items indices repeat: 2 items at 25 give [1,
     * 1, 1, 1, 2].
     */
    public static List<Integer> selectItems(int totalItems, double percentInterval) {
        if (totalItems <= 0 || percentInterval <= 0 || percentInterval > 100) {
            throw new IllegalArgumentException("Invalid input: totalItems must be > 0 and percentInterval in (0, 100].");
        }

        // Truncation means an interval of 30 gives 3 gaps; the last index still lands on
        // totalItems.
        int numberOfSelections = (int) (100 / percentInterval);
        int totalReadChAdsNo = numberOfSelections + 1;
        List<Integer> selectedIndices = new ArrayList<>();
        if (totalItems == 1) {
            selectedIndices.add(1);
            return selectedIndices;
        }
        for (int i = 0; i < totalReadChAdsNo; i++) {
            // Calculate the index based on the percentage
            int index = (int) (((totalItems - 1) * i) / (double) numberOfSelections) + 1; // Adjusting index to start from 1
            selectedIndices.add(index);
        }
        return selectedIndices;
    }

    /**
     * Any failure, including a null jsonArray, returns null rather than a partial list.
     */
    public static List<String> jsonArrayToList(JsonArray jsonArray) {
        try {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            return list;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Codes 0, 1 and 2 get their own Arabic labels, and any other code gets the fallback label.
     */
    public static String convertStatus(int status) {
        switch (status) {
            case 0:
                return "مستمر";
            case 1:
                return "منتهي";
            case 2:
                return "متوقف";
            default:
                return "غير معروف";
        }
    }

    /**
     * Appends a newline and the app's store listing link to url, then shares it as plain text
     * through the system chooser.
     */
    public static void shareUrl(String url, Activity appActivity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // Create the text message with a string
        url += " \n https://play.google.com/store/apps/details?id=com.cyvilix.mangawave";
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");

        // Start the chooser dialog to show the options to open the shared URL
        appActivity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
