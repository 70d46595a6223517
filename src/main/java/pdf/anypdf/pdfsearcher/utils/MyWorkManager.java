/*
 * Periodic worker queued by MainFragment. It reads the query "q" and the text "c" from its input
 * data and posts a reminder through ShowNotification when a query is present. It always returns
 * success, so the periodic schedule keeps running.
 */
package pdf.anypdf.pdfsearcher.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorkManager extends Worker {
    private Context context;
    public MyWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context=context;

    }

    @NonNull
    @Override
    public Result doWork() {
        String query = getInputData().getString("q");
        String category = getInputData().getString("c");
        // A missing "c" value falls back to a generic line of text.
        if (category==null)category="Has content you might be interested";
        if(query!=null) {
            new ShowNotification(context.getApplicationContext(), query, category);
        }
        return Result.success();
    }
}
