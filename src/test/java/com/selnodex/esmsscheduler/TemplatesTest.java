/*
 * Robolectric tests for the templates list and the template details screen. showTemplates attaches
 * a TemplatesFragment to FragmentHostActivity before each test. A list action only records a
 * started intent; openDetails checks that intent and builds TemplateDetailsActivity from it by
 * hand. returnToList pauses and resumes the host so the list reloads, and storedTexts reads the
 * database directly to check what a save or delete wrote. The counts of 8 rest on the default
 * templates the database starts with.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.Template;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    private ActivityController<FragmentHostActivity> host;
    private TemplatesFragment fragment;

    @Before
    public void showTemplates() {
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        fragment = new TemplatesFragment();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(host.get().containerId, fragment).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list() {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_list_templates);
    }

    private View row(String text) {
        RecyclerView list = list();
        // Searches only rows laid out as children of the list and matches the exact text; returns
        // null when none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_primary_name)).getText().toString().equals(text)) {
                return row;
            }
        }
        return null;
    }

    private void returnToList() {
        // A pause and resume mirrors returning from the details screen; the tests rely on the list
        // reloading from the database on resume.
        host.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    private TemplateDetailsActivity openDetails(Intent intent) {
        // Checks the intent's target first, so a wrong target fails here instead of as a confusing
        // setup error.
        assertEquals(TemplateDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TemplateDetailsActivity.class, intent).setup().get();
    }

    private List<String> storedTexts() {
        List<String> texts = new ArrayList<>();
        // listTemplates(1) passes a sort choice; order does not matter here, since callers only
        // count or search the texts.
        for (Object template : new DatabaseHelper(RuntimeEnvironment.getApplication()).listTemplates(1)) {
            texts.add(((Template) template).getText());
        }
        return texts;
    }

    @Test
    public void createdTemplateAppearsInTheList() {
        fragment.getView().findViewById(R.id.fab_add_template).performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        // ACTION_MODE tells the details screen whether a save inserts a new template or updates an
        // existing one.
        assertEquals("MODE_CREATE_TEMPLATE", intent.getStringExtra("ACTION_MODE"));

        TemplateDetailsActivity details = openDetails(intent);
        ((EditText) details.findViewById(R.id.edit_body)).setText("Back in five minutes");
        shadowOf(details).clickMenuItem(R.id.action_save_template);
        // Finishing means the save was accepted; the empty-text test expects the screen to stay
        // open instead.
        assertTrue(details.isFinishing());

        returnToList();
        assertTrue(row("Back in five minutes") != null);
    }

    @Test
    public void emptyTemplateIsNotSaved() {
        // Builds the create intent by hand, as the add button would, to test the save check on its
        // own.
        TemplateDetailsActivity details = openDetails(new Intent(host.get(), TemplateDetailsActivity.class)
                .putExtra("ACTION_MODE", "MODE_CREATE_TEMPLATE"));
        ((EditText) details.findViewById(R.id.edit_body)).setText("   ");
        shadowOf(details).clickMenuItem(R.id.action_save_template);

        // Text of spaces only is refused: the screen stays open and the stored count stays at the
        // 8 defaults.
        assertFalse(details.isFinishing());
        assertEquals(8, storedTexts().size());
    }

    @Test
    public void tappedTemplateIsEditedInPlace() {
        // The tapped row is one of the default templates.
        row("I am stuck at traffic.").performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("MODE_EDIT_TEMPLATE", intent.getStringExtra("ACTION_MODE"));

        TemplateDetailsActivity details = openDetails(intent);
        EditText body = (EditText) details.findViewById(R.id.edit_body);
        assertEquals("I am stuck at traffic.", body.getText().toString());
        body.setText("I am stuck in traffic.");
        shadowOf(details).clickMenuItem(R.id.action_save_template);
        assertTrue(details.isFinishing());

        returnToList();
        assertTrue(row("I am stuck in traffic.") != null);
        assertEquals(null, row("I am stuck at traffic."));
        // Still 8 stored: the edit replaced that template's text instead of adding a new template.
        assertEquals(8, storedTexts().size());
    }

    @Test
    public void templateIsDeletedOnlyAfterConfirmation() {
        // insertTemplate returns the new row id as a long; the details screen takes it as the int
        // extra TEMPLATE_ID.
        int id = (int) new DatabaseHelper(RuntimeEnvironment.getApplication()).insertTemplate(new Template(1, "Call me back"));
        TemplateDetailsActivity details = openDetails(new Intent(host.get(), TemplateDetailsActivity.class)
                .putExtra("ACTION_MODE", "MODE_EDIT_TEMPLATE").putExtra("TEMPLATE_ID", id));

        shadowOf(details).clickMenuItem(R.id.action_delete_template);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(details.isFinishing());
        assertTrue(storedTexts().contains("Call me back"));

        shadowOf(details).clickMenuItem(R.id.action_delete_template);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(details.isFinishing());
        assertFalse(storedTexts().contains("Call me back"));
        assertEquals("Template deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptySearchView() {
        MenuItem search = host.get().toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        // Expanding search hides the add button.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.fab_add_template).getVisibility());

        ((SearchView) search.getActionView()).setQuery("no such template", false);

        // With no match, the empty-search layout is shown and the list is hidden.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_empty_search).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void sortChoiceIsStoredAndReordersTheList() {
        // The descending-by-text option stores sort type 2 and re-sorts the list, which puts
        // "Where's the meeting?" first among the defaults.
        host.get().toolbar.getMenu().performIdentifierAction(R.id.action_sort_order_text_descending, 0);
        ShadowLooper.idleMainLooper();

        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(host.get()).getInt("pref_key_templates_sort_type", 0));
        assertEquals("Where's the meeting?",
                ((TextView) list().getChildAt(0).findViewById(R.id.text_primary_name)).getText().toString());
    }
}
