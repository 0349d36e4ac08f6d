/*
 * Reads partners through PartnerService and writes ratings, completed reports and unanswered
 * reports through their services, then reads each written document back directly. Each write
 * answers the generated document id, which the test uses to find the document. document() idles
 * first so the read finishes before its result is taken.
 */
package com.melrovan.siaga.services.api.firestore;

import static org.junit.Assert.assertEquals;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.model.PartnerModel;
import com.melrovan.siaga.model.RatingModel;
import com.melrovan.siaga.model.ReportModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Partners read, and the write-once records: ratings, completed and unanswered reports. */
@RunWith(RobolectricTestRunner.class)
public class StoredReportsTest {

    @Test
    public void partnersAreListed() throws Exception {
        PartnerModel partner = new PartnerModel();
        partner.setName("Rumah Sakit");
        partner.setUrl("https://example.org");
        AppFixture.collection("partners").document("p1").set(partner);
        // idle lets the seeded partner land before fetchPartners reads.
        AppFixture.idle();

        Got<List<PartnerModel>> partners = new Got<>();
        new PartnerService().fetchPartners(partners);
        assertEquals("https://example.org", partners.await().get(0).getUrl());
    }

    @Test
    public void aRatingACompletedReportAndANoResponseReportAreStored() throws Exception {
        // The score 4 and reporter uid "rep1" are what the stored document is checked for.
        RatingModel rating = new RatingModel(Timestamp.now(), "rep1", 4L, "done1", "quick");
        Got<String> rated = new Got<>();
        new RatingService().submitRating("helper1", rating, rated);
        // Ratings sit in a ratings subcollection under a per-helper document, at the id the
        // service answered.
        DocumentSnapshot stored = document(AppFixture.collection("ratings").document("helper1")
                .collection("ratings").document(rated.await()).get());
        assertEquals(4L, (long) stored.getLong("score"));
        assertEquals("rep1", stored.getString("reporter_uid"));

        ReportModel report = new ReportModel();
        report.setStatus("Completed");
        Got<String> completed = new Got<>();
        new CompletedReportRepository().saveCompletedReport(report, completed);
        assertEquals("Completed",
                document(AppFixture.collection("completed_reports").document(completed.await()).get()).getString("status"));

        // The same model is reused with its status changed, so each collection holds the status
        // the model had when it was written.
        report.setStatus("No response");
        Got<String> unanswered = new Got<>();
        new NoResponseReportService().submitReport(report, unanswered);
        assertEquals("No response",
                document(AppFixture.collection("no_response_reports").document(unanswered.await()).get()).getString("status"));
    }

    /**
     * Runs the looper until the read task finishes, then returns its snapshot.
     */
    private static DocumentSnapshot document(com.google.android.gms.tasks.Task<DocumentSnapshot> read) {
        AppFixture.idle();
        return read.getResult();
    }
}
