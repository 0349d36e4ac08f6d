/*
 * Runs ReportService against the database. A report is saved for its reporter and then observed
 * while field-limited updates and a delete go through; each change arrives as one more answer on
 * the same Got. A second test denies reads of reports and checks that both listening calls end in
 * an error with no answer before it.
 */
package com.melrovan.siaga.services.api.firestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.GeoPoint;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest {

    @Test
    public void aReportCreatedForItsReporterIsObservedUpdatedFieldByFieldAndDeleted() throws Exception {
        ReportService service = new ReportService();
        User reporter = new User();
        reporter.setUid("rep1");
        reporter.setName("Budi");
        ReportModel report = new ReportModel();
        report.setReporter(reporter.getShortModel());
        report.setStatus("Broadcast");
        report.setLocation(new GeoPoint(-6.2, 106.8));
        report.setIndications(Arrays.asList("bleeding", "unconscious"));
        Got<Void> created = new Got<>();
        // No report date is set here, yet the observed report has one, so saving fills it in.
        service.saveReportForReporter(report, true, created);
        created.await();

        Got<ReportModel> observed = new Got<>();
        // The report is observed under the reporter's uid, which is the key it was saved under.
        DisposableObserver<?> observer = service.observeReport("rep1", observed);
        ReportModel first = observed.await();
        assertEquals("Budi", first.getReporter().getName());
        assertEquals(Arrays.asList("bleeding", "unconscious"), first.getIndications());
        assertNotNull(first.getReport_date());

        ReportModel change = new ReportModel();
        change.setStatus("Accepted");
        change.setTreatment("bandage");
        // Only status is written, although the change also carries a treatment, so the treatment
        // stays null and the reporter is kept.
        service.saveReportFields("rep1", change, new Got<>(), "status");
        ReportModel updated = observed.await(2);
        assertEquals("Accepted", updated.getStatus());
        assertNull(updated.getTreatment());
        assertEquals("Budi", updated.getReporter().getName());

        // The same change, this time naming "treatment", writes that field and gives the third
        // answer.
        service.saveReportFields("rep1", change, new Got<>(), "treatment");
        assertEquals("bandage", observed.await(3).getTreatment());

        service.deleteReport("rep1", new Got<>());
        // The delete gives a fourth answer that is null rather than an error.
        observed.await(4);
        assertNull(observed.values.get(3));
        // Disposing stops the listener so it does not outlive the test.
        observer.dispose();
    }

    @Test
    public void aDeniedListenOfTheReportsEndsWithTheErrorNotAnEmptyAnswer() {
        ReportService service = new ReportService();
        FirebaseFirestore.getInstance().denyReads(AppFixture.collection("reports"));
        Got<ReportModel> report = new Got<>();
        Got<List<ReportModel>> reports = new Got<>();
        service.observeReport("rep1", report);
        service.observeReports(reports);
        // Both calls are started before the wait, which ends only when each has reported its
        // error.
        AppFixture.until(() -> report.error != null && reports.error != null);
        assertTrue(report.values.isEmpty() && report.error != null);
        assertTrue(reports.values.isEmpty() && reports.error != null);
    }
}
