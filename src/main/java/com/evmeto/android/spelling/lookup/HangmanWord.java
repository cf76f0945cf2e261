package com.evmeto.android.spelling.lookup;

/**
 * Maintains information about a particular word in a hangman game.
 */
class HangmanWord {
    
    /** The parent game object. */
    final HangmanGame game;
    
    /** The actual word being guessed. */
    private String word;
    
    /** 
     * Number of characters showing in the hangman display.  This is used for
     * determining when a word is complete.
     */
    private int knownCount = 0;
    
    /** A string representation with unrevealed letters shown as '^'. */
    private StringBuilder known;
    
    /**
     * Create a word for the hangman game instance that describes a word and 
     * it's status of being revealed.
     * @param game The hangman game instance associated with this word
     * @param word The actual word to guess
     */
    public HangmanWord(HangmanGame game, String word) {
        this.game = game;
        this.word = word;
        // Every non-letter character counts as already known, so spaces, hyphens or digits never
        // need guessing; e.g. "ice-cream" starts with knownCount 1.
        this.knownCount = word.replaceAll("[a-zA-Z]", "").length();
        // Letters become '^' while other characters show as-is, so known always has the same
        // length as word and positions line up for setCharAt.
        this.known = new StringBuilder(word.replaceAll("[a-zA-Z]", "^"));
    }
    
    /**
     * Has this word been completely revealed (i.e. successful guess)
     * @return <code>true</code> if the maximum number of characters have been 
     *         revealed
     */
    public boolean isComplete() {
        // Complete once every position is shown; an empty word or one without letters is complete
        // from the start.
        return (knownCount == word.length());
    }
    
    /**
     * Check to see if this word has a particular character in any position.  If
     * so the letter is revealed.
     * @param c The character to check
     * @return <code>true</code> if an instance of this character was revealed in
     *         this word
     */
    public boolean guess(char c) {
        // Matching is case-sensitive, so 'A' does not reveal 'a'.
        if (word.indexOf(c) == -1) return false;
        // Guessing a letter already revealed adds its count again, so knownCount can pass
        // word.length() and isComplete() then stays false.
        knownCount += revealLetter(c);
        return true;
    }
    
    /**
     * Reveal all instances of a particular letter in the <em>known</em> 
     * attribute
     * @param c The character to reveal
     * @return The number of positions revealed
     */
    private int revealLetter(char c) {
        // Caller guarantees c occurs at least once, so the first indexOf never returns -1 here and
        // count starts at 1.
        int count = 1;
        int index = word.indexOf(c);
        known.setCharAt(index, word.charAt(index));
        do {
            // Searching from index + 1 finds each later occurrence once; e.g. 'e' in "tree"
            // reveals positions 2 and 3 and returns 2.
            index = word.indexOf(c, index + 1);
            if (index != -1) {
                ++count;
                known.setCharAt(index, word.charAt(index));
            }
        } while (index != -1);
        return count;
    }
    
    /**
     * @return The actual word being guessed.
     */
    public String getWord() {
        return word;
    }
    
    /**
     * @return A string containing revealed letters and unknown character 
     *         wildcards
     */
    public String getKnown() {
        return known.toString();
    }

    @Override
    public String toString() {
        return "HangmanWord [word=" + word + ", known=" + known + ", count=" + 
                knownCount + "]";
    }
}
