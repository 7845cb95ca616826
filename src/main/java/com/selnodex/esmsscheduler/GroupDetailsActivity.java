/*
 * Shows one group, chosen by the "GROUP_ID" intent extra, with its name in a collapsing toolbar,
 * its photo in the header and its members in a RecyclerView. From here the user can rename the
 * group, delete it, remove a member or open the selection screen to add members. Each change is
 * written through groupDao, and then the members list is refilled in place, so the list object
 * handed to MemberAdapter is never replaced. A photo is picked through startActivityForResult with
 * request code 1002. onActivityResult copies the picked image into a timestamped file in the
 * external image folder and stores that path on the group. onCreate must apply the theme before
 * super.onCreate, and a banner ad loads unless the remove-ads preference is set.
 */
package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.MemberAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupDetailsActivity extends AppCompatActivity {

    Context context;
    ThemeHelper themeHelper;

    Toolbar toolbar;
    ActionBar actionBar;
    CoordinatorLayout coordinatorLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView groupPhoto;
    RecyclerView membersList;
    FloatingActionButton fab;
    RecyclerView.LayoutManager layoutManager;
    MemberAdapter membersAdapter;
    /**
     * Created once in onCreate and passed to MemberAdapter. Every later refresh calls clear and
     * addAll on this same object before notifyDataSetChanged, and never assigns a new list.
     */
    List members;
    /**
     * Read once in onCreate from the intent extras, and used as the key for every group and member
     * query on this screen.
     */
    int groupId;

    DatabaseHelper groupDao;

    final CharSequence[] photoOptions = {"Image", "Remove"};
    final int photoOptionValues[] = {1, 2};

    AlertDialog.Builder dialogBuilder;
    /**
     * renameDialog is kept in a field because the button listeners, attached after show(), dismiss
     * it through this reference.
     */
    AlertDialog dialog, renameDialog;

    /**
     * adLoaded starts false, and onStart posts a new ad request only while it is still false.
     */
    boolean adLoaded = false, removeAds;
    SharedPreferences preferences;
    AdView adView;
    RelativeLayout adContainer;
    Handler handler;
    Runnable adRunnable;

    /**
     * Built with this activity, and set on adView both in onCreate and inside adRunnable before
     * each load.
     */
    com.google.android.gms.ads.AdListener adListener = new GroupDetailsAdListener(this);

    // Get real path of selected file
    private String getRealPathFromUri(Uri contentUri) throws FileNotFoundException {
        // Resolves a picked content Uri to a file path through the MediaStore DATA column. An
        // image with no row or no local file has no path to copy from.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        if (path == null) {
            // FileNotFoundException is an IOException, so in onActivityResult this becomes the
            // "Can't use this image." toast, and the group keeps its old photo.
            throw new FileNotFoundException(contentUri.toString());
        }
        return path;
    }

    // Copy selected file from original location to local image directory
    private void copyFile(File sourceFile, File destFile) throws IOException {
        // A missing source file throws, so the caller keeps the old photo. The whole source is
        // copied from position 0. If transferFrom throws, neither channel is closed.
        if (sourceFile.exists()) {
            FileChannel src = new FileInputStream(sourceFile).getChannel();
            FileChannel dst = new FileOutputStream(destFile).getChannel();
            if (dst != null && src != null) {
                dst.transferFrom(src, 0, src.size());
            }
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        } else {
            throw new FileNotFoundException(sourceFile.getPath());
        }
    }

    /**
     * The result comes back in onActivityResult, whose switch handles only request code 1002, so
     * the two values must stay the same.
     */
    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1002);
    }

    // Create a timestamped image file in the image directory
    private File createImageFile() throws IOException {
        // SimpleDateFormat here uses the default locale. createTempFile then adds a unique part
        // between the prefix and ".jpg", so two picks in the same second still get different
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // This can be null when storage is not mounted or the folder can't be made. createTempFile
        // with a null directory falls back to the default temp directory.
        File storageDir = getImageDirectory();
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    // Create image file to store selected image
    private File createImageFileForCapture() throws IOException {
        return createImageFile();
    }

    /**
     * position indexes straight into members, so it must be a current row of that list. The member
     * is captured now, so a later refresh can't change which row the Remove button deletes.
     */
    public void showRemoveMemberDialog(int position) {

        final GroupMember member = (GroupMember) members.get(position);

        dialogBuilder = new AlertDialog.Builder(context, themeHelper.getDialogTheme());

        String removeText = getResources().getString(R.string.dlg_button_remove);
        String cancelText = getResources().getString(R.string.dlg_button_cancel);

        dialogBuilder.setTitle("Remove");
        dialogBuilder.setMessage("Remove " + member.getContactName() + " from this group?");

        dialogBuilder.setPositiveButton(removeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Deletes by the member row's id and then reloads the whole list from the
                // database, instead of removing a single item, so the adapter matches what is
                // stored.
                groupDao.deleteContactGroupMember(member.getId());

                members.clear();
                members.addAll(groupDao.listContactGroupMembers(groupId));
                membersAdapter.notifyDataSetChanged();

                Toast.makeText(context, "Member removed", Toast.LENGTH_SHORT).show();
            }
        });

        dialogBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        dialog = dialogBuilder.create();

        dialog.show();
    }

    public void displayGroupPhoto(String path) {

        // Log.d throws on a null message, so path must not be null. onCreate only calls this for a
        // non-null image path.
        Log.d("showImageFromPath", path);

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        // 250dp in pixels; the product is truncated to int after multiplying.
        int height = (int) (250 * metrics.density);

        // centerCrop after resize scales the image to fill the full screen width by the 250dp
        // height and cuts off the overflow, so the header keeps the same size for any image shape.
        com.squareup.picasso.Picasso.with(context)
                .load(new File(path))
                .resize(width, height)
                .centerCrop()
                .into(groupPhoto);
    }

    /**
     * Opens a rename dialog with the field prefilled with the stored name. The edit is saved only
     * through the Save button listener attached below.
     */
    public void showRenameDialog() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_rename_group, null);

        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);

        String headerText = getResources().getString(R.string.dlg_header_title_rename_group);
        String saveText = getResources().getString(R.string.dlg_button_save);
        String cancelText = getResources().getString(R.string.dlg_button_cancel);

        dialogTitle.setText(headerText);

        final EditText renameField = (EditText) dialogLayout.findViewById(R.id.edit_rename_group);

        renameField.setText(groupDao.getContactGroup(groupId).getName());
        // Puts the cursor after the last character of the current name, so typing appends to it.
        renameField.setSelection(renameField.getText().length());

        // Show keyboard as soon as dialog is displayed
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        renameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        dialogBuilder = new AlertDialog.Builder(context, themeHelper.getDialogTheme());

        dialogBuilder.setView(dialogLayout);
        // Null listeners still create the buttons. The real listeners are set after show(),
        // because getButton returns null until the dialog has been shown.
        dialogBuilder.setPositiveButton(saveText, null);
        dialogBuilder.setNegativeButton(cancelText, null);

        renameDialog = dialogBuilder.create();

        renameDialog.show();

        // Override dialog button click functionality
        renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String groupName = renameField.getText().toString().trim();

                // The text is trimmed first, so a name of only spaces counts as empty. The dialog
                // then closes without saving and the old name stays.
                if (groupName.length() == 0) {
                    imm.hideSoftInputFromWindow(renameField.getWindowToken(), 0);
                    renameDialog.dismiss();

                    Toast.makeText(context, "Enter a name for this group", Toast.LENGTH_SHORT).show();
                } else {

                    imm.hideSoftInputFromWindow(renameField.getWindowToken(), 0);
                    renameDialog.dismiss();

                    // Reloads the group before setting the name so other stored fields, such as
                    // the photo path, are written back unchanged.
                    Group group = groupDao.getContactGroup(groupId);
                    group.setName(groupName);
                    groupDao.updateContactGroup(group);

                    // Only the title changes on screen; the members list is not reloaded because
                    // renaming doesn't touch it.
                    collapsingToolbar.setTitle(group.getName());
                }
            }
        });

        // Override dialog button click functionality
        renameDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imm.hideSoftInputFromWindow(renameField.getWindowToken(), 0);
                renameDialog.dismiss();
            }
        });
    }

    public void showDeleteDialog() {

        dialogBuilder = new AlertDialog.Builder(context, themeHelper.getDialogTheme());

        String deleteText = getResources().getString(R.string.dlg_button_delete);
        String cancelText = getResources().getString(R.string.dlg_button_cancel);

        dialogBuilder.setTitle("Delete");
        dialogBuilder.setMessage("This group will be deleted.");

        // Deletes the group with its members and message links, then finishes the screen.
        dialogBuilder.setPositiveButton(deleteText, new DeleteGroupConfirmListener(this));

        dialogBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        dialog = dialogBuilder.create();

        dialog.show();
    }

    /**
     * Returns the "SMS Scheduler/Image" folder on external storage. It returns null when storage
     * isn't mounted or the folder can't be created.
     */
    public File getImageDirectory() {

        File imageDirectory = null;

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            imageDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/SMS Scheduler/Image");
            if (imageDirectory != null) {
                // mkdirs also returns false when the folder already exists, so exists() is what
                // tells a real failure apart from a folder made earlier.
                if (!imageDirectory.mkdirs()) {
                    if (!imageDirectory.exists()) {
                        Log.d("SMS Scheduler", "Failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            // imageDirectory is still null here, so callers get null back.
            Log.v("SMS Scheduler", "External storage is not mounted READ/WRITE.");
        }

        return imageDirectory;
    }

    public void showDefaultGroupPhoto() {

        // Unlike displayGroupPhoto, the bundled group icon is loaded without resize or centerCrop.
        com.squareup.picasso.Picasso.with(context)
                .load(R.mipmap.icon_group)
                .into(groupPhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1002:
                // A cancelled pick or a missing result intent leaves the stored photo as it is.
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        Uri selectedImage = data.getData();

                        try {

                            // The destination file is created before the source path is resolved.
                            // A failure after this point still leaves the new file in the folder.
                            File imageFile = createImageFileForCapture();

                            copyFile(new File(getRealPathFromUri(selectedImage)), imageFile);

                            String imagePath = imageFile.getAbsolutePath();

                            // The group is loaded again so that only its image path changes when
                            // the whole record is written back.
                            Group group = groupDao.getContactGroup(groupId);
                            group.setImagePath(imagePath);
                            groupDao.updateContactGroup(group);

                            displayGroupPhoto(imagePath);

                        } catch (IOException exception) {
                            Toast.makeText(context, "Can't use this image.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        context = GroupDetailsActivity.this;
        themeHelper = new ThemeHelper(context);

        // setTheme has to run before super.onCreate and setContentView, or the inflated views keep
        // the manifest theme.
        applyTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);

        Window window = getWindow();

        // Clear FLAG_TRANSLUCENT_STATUS flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the window draws its own transparent status bar, so the
            // header photo shows behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(context.getResources().getColor(android.R.color.transparent));
        }

        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        groupPhoto = (ImageView) findViewById(R.id.img_group_photo);
        // Tapping the header photo is the way into the photo options.
        groupPhoto.setOnClickListener(new EditGroupClickListener(this));
        membersList = (RecyclerView) findViewById(R.id.list_members);
        fab = (FloatingActionButton) findViewById(R.id.fab_rename_group);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Move this view to left
            android.support.design.widget.CoordinatorLayout.LayoutParams params = (android.support.design.widget.CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            params.setMargins(0, 0, 10, 0);
            fab.setLayoutParams(params);
        }

        // removeAds has to be loaded before the branch below decides whether to set up the ad
        // handler.
        loadAdPreferences();

        adContainer = (RelativeLayout) findViewById(R.id.layout_ads);
        adView = (AdView) findViewById(R.id.adView);

        // handler and adRunnable are created only when ads are enabled; onStart and onStop use
        // them only when they exist.
        if (!removeAds) {

            handler = new Handler();

            adRunnable = new Runnable() {
                @Override
                public void run() {
                    adView.setAdListener(adListener);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            };

            adView.setAdListener(adListener);
            // The first load starts at once. onStart, which runs after onCreate, posts adRunnable
            // again if adLoaded is still false.
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adContainer.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);

                adContainer.removeView(adView);
            }
        }

        groupDao = new DatabaseHelper(context);

        // Receive group id of selected group
        groupId = getIntent().getExtras().getInt("GROUP_ID");

        // Display group name
        Group group = groupDao.getContactGroup(groupId);
        collapsingToolbar.setTitle(group.getName());

        // A null image path means no photo has been set.
        if (group.getImagePath() != null) {
            displayGroupPhoto(group.getImagePath());
        } else {
            showDefaultGroupPhoto();
        }

        membersList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        membersList.setLayoutManager(layoutManager);

        // This assignment fixes the list object that onResume and the remove dialog refill from
        // then on.
        members = groupDao.listContactGroupMembers(groupId);

        membersAdapter = new MemberAdapter(context, members);
        membersList.setAdapter(membersAdapter);
        // Taps on member rows are handled by GroupDetailsItemClickListener.
        membersAdapter.setMemberClickListener(new GroupDetailsItemClickListener(this));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showRenameDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_rename_group:
                showRenameDialog();
                break;
            // The selection screen gets this group's id in edit mode. When the user comes back,
            // onResume reloads members, so new members show up.
            case R.id.action_add_member:

                Intent addMemberIntent = new Intent(context, GroupMemberSelectionActivity.class);
                addMemberIntent.putExtra("ACTION_MODE", "MODE_EDIT_GROUP");
                addMemberIntent.putExtra("GROUP_ID", groupId);
                startActivity(addMemberIntent);

                break;
            case R.id.action_delete_group:
                showDeleteDialog();
                break;
            default:
                // Items not handled here, including the home/up button, go to the superclass,
                // which returns this method's result.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {

        // The remove-ads preference is read again on every resume, so a change made on another
        // screen hides the banner when the user returns.
        super.onResume();

        loadAdPreferences();

        if (removeAds) {
            adContainer.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);

                adContainer.removeView(adView);
            }
        }

        // The members are reloaded on each resume, which covers members added on the selection
        // screen.
        members.clear();
        members.addAll(groupDao.listContactGroupMembers(groupId));
        membersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!removeAds) {
            // The adRunnable null check covers ads that were off during onCreate but turned on
            // since, because handler and adRunnable only exist when ads were on at creation.
            if (!adLoaded && adRunnable != null) {
                handler.post(adRunnable);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            if (adRunnable != null) {
                // Removes any ad load that is still queued, so none starts while the screen is
                // stopped.
                handler.removeCallbacks(adRunnable);
            }
        }
    }

    public void applyTheme() {

        // The theme preference is stored as a string. "0" and "2" both give the light theme, "1"
        // gives the dark theme, and any other value leaves the manifest theme in place.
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

    public void loadAdPreferences() {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When the key has never been set, the default of false means ads are shown.
        removeAds = preferences.getBoolean("pref_key_remove_ads", false);
    }
}
