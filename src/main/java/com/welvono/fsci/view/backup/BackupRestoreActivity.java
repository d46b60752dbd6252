/*
 * Restores from a zip backup in two stages. onCreate opens FilePickerActivity with request code 0,
 * starting at AppUtils.b(), and builds the progress Handler. onActivityResult then runs
 * BackupService.restore with the picked path on a new thread. A cancelled pick closes the
 * activity, and any other request code is ignored.
 */
package com.welvono.fsci.view.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.util.AppUtils;
import com.welvono.fsci.controller.service.BackupService;
import com.welvono.fsci.view.FilePickerActivity;

import java.util.ArrayList;

public class BackupRestoreActivity extends Activity {
	
	private Handler handler;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// RESULT_OK without a file_path extra starts nothing and leaves the empty progress screen
		// open.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("file_path")) {
					Bundle extra = data.getExtras();
					final String filePath = extra.getString("file_path");
					
					Runnable runnable = new Runnable() {
						@Override
						public final void run() {
							// handler is assigned after startActivityForResult in onCreate, but
							// results are delivered only after onCreate returns, so it is set by
							// the time this runs.
							BackupService.restore(BackupRestoreActivity.this, handler, filePath);
						}
					};
					
					new Thread(runnable).start();
				}
			} else {
				finish();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reuses the backup screen's layout, which supplies the progressText and progressBar ids
		// looked up below.
		setContentView(R.layout.activity_backup_backup);
		
		Intent intent = new Intent(this, FilePickerActivity.class);
		intent.putExtra("file_path", AppUtils.b());
		ArrayList<String> acceptedExt = new ArrayList<String>();
		// Only files ending in .zip are offered, matching the archive format restore expects.
		acceptedExt.add(".zip");
		intent.putExtra("accepted_file_extensions", acceptedExt);
		startActivityForResult(intent, 0);
		
		// Same message codes as BackupBackupActivity, except that message 1 shows a fixed success
		// string and message 2 shows obj itself as the error text. For example, arg1 5 and arg2 20
		// fills the bar a quarter.
		handler = new Handler() {
			final TextView textView 	= (TextView)findViewById(R.id.progressText);
			final ProgressBar progressBar	= (ProgressBar)findViewById(R.id.progressBar);
			
			@Override
			public final void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0 :
					textView.setText((String)msg.obj);
					if (msg.arg2 > 0) {
						progressBar.setIndeterminate(false);
						progressBar.setMax(msg.arg2);
						progressBar.setProgress(msg.arg1);
					}
					break;
				case 1 :
					Toast.makeText(BackupRestoreActivity.this, BackupRestoreActivity.this.getString(R.string.backupRestoreResult), Toast.LENGTH_LONG).show();
					BackupRestoreActivity.this.finish();
					break;
				case 2 :
					String errorString = (String)msg.obj;
					Toast.makeText(BackupRestoreActivity.this, errorString, Toast.LENGTH_LONG).show();
					break;
					
				}
			}
		};
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
}
