package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.Template;
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Screen for one message template, chosen by the "ACTION_MODE" extra: "MODE_CREATE_TEMPLATE"
 * writes a new template, "MODE_EDIT_TEMPLATE" edits or deletes the one with the "TEMPLATE_ID" int.
 */
public class TemplateDetailsActivity extends AppCompatActivity {

    Context context;
    ThemeHelper themeHelper;

    Toolbar toolbar;
    ActionBar actionBar;
    EditText bodyText;

    DatabaseHelper database;
    String actionMode;
    int templateId;

    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;

    boolean adShown = false, removeAds;
    SharedPreferences preferences;
    AdView adView;
    RelativeLayout adsLayout;
    Handler adHandler;
    Runnable adRefreshRunnable;

    AdListener adListener = new TemplateAdListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate so the layout is inflated with it.
        context = this;
        themeHelper = new ThemeHelper(context);

        applyTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        bodyText = (EditText) findViewById(R.id.edit_body);

        // removeAds must be read before the ad views are set up below.
        loadPreferences();

        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads);
        adView = (AdView) findViewById(R.id.adView);

        if (removeAds) {
            adsLayout.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }
        } else {
            adHandler = new Handler();
            adRefreshRunnable = new AdLoadRunnable(this);
            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
        }

        database = new DatabaseHelper(context);

        actionMode = getIntent().getExtras().getString("ACTION_MODE");

        if (actionMode.equalsIgnoreCase("MODE_EDIT_TEMPLATE")) {
            templateId = getIntent().getExtras().getInt("TEMPLATE_ID");

            bodyText.setText(database.getTemplate(templateId).getText());
            bodyText.setSelection(bodyText.getText().length());
            actionBar.setSubtitle("Edit template");
        } else {
            actionBar.setSubtitle("New template");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.template_details, menu);

        // A template that is not saved yet has nothing to delete.
        menu.findItem(R.id.action_delete_template).setVisible(actionMode.equalsIgnoreCase("MODE_EDIT_TEMPLATE"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_save_template:
                saveTemplate();
                break;
            case R.id.action_delete_template:
                showDeleteDialog();
                break;
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bodyText.getWindowToken(), 0);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void saveTemplate() {

        String text = bodyText.getText().toString().trim();

        if (text.length() == 0) {
            Toast.makeText(context, "Can't save empty template", Toast.LENGTH_SHORT).show();
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(bodyText.getWindowToken(), 0);

        if (actionMode.equalsIgnoreCase("MODE_EDIT_TEMPLATE")) {
            Template template = database.getTemplate(templateId);
            template.setText(text);
            database.updateTemplate(template);
        } else {
            // Templates the user writes are type 1, as the compose screens save them.
            database.insertTemplate(new Template(1, text));
        }

        Toast.makeText(getApplicationContext(), "Template saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    public void showDeleteDialog() {

        dialogBuilder = new AlertDialog.Builder(context, themeHelper.getDialogTheme());

        String deleteText = getResources().getString(R.string.dlg_button_delete);
        String cancelText = getResources().getString(R.string.dlg_button_cancel);

        dialogBuilder.setTitle("Delete");
        dialogBuilder.setMessage("This template will be deleted.");

        dialogBuilder.setPositiveButton(deleteText, new DeleteTemplateListener(this));
        dialogBuilder.setNegativeButton(cancelText, new TemplateCancelDeleteListener(this));

        dialog = dialogBuilder.create();

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A remove-ads purchase made elsewhere hides the ad on return.
        loadPreferences();

        if (removeAds) {
            adsLayout.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!removeAds && !adShown && adRefreshRunnable != null) {
            adHandler.post(adRefreshRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (adRefreshRunnable != null) {
            adHandler.removeCallbacks(adRefreshRunnable);
        }
    }

    public void applyTheme() {

        // Values "0" and "2" give AppTheme, "1" the dark theme; any other value keeps the
        // manifest theme.
        String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_theme", "0");

        switch (theme) {
            case "0":
                setTheme(R.style.AppTheme);
                break;
            case "1":
                setTheme(R.style.AppTheme_Dark);
                break;
            case "2":
                setTheme(R.style.AppTheme);
                break;
            default:
                break;
        }
    }

    public void loadPreferences() {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        removeAds = preferences.getBoolean("pref_key_remove_ads", false);
    }
}
