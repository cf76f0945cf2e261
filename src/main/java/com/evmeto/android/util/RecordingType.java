/*
 * Kind of recording; its lowercase name starts the audio file name AudioController builds.
 */
package com.evmeto.android.util;

public enum RecordingType {
	WORD, SENTENCE, DEFINITION
}
