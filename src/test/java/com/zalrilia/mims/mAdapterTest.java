/*
 * Checks mAdapter's filter on two rows, one of them with no medicine name. Results computed by
 * performFiltering leave the shown rows alone, while filter() publishes them.
 */
package com.zalrilia.mims;

import static org.junit.Assert.assertEquals;

import android.widget.Filter;

import com.zalrilia.mims.Models.MedicineModel;

import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mAdapterTest {
    @Test
    public void filterPassesOverRowsWithoutNameAndEmptyQueryRestoresAll() throws Exception {
        List<MedicineModel> rows = new ArrayList<>();
        rows.add(new MedicineModel());
        MedicineModel aspirin = new MedicineModel();
        aspirin.setMedicineName("Aspirin");
        rows.add(aspirin);
        // The null arguments are enough here, as only filtering is exercised.
        mAdapter adapter = new mAdapter(null, rows, null);
        // Filtering runs off the main thread; the rows shown change only when results are published.
        Filter filter = adapter.getFilter();
        // performFiltering is protected in Filter, so reflection is needed to call it directly.
        Method performFiltering = filter.getClass().getDeclaredMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(filter, "asp");
        assertEquals(2, adapter.getItemCount());
        adapter.getFilter().filter("asp");
        // The lowercase query matches Aspirin, and the nameless row is passed over without
        // failing.
        StandIn.waitFor(() -> adapter.getItemCount() == 1);
        adapter.getFilter().filter("");
        StandIn.waitFor(() -> adapter.getItemCount() == 2);
    }
}
