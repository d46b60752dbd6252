/*
 * Shows a three-column grid with three sections: answer methods, installed themes and themes
 * available for download. When the view is created, the list is built from local data only, then a
 * remote JSON list is fetched and the list is rebuilt with the available section filled. Tapping
 * an answer method stores it as a preference, and tapping an installed theme offers pick, preview
 * and uninstall. Tapping any other theme asks before downloading its zip, then unzips it into the
 * theme's directory and refreshes the list. The download task, the progress dialog and the
 * cancelled flag are shared between the dialog callbacks and both async tasks. Subclasses decide
 * what picking a theme does.
 */
package com.welvono.fsci.view.main.theme;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.DownloadToFileTask;
import com.welvono.fsci.controller.MyDownloadTask;
import com.welvono.fsci.controller.UnzipTask;
import com.welvono.fsci.controller.service.FSCIService;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.service.PreferenceService;
import com.welvono.fsci.controller.service.ThemeListService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.Tool;
import com.welvono.fsci.model.CallPreEvent;
import com.welvono.fsci.model.MiniContact;
import com.welvono.fsci.model.theme.FSCITheme;
import com.welvono.fsci.model.theme.NewThemeItem;
import com.welvono.fsci.model.theme.ThemeListItem;
import com.welvono.fsci.model.theme.ThemeListJSon;
import com.welvono.fsci.view.main.MyListItemClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * onThemeSelected is implemented by subclasses and is called only from the "Pick" choice.
 */
public abstract class ThemeListFragment extends Fragment implements MyListItemClickListener {
	private ThemeListAdapter adapter;
	/**
	 * Holds the running download so the progress dialog's Cancel button can stop it. It is
	 * replaced on each new download.
	 */
	DownloadToFileTask downloadTask;
	/**
	 * One dialog is reused for both the download phase and the unzip phase.
	 */
	MaterialDialog progressDialog;
	/**
	 * Set by Cancel and reset at the start of each download. Later steps check it to skip the
	 * unzip, the success toast and a second dismiss.
	 */
	boolean cancelled;
	public abstract void onThemeSelected(NewThemeItem newThemeItem);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.theme_list_fragment, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With a null remote list, only the local sections and an empty "available" header are
		// built, so the grid has content before the network answers.
		ArrayList<Object> itemList = buildItemList((ThemeListJSon)null);
		adapter = new ThemeListAdapter(getActivity(), itemList, this);

		// LOAD THEMES
		loadThemes(adapter);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

