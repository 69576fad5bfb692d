/*
 * Walks the text once, carrying the pending title and group of the last #EXTINF until a URL line
 * completes the channel. A LinkedHashMap keyed by group title keeps each group unique and in
 * first-seen order, and its values become the result. Lines before any #EXTINF, blank lines and
 * other # directives are skipped.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.parser;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.M3UGroup;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.M3UItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an M3U list. Each #EXTINF entry becomes a channel named by the title after the comma that
 * ends its attribute list, with the next line that is not a # line as its URL. Channels are
 * grouped by their group-title attribute, in the order the groups first appear; entries without
 * one share the group with an empty name.
 */
public class M3UParser {

    /**
     * Captures everything between the quotes after group-title=. For example group-title="Sport"
     * gives Sport, and group-title="" gives the empty group.
     */
    private static final Pattern GROUP_TITLE = Pattern.compile("group-title=\"([^\"]*)\"");

    public ArrayList<M3UGroup> parse(String content) {
        Map<String, M3UGroup> groups = new LinkedHashMap<>();
        String name = null;
        String group = "";
        // Splitting on an optional \r keeps Windows line endings out of names and URLs; the trim
        // below removes any other surrounding whitespace.
        for (String line : content.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                // Example: #EXTINF:-1 tvg-name="A, B" group-title="News",News One gives the name
                // News One, because titleStart skips the comma inside the quotes.
                name = line.substring(titleStart(line)).trim();
                Matcher matcher = GROUP_TITLE.matcher(line);
                // A later #EXTINF with no URL before it overwrites both name and group, so the
                // earlier entry is dropped.
                group = matcher.find() ? matcher.group(1) : "";
            } else if (name != null && !line.isEmpty() && !line.startsWith("#")) {
                // A group is created only when a channel lands in it, so an #EXTINF that never
                // gets a URL line adds no empty group.
                if (!groups.containsKey(group)) {
                    groups.put(group, new M3UGroup(group));
                }
                groups.get(group).getItems().add(new M3UItem(name, line));
                // Clearing name means a second URL line after one #EXTINF is skipped instead of
                // becoming a duplicate channel.
                name = null;
            }
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * The title starts after the first comma that is outside the quoted attribute values.
     */
    private static int titleStart(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                return i + 1;
            }
        }
        // With no unquoted comma, the whole line is consumed and the title is empty.
        return line.length();
    }
}
