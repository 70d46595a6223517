package search;

import org.jsoup.nodes.Entities;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the web search engine that MainFragment's WebView loads. For the search URL it
 * answers a results page in the shape MainFragment parses: an li.b_algo per document whose title
 * holds every word of the query, its first anchor the document's link with the title as text.
 * Operators such as filetype:ppt are not words.
 */
public class SearchEngine {
    public static String page(String url, List<String[]> documents) {
        String q = url.substring(url.indexOf("?q=") + 3).split("&")[0];
        String[] words = URLDecoder.decode(q, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT).split("\\s+");
        StringBuilder html = new StringBuilder("<html><body><ol id=\"b_results\">");
        for (String[] document : documents) {
            if (matches(document[0].toLowerCase(Locale.ROOT), words)) {
                html.append("<li class=\"b_algo\"><h2><a href=\"").append(Entities.escape(document[1]))
                        .append("\">").append(Entities.escape(document[0])).append("</a></h2></li>");
            }
        }
        return html.append("</ol></body></html>").toString();
    }

    private static boolean matches(String title, String[] words) {
        for (String word : words) {
            if (!word.contains(":") && !title.contains(word)) return false;
        }
        return true;
    }
}
