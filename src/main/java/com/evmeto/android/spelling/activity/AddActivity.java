/*
 * Lets the user type or edit a week's spelling list, one word per line, and optionally fill it by
 * downloading words through a SpellingSource. onCreate prefills the text in edit mode and records
 * originalWords. save() splits, trims and dedupes the text, inserts, diffs or deletes the Period
 * and its Words in the database, then updates the shared model through updateSession. Downloads
 * chain asynchronously: startSearch picks a path from the source's capabilities, and each
 * run*Search method shows a spinner and starts a task. The matching show*Results callback
 * dismisses the spinner and either opens a choice dialog, reopens SearchActivity with an error, or
 * appends words to the input.
 */
package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.android.spelling.DefinitionChoice;
import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.dao.Period;
import com.evmeto.android.spelling.dao.Word;
import com.evmeto.android.spelling.lookup.SearchScope;
import com.evmeto.android.spelling.lookup.SpellingSource;
import com.evmeto.android.spelling.lookup.SpellingSourceFactory;
import com.evmeto.android.util.ItemList;
import com.evmeto.android.util.Utils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

public class AddActivity extends Activity {

	private EditText spellingInput;
	private LinearLayout listLayout;
	
	SpellingApplication app;
	
	private boolean isNew;
	/**
	 * Words of the period as loaded in edit mode, which save() compares against to find added and
	 * removed words; it stays empty for new lists.
	 */
	private List originalWords = new ArrayList();
	
	/**
	 * Created lazily by startSearch; save() treats a non-null value as the sign that a download
	 * was started and the spelling years should be saved.
	 */
	SpellingSourceFactory searchHelper;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Background searches are kept so onDestroy can cancel any that are still running.
	 */
	private AsyncTask schoolTask;
	private AsyncTask teacherTask;
	private AsyncTask listTask;
	private AsyncTask wordTask;
	
	private AlertDialog dialog;
	private ItemList adapter;
	/**
	 * Keys of the last result map shown in a choice dialog, in the same sorted order as the dialog
	 * rows.
	 */
	List items;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		
		app = (SpellingApplication) getApplication();
		
		listLayout = (LinearLayout)findViewById(R.id.add);
		
