package com.obvera.mentalist;

/** One word of the list and whether it is marked. */
public class WordEntry {
    private final String word;
    private final boolean marked;

    public WordEntry(String word, boolean marked) {
        this.word = word;
        this.marked = marked;
    }

    public String getWord() {
        return word;
    }

    public boolean isMarked() {
        return marked;
    }
}
