/*
 * Builds the app's backend, push and maps clients, plus Answer, the callback that tests wait on.
 * Every factory calls retrofit(), which starts the servers, then hands the Retrofit builder, a
 * fresh HTTP cache and a logging interceptor to the NetworkModule method for its service. All
 * three clients share one NetworkModule instance.
 */
package com.melrovan.siaga.services.api;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.di.NetworkModule;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.stubs.server.StandInServers;

import org.robolectric.RuntimeEnvironment;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * The app's server clients built as its component builds them (NetworkModule, with the settings pointing at
 * the server stand-ins), and a callback whose answer a test waits for while the main looper runs.
 */
public final class ServerCalls {

    /**
     * One module instance serves every client, so all tests share its settings.
     */
    private static final NetworkModule NETWORK = new NetworkModule();

    private ServerCalls() {
    }

    private static Retrofit.Builder retrofit() throws Exception {
        // Started before the builder is made, so the clients built from it have servers to reach.
        StandInServers.start();
        return NETWORK.createRetrofitBuilder(NETWORK.createGson());
    }

    private static Cache cache() {
        // Each client gets a new cache in the application's cache directory, as NetworkModule
        // names it.
        return NETWORK.createHttpCache(NETWORK.provideCacheDirectory(RuntimeEnvironment.getApplication()));
    }

    public static BackendService backend() throws Exception {
        HttpLoggingInterceptor log = NETWORK.createLoggingInterceptor();
        return new BackendService(NETWORK.createCloudFunctionsService(retrofit(), cache(), log));
    }

    public static NotificationService notifications() throws Exception {
        return new NotificationService(NETWORK.createFcmService(retrofit(), cache(), NETWORK.createLoggingInterceptor()));
    }

    public static PlacesService places() throws Exception {
        return new PlacesService(NETWORK.createMapsService(retrofit(), cache(), NETWORK.createLoggingInterceptor()));
    }

    /** Keeps the answer of one call; {@link #await()} runs the main looper (where it arrives) until it is there. */
    public static final class Answer<R> implements ResultCallback<R, Throwable> {

        /**
         * volatile because the answer may be written on a thread other than the one awaiting it;
         * value is written before done, so a reader that sees done also sees value.
         */
        private volatile Object value;
        private volatile boolean done;

        @Override
        public void onSuccess(R res) {
            // A second answer would overwrite the first, so one Answer serves one call.
            value = res;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            value = e;
            done = true;
        }

        @SuppressWarnings("unchecked")
        public R await() {
            AppFixture.until(() -> done);
            // An error answer is rethrown as the assertion's cause; if until returns with no
            // answer, value is still null and the assertion has no cause.
            if (!done || value instanceof Throwable) throw new AssertionError("no answer", (Throwable) value);
            return (R) value;
        }
    }
}
