/*
 * Lists PdfFile entries, one row per entry, showing each entry's fileName, and the rows have no
 * click handling. The LayoutInflater comes from the constructor's context, not from the parent
 * passed to onCreateViewHolder, and the same inflater is reused for every row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PdfFile;

import com.torvidex.apgb.R;

import java.util.ArrayList;

public class SchemeAdapter extends RecyclerView.Adapter {
    public ArrayList<PdfFile> schemes;
    public LayoutInflater inflater;
    public SchemeAdapter(Context context, ArrayList<PdfFile> schemes) {
        inflater = LayoutInflater.from(context);
        this.schemes=schemes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout parameters.
        View view = inflater.inflate(R.layout.row_scheme_item, parent, false);
        return new SchemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SchemeViewHolder schemeViewHolder=(SchemeViewHolder) holder;
        PdfFile schemeModularClass=schemes.get(position);
        schemeViewHolder.formNameText.setText(schemeModularClass.fileName);
    }

    @Override
    public int getItemCount() {
        // schemes is read directly on every count and every bind, so it must not be null.
        return schemes.size();
    }

    public class SchemeViewHolder extends RecyclerView.ViewHolder {
        public TextView formNameText;
        public SchemeViewHolder(View itemView) {
            super(itemView);
            formNameText = itemView.findViewById(R.id.tvForms);
        }
    }
}
