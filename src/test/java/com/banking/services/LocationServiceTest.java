package com.banking.services;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.Batch;
import com.banking.model.datacontainer.summary.Summary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** What LocationService makes of the server's list before the screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private static Summary place(String type, String latitude, String... services) {
        Summary place = new Summary();
        place.setTitle(type);
        place.setRegion(latitude);
        place.setTag("-89.6440");
        place.setItems(new ArrayList(Arrays.asList(services)));
        return place;
    }

    @Test
    public void aBranchAndAnAtmAtOnePlaceBecomeOneEntryWithBothServices() {
        Batch batch = new Batch();
        batch.addItem(place("Branch", "39.8017", "Notary", "Deposits"));
        batch.addItem(place("ATM", "39.8017", "Deposits", "Cash"));
        batch.addItem(place("ATM", "39.7990", "Cash"));
        batch.addItem(place("Branch", "39.7695", "Notary"));
        SessionState.getInstance().putObject(batch);
        SessionState.getInstance().setActiveSession(null);

        Message done = new Message();
        done.arg1 = 2002;
        Robolectric.buildService(LocationService.class).create().get().receive(done);

        Batch merged = (Batch) SessionState.getInstance().getObject(Batch.class.getName());
        assertEquals(3, merged.getItems().size());
        Summary both = (Summary) merged.getItems().get(0);
        assertEquals("ATM & Branch", both.getTitle());
        assertEquals(Arrays.asList("Notary", "Deposits", "Cash"), both.getItems());
        assertEquals("ATM", ((Summary) merged.getItems().get(1)).getTitle());
        assertEquals("Branch", ((Summary) merged.getItems().get(2)).getTitle());
    }

    @Test
    public void twoAtmsAtOnePlaceStayTwoEntries() {
        Batch batch = new Batch();
        batch.addItem(place("ATM", "39.8017", "Cash"));
        batch.addItem(place("ATM", "39.8017", "Deposits"));
        SessionState.getInstance().putObject(batch);
        SessionState.getInstance().setActiveSession(null);

        Message done = new Message();
        done.arg1 = 2002;
        Robolectric.buildService(LocationService.class).create().get().receive(done);

        Batch merged = (Batch) SessionState.getInstance().getObject(Batch.class.getName());
        assertEquals(2, merged.getItems().size());
        assertEquals(Arrays.asList("Cash"), ((Summary) merged.getItems().get(0)).getItems());
    }
}
