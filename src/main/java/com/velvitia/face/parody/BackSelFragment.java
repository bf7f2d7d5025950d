/*
 * Fragment page that shows a grid of previously used images. onCreateView reads the section number
 * from the arguments, wires the adapter and click listener, then loads the section. Only section 0
 * loads anything, and it reads the local_hist table through LocalHistoryDb. Tapping an item calls
 * openFace, which starts FaceSelActivity with the item's path, data and matrix strings as extras.
 * Other code can push items in through addItem and redraw them with refresh.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvitia.base.widget.ExpandableGridView2;
import com.velvitia.face.parody.util.PerspectiveHelper;

public class BackSelFragment extends Fragment {
    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String ARG_SECTION_CONTEXT = "section_context";

    ExpandableGridView2 gridView = null;
    BackSelAdapter adapter = null;
    /**
     * Read by BackSelItemClickListener; while it is true, taps on the grid are ignored.
     */
    boolean suppressClicks = false;
    /**
     * Only the value 0 has behaviour in loadForSection, refresh and the click listener.
     */
    int sectionNumber = 0;

    public BackSelFragment() {
    }

    private void loadForSection() {
        switch (sectionNumber) {
        case 0:
            loadHistory();
            break;
        default:
            break;
        }
    }

    /**
     * The four extra keys are the only link to FaceSelActivity, so the code that reads them has to
     * use the same names.
     */
    final void openFace(String dataItem, String dbData, String dbMatrix, String dbMatrixPersp) {
        Intent i = new Intent(this.getActivity().getBaseContext(), FaceSelActivity.class);
        i.putExtra("id_path", dataItem);
        i.putExtra("id_data", dbData);
        i.putExtra("id_matrix", dbMatrix);
        i.putExtra("id_matrix_persp", dbMatrixPersp);
        startActivity(i);
    }

    private void loadHistory() {
        // Uses the context stored in PerspectiveHelper, not the fragment's own. If that context is
        // still null, nothing loads and the grid stays empty.
        Context context = PerspectiveHelper.appContext;
        if (context == null) return;

        LocalHistoryDb db = new LocalHistoryDb(context);
        db.open();
        // Rows come newest first, and at most 300 are returned; see queryAll in LocalHistoryDb.
        Cursor cursor = db.getHistory(0);

        // An empty history closes both the cursor and the database before returning, and the
        // adapter is not notified.
        if (cursor.getCount() == 0) { cursor.close(); db.close(); return; }
        cursor.moveToFirst();

        while( cursor.isAfterLast() == false) {
            // Column indexes follow the projection order of LocalHistoryDb.queryAll: uid, path,
            // reg_date, data_array, matrix_array, matrix_persp.
            long uid = cursor.getLong(0);
            String path = cursor.getString(1);
            long regDate = cursor.getLong(2);

            String data = cursor.getString(3);
            String matrix = cursor.getString(4);
            String matrixPersp = cursor.getString(5);

            // Rows with a null or empty path are skipped, so the adapter never stores an item
            // without a path.
            if (path != null && path.length() > 0) {
                adapter.addOrUpdate(path, data, matrix, matrixPersp);
            }

            cursor.moveToNext();
        }

        cursor.close();
        db.close();
        // A single notify after the loop redraws the grid once rather than once per row.
        adapter.notifyDataSetChanged();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        switch (sectionNumber) {
        case 0:
            refreshAdapter();
            break;
        default:
            break;
        }

    }

    /**
     * Before onCreateView the adapter is null and the item is dropped. The grid is not redrawn
     * here; refresh does that for section 0.
     */
    public void addItem(String addItem, String data, String matrix, String matrixPersp) {
        if (adapter != null) adapter.addOrUpdate(addItem, data, matrix, matrixPersp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_backsel, container, false);
        Bundle args = getArguments();

        // Arguments have to be set when the fragment is created; without them getArguments returns
        // null and this line throws.
        sectionNumber = args.getInt(ARG_SECTION_NUMBER);
        adapter = new BackSelAdapter(this, rootView.getContext());
        gridView = (ExpandableGridView2)rootView.findViewById(R.id.frag_back_sel);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new BackSelItemClickListener(this));

        loadForSection();
        return rootView;
    }
}
