package pdf.anypdf.pdfsearcher.listener;

/**
 * Receives the query submitted in MainActivity's search box.
 */
public interface QuerySubmittedListener {
    void onQuerySubmit(String query);
}
