/*
 * Builds the settings screen from an XML preference resource and keeps the dependent entries in
 * step with their parents. On creation it reads the stored theme, layout and grid mode values,
 * pushes them into the list preferences, and applies the theme and visibility they imply. Change
 * listeners then repeat that work for each new value and also write it into the default shared
 * preferences. The column-mode and column-count preferences are held in fields because the two
 * visibility helpers share them.
 */
package com.cyvilix.mangawave.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.cyvilix.mangawave.R;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Both fields stay null if the XML lacks the key, so every use below checks for null first.
     */
    private ListPreference gridColumnsMode;
    private ListPreference gridColumnsCount;
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);

        // معالجة إعداد الثيم
        ListPreference themePreference = findPreference("themePreference");
        if (themePreference != null) {
            // قراءة القيمة الحالية
            String currentTheme = getPreferenceManager().getSharedPreferences()
                    .getString("themePreference", "auto");
            themePreference.setValue(currentTheme);
            // Applying the theme here means each opening of settings reasserts the stored night
            // mode, with "auto" as the fallback when nothing is stored yet.
            setAppTheme(currentTheme);

            // معالجة التغييرات
            themePreference.setOnPreferenceChangeListener((preference, newValue) -> {
                String theme = (String) newValue;
                setAppTheme(theme);

                // إعادة تحميل النشاط لجميع الثيمات
                getActivity().recreate();
                return true;
            });
        }
        // تكوين نوع التخطيط
        ListPreference layoutPreference = findPreference("layoutManagerType");
        // These must be assigned before updateLayoutDependentPreferences is called below, since it
        // returns early while either one is null.
        this.gridColumnsMode = findPreference("gridColumnsMode");
        this.gridColumnsCount = findPreference("gridColumnsCount");

        if (layoutPreference != null) {
            // قراءة القيمة الحالية
            String currentLayout = getPreferenceManager().getSharedPreferences()
                    .getString("layoutManagerType", "GRID");
            layoutPreference.setValue(currentLayout);
            updateLayoutDependentPreferences(currentLayout);

            // معالجة التغييرات
            layoutPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                String layoutType = (String) newValue;
                // The listener runs before the new value is saved, but the layout is passed in
                // directly and the grid mode is read from its own preference, so the visibility
                // comes out right.
                updateLayoutDependentPreferences(layoutType);

                // The value is also written to the default shared preferences here; returning true
                // additionally lets the preference persist it through its own store.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putString("layoutManagerType", layoutType);
                editor.apply();
                return true;
            });
        }

        // تكوينات الشبكة
        if (gridColumnsMode != null) {
            String currentMode = getPreferenceManager().getSharedPreferences()
                    .getString("gridColumnsMode", "AUTO");
            gridColumnsMode.setValue(currentMode);
            // This check keeps the count hidden in LIST layout: the layout step above has already
            // hidden the mode, so a stored MANUAL mode must not reopen the count entry.
            if (gridColumnsMode.isVisible()) {
                updateGridColumnsVisibility(currentMode);
            }

            gridColumnsMode.setOnPreferenceChangeListener((preference, newValue) -> {
                String mode = (String) newValue;
                updateGridColumnsVisibility(mode);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putString("gridColumnsMode", mode);
                editor.apply();
                return true;
            });
        }

        if (gridColumnsCount != null) {
            // Only persists the count; no visibility depends on its value.
            gridColumnsCount.setOnPreferenceChangeListener((preference, newValue) -> {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putString("gridColumnsCount", (String) newValue);
                editor.apply();
                return true;
            });
        }

        // تكوين إعداد chashChapters
        SwitchPreferenceCompat chashPreference = findPreference("chashChapters");
        if (chashPreference != null) {
            chashPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                // The switch is mirrored into a separate string key: on stores "yes" and off
                // removes the key entirely, so readers of "chashing" must treat its absence as
                // off.
                if ((Boolean) newValue) {
                    editor.putString("chashing", "yes");
                } else {
                    editor.remove("chashing");
                }
                editor.apply();
                return true;
            });
        }
    }

    // تحديث إمكانية رؤية الإعدادات المعتمدة على التخطيط
    private void updateLayoutDependentPreferences(String layoutType) {
        if (gridColumnsMode == null || gridColumnsCount == null) return;

        switch (layoutType) {
            case "GRID":
                gridColumnsMode.setVisible(true);
                String mode = gridColumnsMode.getValue();
                gridColumnsCount.setVisible("MANUAL".equals(mode));
                break;

            case "LIST":
                gridColumnsMode.setVisible(false);
                gridColumnsCount.setVisible(false);
                break;
        }
    }

    // تحديث إمكانية رؤية عدد الأعمدة بناءً على الوضع
    private void updateGridColumnsVisibility(String mode) {
        if (gridColumnsCount != null) {
            gridColumnsCount.setVisible("MANUAL".equals(mode));
        }
    }

    // تطبيق الثيم
    private void setAppTheme(String theme) {
        switch (theme) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "auto":
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }
}
