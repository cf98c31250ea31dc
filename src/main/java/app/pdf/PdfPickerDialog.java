/*
 * Dialog listing the PDF files passed in its arguments, with a search box that filters the list
 * and a button that closes it. Tapping an entry reads the whole file into fileBytes and asks for
 * confirmation. On Yes, AttachConfirmListener passes the bytes and the name to the host activity.
 * That activity must implement both BytesCallback and StringCallback, or the casts in onCreateView
 * throw ClassCastException.
 */
package app.pdf;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DocumentAdapter;
import app.callback.BytesCallback;
import app.callback.StringCallback;
import app.claim.touch.DocumentActionListener;

import com.torvidex.apgb.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfPickerDialog extends DialogFragment {
  public ArrayList<KeyValue> items;
  public DocumentAdapter adapter;
  public RecyclerView recyclerView;
  public SearchView searchView;
  public Button dismissButton;
  public BytesCallback bytesCallback;
  public StringCallback stringCallback;
  /**
   * The tapped file's content, read when its row is chosen.
   */
  public byte[] fileBytes = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflating with a null parent means the root's layout params from the XML are not applied.
    View rootView = inflater.inflate(R.layout.pdflistview, null);
    getDialog().setTitle("Select a Pdf file");

    recyclerView = (RecyclerView) rootView.findViewById(R.id.listView1);
    searchView = rootView.findViewById(R.id.searchView1);
    dismissButton = rootView.findViewById(R.id.dismiss);

    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(llm);

    ArrayList<KeyValue> Keys = new ArrayList<>();
    items = new ArrayList<>();

    // pdfArrayList supplies names and pdfPathArrayList supplies paths at the same index. The path
    // list must be at least as long as the name list, or get(i) throws, and extra paths are
    // ignored. Missing arguments or a missing name list throw NullPointerException.
    for (int i = 0; i < getArguments().getStringArrayList("pdfArrayList").size(); i++) {
      KeyValue map = new KeyValue(
        getArguments().getStringArrayList("pdfArrayList").get(i),
        getArguments().getStringArrayList("pdfPathArrayList").get(i)
      );
      items.add(map);
    }

    bytesCallback = (BytesCallback) getActivity();
    stringCallback = (StringCallback) getActivity();

    adapter = new DocumentAdapter(items, new DocumentActionListener() {
      @Override
      public void onPdfSelected(String entry, String pdfPath) {
        try {
          // If the read fails, fileBytes keeps its previous value (null or the last file's bytes),
          // and the prompt still appears.
          fileBytes = readFileBytes(new File(pdfPath));
        } catch (IOException e) {
          e.printStackTrace();
        }
        showAttachConfirm(PdfPickerDialog.this, entry);
      }
    });

    recyclerView.setAdapter(adapter);

    searchView.setQueryHint("Search..");
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

      @Override
      public boolean onQueryTextSubmit(String newText) {
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // The adapter's Filter runs on every keystroke. Submitting adds nothing, and returning
        // false leaves the SearchView's default handling in place.
        adapter.getFilter().filter(newText);
        return false;
      }
    });

    dismissButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        dismiss();
      }
    });

    return rootView;
  }

  /**
   * Builds a non-cancelable Yes/No prompt, so the user must pick a button. The entry "report"
   * shows "Are you confirm to attach report?".
   */
  public static void showAttachConfirm(PdfPickerDialog dialog, String entry) {
    AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity());
    builder.setTitle(R.string.app_name);
    String message = "Are you confirm to attach " + entry + "?";
    builder.setMessage(message);
    builder.setCancelable(false);
    AttachConfirmListener yesListener = new AttachConfirmListener(dialog, entry);
    builder.setPositiveButton("Yes", yesListener);
    DismissListener noListener = new DismissListener(dialog);
    builder.setNegativeButton("No", noListener);
    builder.create().show();
  }

  /**
   * Reads the file in 1024-byte chunks, so a 2500-byte file takes reads of 1024, 1024 and 452. A
   * missing file throws FileNotFoundException before any read. An IOException or OutOfMemoryError
   * part-way is printed, and the bytes gathered so far are returned.
   */
  public static byte[] readFileBytes(File file) throws IOException {
    Log.d("file Name===", "fileName: " + file);
    FileInputStream fis = new FileInputStream(file);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int len;
    int size = 1024;
    byte[] buf = new byte[size];
    try {
      while ((len = fis.read(buf)) != -1) {
        bos.write(buf, 0, len);
        System.out.println("read " + len + " bytes,");
      }
    } catch (OutOfMemoryError ome) {
      ome.printStackTrace();

    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    byte[] bytes = bos.toByteArray();
    bos.close();
    fis.close();

    Log.d("bytes lenght===", "bytes length: " + bytes.length);
    return bytes;

  }

  /**
   * Reads the whole file the same way as readFileBytes but returns nothing; the bytes are dropped
   * when the streams close.
   */
  public static void drainFile(File file) throws IOException {
    FileInputStream fis = new FileInputStream(file);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int len;
    int size = 1024;
    byte[] buf = new byte[size];
    try {
      while ((len = fis.read(buf)) != -1) {
        bos.write(buf, 0, len);
        System.out.println("read " + len + " bytes,");
      }
    } catch (OutOfMemoryError ome) {
      ome.printStackTrace();

    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    bos.close();
    fis.close();
  }
}
