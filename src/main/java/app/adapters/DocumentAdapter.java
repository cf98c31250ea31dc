/*
 * Shows a list of KeyValue documents, with each row displaying the key, and narrows the list
 * through a Filter that matches typed text against the keys. documents holds the full list and
 * filteredDocuments holds the rows on screen. The filter reads documents, and its published result
 * replaces filteredDocuments before the whole list is redrawn. A tap on a row goes to
 * DocumentClickListener, which looks up the row's current entry in filteredDocuments and passes
 * its key and value to the DocumentActionListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.claim.touch.DocumentActionListener;
import app.pdf.KeyValue;

import com.torvidex.apgb.R;

import java.util.ArrayList;
import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter implements Filterable {
    public DocumentActionListener documentListener;
    /**
     * Both fields point to the same list given to the constructor until the first filter result is
     * published. After that, filteredDocuments is always a separate copy.
     */
    public ArrayList<KeyValue> documents, filteredDocuments;

    public DocumentAdapter(ArrayList<KeyValue> documents, DocumentActionListener documentListener) {
        this.documents = documents;
        this.filteredDocuments = documents;
        this.documentListener = documentListener;
        // filteredDocuments below is the field, which is already null from the earlier assignment,
        // so a null argument ends with two distinct empty lists instead of one shared list.
        if(documents==null)
            this.documents=new ArrayList<>();
        if(filteredDocuments==null)
            filteredDocuments=new ArrayList<>();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView only reuses a holder for that
        // same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return filteredDocuments==null?0:filteredDocuments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final DocumentViewHolder documentHolder = (DocumentViewHolder) holder;
        // Indexed by holder.getAdapterPosition(), not by the position argument, so the row reads from the current
        // filteredDocuments.
        KeyValue document = filteredDocuments.get(documentHolder.getAdapterPosition());
        documentHolder.pdfNameText.setText(document.key);
        // A new listener is made on every bind. It resolves the row when tapped, so it follows the
        // filtered list as it is at that moment.
        documentHolder.pdfNameText.setOnClickListener(new DocumentClickListener(this, documentHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.document_list_item, parent, false);
        return new DocumentViewHolder(view);
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public TextView pdfNameText;

        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            pdfNameText = itemView.findViewById(R.id.tvPdfData);
        }
    }

    @Override
    public Filter getFilter() {
        return new DocumentFilter(this);
    }
    public static class DocumentFilter extends Filter {
        public final DocumentAdapter adapter;

        public DocumentFilter(DocumentAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // This runs on the Filter's worker thread. The match is a case-insensitive substring
            // test: typing "form" keeps the key "Claim_Form" and drops "Receipt".
            String charString = constraint.toString();
            ArrayList<KeyValue> filtered;
            if (charString.isEmpty()) {
                // An empty constraint passes the full list itself without copying it, and
                // publishResults copies it anyway.
                filtered = adapter.documents;
            } else {
                ArrayList<KeyValue> filteredList = new ArrayList<>();
                for (KeyValue item : adapter.documents) {
                    if (item.key.toLowerCase().contains(charString.toLowerCase())) {
                        filteredList.add(item);
                    }
                }
                filtered = filteredList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filtered;
            return filterResults;
        }


        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread. A fresh list is built so that filteredDocuments never
            // shares storage with documents, and any entry that is not a KeyValue is dropped.
            adapter.filteredDocuments = new ArrayList<>();
            List<?> result = (List<?>) results.values;
            for (Object o : result) {
                if (o instanceof KeyValue)
                    adapter.filteredDocuments.add((KeyValue) o);
            }

            // Every row is redrawn because the filtered list may differ from the previous one in
            // length and content.
            adapter.notifyDataSetChanged();
        }
    }
}
