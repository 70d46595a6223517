package pdf.anypdf.pdfsearcher.model;

/**
 * One search result: its title, the link to the file and the file's extension.
 */
public class PdfModel {
    private String title;
    private String link;
    private String ext;

    public PdfModel(String title, String link, String ext) {
        this.title = title;
        this.link = link;
        this.ext = ext;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getExt() {
        return ext;
    }
}
