package com.zalrilia.mims;

import static org.junit.Assert.assertEquals;

import com.zalrilia.mims.Models.MedicineModel;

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
        mAdapter adapter = new mAdapter(null, rows, null);
        adapter.getFilter().filter("asp");
        StandIn.waitFor(() -> adapter.getItemCount() == 1);
        adapter.getFilter().filter("");
        StandIn.waitFor(() -> adapter.getItemCount() == 2);
    }
}
