package app.adapters;

import android.view.View;

import app.pdf.KeyValue;

/**
 * Opens the chosen document. It reads the position from holder.getAdapterPosition() when tapped, not
 * from a position stored at bind time.
 */
public class DocumentClickListener implements View.OnClickListener {

    public final DocumentAdapter.DocumentViewHolder holder;
    public final DocumentAdapter adapter;

    public DocumentClickListener(DocumentAdapter adapter, DocumentAdapter.DocumentViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        KeyValue item = adapter.filteredDocuments.get(holder.getAdapterPosition());
        adapter.documentListener.onPdfSelected(item.key, item.value);
    }

}
