/*
 * The constructor does all the work. When write-storage permission is granted, it queues a system
 * download of the model's link. The file goes to Downloads/PPT Downloader/<folderName>/, named
 * from the first 25 characters of the title. It then lowers the stored Pref count by one. Without
 * permission it only shows a toast.
 */
package pdf.anypdf.pdfsearcher.utils;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import pdf.anypdf.pdfsearcher.Pref;
import pdf.anypdf.pdfsearcher.model.PdfModel;

public class MyDownloadManager {

    public MyDownloadManager(PdfModel model, Context context, String folderName) {
        if (isStoragePermissionAvailable(context)) {

            if (context != null)
                Toast.makeText(context, "File will start to download now.", Toast.LENGTH_SHORT).show();
            String url = model.getLink();
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));
            request.setTitle(model.getTitle());
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            String partialFilepath = "";
            Log.v("checkingppt", "" + model.getLink());
            String title = model.getTitle();
            // Titles are cut to 25 characters before cleaning. Example: "Intro to Physics/Chapter
            // 1 Notes" becomes "Intro to Physics/Chapter ", then "Intro to Physics_Chapter ", and
            // then gets "." plus the ext appended.
            String filename = toFileName(title.length() > 25 ? model.getTitle().substring(0, 25) : title);
            partialFilepath = filename + "." + model.getExt();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "PPT Downloader" + "/" + folderName + "/" + partialFilepath);


            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                manager.enqueue(request);
                Pref pref = new Pref(context);
                // The count drops only when a DownloadManager was available to queue the request.
                pref.setInt(pref.getInt() - 1);
            }
        } else {
            Toast.makeText(context, "You need to allow us file save permission so that we can save your pdf file.", Toast.LENGTH_SHORT).show();
        }
    }

    private static String toFileName(String name) {
        // Only slashes and backslashes are replaced; all other characters are kept.
        return name.replace('/', '_').replace('\\', '_');
    }

    public boolean isStoragePermissionAvailable(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v("ContentValues", "Permission is granted");
            return true;
        } else {
            return false;
        }
    }

}
