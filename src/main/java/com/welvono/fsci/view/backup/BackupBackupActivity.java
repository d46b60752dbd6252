/*
 * Shows a progress screen and runs BackupService.backup on a new thread, handing it a Handler. The
 * Handler is built in onCreate, so it processes messages on the main thread, where UI updates are
 * allowed. Message 1 toasts the result string from obj and finishes. Message 2 toasts an error and
 * leaves the screen open.
 */
package com.welvono.fsci.view.backup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.service.BackupService;

public class BackupBackupActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_backup_backup);
		
		final Handler handler = new Handler() {
			// These lookups run when the Handler is constructed, after setContentView, so the
			// views already exist.
			final TextView textView 	= (TextView)findViewById(R.id.progressText);
			final ProgressBar progressBar	= (ProgressBar)findViewById(R.id.progressBar);
			
			@Override
			public final void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0 :
					textView.setText((String)msg.obj);
					// Text always updates, but the bar changes only when arg2 is positive. For
					// example, arg1 3 and arg2 10 shows the bar 30% full, while arg2 0 keeps it
					// indeterminate.
					if (msg.arg2 > 0) {
						progressBar.setIndeterminate(false);
						progressBar.setMax(msg.arg2);
						progressBar.setProgress(msg.arg1);
					}
					break;
				case 1 :
					Toast.makeText(BackupBackupActivity.this, BackupBackupActivity.this.getString(R.string.backupResult, (String)msg.obj), Toast.LENGTH_LONG).show();
					BackupBackupActivity.this.finish();
					break;
				case 2 :
					Toast.makeText(BackupBackupActivity.this, BackupBackupActivity.this.getString(R.string.backupBackupError), Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		
		Runnable runnable = new Runnable() {
			@Override
			public final void run() {
				BackupService.backup(BackupBackupActivity.this, handler);
			}
		};
		
		// The thread is started unconditionally on each onCreate, so recreating the activity
		// starts another backup.
		new Thread(runnable).start();
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
}