		// When the application is shutting down, finish at once without building the screen.
		if (app.isExiting()) {
			finish();
		} else {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			Bundle params = getIntent().getExtras();
			isNew = params.getBoolean("new");
			
			spellingInput = (EditText)this.findViewById(R.id.addSpell);
			
			originalWords.clear();
			
			// Edit mode prefills one word per line and remembers each word so save() can diff
			// against it.
			if (!isNew) {
				((TextView)findViewById(R.id.addTitle)).setText(getResources().getString(R.string.editTitle));
				
				StringBuilder textWords = new StringBuilder();
				Period period = app.getModel().getPeriod();
				
				for (Word word : period.getWords()) {
					textWords.append(word.getWord()).append("\n");
					originalWords.add(word.getWord());
				}
				
				spellingInput.setText(textWords);
			}
			
			((ImageButton)this.findViewById(R.id.addOK)).setOnClickListener(new OkClickListener(this));
			((ImageButton)this.findViewById(R.id.addCancel)).setOnClickListener(new AddBackClickListener(this));
			
			ImageButton downloadButton = (ImageButton)this.findViewById(R.id.addDownload);
			
			// The download button is offered only for new lists and when the model's year index is
			// below 7; otherwise it is removed from the layout.
			if (isNew && app.getModel().getYearIndex() < 7) { 
				downloadButton.setOnClickListener(new AddDownloadClickListener(this));
			} else {
				downloadButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (app.isExiting()) {
			finish();
		} else {
			// start Flurry
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.logEvent("lists");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancel with interruption so no task delivers results to this destroyed activity.
		if (schoolTask != null) {
			schoolTask.cancel(true);
			schoolTask = null;
		}
		
		if (teacherTask != null) {
			teacherTask.cancel(true);
			teacherTask = null;
		}
		
		if (listTask != null) {
			listTask.cancel(true);
			listTask = null;
		}

		if (wordTask != null) {
			wordTask.cancel(true);
			wordTask = null;
		}
		
		app.unbindViews(listLayout);
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
	    finish();
	    
	    // Exit with the slide-up animation and no enter animation for the activity underneath.
	    overridePendingTransition(0, R.anim.slideup);
	}
	
	/**
	 * Persists the input as the current week's list, then closes the activity. Input "cat\n dog
	 * \n\ncat" becomes [cat, dog]: blank lines are dropped, surrounding spaces are trimmed, and
	 * the LinkedHashSet keeps only the first copy of each word in its original order.
	 */
	final void save() {
		List newWords = new ArrayList();
		String input = spellingInput.getText().toString();
		
		String[] inputWords = input.split("\n");
		
		for (String word : inputWords ) {
			String trimmed = word.trim();
			
			if (trimmed.length() != 0) {
				newWords.add(trimmed);
			}
		}
		
		// get rid of any duplicates
		Set tempSet = new LinkedHashSet(newWords);
		
		newWords.clear();
		newWords.addAll(tempSet);
		
		int year = app.getModel().getYearIndex();
		int semester = app.getModel().getTermIndex();
		int week = app.getModel().getWeekIndex();
		
		// The period is looked up by user, year, term and week rather than taken from the model,
		// so a list saved as new may add its words to an existing period.
		Period period = Period.findPeriod(app.getDatabase(), app.getActiveUser().getId().longValue(), year, semester, week);
		
		long periodId;
		
		// Empty input deletes the existing period, or changes nothing if there is none, and clears
		// the model slot.
		if (newWords.size() == 0) {
			// there are no words, so delete the list
			if (period != null) {
				Log.i("AddActivity", "Delete list.");
				
				app.deletePeriod(period);
				
				FlurryAgent.logEvent("lists_delete");
				
				updateSession(year, semester, week, null, false);
			}
			
			// and we're done here
			onBackPressed();
			
		} else {
			// No period yet: insert one and use the returned id as the owner of the new words.
			if (period == null) {
				period = new Period(null, 
									app.getActiveUser().getId().longValue(), 
										year, 
										semester, 
										week, 
										-1,	
										-1,
										null);
				
				periodId = app.getDatabase().getPeriodDao().insert(period);
			} else {
				periodId = period.getId();
			}
			
			if (isNew) {
				for (String text : (List<String>)newWords) {
					Word word = new Word(null, 
											periodId,
											text,
											text,
											false,
											false,
											null,
											false,
											null,
											false,
											new Date());
					app.getDatabase().getWordDao().insert(word);
				}
				
				FlurryAgent.logEvent("lists_add", Utils.toMap("count", Integer.toString(newWords.size())));
			} else  {
				// Diff against the loaded words: original [a, b, c] and new [b, d] give removed
				// [a, c] and added [d], logged as a count of 3.
				List removedWords = new ArrayList();
				removedWords.addAll(originalWords);
				removedWords.removeAll(newWords);
				
				// if there are any words that should be deleted, do those first
				if (!removedWords.isEmpty()) {
					// Single pass: removedWords keeps the order of originalWords, which was built
					// from the model period's words, so each deletion advances the iterator to the
					// next word to delete, and the loop stops after the last one.
					Iterator it = removedWords.iterator();
					String searchText = (String)it.next();
					
					for (Word word : app.getModel().getPeriod().getWords()) {
						if (searchText.equals(word.getWord())) {
							word.delete();
							
							if (it.hasNext()) {
								searchText = (String)it.next();
							} else {
								break;
							}
						}
					}
				}
				
				List addedWords = new ArrayList();
				addedWords.addAll(newWords);
				addedWords.removeAll(originalWords);
				
				if (!addedWords.isEmpty()) {
					for (String text : (List<String>)addedWords) {
						Word word = new Word(null, 
												periodId,
												text,
												text,
												false,
												false,
												null,
												false,
												null,
												false,
												new Date());
						app.getDatabase().getWordDao().insert(word);
					}
				}
				
				FlurryAgent.logEvent("lists_edit", Utils.toMap("count",
						Integer.toString(addedWords.size() + removedWords.size())));
			}
			
			// Update the period row and reset its cached words so they are reloaded with the
			// inserts and deletions.
			app.getDatabase().getPeriodDao().update(period);

			period.resetWords();
			
			// saveYears is true only when a download was started in this activity.
			updateSession(year, semester, week, period, (searchHelper != null));
			
			onBackPressed();
		}
	}
	
	/**
	 * Brings the model in line with the database: a null period clears the slot, otherwise the
	 * slot holds the period. Both branches re-sort the slots, set the current period and move to
	 * the same week.
	 */
	private void updateSession(int year, int semester, int week, Period period, boolean saveYears) {
		if (period == null) {
			app.getModel().clearSlot(year, semester, week);
			app.getModel().sortSlots();
			app.getModel().setPeriod(null);
			app.getModel().moveTo(year, semester, week, true);
		} else {
			app.getModel().updateSlot(year, semester, week, period);
			app.getModel().sortSlots();
			app.getModel().setPeriod(period);
			app.getModel().moveTo(year, semester, week, true);
			
			if (saveYears) {
				app.getSettings().saveSpellingYears(this);
			}
			
		}
	}
		
	/**
	 * Picks the first supported search. Scope-searchable sources jump straight to a list search
	 * when a download teacher is saved and otherwise open SearchActivity. List-searchable ones
	 * search with the saved teacher, even if it is null. Word-searchable ones fetch words with a
	 * null list.
	 */
	final void startSearch() {
		if (searchHelper == null) {
			searchHelper = SpellingSourceFactory.create(app, this);
		}
		
		SpellingSource searchImpl = searchHelper.getSource();
		
		if (searchImpl.isScopeSearchable()) {
			String teacher = app.getSettings().getDownloadTeacher();
			
			if (teacher != null && teacher.length() != 0) {
				// do autosearch
				runListSearch(teacher);
				
			} else {
				launchSearch();
			}
			
		} else if (searchImpl.isListSearchable()) {
			runListSearch(app.getSettings().getDownloadTeacher());
			
		} else if (searchImpl.isWordSearchable()) {
			runWordSearch(null);
		}
	}
	
	protected void launchSearch() {
		launchSearchWithError(R.string.searchTitle);
	}
	
	/**
	 * Opens SearchActivity with a string resource id as the Error extra; its answer comes back in
	 * onActivityResult under request 1041.
	 */
	protected void launchSearchWithError(int error) {
		Intent intent = new Intent();
		
		intent.setClass(AddActivity.this, SearchActivity.class);
		
		intent.putExtra("Error", error);
		
		startActivityForResult(intent, 1041);
	}
	
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Check which request we're responding to
		if (request == 1041) {
			// Only a result code of 0 carries the Search text and Type scope name used to run the
			// search.
			if (result == 0) {
				String search = data.getStringExtra("Search");
				String scopeName = data.getStringExtra("Type");
				
				runSearch(scopeName, search);
			}
			
		}
		
		super.onActivityResult(request, result, data);
	}
	
	protected void runSearch(String type, String search) {
		if (!isFinishing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// A ZIPCODE scope searches for schools; every other scope uses the generic search
			// title.
			progressDialog.setTitle(type.equals(SearchScope.ZIPCODE.name()) ? R.string.addDialogSchoolProgress : R.string.addDialogSearchProgress);
			
			// Checked again so the dialog is not shown and the task not started while the activity
			// is finishing.
			if (!isFinishing()) {
				progressDialog.show();
			
				schoolTask = new TypedSearchTask(this);
				schoolTask.execute(new String[]{type, search});
			}
		}
	}
	
	/**
	 * Task callback: null means the search failed, and an empty map means nothing matched, which
	 * sends the user back to search with an error. Otherwise a choice dialog lists the results.
	 */
	protected void showSearchResults(SortedMap names) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		if (!isFinishing()) {
			if (names == null) {
				Toast.makeText(app, R.string.addDialogSearchFail, Toast.LENGTH_LONG).show();
			} else if (names.isEmpty()) {
				launchSearchWithError(R.string.searchNotFound);
			} else {
				showSchoolChoices(names);
			}
		}
	}
	
