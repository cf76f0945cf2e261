package stubs.sites;

import java.io.IOException;

/**
 * Starts both site stand-ins (DictionarySite, ListSite) and points the providers' settings at
 * them: the system properties spelling.dictionary.url and spelling.lists.url. For tests and the
 * start command; stop() ends them and puts the settings back to the real sites.
 */
public final class SiteStandIns {
	public static final String DICTIONARY_SETTING = "spelling.dictionary.url";
	public static final String LISTS_SETTING = "spelling.lists.url";

	private static DictionarySite dictionary;
	private static ListSite lists;

	private SiteStandIns() {
	}

	/** Starts the two servers on free ports unless they run already. */
	public static synchronized void startAndPointSettings() throws IOException {
		start(0, 0);
	}

	static synchronized void start(int dictionaryPort, int listsPort) throws IOException {
		if (dictionary == null) {
			DictionarySite dictionarySite = new DictionarySite();
			ListSite listSite = new ListSite();
			System.setProperty(DICTIONARY_SETTING,
					"http://localhost:" + dictionarySite.start(dictionaryPort) + "/");
			System.setProperty(LISTS_SETTING, "http://localhost:" + listSite.start(listsPort));
			dictionary = dictionarySite;
			lists = listSite;
		}
	}

	public static synchronized void stop() {
		if (dictionary != null) {
			dictionary.stop();
			lists.stop();
			dictionary = null;
			lists = null;
			System.clearProperty(DICTIONARY_SETTING);
			System.clearProperty(LISTS_SETTING);
		}
	}

	/** Arguments: [dictionary port, default 8081] [lists port, default 8082]. */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
				args.length > 1 ? Integer.parseInt(args[1]) : 8082);
		System.out.println("-D" + DICTIONARY_SETTING + "=" + System.getProperty(DICTIONARY_SETTING)
				+ " -D" + LISTS_SETTING + "=" + System.getProperty(LISTS_SETTING));
	}
}
