/*
 * Keeps each user's recent search words in UserPrefs, stored as one string joined by separator
 * under the current username as the key. loadHistory must bind key and history to the current user
 * before words are added or removed, and addWord and removeAt call it when history is still null.
 * Every change rewrites the stored string through saveHistory. persistTopWord also keeps a list of
 * user keys in most-recent-first order, and blanks the stored history of users who fall past
 * maxVisible.
 */
package com.galrenex.system.training.ui.search;

import android.text.TextUtils;

import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalSearchWords {

    /**
     * Number of user keys kept in the key list by persistTopWord.
     */
    private int maxVisible = 10;
    /**
     * Largest number of words saveHistory writes for one user.
     */
    private int maxSize = 20;
    private String separator = "&";
    private String key;
    private List<String> history;

    private static volatile LocalSearchWords instance;

    public static synchronized LocalSearchWords getInstance() {
        if (instance == null) {
            synchronized (LocalSearchWords.class) {
                if (instance == null) {
                    instance = new LocalSearchWords();
                }
            }
        }
        return instance;
    }

    /**
     * With isClear set, the whole list is emptied and position is ignored; otherwise an
     * out-of-range position removes nothing. Either way the result is saved.
     */
    void removeAt(int position, boolean isClear) {
        if (isClear) {
            history.clear();
        } else {
            if (history.size() > position) {
                history.remove(position);
            }
        }
        saveHistory();
    }

    /**
     * The cached list is returned while the logged-in username still equals key. A new user gets a
     * fresh list parsed from storage. For example, "java&kotlin" becomes ["java", "kotlin"], and
     * an empty or missing value gives an empty list.
     */
    List<String> loadHistory() {
        String userName = UserPrefs.getInstance().getUsername();
        if (key != null && TextUtils.equals(userName, key)) {
            return history;
        } else {
            key = userName;
            history = new ArrayList<>();
            String names = UserPrefs.getInstance().getString(key, "");
            if (!TextUtils.isEmpty(names)) {
                List<String> collectNames = Arrays.asList(names.split(separator));
                history.clear();
                history.addAll(collectNames);
                return history;
            }
        }
        return history;
    }

    /**
     * Removing an equal entry first moves a repeated word to the front without leaving a
     * duplicate: ["b", "a"] plus "a" gives ["a", "b"].
     */
    void addWord(String word) {

        if (history == null) {
            loadHistory();
        }
        // 相同插入到最前面
        history.remove(word);
        addToHistory(word);
        persistTopWord();
    }

    /**
     * Builds a new list with the word first and the old entries after it, then copies it back into
     * history so callers holding that list see the change.
     */
    private void addToHistory(String word) {
        if (history == null) {
            loadHistory();
        }
        List<String> nHistory = new ArrayList<>();

        nHistory.add(word);
        nHistory.addAll(history);
        // The trimming only runs once the combined list has reached maxSize entries.
        if (nHistory.size() >= maxSize) {
            for (int i = maxSize; i < nHistory.size(); i++) {
                try {
                    nHistory.remove(i);
                } catch (Exception e) {
                    Logger.debug(e.getMessage());
                }
            }
        }
        history.clear();
        history.addAll(nHistory);
        saveHistory();
    }

    /**
     * Joins at most maxSize entries, with no leading separator, and stores the result under the
     * current user's key.
     */
    private void saveHistory() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(history.size(), maxSize); i++) {
            String text = history.get(i);
            if (i != 0) {
                sb.append(separator);
            }
            sb.append(text);
        }
        UserPrefs.getInstance().putValue(key, sb.toString());
    }

    /**
     * Moves the current user key to the front of the stored key list. For example, "a&b&c" with
     * key "b" becomes "b&a&c". Nothing is written when the key is already first.
     */
    private void persistTopWord() {

        String names = UserPrefs.getInstance().getHisSearchNames();
        if (!TextUtils.isEmpty(names)) {

            // 存储顺序跟列表一致
            List<String> collectNames = Arrays.asList(names.split(separator));
            ArrayList<String> hisKeys = new ArrayList<>(collectNames);
            if (hisKeys.contains(key) && TextUtils.equals(key, hisKeys.get(0))) {
                return;
            }
            hisKeys.remove(key);
            List<String> keysSorted = new ArrayList<>();
            keysSorted.add(key);
            keysSorted.addAll(hisKeys);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < keysSorted.size(); i++) {
                String text = keysSorted.get(i);
                if (i != 0) {
                    sb.append(separator);
                }
                // Keys at index maxVisible or later are left out of the list, and their saved
                // words are overwritten with an empty string.
                if (i < maxVisible) {
                    sb.append(text);
                } else {
                    UserPrefs.getInstance().putValue(text, "");
                }
            }
            UserPrefs.getInstance().setHisSearchNames(sb.toString());
        } else {
            // With no stored key list yet, the current key becomes the only entry.
            UserPrefs.getInstance().setHisSearchNames(key);
        }
    }
}
