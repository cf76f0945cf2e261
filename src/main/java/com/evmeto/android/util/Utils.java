package com.evmeto.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.TutorialController;
import com.evmeto.android.spelling.activity.PreferencesActivity;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;
import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch.Diff;
import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch.Operation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Reusable UI things.
 */
public class Utils {

	/**
	 * Creates a Map of Strings from alternating keys and values.
	 * Usage:
	 * <pre>
	 * Map map = Utils.toMap("key1", "value1", "key2", "value2", ...);
	 * </pre>
	 */
	public static Map toMap(String... keyValues) {
		Map map = new HashMap();

		// An odd number of arguments throws ArrayIndexOutOfBoundsException on the last key. A
		// later duplicate key overwrites an earlier one.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}

		return map;
	}

	/**
	 * Highlights the parts of the source string that do not match the reference string.
	 * 
	 * @param src the source string being compared (ie the user input).
	 * @param ref the reference string to compare.
	 * @param color highlight colour.
	 * @return text with highlight applied.
	 */
	public static CharSequence highlightDiffs(String src, String ref, int color) {
		// src is passed as dest, so a literal '?' typed by the user is also highlighted.
		String mask = maskUnmatched(src, ref, src);
		return applyColorSpans(src, mask, color);
	}

	/**
	 * Applies the colour spans highlighting rendered text.
	 */
	public static CharSequence applyColorSpans(String txt, String mask, int color) {
		SpannableStringBuilder finTxt = new SpannableStringBuilder(txt);
		// Each run of consecutive '?' gets one span. For example, the mask "ab??c?" gives spans
		// [2,4) and [5,6).
		for( int iEnd, iBegin = 0; (iBegin = mask.indexOf("?", iBegin)) != -1; iBegin = iEnd )		{
			iEnd = iBegin + 1;
			while( iEnd < mask.length() && mask.charAt(iEnd) == '?' ) {
				iEnd++;
			}
			finTxt.setSpan(new ForegroundColorSpan(color), iBegin, iEnd, 0);
		}
		return finTxt;
	}

	/**
	 * Builds a mask of the source string where unmatched characters are replaced with '?'.
	 */
	public static String maskUnmatched(String src, String ref, String dest) {
		StringBuilder txt = new StringBuilder();
		LinkedList<Diff> diffs = new DiffMatchPatch().diffMain(src, ref);
		// INSERT diffs are skipped, so the mask only keeps characters from src. Its length is
		// expected to equal src's.
		for( Diff diff : diffs ) {
			if( diff.operation == Operation.DELETE ) {
				// A new char array is all '\0', so replacing '\0' gives a run of '?' as long as
				// the deleted text.
				txt.append(new String( new char[diff.text.length()] ).replace('\0', '?'));
			} else if( diff.operation == Operation.EQUAL ) {
				txt.append(diff.text);
			}
		}
		// Indexing dest by the mask's length assumes dest is at least as long as the mask, or
		// charAt throws.
		for (int i = 0; i < txt.length(); i++) {
			if (dest.charAt(i) == '?') {
				txt.setCharAt(i, '?');
			}
		}
		return txt.toString();
	}

	/**
	 * Generic menu item handler for selecting help, settings, rating, etc.
	 * 
	 * @param controller controller reference.
	 * @param context Activity context used to start intents.
	 * @param item menu item.
	 * @return TRUE if menu was handled.
	 */
	public static boolean handleMenuItem(TutorialController controller, Context context, MenuItem item) {
		return handleMenuItemGated(controller, context, item, true);
	}

	/**
	 * As above but allow users to continue to view help while TTS is being setup.
	 */
	public static boolean handleMenuItemGated(TutorialController controller, Context context, MenuItem item, boolean ttsReady) {
		try {
			switch( item.getItemId() ) {
			case R.id.menuHelp:
				controller.showHelp();
				return true;
			case R.id.menuSettings:
				// Only settings is gated. Help, rating and sharing still work while TTS is being
				// set up.
				if( !ttsReady ) {
					Toast.makeText(context, context.getResources().getString(R.string.welcomeWait), Toast.LENGTH_SHORT).show();
					return true;
				}
				Intent settingsIntent = new Intent();
				settingsIntent.setClass(context, PreferencesActivity.class);
				context.startActivity(settingsIntent);
				return true;
			case R.id.menuRate:
				Intent rateIntent = new Intent(android.content.Intent.ACTION_VIEW);
				rateIntent.setData(android.net.Uri.parse("market://details?id=com.evmeto.android.spelling"));
				rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				context.startActivity(rateIntent);
				return true;
			case R.id.menuShare:
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Spelling for Android");
				shareIntent.putExtra(Intent.EXTRA_TEXT, 
						new StringBuilder().
						append("\n\n")
						.append("Make spelling homework a lot easier and 'way more fun'.\n\n")
						.append("Try out My Spelling at https://play.google.com/store/apps/details?id=com.evmeto.android.spelling").
						toString());
				context.startActivity(Intent.createChooser(shareIntent, "Share with your friends?"));
				return true; 
			default:
				return false;
			}
		} catch( Exception e ) {
			// A failure, such as no app being able to handle the intent, still counts as handled,
			// so the menu event is consumed.
			Log.w("Utils", "Unable to send intent, ignoring and continuing.");
			return true;
		} 
	}
}
