package view.listeners;

import android.content.Intent;
import android.os.Environment;

import com.welvono.fsci.view.FilePickerActivity;
import com.welvono.fsci.view.main2.settings.SettingsFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens the file picker in Downloads, where BackupJob writes its zips, listing only .zip files;
 * the chosen path comes back to SettingsFragment.onActivityResult under pickFileRequestCode.
 */
public final class SettingsPickerAction implements Function0 {
    /**
     * startActivityForResult is called on this fragment, not its activity, so the result comes
     * back to the fragment.
     */
    public final SettingsFragment fragment;

    public SettingsPickerAction(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Intent intent = new Intent(fragment.requireContext(), FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.FILE_PATH,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        // Extensions are given with their leading dot, as ".zip".
        ArrayList<String> acceptedExt = new ArrayList<String>();
        acceptedExt.add(".zip");
        intent.putExtra(FilePickerActivity.ACCEPTED_FILE_EXTENSIONS_KEY, acceptedExt);
        // The request code must match what SettingsFragment.onActivityResult checks, or the picked
        // path is dropped.
        fragment.startActivityForResult(intent, fragment.getPickFileRequestCode());
        // Function0 must return an object; Unit.INSTANCE is what a Kotlin () -> Unit caller
        // expects.
        return Unit.INSTANCE;
    }
}