	protected void showSchoolChoices(SortedMap schoolMap) {
		// The SortedMap's keys and values iterate in the same key order, so row i of the dialog,
		// built from the values, matches items.get(i).
		items = new ArrayList(schoolMap.keySet());

	    adapter = new ItemList(this, R.layout.list_row);

	    for (String school : (Collection<String>)schoolMap.values()) {
	    	adapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_add_small, school, 0));
	    }
	    
		dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.addDialogSchool)
		.setCancelable(true)
		.setIcon(R.drawable.ic_launcher)
		.setAdapter(adapter.getAdapter(), new AddActivitySchoolChoiceListener(this))
		.create();
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new AddActivitySchoolCancelListener(this));
		
		// Avoids showing a dialog on a finishing activity.
		if (!isFinishing())
			dialog.show();
	}
	
	protected void runTeacherSearch(String zipCode) {
		if (!isFinishing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(R.string.addDialogTeacherProgress);
			
			if (!isFinishing()) {
				progressDialog.show();
			
				teacherTask = new TeacherSearchTask(this);
				teacherTask.execute(new String[]{zipCode});
			}
		}
	}

	protected void showTeacherResults(SortedMap names) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		if (!isFinishing()) {
			if (names == null) {
				Toast.makeText(app, R.string.addDialogSearchFail, Toast.LENGTH_LONG).show();
			} else if (names.isEmpty()) {
				launchSearchWithError(R.string.searchNotFound);
			} else {
				showTeacherChoices(names);
			}
		}
	}
	
	protected void showTeacherChoices(SortedMap teacherMap) {
		items = new ArrayList(teacherMap.keySet());

	    adapter = new ItemList(this, R.layout.list_row);

	    for (String teacher : (Collection<String>)teacherMap.values()) {
	    	adapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_add_small, teacher, 0));
	    }
	    
		dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.addDialogTeacher)
		.setCancelable(true)
		.setIcon(R.drawable.ic_launcher)
		.setAdapter(adapter.getAdapter(), new AddActivityTeacherChoiceListener(this))
		.create();
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new AddActivityTeacherCancelListener(this));
		
		if (!isFinishing())
			dialog.show();
	}
	
	/**
	 * The teacher is stored in settings before searching, so the next startSearch on a
	 * scope-searchable source autosearches with it.
	 */
	protected void runListSearch(String teacher) {
		if (!isFinishing()) {
			app.getSettings().setDownloadTeacher(app, teacher);
			app.getSettings().saveVolumes(app);
			
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(R.string.addDialogListProgress);
			
			if (!isFinishing()) {
				progressDialog.show();
			
				listTask = new ListSearchTask(this);
				listTask.execute(new String[]{teacher});
			}
		}
	}
	
	protected void showListResults(SortedMap lists) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		if (!isFinishing()) {
			if (lists == null) {
				Toast.makeText(app, R.string.addDialogListFail, Toast.LENGTH_LONG).show();
			} else if (lists.isEmpty()) {
				launchSearchWithError(R.string.searchNotFound);
			} else {
				showListChoices(lists);
			}
		}
	}
	
	protected void showListChoices(SortedMap lists) {
		items = new ArrayList(lists.keySet());

	    adapter = new ItemList(this, R.layout.list_row);

	    for (String list : (Collection<String>)lists.values()) {
	    	adapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_add_small, list, 0));
	    }
	    
		dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.addDialogList)
		.setCancelable(true)
		.setIcon(R.drawable.ic_launcher)
		.setAdapter(adapter.getAdapter(), new AddActivityListChoiceListener(this))
		.create();
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new AddActivityListCancelListener(this));
		
		if (!isFinishing())
			dialog.show();
	}
	
	protected void runWordSearch(String list) {
		if (!isFinishing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(R.string.addDialogWordProgress);

			if (!isFinishing()) {
				progressDialog.show();
			
				wordTask = new WordSearchTask(this);
				wordTask.execute(new String[]{list});
			}
		}
	}
	
	/**
	 * Appends downloaded words one per line after any existing text. The newline is added only
	 * when the input is not empty, so no blank first line appears. A null list shows a failure
	 * toast instead.
	 */
	protected void appendWords(List words) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		if (!isFinishing()) {
			if (words == null) {
				Toast.makeText(app, R.string.addDialogWordFail, Toast.LENGTH_LONG).show();
			} else {
				for (String word : (List<String>)words) {
					if (spellingInput.getText().length() > 0) {
						spellingInput.getText().append("\n");
					}
					
					spellingInput.getText().append(word);
				}
			}
		}
	}

}
