/*
 * Collects every answer of a repository call in arrival order, so a listening call can be checked
 * answer by answer, and any error fails the test when it is awaited.
 */
package com.melrovan.siaga.services.api.firestore;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A repository callback that records its answers; await lets the main looper run until they come
 * (the repositories subscribe on Rx's io threads and answer on the main thread).
 */
final class Got<R> implements ResultCallback<R, Throwable> {

    final List<R> values = new ArrayList<>();
    /**
     * Only the latest error is kept, and it ends any await at once, whatever the count.
     */
    Throwable error;

    @Override
    public void onSuccess(R res) {
        values.add(res);
    }

    @Override
    public void onError(Throwable e) {
        error = e;
    }

    /** Waits for the n-th answer and returns the latest one. */
    R await(int n) {
        // A null answer counts like any other, so the null that follows a deletion can be awaited.
        AppFixture.until(() -> values.size() >= n || error != null);
        assertNull(error);
        assertTrue("answers: " + values, values.size() >= n);
        return values.get(values.size() - 1);
    }

    R await() {
        return await(1);
    }
}
