/*
 * Binds a list of PdfModel results to row_pdf rows, showing each one's title and extension. Each
 * bind sets a click listener that builds a MyDownloadManager from that row's model, the hosting
 * activity and the query given at construction. The adapter keeps the caller's list reference
 * itself, so clear() empties that same list and sends no change notification; the caller has to
 * notify the RecyclerView.
 */
package pdf.anypdf.pdfsearcher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pdf.anypdf.pdfsearcher.R;
import pdf.anypdf.pdfsearcher.model.PdfModel;
import pdf.anypdf.pdfsearcher.utils.MyDownloadManager;

/**
 * A row per result with its title and extension. Tapping a row downloads it into the folder named
 * after the query.
 */
public class RecyclerViewPDFAdapter extends RecyclerView.Adapter<RecyclerViewPDFAdapter.Holder> {
    private List<PdfModel> list;
    private Activity activity;
    private String query;

    public RecyclerViewPDFAdapter(List<PdfModel> list, Activity activity, String query) {
        this.list = list;
        this.activity = activity;
        this.query = query;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.row_pdf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Held in a final local so the anonymous listener uses this row's result, not whatever
        // position the holder is later rebound to.
        final PdfModel model = list.get(position);
        holder.title.setText(model.getTitle());
        holder.ext.setText(model.getExt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing MyDownloadManager is the whole action, and the instance is not
                // kept.
                new MyDownloadManager(model, activity, query);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView ext;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            ext = itemView.findViewById(R.id.ext);
        }
    }
}