		// Three columns. The span lookup lets header rows fill all three.
		GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 3);
		gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// section headers (view type 0) span the whole row
				switch (adapter.getItemViewType(position)) {
					case 0:
						return 3;
				}
				return 1;
			}
		});
		
		recyclerView.setLayoutManager(gridManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(false);			
	}

	private void loadThemes(final ThemeListAdapter adapter) {
		MyDownloadTask downloadThemeListTask = new MyDownloadTask(getContext(), null){
			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				// The fragment may be detached by the time the download finishes, and getString
				// would then fail, so nothing is done.
				if (ThemeListFragment.this.getContext() == null) return;
				// A null result means the download failed. The local-only list stays in place.
				if (s == null) {
					Toast.makeText(getActivity(), getString(R.string.themeErrorLoading), Toast.LENGTH_LONG).show();
				} else {
					Gson gson = new GsonBuilder().create();
					// On malformed JSON Gson throws here; the list then keeps its local-only
					// content and an error is shown.
					ThemeListJSon result;
					try {
						result = gson.fromJson(s, ThemeListJSon.class);
					} catch (JsonParseException e) {
						Toast.makeText(getActivity(), getString(R.string.themeErrorLoading), Toast.LENGTH_LONG).show();
						return;
					}
					ArrayList<Object> itemList = buildItemList(result);
					// The whole list is replaced, including the local sections, which are read
					// again.
					adapter.setData(itemList);
					adapter.notifyDataSetChanged();
				}
			}
		};
		downloadThemeListTask.execute("https://fsci.welvono.com/theme/themes.json");		
	}

	/**
	 * Returns the items in order: header, answer methods, header, installed themes, header, remote
	 * themes. Plain Strings mark the headers. Example: remote ids a, b and c with b installed give
	 * a and c in the last section.
	 */
	private ArrayList<Object> buildItemList(ThemeListJSon themeList){
		ArrayList<Object> itemList = new ArrayList<>();
		// Prepare Answer Method List
		itemList.add(new String(getString(R.string.themeAnswerMethod)));
		ArrayList<NewThemeItem> themeAnswerMethods = ThemeListService.getAnswerMethods(getActivity());
		itemList.addAll(themeAnswerMethods);
		
		// Prepare Installed Themes List
		itemList.add(new String(getString(R.string.themeInstalledThemes)));
		ArrayList<NewThemeItem> installedThemeList = ThemeListService.getInstalledNewThemeList(getActivity());
		itemList.addAll(installedThemeList);
			
		// Prepare Available Themes List
		itemList.add(new String(getString(R.string.themeAvailableThemes)));
		if (themeList!= null && themeList.themes != null){
		for (ThemeListItem themeListItem: themeList.themes ){
			NewThemeItem availableTheme = new NewThemeItem();
			availableTheme.setName(themeListItem.name);
			availableTheme.setDescription(themeListItem.description);
			availableTheme.setAuthor(themeListItem.author);							
			availableTheme.setId(themeListItem.id);
			// The icon URL is derived from the id by the format string, so the adapter fetches it
			// remotely.
			String iconUrl = String.format("https://fsci.welvono.com/theme/%s.png", themeListItem.id);
			availableTheme.setIconUrl(iconUrl);
			// Check available theme is not already in installed theme list
			boolean alreadyInstalled = false;
			// Installed items with a null id never match, so they hide no remote theme.
			for (NewThemeItem installedTheme : installedThemeList){
				if ((installedTheme.getId() != null) && (installedTheme.getId().equals(themeListItem.id)))
					alreadyInstalled = true;
			}
			if (!alreadyInstalled) itemList.add(availableTheme);
		}}		
		return itemList;
	}
	
	/**
	 * Resets to the local-only list and notifies at once, so a theme just installed or removed
	 * shows before the remote list returns and fills the last section.
	 */
	final void refreshList(){
		ArrayList<Object> itemList = buildItemList((ThemeListJSon)null);
		adapter.setData(itemList);
		
		// LOAD THEMES
		loadThemes(adapter);

		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(Object item) {
		// Header Strings fail the instanceof test, so taps on headers do nothing.
		if (item == null || !(item instanceof NewThemeItem)) 
			return;
		final NewThemeItem newThemeItem = (NewThemeItem)item;
		
		if (newThemeItem.isAnswerMethod()){
			final int answerMethodValue = newThemeItem.getAnswerMethodValue();
			// The value is stored as a string under the "pDisplayMode" key.
			PreferenceService.setString(getContext(), "pDisplayMode", String.valueOf(answerMethodValue));
			Toast.makeText(getContext(), getString(R.string.themeAnswerMethodChanged, newThemeItem.getName()), Toast.LENGTH_LONG).show();
		}else if (newThemeItem.isInstalled()){
			// Preepare Dialog
			ArrayList<String> dialogItemList = new ArrayList<>();
			dialogItemList.add(getString(R.string.themePick));
			dialogItemList.add(getString(R.string.themePreview));
			// Uninstall is only offered when there is an id, because the directory to delete is
			// derived from it. So index 2 exists only then.
			if (newThemeItem.getId()!= null) dialogItemList.add(getString(R.string.themeUninstall));
			
			
			// ShowDialog
			new MaterialDialog.Builder(getContext())
					.title(getString(R.string.preview))
					.iconRes(R.drawable.ic_action_camera)
					.items(dialogItemList)
					.itemsCallback(new MaterialDialog.ListCallback() {
						@Override
						public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
							// The indices follow the order in which the options were added to
							// dialogItemList above.
							switch (which){
								// if "Pick" is selected
								case 0:{
									onThemeSelected(newThemeItem);
									break;
								}
								// if "Preview" is selected
								case 1:{
									LOG.d(String.format("themePreview : %s", newThemeItem));
									// Builds a call event flagged as a preview with a forced
									// contact and passes it to FSCIService.onCall. The theme is
									// set only when the item has an id.
									CallPreEvent event = new CallPreEvent();
									event.setNumber("123");
									event.setPreview(true);
									event.setForcedContact(new MiniContact("0600000000","",105));

									if (newThemeItem.getId() != null) event.setTheme(new FSCITheme(newThemeItem.getId()));
									FSCIService.onCall(getContext(), event);
									break;		
								}
								// if "Uninstall" is selected
								case 2:{
									LOG.d(String.format("uninstallTheme : %s", newThemeItem));
									MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
											.title(R.string.themeUninstall)
											.content(R.string.themeUninstallConfirm)
											.iconRes(R.drawable.ic_action_design)
											.positiveText(android.R.string.yes)
											.negativeText(android.R.string.no)
											.onPositive(new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													// clear directory
													File dir = new File(Tool.getThemePath(getContext(), newThemeItem.getId()));
										            if (dir.isDirectory())
										            {
										                // A nested folder is removed with its contents, so
										                // dir.delete below finds the directory empty.
										                String[] children = dir.list();
										                for (int i = 0; i < children.length; i++)
										                {
										                    kotlin.io.FilesKt.deleteRecursively(new File(dir, children[i]));
										                }
										            }
										            // File.delete only removes a directory once it is
										            // empty, which is why the children are removed
										            // first.
										            dir.delete();
										            // Rebuilds the list so the theme leaves the
										            // installed section, and it reappears as available
										            // once the remote list loads.
										            refreshList();
												}
											})
											.onNegative(new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													dialog.dismiss();
												}
											});
									MaterialDialog suppressDialog = builder.build();
									suppressDialog.show();	
									break;
								}
							}
							
						}
					}).show();
			


		}else{
			MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
					.title(R.string.themeDownload)	
					.content(R.string.themeDownloadConfirm)
					.iconRes(R.drawable.ic_action_design)
					.positiveText(android.R.string.yes)
					.negativeText(android.R.string.no)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
			
			// The zip is saved under the theme root as "<id>.zip", while the unzip target is the
			// per-theme directory.
			String url = String.format("https://fsci.welvono.com/theme/%s.zip", newThemeItem.getId());
			final String localZipPath = String.format("%s/%s.zip", Tool.getThemePath(getContext()), newThemeItem.getId());
			FirebaseService.logAction(getContext(), "onThemeDownload", "start download of a theme");
			// Reset so a Cancel from an earlier download does not affect this one.
			cancelled = false;
			// A determinate 0–100 bar. It is not cancelable, so only the Cancel button closes it.
			progressDialog = new MaterialDialog.Builder(getContext())
					.title(R.string.themeDownloading)
					.progress(false, 100, false)
					.cancelable(false)
					.negativeText(R.string.cancel)
					.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
							downloadTask.cancel(true);
							cancelled = true;
						}
					})
					.show();


			ThemeListFragment.this.downloadTask =	new DownloadToFileTask(getContext(), localZipPath){
					@Override
					protected void onPostExecute(String path) {
						super.onPostExecute(path);
						// Skips all UI work if the fragment is no longer attached.
						if (!ThemeListFragment.this.isAdded()) return;
						if (path == null){
							Toast.makeText(ThemeListFragment.this.getContext(), getString(R.string.themeErrDownloading), Toast.LENGTH_LONG).show();
							// If Cancel already dismissed the dialog, it is not dismissed again.
							if (!cancelled) progressDialog.dismiss();
						}else{
							FirebaseService.logAction(ThemeListFragment.this.getContext(), "onThemeDownloaded", "theme downloaded");
							// After a cancel, the downloaded zip is not unzipped.
							if (cancelled) return;
							progressDialog.setTitle(getString(R.string.themeInstallingTheme));
							
							UnzipTask unzipTask = new UnzipTask(ThemeListFragment.this.getContext(), Tool.getThemePath(ThemeListFragment.this.getContext(), newThemeItem.getId())){

								@Override
								protected void onPostExecute(String s) {
									super.onPostExecute(s);
									if (!ThemeListFragment.this.isAdded()) return;
									// After a failure the dialog is dismissed below unless Cancel
									// already closed it.
									if (s == null){
											Toast.makeText(ThemeListFragment.this.getContext(), getString(R.string.themeErrInstalling), Toast.LENGTH_LONG).show();
											if (cancelled) return;
									}else{
										FirebaseService.logAction(ThemeListFragment.this.getContext(), "onThemeDownloaded", "theme downloaded");
			
										// If the user presses Cancel during the unzip, the task
										// still finishes and the list still refreshes, but the
										// success toast is skipped.
										refreshList();
										if (!cancelled)
											Toast.makeText(ThemeListFragment.this.getContext(), getString(R.string.themeInstallSuccess), Toast.LENGTH_SHORT).show();
									}
									progressDialog.dismiss();
								}

								@Override
								protected void onProgressUpdate(Integer... values) {
									// The maximum is set again on every update because the same
									// dialog serves both phases. values[0] is taken as a
									// percentage.
									progressDialog.setMaxProgress(100);
									progressDialog.setProgress(values[0]);
								}
							};
							unzipTask.execute(localZipPath);
							
							
						}
					}

				@Override
				protected void onProgressUpdate(Integer... values) {
					progressDialog.setMaxProgress(100);
					progressDialog.setProgress(values[0]);
				}
			};
			// The downloaded file's path, or null on failure, reaches onPostExecute above.
			ThemeListFragment.this.downloadTask.execute(url);
			
			}})
					.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					});
	
			// Ask for confirmation before downloading
			MaterialDialog dialog = builder.build();
			dialog.show();	
		}
	}

}
