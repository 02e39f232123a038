/*
 * Checks how LocationService merges the server's places once their request completes. place()
 * builds a Summary whose title is the place type, whose region is the latitude and whose items are
 * its services. merged() stores them as a Batch in SessionState, clears the active session, hands
 * a fresh service a completion message and reads the resulting Batch back.
 */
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

    /**
     * Every place gets the same tag, so the places differ only in title, region and services.
     */
    private static Summary place(String type, String latitude, String... services) {
        Summary place = new Summary();
        place.setTitle(type);
        place.setRegion(latitude);
        place.setTag("-89.6440");
        // Copied into an ArrayList, because Arrays.asList has a fixed size and the service may
        // need to change the list.
        place.setItems(new ArrayList(Arrays.asList(services)));
        return place;
    }

    /** The server's places as the service leaves them once their request is done. */
    private static Batch merged(Summary... places) {
        Batch batch = new Batch();
        for (Summary place : places) {
            batch.addItem(place);
        }
        // The Batch is stored before the message is received, because receive works on what the
        // session holds.
        SessionState.getInstance().putObject(batch);
        SessionState.getInstance().setActiveSession(null);

        Message done = new Message();
        // arg1 2002 is the result code that the other tests' listeners get for a completed
        // request.
        done.arg1 = 2002;
        // receive is called directly on the created service instead of through a Handler.
        Robolectric.buildService(LocationService.class).create().get().receive(done);
        return (Batch) SessionState.getInstance().getObject(Batch.class.getName());
    }

    @Test
    public void aBranchAndAnAtmAtOnePlaceBecomeOneEntryWithBothServices() {
        Batch merged = merged(place("Branch", "39.8017", "Notary", "Deposits"),
                place("ATM", "39.8017", "Deposits", "Cash"), place("ATM", "39.7990", "Cash"),
                place("Branch", "39.7695", "Notary"));
        // The Branch and the ATM at 39.8017 merge into one entry, while the ATM at 39.7990 and the
        // Branch at 39.7695 stay apart: four places become three.
        assertEquals(3, merged.getItems().size());
        Summary both = (Summary) merged.getItems().get(0);
        assertEquals("ATM & Branch", both.getTitle());
        // The Branch's services come first. The ATM adds only Cash, because Deposits is already
        // present.
        assertEquals(Arrays.asList("Notary", "Deposits", "Cash"), both.getItems());
        assertEquals("ATM", ((Summary) merged.getItems().get(1)).getTitle());
        assertEquals("Branch", ((Summary) merged.getItems().get(2)).getTitle());
    }

    @Test
    public void twoAtmsAtOnePlaceStayTwoEntries() {
        // Two places of the same type at one latitude are not merged, and the first keeps its
        // single service.
        Batch merged = merged(place("ATM", "39.8017", "Cash"), place("ATM", "39.8017", "Deposits"));
        assertEquals(2, merged.getItems().size());
        assertEquals(Arrays.asList("Cash"), ((Summary) merged.getItems().get(0)).getItems());
    }
}
